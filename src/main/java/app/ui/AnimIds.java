/*
 * Holds three public static int fields with fixed values, none of them final.
 */
package app.ui;

public abstract class AnimIds {
    public static int entry0002 = 2131361794;
    public static int entry0005 = 2131361797;
    public static int entry0006 = 2131361798;
}
