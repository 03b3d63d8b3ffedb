/*
 * Holds twelve public static int fields with fixed values; none is final, so any code may reassign
 * them and every reader sees the change.
 */
package app.ui;

public abstract class ThemeAttrIds {
    public static int entry012a = 2130968874;
    public static int entry0275 = 2130969205;
    public static int entry0296 = 2130969238;
    public static int entry0465 = 2130969701;
    public static int entry0504 = 2130969860;
    public static int entry0505 = 2130969861;
    public static int entry0506 = 2130969862;
    public static int entry0507 = 2130969863;
    public static int entry0509 = 2130969865;
    public static int entry050a = 2130969866;
    public static int entry050b = 2130969867;
    public static int entry050c = 2130969868;
}
