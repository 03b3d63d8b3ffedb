package com.lorvonix.batteryindicator;

import app.battery.LargeWidgetConfig;
import app.battery.SmallWidgetConfig;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public final class BatteryService extends BatteryIndicatorService {

    /**
     * Callers in the same process cast the binder to this type to reach the service instance
     * directly.
     */
    public final class LocalBinder extends Binder {
        public final BatteryService getService() {
            return BatteryService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private SmallWidgetConfig primaryTracker;
    private LargeWidgetConfig secondaryTracker;

    /**
     * Both refresh paths need initDisplay to have created the trackers first. Note that
     * updateWidget takes the current before the boolean, unlike these overrides.
     */
    @Override
    protected void refreshWidget(final int level, final long totalCapacity, final boolean it, final int electricCurrent) {
        secondaryTracker.setEnabled(widgetTextBackground);
        secondaryTracker.updateWidget(level, totalCapacity, electricCurrent, it);
    }

    @Override
    protected void refreshNotification(final int level, final long totalCapacity, final boolean it, final int electricCurrent) {
        primaryTracker.setEnabled(widgetTextBackground);
        primaryTracker.updateWidget(level, totalCapacity, electricCurrent, it);
    }

    @Override
    protected void initDisplay() {
        primaryTracker = new SmallWidgetConfig(getApplicationContext());
        secondaryTracker = new LargeWidgetConfig(getApplicationContext());
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    protected void initNotifier() {
        // Tapping the notification opens the welcome activity.
        mainIntent = new Intent(this, BatteryActivityWelcome.class);
    }

}
