/*
 * Supplies the small widget's fixed settings to the widget base. A tap opens the welcome screen,
 * and size, background, layout, provider component and renderer are the small variants.
 * LargeWidgetConfig extends this class, so changing createClickIntent here also changes the large
 * widget.
 */
package app.battery;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;

import com.lorvonix.batteryindicator.BatteryActivityWelcome;
import com.lorvonix.batteryindicator.BatteryFreeWidget;

public class SmallWidgetConfig extends BatteryWidgetBase
	{
	
	public SmallWidgetConfig(Context context)
		{
		super(context);
		}
	
	@Override protected Intent createClickIntent(Context context)
		{
		return new Intent(context, BatteryActivityWelcome.class);
		}
		
	@Override	protected int getWidth()
		{
		return 63;
		}

	@Override	protected int getHeight()
		{
		return 40;
		}

	@Override protected int getBackgroundResId()
		{
		return DrawableIds.small_background;
		}

	@Override	protected ComponentName getComponentName(Context context)
		{
		return new ComponentName(context, BatteryFreeWidget.class);
		}

	@Override	protected int getLayoutResId()
		{
		return LayoutIds.small_widget;
		}

	@Override	protected IndicatorDrawer createRenderer(Context context, LayerDrawable battery_layers)
		{
		return new SmallIndicatorDrawer(context, battery_layers);
		}
	}
