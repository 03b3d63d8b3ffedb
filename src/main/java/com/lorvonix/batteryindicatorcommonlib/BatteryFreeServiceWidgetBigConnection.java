/*
 * One-shot binding: as soon as the service connects, it requests a big-widget update and unbinds
 * through the stored context, which must be the same context that made the binding.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

public class BatteryFreeServiceWidgetBigConnection extends BatteryFreeServiceConnection
	{
	protected Context mContext;
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder iservice)
		{
		super.onServiceConnected(className,iservice);
		
		mService.requestWidgetBigUpdate();
		mContext.unbindService(this);
		
		} 
	
	public BatteryFreeServiceWidgetBigConnection(Context context)
		{
		super();
		mContext = context;
		}	
	}
