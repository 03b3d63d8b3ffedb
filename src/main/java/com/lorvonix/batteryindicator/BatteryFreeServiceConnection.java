/*
 * Keeps the free battery service taken from its local binder; getService is null before connecting
 * and after a disconnect, and the cast fails for any other binder type.
 */
package com.lorvonix.batteryindicator;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BatteryFreeServiceConnection implements ServiceConnection {

    protected BatteryFreeService mService;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mService = ((BatteryFreeService.LocalBinder) service).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        mService = null;
    }

    public BatteryFreeService getService() {
        return mService;
    }

}
