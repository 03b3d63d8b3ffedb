/*
 * Reuses the FreeWidgetUpdater drawing flow for the big free widget by overriding only its inputs.
 * These are the BatteryFreeWidgetBig component to update, a 126 by 80 dp battery icon, the big
 * battery drawable and layout, and a BatteryWidgetBigRedrawer built around the icon drawable.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;

public class FreeWidgetBigUpdater extends FreeWidgetUpdater
	{
	public FreeWidgetBigUpdater(Context context)
		{
		super(context);
		}
	
	@Override
	protected ComponentName getComponentName(Context context)
	  {
	  return new ComponentName(context, BatteryFreeWidgetBig.class);
	  }

	@Override
	protected int getBatteryIconWidthDp()
		{
		return 126;
		}

	@Override
	protected int getBatteryIconHeightDp()
		{
		return 80;
		}
	
	@Override
	protected int getBatteryDrawableId()
		{
		return R.drawable.widget_big_battery;
		}

	@Override
	protected int getWidgetLayoutId()
		{
		return R.layout.widget_big;
		}
	
	@Override
	protected IWidgetRedrawer getWidgetRedrawer(Context context, LayerDrawable drawableIcon) 
		{
		return new BatteryWidgetBigRedrawer(context, drawableIcon);
		}
	}
