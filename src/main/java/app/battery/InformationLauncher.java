/*
 * Ad callback that opens the information screen from the stored activity once the ad flow ends,
 * whether it finished or reported an error.
 */
package app.battery;

import adevents.AdCallback;
import adevents.AdError;

import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Intent;

import com.lorvonix.tools.information.InformationActivity;

public final class InformationLauncher extends AdCallback {
    final Activity activity;

    InformationLauncher(Activity activity) {
        super();
        this.activity = activity;
    }

    private final void launchActivity() {
        Activity host = this.activity;
        // A null activity throws NullPointerException here instead of launching anything.
        Intrinsics.checkNotNull(host);
        host.startActivity(new Intent(this.activity, InformationActivity.class));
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
