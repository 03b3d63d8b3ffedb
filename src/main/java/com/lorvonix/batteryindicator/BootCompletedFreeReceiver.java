/*
 * Boot receiver variant that hands BatteryFreeService to the inherited BootCompletedReceiver logic
 * as the service component to target.
 */
package com.lorvonix.batteryindicator;

import android.content.ComponentName;
import android.content.Context;

public class BootCompletedFreeReceiver extends BootCompletedReceiver {
    @Override
    protected ComponentName getServiceName(Context context) {
        return new ComponentName(context.getPackageName(), BatteryFreeService.class.getName());
    }
}
