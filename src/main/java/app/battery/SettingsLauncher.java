/*
 * Ad callback that opens the settings screen when the ad flow ends, both after a finished ad and
 * after an error.
 */
package app.battery;

import adevents.AdCallback;
import adevents.AdError;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.lorvonix.batteryindicator.settings.BatterySettingsActivity;

public final class SettingsLauncher extends AdCallback {
    final Activity activity;

    SettingsLauncher(Activity activity) {
        super();
        this.activity = activity;
    }

    private final void launchActivity() {
        Activity host = this.activity;
        // Fails with NullPointerException on a null activity rather than starting settings.
        Intrinsics.checkNotNull(host);
        host.startActivity(new Intent(this.activity, BatterySettingsActivity.class));
    }

    @Override
    public void onFinished() {
        launchActivity();
    }

    @Override
    public void onError(AdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        launchActivity();
    }
}
