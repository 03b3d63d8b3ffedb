/*
 * Holds one boolean resource id as a mutable, non-final static int literal.
 */
package app.battery;

public abstract class BoolIds {

  public static int bool = 0x7F070381;
}
