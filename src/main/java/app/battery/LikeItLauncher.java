/*
 * Ad callback that opens the like-it screen once the ad flow ends, on normal completion and on
 * error alike.
 */
package app.battery;

import adevents.AdCallback;
import adevents.AdError;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.lorvonix.batteryindicator.LikeItActivity;

public final class LikeItLauncher extends AdCallback {
    final Activity activity;

    LikeItLauncher(Activity activity) {
        super();
        this.activity = activity;
    }

    private final void launchActivity() {
        Activity host = this.activity;
        // Throws NullPointerException for a null activity, so no screen is started.
        Intrinsics.checkNotNull(host);
        host.startActivity(new Intent(this.activity, LikeItActivity.class));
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
