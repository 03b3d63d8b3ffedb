package com.lorvonix.batteryindicatorcommonlib;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Free edition of the battery service: hands itself to local clients and drives the free small and
 * big widget updaters.
 */
public class BatteryFreeService extends BatteryService
	{
	protected FreeWidgetUpdater mWidgetUpdater;
	protected FreeWidgetBigUpdater mWidgetBigUpdater;
	
	// Binder given to clients
	private final IBinder mBinder = new LocalBinder();

	/**
	 * Class used for the client Binder. Because we know this service always
	 * runs in the same process as its clients, we don't need to deal with IPC.
	 */
	public class LocalBinder extends Binder
		{
		/**
		 * Returns the service object itself, so the binder is only usable by clients in the same
		 * process, as the cast in BatteryFreeServiceConnection requires.
		 */
		public BatteryFreeService getService()
			{
			return BatteryFreeService.this;
			}
		}
	
	@Override
	public IBinder onBind(Intent intent)
		{
		return mBinder;
		}

	@Override
	protected void setMainActivityIntent()
		{
		mMainActivity = new Intent(mContext, BatteryFreeActivity.class);
		}

	@Override
	protected void initWidgetUpdaters()
	  {
	  mWidgetUpdater = new FreeWidgetUpdater(this.getApplicationContext());
	  mWidgetBigUpdater = new FreeWidgetBigUpdater(this.getApplicationContext());
	  }

	@Override
	protected void updateWidgetsSmall(int level, long timeLeft, boolean isEstimating, int colorId)
	  {
	  // Text-background visibility is applied before every redraw, so a changed preference takes
	  // effect on the next update.
	  mWidgetUpdater.setTextBkgDisplay(mWidgetTextBkgVisibility);
	  mWidgetUpdater.update(level, timeLeft, colorId, isEstimating);
	  }
	
	@Override
	protected void updateWidgetsBig(int level, long timeLeft, boolean isEstimating, int colorId)
	  {
	  mWidgetBigUpdater.setTextBkgDisplay(mWidgetTextBkgVisibility);
	  mWidgetBigUpdater.update(level, timeLeft, colorId, isEstimating);
	  }
	}
