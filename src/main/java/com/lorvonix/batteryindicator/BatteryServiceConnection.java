/*
 * Holds the BatteryService obtained from a local bind; getService returns null before the
 * connection and after a disconnection.
 */
package com.lorvonix.batteryindicator;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BatteryServiceConnection implements ServiceConnection {

    protected BatteryService service;

    public BatteryService getService() {
        return service;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The cast requires a same-process LocalBinder.
        service = ((BatteryService.LocalBinder) binder).getService();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

}
