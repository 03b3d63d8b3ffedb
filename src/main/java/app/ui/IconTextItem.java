/*
 * Pairs an icon resource id with a text resource id for one adapter row.
 */
package app.ui;

public class IconTextItem {
    public int iconRes;
    public int textRes;

    public IconTextItem(int iconRes, int textRes) {
        this.iconRes = iconRes;
        this.textRes = textRes;
    }
}
