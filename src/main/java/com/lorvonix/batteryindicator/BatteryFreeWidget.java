/*
 * Handles widget updates by binding to the battery service through a BindSyncConnection, but only
 * while the process-wide flags report that the service is running.
 */
package com.lorvonix.batteryindicator;

import app.battery.BindSyncConnection;
import app.state.FeatureFlags;
import org.koin.java.KoinJavaComponent;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

/**
 * The small home-screen widget. The battery service draws it; an update asks the running service
 * to redraw it now.
 */
public class BatteryFreeWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        FeatureFlags flags = KoinJavaComponent.get(FeatureFlags.class);
        if (flags.isServiceBindingEnabled()) {
            Context appContext = context.getApplicationContext();
            // bindService is not allowed on a receiver's context, so the application context is
            // used. Flags 0 leave out BIND_AUTO_CREATE, so a stopped service is never started by
            // this bind.
            appContext.bindService(
                    new Intent(appContext, BatteryService.class),
                    new BindSyncConnection(appContext),
                    0
            );
        }
    }

}
