/*
 * Checks the small and big home-screen widgets, which the running battery service draws when a
 * provider update places them, and also the widget configuration screen. A custom shadow adds the
 * provider-wide updateAppWidget that the stock Robolectric widget manager lacks, routing it to the
 * per-id update so drawn views can be read back. Tests seed a battery reading, and sometimes saved
 * estimate values in "spInternal". They then read texts and visibilities from each widget's
 * inflated view.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

import app.battery.R;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.ProviderUpdatingShadow.class)
public class WidgetsTest {

    /** Robolectric's widget manager lacks the update by provider that the widgets use. */
    @Implements(AppWidgetManager.class)
    public static class ProviderUpdatingShadow extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Looks up every id placed for that provider and hands them all the same views.
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's widget manager, used both to place widgets and to read back their views.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }

    private String text(int widgetId, int viewId) {
        // getViewFor returns the view inflated from the widget's latest RemoteViews.
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    private int visibility(int widgetId, int viewId) {
        return widgets.getViewFor(widgetId).findViewById(viewId).getVisibility();
    }

    private int[] placeBothWidgets() {
        // Placing a widget runs its provider's update, which has the running service draw it.
        int small = widgets.createWidget(BatteryFreeWidget.class, R.layout.widget);
        int big = widgets.createWidget(BatteryFreeWidgetBig.class, R.layout.widget_big);
        // Idling runs the drawing that the service posted for both widgets.
        shadowOf(Looper.getMainLooper()).idle();
        return new int[] {small, big};
    }

    @Test
    public void placedWidgetsAreDrawnByTheRunningServiceWithTheTimeLeftOnlyUnpluggedWithAnEstimate() {
        BatteryServiceTest.startBound(BatteryServiceTest.battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        int[] ids = placeBothWidgets();
        // Right after the start the estimate is stalled: no time left yet.
        for (int id : ids) {
            assertEquals("57%", text(id, R.id.widget_text));
            assertEquals(View.INVISIBLE, visibility(id, R.id.widget_time_left));
        }
        // At 58 %, charging over USB, the level follows, but while plugged in no time left is
        // shown.
        app.sendBroadcast(BatteryServiceTest.battery(58, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_USB));
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : ids) {
            assertEquals("58%", text(id, R.id.widget_text));
            assertEquals(View.INVISIBLE, visibility(id, R.id.widget_time_left));
        }
    }

    @Test
    public void aSavedEstimateThatHasMovedShowsItsTimeLeft() {
        long now = System.currentTimeMillis();
        // Discharging from 67 % an hour (and half a minute) ago to 57 %: 57 levels at that rate.
        app.getSharedPreferences("spInternal", 0).edit()
                .putInt("est_status", BatteryManager.BATTERY_STATUS_DISCHARGING)
                .putLong("est_date_from", now - 3630000).putInt("est_level_from", 67)
                .putLong("est_date_to", now - 60000).putInt("est_level_to", 58).commit();
        BatteryServiceTest.startBound(BatteryServiceTest.battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        for (int id : placeBothWidgets()) {
            assertEquals(View.VISIBLE, visibility(id, R.id.widget_time_left));
            // The expected text matches 10 levels lost over 3630000 ms (67 then, 57 now), or
            // 363000 ms per level: the 57 levels left take 20691000 ms, 5h 44m 51s, shown as 5h
            // 44m.
            assertEquals("5h 44m", text(id, R.id.widget_time_left));
            // The progress bar shows alongside the estimate.
            assertEquals(View.VISIBLE, visibility(id, R.id.widget_progressbar));
        }
    }

    private Activity configure(boolean accept) {
        BatteryServiceTest.startBound(BatteryServiceTest.battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // The configuration screen receives this intent carrying widget id 7, as a launcher would
        // send it.
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        WidgetConfigurationActivityWelcome activity =
                Robolectric.buildActivity(WidgetConfigurationActivityWelcome.class, intent).setup().get();
        if (accept) activity.accept(null); else activity.close(null);
        return activity;
    }

    @Test
    public void configurationAnswersWithTheWidgetIdOnlyAfterAccept() {
        Activity accepted = configure(true);
        assertEquals(Activity.RESULT_OK, shadowOf(accepted).getResultCode());
        // The result intent echoes widget id 7, which is how the AppWidget framework matches the
        // answer to the widget.
        assertEquals(7, shadowOf(accepted).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // Accepting also starts the battery service.
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // Forgets the first run's acceptance in "spWelcomeScreen" so the second configuration
        // starts unanswered.
        app.getSharedPreferences("spWelcomeScreen", 0).edit().clear().commit();
        Activity declined = configure(false);
        // Declining cancels the widget and stops the service.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(declined).getResultCode());
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }
}
