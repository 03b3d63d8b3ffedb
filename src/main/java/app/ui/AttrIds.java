/*
 * Holds two public static int fields with fixed values, none of them final.
 */
package app.ui;

public abstract class AttrIds {
    public static int entry001c = 2130771996;
    public static int entry001d = 2130771997;
}
