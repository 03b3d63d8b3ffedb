/*
 * Reuses the boot receiver but names the free battery service, built from this app's package, as
 * the target.
 */
package com.lorvonix.batteryindicator;

import android.content.ComponentName;
import android.content.Context;

public class AppUpdateFreeReceiver extends BootCompletedReceiver
{
    @Override
    protected ComponentName getServiceName(Context context) {
        return new ComponentName(context.getPackageName(), BatteryFreeService.class.getName());
    }
}
