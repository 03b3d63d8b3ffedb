/*
 * Widget configuration screen that sets a cancelled result in onCreate and an OK result in
 * shouldSkipWelcome. Before the OK result it starts BatteryService in the foreground and binds
 * sync and probe connections to it. With no intent extras neither result is set and the service is
 * left untouched.
 */
package com.lorvonix.batteryindicator;

import app.battery.BindProbeConnection;
import app.battery.BindSyncConnection;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.lorvonix.tools.ui.WelcomeActivity;

public final class WidgetConfigurationActivityWelcome extends WelcomeActivity {

    @Override
    protected boolean shouldSkipWelcome() {
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        if (extras != null) {
            // A missing id falls back to INVALID_APPWIDGET_ID, which is still echoed back in the
            // result.
            int widgetId = extras.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            Context appContext = getApplicationContext();
            Intent intentService = new Intent(appContext, BatteryService.class);
            // The service is started in the foreground before binding, because both bindings pass
            // flag 0 and do not create it.
            ContextCompat.startForegroundService(appContext, intentService);
            appContext.bindService(
                    intentService,
                    new BindSyncConnection(appContext),
                    0
            );
            appContext.bindService(
                    intentService,
                    new BindProbeConnection(appContext),
                    0
            );
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            setResult(RESULT_OK, resultValue);
        }
        return true;
    }

    @Override
    protected void onWelcomeClosed() {
        Intent intentService = new Intent(this, BatteryService.class);
        stopService(intentService);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            int widgetId = extras.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
            Intent resultValue = new Intent();
            resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            // Setting RESULT_CANCELED lets the launcher that placed the widget discard it if the
            // user backs out.
            setResult(RESULT_CANCELED, resultValue);
        }
    }

}
