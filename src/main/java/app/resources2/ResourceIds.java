/*
 * Holds one public static int that is not final, so any code can reassign it.
 */
package app.resources2;

public abstract class ResourceIds {
    public static int resourceId = 2131297019;
}
