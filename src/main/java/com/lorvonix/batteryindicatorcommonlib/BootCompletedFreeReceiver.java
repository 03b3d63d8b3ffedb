/*
 * Supplies the base boot receiver with the component name of BatteryFreeService inside this
 * package.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.ComponentName;
import android.content.Context;

public class BootCompletedFreeReceiver extends BootCompletedReceiver
	{
	@Override
	protected ComponentName getServiceName(Context context)
		{
		return new ComponentName(context.getPackageName(), BatteryFreeService.class.getName());
		}
	}
