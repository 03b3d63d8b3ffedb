/*
 * Variant of DevicesActivity whose showSettings handler opens BatterySettingsActivity; the passed
 * view is ignored.
 */
package com.lorvonix.batteryindicator;

import android.content.Intent;
import android.view.View;

import com.lorvonix.batteryindicator.settings.BatterySettingsActivity;

public final class TranslationsActivity extends DevicesActivity {

    @Override
    public void showSettings(View view) {
        Intent intent = new Intent(this, BatterySettingsActivity.class);
        startActivity(intent);
    }

}
