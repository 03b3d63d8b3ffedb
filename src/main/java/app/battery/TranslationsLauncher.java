/*
 * Ad callback that opens the translations screen once the ad flow ends, whether it finished or
 * reported an error.
 */
package app.battery;

import adevents.AdCallback;
import adevents.AdError;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.lorvonix.batteryindicator.TranslationsActivity;

public final class TranslationsLauncher extends AdCallback {
    final Activity activity;

    TranslationsLauncher(Activity activity) {
        super();
        this.activity = activity;
    }

    private final void launchActivity() {
        Activity host = this.activity;
        // A null activity throws NullPointerException here, and the translations screen is not
        // started.
        Intrinsics.checkNotNull(host);
        host.startActivity(new Intent(this.activity, TranslationsActivity.class));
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
