/*
 * Reuses the whole FreeWidgetUpdater flow for the large widget, overriding only the sizing and
 * resource hooks. It targets BatteryFreeWidgetBig, uses the big layout and battery drawable, and
 * builds a BatteryWidgetBigRedrawer. The activity intent is still inherited from
 * FreeWidgetUpdater.
 */
package com.lorvonix.batteryindicator;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;

public class FreeWidgetBigUpdater extends FreeWidgetUpdater {

    public FreeWidgetBigUpdater(Context context) {
        super(context);
    }

    @Override
    protected ComponentName getComponentName(Context context) {
        return new ComponentName(context, BatteryFreeWidgetBig.class);
    }

    @Override
    protected int getBatteryIconWidthDp() {
        // Exactly double the parent's 63 by 40 dp icon, so the aspect ratio stays the same.
        return 126;
    }

    @Override
    protected int getBatteryIconHeightDp() {
        return 80;
    }

    @Override
    protected int getBatteryDrawableId() {
        return R.drawable.widget_big_battery;
    }

    @Override
    protected int getWidgetLayoutId() {
        return R.layout.widget_big;
    }

    @Override
    protected IWidgetRedrawer getWidgetRedrawer(Context context, LayerDrawable drawableIcon) {
        return new BatteryWidgetBigRedrawer(context, drawableIcon);
    }
}
