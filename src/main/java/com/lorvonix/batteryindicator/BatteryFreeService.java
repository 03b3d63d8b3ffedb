/*
 * Adapts the shared battery service to the free edition. Its main intent opens the welcome screen,
 * it owns one small and one big widget updater built on the application context, and it gives
 * clients in the same process a binder whose getService returns this instance. Each widget update
 * first pushes the inherited text-background setting, then the level, time left, color and
 * estimating flag.
 */
package com.lorvonix.batteryindicator;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class BatteryFreeService extends BatteryService {

    protected FreeWidgetUpdater mWidgetUpdater;
    protected FreeWidgetBigUpdater mWidgetBigUpdater;

    /**
     * One binder per service; every bind receives the same object.
     */
    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    protected void setMainActivityIntent() {
        mMainActivity = new Intent(mContext, BatteryFreeActivityWelcome.class);
    }

    @Override
    protected void initWidgetUpdaters() {
        mWidgetUpdater = new FreeWidgetUpdater(getApplicationContext());
        mWidgetBigUpdater = new FreeWidgetBigUpdater(getApplicationContext());
    }

    @Override
    protected void updateWidgetsSmall(int level, long timeLeft, boolean isEstimating, int colorId) {
        // update widget: textBkgVisibility
        mWidgetUpdater.setTextBkgDisplay(mWidgetTextBkgVisibility);
        // update widget: texts
        mWidgetUpdater.update(level, timeLeft, colorId, isEstimating);
    }

    @Override
    protected void updateWidgetsBig(int level, long timeLeft, boolean isEstimating, int colorId) {
        // update widget: textBkgVisibility
        mWidgetBigUpdater.setTextBkgDisplay(mWidgetTextBkgVisibility);
        // update widget: texts
        mWidgetBigUpdater.update(level, timeLeft, colorId, isEstimating);
    }

    /**
     * Handing back the outer instance works only for callers in the same process, which cast the
     * binder directly.
     */
    public class LocalBinder extends Binder {
        public BatteryFreeService getService() {
            return BatteryFreeService.this;
        }
    }

}
