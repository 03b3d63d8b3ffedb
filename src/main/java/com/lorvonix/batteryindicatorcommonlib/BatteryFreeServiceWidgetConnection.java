/*
 * One-shot binding for the small widget: on connect it asks the service for a small-widget update
 * and immediately unbinds through the stored context, which must be the context that bound it.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

public class BatteryFreeServiceWidgetConnection extends BatteryFreeServiceConnection
	{
	protected Context mContext;
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder iservice)
		{
		super.onServiceConnected(className,iservice);
		
		mService.requestWidgetSmallUpdate();
		mContext.unbindService(this);
		
		} 
	
	public BatteryFreeServiceWidgetConnection(Context context)
		{
		super();
		mContext = context;
		}
	}
