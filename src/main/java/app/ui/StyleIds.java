/*
 * Holds two public static int fields with fixed values, none of them final.
 */
package app.ui;

public abstract class StyleIds {
    public static int entry0008 = 2130903048;
    public static int entry000c = 2130903052;
}
