/*
 * Drives BatteryService with made-up battery broadcasts and checks what it produces. That covers
 * the foreground notification's texts and icons, the sounds started through a ring service, the
 * plug-state broadcast and flag, and charge records kept across a restart. The static helpers
 * build battery intents and start or bind the service, and are public so other test classes can
 * call them.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.LayerDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import java.util.stream.IntStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import app.battery.ChargeRecord;
import app.battery.R;
import app.state.FeatureFlags;
import org.koin.java.KoinJavaComponent;

@RunWith(RobolectricTestRunner.class)
public class BatteryServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The default preferences, where the tests set the icon style and sounds that change what the
     * service does.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

    /**
     * Stopping the global Koin container after each test lets the next test's application start it
     * again.
     */
    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Scale 100 makes level a percentage. Temperature 312 is 31.2 °C in tenths, voltage 4100 mV is
     * 4.1 V, and plugged 0 means on battery.
     */
    public static Intent battery(int level, int status, int plugged) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, status).putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, 312).putExtra(BatteryManager.EXTRA_VOLTAGE, 4100)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD);
    }

    /** Starts the service as startForegroundService does, with the given sticky battery state. */
    static ServiceController<BatteryService> start(Intent sticky) {
        // The sticky broadcast goes first, so when the service registers for battery changes it
        // receives this state at once.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(sticky);
        // create, then startCommand with flags 0 and start id 1, as the system does after
        // startForegroundService.
        return Robolectric.buildService(BatteryService.class).create().startCommand(0, 1);
    }

    /** Starts the service and offers its binder to the screens that bind it without creating it. */
    public static BatteryService startBound(Intent sticky) {
        BatteryService service = start(sticky).get();
        Application app = RuntimeEnvironment.getApplication();
        // Any later bindService for BatteryService then connects to this instance's binder without
        // creating another service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BatteryService.class), service.onBind(null));
        return service;
    }

    private void send(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to the service's receiver before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Notification posted() {
        // 2517 is the id the service posts its notification under, as the first test checks.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2517);
    }

    private String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryChangeRebuildsTheNotificationWithItsTextsAndStateIcon() {
        // Chooses the filled icon set, whose resource ids the test checks.
        prefs.edit().putString("notification_icon_type", "filled").commit();
        ServiceController<BatteryService> service = start(battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // startCommand must put the service in the foreground with this notification id.
        assertEquals(2517, shadowOf(service.get()).getLastForegroundNotificationId());

        Notification notification = posted();
        // apply inflates the notification's RemoteViews so their texts can be read.
        View view = notification.contentView.apply(app, null);
        assertEquals("57% Discharging", text(view, R.id.planText));
        assertEquals("31.2 °C", text(view, R.id.temperatureText));
        assertEquals("4.1 V", text(view, R.id.voltageText));
        // At 57% discharging the icon is filled_0, and the following broadcasts pin filled_2 at
        // 10% and filled_1 at 25%.
        assertEquals(R.drawable.filled_0, notification.getSmallIcon().getResId());

        send(battery(10, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        assertEquals(R.drawable.filled_2, posted().getSmallIcon().getResId());
        send(battery(25, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        assertEquals(R.drawable.filled_1, posted().getSmallIcon().getResId());
        // Charging on AC adds the plug source to the text and switches the icon to filled_3.
        send(battery(25, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        View charging = posted().contentView.apply(app, null);
        assertEquals("25% Charging (AC)", text(charging, R.id.planText));
        assertEquals(R.drawable.filled_3, posted().getSmallIcon().getResId());

        // The battery drawings recolour their layers by id: each of the seven layers needs its own.
        for (int res : new int[] {R.drawable.battery_layers, R.drawable.battery_front_big, R.drawable.battery_front_small,
                R.drawable.widget_battery, R.drawable.widget_big_battery}) {
            // Each drawable's first seven layers must carry seven distinct ids other than NO_ID. A
            // drawable with fewer layers would throw from getId and fail as well.
            LayerDrawable layers = (LayerDrawable) app.getDrawable(res);
            assertEquals(7, IntStream.range(0, 7).map(layers::getId).filter(id -> id != View.NO_ID).distinct().count());
        }
    }

    @Test
    public void crossingTheLowLevelRingsOnlyWithASoundSet() {
        // A low-battery sound is chosen, and its URI must reach the ring service unchanged.
        prefs.edit().putString("ringtone_low", "content://media/internal/audio/media/7").commit();
        BatteryService service = start(battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 0)).get();
        // getNextStartedService removes one intent per call, so this empties the queue of services
        // started so far, and later checks see only new starts.
        while (shadowOf(app).getNextStartedService() != null) { }

        // Going from 20 to 15 crosses the low level and must start the ring service.
        send(battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        Intent ring = shadowOf(app).getNextStartedService();
        assertEquals("com.lorvonix.batteryindicator.notificationsound.NotificationRingService",
                ring.getComponent().getClassName());
        assertEquals("content://media/internal/audio/media/7", ring.getStringExtra("soundUri"));

        // With no sound set, restartMonitoring is called on the running service. The level is
        // raised back to 20 so that the drop to 15 is a fresh crossing.
        prefs.edit().remove("ringtone_low").commit();
        service.restartMonitoring();
        send(battery(20, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        while (shadowOf(app).getNextStartedService() != null) { }
        send(battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        // The same crossing now starts nothing.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void theDisconnectSoundRingsOnUnpluggingAFullPhoneAndNotOnReachingFull() {
        // Only the charger-disconnected sound is set.
        prefs.edit().putString("ringtone_charger_disconnected", "content://media/internal/audio/media/9").commit();
        start(battery(99, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC));
        while (shadowOf(app).getNextStartedService() != null) { }

        // Reaching full while still plugged in starts nothing.
        send(battery(100, BatteryManager.BATTERY_STATUS_FULL, BatteryManager.BATTERY_PLUGGED_AC));
        assertNull(shadowOf(app).getNextStartedService());

        // Unplugging at 100% must start the ring service with the disconnect sound.
        send(battery(100, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        assertEquals("content://media/internal/audio/media/9", shadowOf(app).getNextStartedService().getStringExtra("soundUri"));
    }

    @Test
    public void recordsSurviveARestartAndThePlugChangeIsBroadcast() {
        long hourAgo = System.currentTimeMillis() - 3600000L;
        // Seeds the saved estimate, in the same "spInternal" file, as a charge that began at 50%
        // an hour ago.
        app.getSharedPreferences("spInternal", 0).edit().putInt("est_status", BatteryManager.BATTERY_STATUS_CHARGING)
                .putLong("est_date_from", hourAgo).putLong("est_date_to", hourAgo)
                .putInt("est_level_from", 50).putInt("est_level_to", 50).commit();
        // The plugged value 2 is non-zero, so the battery counts as plugged in while charging at
        // 80%.
        ServiceController<BatteryService> first = start(battery(80, BatteryManager.BATTERY_STATUS_CHARGING, 2));
        // Koin's single gives the same FeatureFlags instance the service uses.
        FeatureFlags flags = KoinJavaComponent.get(FeatureFlags.class);
        assertTrue(flags.isServiceBindingEnabled());

        // Unplugging must send the plug-state-changed broadcast.
        send(battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(
                i -> "com.lorvonix.batteryindicatorcommonlib.pluggedstatechanged".equals(i.getAction())));
        // Destroying the service must clear the binding flag.
        first.destroy();
        assertFalse(flags.isServiceBindingEnabled());

        // A new service started on battery must read the saved record: from 50 to 80 over about
        // one hour, within a minute. This shows the record outlived the first service.
        ChargeRecord charge = start(battery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 0)).get().getLastChargingInfo();
        assertEquals(50, charge.getLevelFrom());
        assertEquals(80, charge.getLevelTo());
        assertEquals(3600000L, charge.getTime(), 60000L);
    }

    @Test
    public void bootStartsTheService() {
        // A boot-completed broadcast must start the service.
        send(new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(BatteryService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }
}
