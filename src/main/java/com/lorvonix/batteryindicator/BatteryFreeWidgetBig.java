/*
 * Large widget provider that binds to BatteryService before the standard widget update whenever
 * the feature flag allows it.
 */
package com.lorvonix.batteryindicator;

import app.battery.BindProbeConnection;
import app.state.FeatureFlags;
import kotlin.Lazy;
import org.koin.java.KoinJavaComponent;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

public class BatteryFreeWidgetBig extends BatteryFreeWidget {

    protected Lazy flagsLazy = KoinJavaComponent.inject(FeatureFlags.class);

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        if (((FeatureFlags) flagsLazy.getValue()).isServiceBindingEnabled()) {
            Context appContext = context.getApplicationContext();
            // Binding goes through the application context because a receiver's own context cannot
            // bind services. Flag 0 omits BIND_AUTO_CREATE, so this binding does not create the
            // service by itself.
            appContext.bindService(
                    new Intent(appContext, BatteryService.class),
                    new BindProbeConnection(appContext),
                    0
            );
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

}
