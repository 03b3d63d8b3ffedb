/*
 * Holds an array resource id in a static field for other code to read.
 */
package app.battery;

/** Array resource ids. */
public abstract class ArrayIds {

  public static int notificationIconTypes = R.array.notificationIconTypes;
}
