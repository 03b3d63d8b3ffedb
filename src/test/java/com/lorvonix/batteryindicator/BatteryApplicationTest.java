/*
 * Checks what BatteryApplication does at start: the notification channel, the stored defaults and
 * the migrations chosen by the version code saved at the previous start. Each migration case
 * rewrites that saved code and runs onCreate again, so the same start path sees an update from
 * that version.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BatteryApplicationTest {

    /**
     * The tests call onCreate on this same instance again to simulate later starts.
     */
    private final BatteryApplication application = (BatteryApplication) RuntimeEnvironment.getApplication();
    /**
     * The default preferences, where the settings and their migrated copies live.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
    private final NotificationManager notifications = application.getSystemService(NotificationManager.class);

    /** Robolectric starts the app for each test; Koin's global container must go with it. */
    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }

    /** Starts the app again as after an update from the given version code. */
    private void restartAfter(long previousVersion) {
        // Writes the key that VersionChecker reads from "spInternal", using commit so that
        // onCreate sees it.
        application.getSharedPreferences("spInternal", Context.MODE_PRIVATE).edit()
                .putLong("version_code", previousVersion).commit();
        // onCreate starts Koin anew, which would fail while the previous start's container still
        // runs.
        DefaultContextExtKt.stopKoin();
        application.onCreate();
    }

    @Test
    public void startCreatesTheNotificationChannelAndStoresTheDefaults() {
        NotificationChannel channel = notifications.getNotificationChannel(
                application.getString(app.battery.R.string.app_notification_channel_id));
        assertNotNull(channel);
        // The channel is created with low importance, which shows without sound.
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        // The first start has stored the temperature unit default.
        assertEquals("C", prefs.getString("temperature_units", null));
    }

    @Test
    public void updateFromBelow46CopiesLocaleAndMapsTheWhiteThemes() {
        // Seeds the keys that versions below 46 used, before the simulated update.
        prefs.edit().putString("locale", "de").putString("theme", "Theme.White").commit();
        // From 45, the locale is copied to pref_locale, and Theme.White maps to blue_alt with
        // pref_theme_ld 1.
        restartAfter(45);
        assertEquals("de", prefs.getString("pref_locale", null));
        assertEquals("blue_alt", prefs.getString("pref_theme", null));
        assertEquals(1, prefs.getInt("pref_theme_ld", 0));

        // pref_theme is removed so the second update has to write it again instead of keeping the
        // first result.
        prefs.edit().putString("theme", "AppTheme.White").remove("pref_theme").commit();
        restartAfter(45);
        assertEquals("blue_alt", prefs.getString("pref_theme", null));

        prefs.edit().putString("theme", "AppTheme.Black").commit();
        // From 10, an existing pref_theme is overwritten: AppTheme.Black maps to dark_blue with
        // pref_theme_ld 2.
        restartAfter(10);
        assertEquals("dark_blue", prefs.getString("pref_theme", null));
        assertEquals(2, prefs.getInt("pref_theme_ld", 0));
    }

    @Test
    public void updateFrom48RemovesTheOldChannelOnly() {
        // An old channel id, as left on the device by an earlier version.
        notifications.createNotificationChannel(new NotificationChannel("mainChannel", "old", 2));
        prefs.edit().putString("locale", "de").commit();
        // From 48 only the channel step runs: the old channel is deleted, the locale is not copied
        // because 48 is not below 46, and the current channel remains.
        restartAfter(48);
        assertNull(notifications.getNotificationChannel("mainChannel"));
        assertNull(prefs.getString("pref_locale", null));
        assertNotNull(notifications.getNotificationChannel(
                application.getString(app.battery.R.string.app_notification_channel_id)));
    }

    @Test
    public void unchangedVersionRunsNoMigration() {
        notifications.createNotificationChannel(new NotificationChannel("mainChannel", "old", 2));
        prefs.edit().putString("locale", "de").putString("theme", "Theme.White").commit();
        // The stored code equals the installed one, so nothing is seen as an update, and neither
        // the key copy nor the channel removal happens.
        restartAfter(AppVersion.getVersionCode(application));
        assertFalse(prefs.contains("pref_locale"));
        assertFalse(prefs.contains("pref_theme_ld"));
        assertNotNull(notifications.getNotificationChannel("mainChannel"));
    }
}
