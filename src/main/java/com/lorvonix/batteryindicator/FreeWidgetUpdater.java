/*
 * Supplies the free-edition answers to WidgetUpdater's hook methods. These are the
 * BatteryFreeWidget component, the icon size in dp, the battery drawable, the layout and the
 * welcome activity to open. It also supplies a redrawer built around the LayerDrawable the base
 * class passes in. Subclasses override single hooks and reuse the rest.
 */
package com.lorvonix.batteryindicator;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;

public class FreeWidgetUpdater extends WidgetUpdater {
    public FreeWidgetUpdater(Context context) {
        super(context);
    }

    @Override
    protected ComponentName getComponentName(Context context) {
        return new ComponentName(context, BatteryFreeWidget.class);
    }

    @Override
    protected int getBatteryIconWidthDp() {
        // Size is in dp, not pixels; the 63:40 ratio is shared with the big variant's 126:80.
        return 63;
    }

    @Override
    protected int getBatteryIconHeightDp() {
        return 40;
    }

    @Override
    protected int getBatteryDrawableId() {
        return R.drawable.widget_battery;
    }

    @Override
    protected int getWidgetLayoutId() {
        return R.layout.widget;
    }

    @Override
    protected IWidgetRedrawer getWidgetRedrawer(Context context, LayerDrawable drawableIcon) {
        return new BatteryWidgetRedrawer(context, drawableIcon);
    }

    @Override
    protected Intent getActivityIntent(Context context) {
        return new Intent(context, BatteryFreeActivityWelcome.class);
    }
}
