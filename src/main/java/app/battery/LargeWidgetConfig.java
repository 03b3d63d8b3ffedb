/*
 * Large widget variant. It keeps the small configuration's click intent and overrides only size,
 * background, layout, provider component and renderer.
 */
package app.battery;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.drawable.LayerDrawable;

import com.lorvonix.batteryindicator.BatteryFreeWidgetBig;

public class LargeWidgetConfig extends SmallWidgetConfig
	{
	
	public LargeWidgetConfig(Context context)
		{
		super(context);
		}

	@Override protected int getBackgroundResId()
		{
		return DrawableIds.large_background;
		}

	@Override protected int getHeight()
		{
		return 80;
		}

	@Override protected int getWidth()
		{
		return 126;
		}

	@Override protected ComponentName getComponentName(Context context)
		{
		return new ComponentName(context, BatteryFreeWidgetBig.class);
		}
	
	@Override protected int getLayoutResId()
		{	
		return LayoutIds.large_widget;
		}

	@Override protected IndicatorDrawer createRenderer(Context context, LayerDrawable layers)
		{
		// The drawer gets the layers it resizes on each draw.
		return new LargeIndicatorDrawer(context, layers);
		}
	}
