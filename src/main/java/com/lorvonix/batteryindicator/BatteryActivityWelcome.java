/*
 * Welcome screen that always reports the welcome as skipped. It forwards to the notification
 * permission request when settings ask for it, and otherwise to the main battery activity.
 * Settings are resolved lazily through dependency injection.
 */
package com.lorvonix.batteryindicator;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import settings.AppSettings;

import android.content.Intent;

import com.lorvonix.batteryindicator.permission.notifications.NotificationsPermissionRequestActivity;
import com.lorvonix.tools.ui.WelcomeActivity;

public final class BatteryActivityWelcome extends WelcomeActivity {

    /**
     * Resolved once on the first getSettings call; the synchronized mode lets concurrent first
     * calls share one instance.
     */
    private final Lazy settingsLazy = LazyKt.lazy(
            LazyThreadSafetyMode.SYNCHRONIZED,
            new SettingsProvider(this, null, null)
    );

    @Override
    protected boolean shouldSkipWelcome() {
        AppSettings settings = getSettings();
        if (settings.shouldRequestNotificationPermission()) {
            Intent intent = NotificationsPermissionRequestActivity.Companion.createIntent(this);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, BatteryActivity.class);
            startActivity(intent);
        }
        return true;
    }

    @Override
    protected void onWelcomeClosed() {
        // stopService only requests a stop; a bound service keeps running until its bindings are
        // released.
        Intent intentService = new Intent(this, BatteryService.class);
        stopService(intentService);
    }

    private final AppSettings getSettings() {
        return (AppSettings) settingsLazy.getValue();
    }

}
