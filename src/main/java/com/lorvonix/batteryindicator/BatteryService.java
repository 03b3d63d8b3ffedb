/*
 * Battery service that owns the small and large widget configurations and refreshes them with the
 * level, remaining time and color it is given. It hands same-process clients a binder that returns
 * the service itself. The notification opens the welcome activity.
 */
package com.lorvonix.batteryindicator;

import app.battery.LargeWidgetConfig;
import app.battery.SmallWidgetConfig;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public final class BatteryService extends BatteryIndicatorService {

    /**
     * The binder returns the enclosing instance, so a client must run in the same process to cast
     * it.
     */
    public final class LocalBinder extends Binder {
        public final BatteryService getService() {
            return BatteryService.this;
        }
    }

    private final IBinder binder = new LocalBinder();
    private SmallWidgetConfig smallWidget;
    private LargeWidgetConfig largeWidget;

    /**
     * Both refresh paths need initDisplay to have created the widgets first. Note that
     * updateWidget takes the color before the boolean, unlike these overrides.
     */
    @Override
    protected void refreshLargeWidget(final int level, final long timeLeft, final boolean hideTimeLeft, final int color) {
        // The inherited widgetTextBackground setting is applied on every refresh, so a change
        // takes effect at the next update.
        largeWidget.setEnabled(widgetTextBackground);
        largeWidget.updateWidget(level, timeLeft, color, hideTimeLeft);
    }

    @Override
    protected void refreshSmallWidget(final int level, final long timeLeft, final boolean hideTimeLeft, final int color) {
        smallWidget.setEnabled(widgetTextBackground);
        smallWidget.updateWidget(level, timeLeft, color, hideTimeLeft);
    }

    @Override
    protected void initDisplay() {
        smallWidget = new SmallWidgetConfig(getApplicationContext());
        largeWidget = new LargeWidgetConfig(getApplicationContext());
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return binder;
    }

    @Override
    protected void initNotifier() {
        mainIntent = new Intent(this, BatteryActivityWelcome.class);
    }

}
