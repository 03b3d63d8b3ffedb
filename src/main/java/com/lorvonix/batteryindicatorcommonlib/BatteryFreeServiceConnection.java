/*
 * Caches the in-process BatteryFreeService when the binding connects and clears it on disconnect,
 * so getService returns null before connection and after loss. The binder cast only works when the
 * service runs in the client's process.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class BatteryFreeServiceConnection implements ServiceConnection
	{
	protected BatteryFreeService mService;
	
	@Override
	public void onServiceConnected(ComponentName className, IBinder iservice) 
		{
		// Bound to the local service: cast the IBinder and get the BatteryFreeService instance
		BatteryFreeService.LocalBinder binder = (BatteryFreeService.LocalBinder) iservice;
		mService = binder.getService();
		}

	@Override
	public void onServiceDisconnected(ComponentName className)
		{
		mService = null;
		}
	
	public BatteryFreeService getService()
		{
		return mService;
		}	
	}
