/*
 * Holds eleven public static int fields with fixed values, none of them final.
 */
package app.ui;

public abstract class RawIds {
    /**
     * Not final, so each read fetches the current value at run time rather than an inlined
     * constant.
     */
    public static int entry0000 = 2131755008;
    public static int entry0001 = 2131755009;
    public static int entry0005 = 2131755013;
    public static int entry0006 = 2131755014;
    public static int entry0007 = 2131755015;
    public static int entry0008 = 2131755016;
    public static int entry0009 = 2131755017;
    public static int entry000a = 2131755018;
    public static int entry000b = 2131755019;
    public static int entry000c = 2131755020;
    public static int entry000d = 2131755021;
}
