/*
 * On connect each instance takes the service, asks it for a big-widget refresh and then drops its
 * own binding, so one bind yields one refresh.
 */
package com.lorvonix.batteryindicator;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

/**
 * Instances of this class unbind service immediately after
 * requesting the widget update.
 *
 */
public class BatteryFreeServiceWidgetBigConnection extends BatteryFreeServiceConnection {

    protected Context mContext;

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        super.onServiceConnected(name, service);
        mService.requestWidgetBigUpdate();
        // Must be the context that made the binding, or unbindService throws
        // IllegalArgumentException.
        mContext.unbindService(this);
    }

    public BatteryFreeServiceWidgetBigConnection(Context context) {
        mContext = context;
    }

}
