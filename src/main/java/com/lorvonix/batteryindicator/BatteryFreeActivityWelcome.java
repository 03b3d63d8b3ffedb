/*
 * Accepting the welcome screen opens the free main activity and returns true; refusing stops the
 * free battery service.
 */
package com.lorvonix.batteryindicator;

import android.content.Intent;

import com.lorvonix.tools.ui.WelcomeActivity;

public class BatteryFreeActivityWelcome extends WelcomeActivity {

    @Override
    protected boolean onAccepted() {
        startActivity(new Intent(this, BatteryFreeActivity.class));
        return true;
    }

    @Override
    protected void onRefused() {
        Intent serviceIntent = new Intent(this, BatteryFreeService.class);
        stopService(serviceIntent);
    }
}
