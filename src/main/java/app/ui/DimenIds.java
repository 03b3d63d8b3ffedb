/*
 * Holds five public static int fields with consecutive fixed values; none is final, so any code
 * may reassign them.
 */
package app.ui;

public abstract class DimenIds {
    public static int entry0002 = 2131034114;
    public static int entry0003 = 2131034115;
    public static int entry0004 = 2131034116;
    public static int entry0005 = 2131034117;
    public static int entry0006 = 2131034118;
}
