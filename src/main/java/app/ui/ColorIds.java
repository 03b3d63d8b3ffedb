/*
 * Holds one public static int field with a fixed value that is not final.
 */
package app.ui;

public abstract class ColorIds {
    public static int entry0276 = 2131886710;
}
