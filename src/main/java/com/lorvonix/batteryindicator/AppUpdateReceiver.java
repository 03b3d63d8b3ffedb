/*
 * Widget receiver whose target component is BatteryService in the current package, named through
 * the context's package name.
 */
package com.lorvonix.batteryindicator;

import app.battery.AbstractWidgetReceiver;

import android.content.ComponentName;
import android.content.Context;

public class AppUpdateReceiver extends AbstractWidgetReceiver {

    @Override
    protected ComponentName getComponent(Context context) {
        return new ComponentName(context.getPackageName(), BatteryService.class.getName());
    }

}
