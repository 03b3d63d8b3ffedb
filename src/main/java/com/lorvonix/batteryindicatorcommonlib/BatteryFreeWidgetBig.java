/*
 * On each widget update, it starts BatteryFreeService and binds with flags 0 through a one-shot
 * connection that requests a big-widget redraw once connected, then runs the base class's update.
 * The application context is used because a receiver's own context cannot bind to services.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;

public class BatteryFreeWidgetBig extends BatteryFreeWidget
	{
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds)
	  {
	  // Start the service and bind to it to request an immediate update
	  Context conApp = context.getApplicationContext();
	  Intent serviceIntent = new Intent(conApp, BatteryFreeService.class);
	  conApp.startService(serviceIntent);
	  BatteryFreeServiceWidgetBigConnection serviceConnection = new BatteryFreeServiceWidgetBigConnection(conApp);
	  conApp.bindService(serviceIntent, serviceConnection, 0);
	
	  super.onUpdate(context, appWidgetManager, appWidgetIds);
	  }	
	}
