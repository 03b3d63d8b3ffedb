/*
 * Holds seven public static int fields with fixed values, set once at class initialization; none
 * is final, so any code can overwrite them.
 */
package app.ui;

public abstract class DrawableIds {
    public static int entry0134 = 2131231028;
    public static int entry0135 = 2131231029;
    public static int entry013b = 2131231035;
    public static int entry014d = 2131231053;
    public static int entry014e = 2131231054;
    public static int entry031d = 2131231517;
    public static int entry031e = 2131231518;
}
