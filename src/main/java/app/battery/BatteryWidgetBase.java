/*
 * Base for home-screen battery widgets. It owns one off-screen bitmap that a subclass-supplied
 * IndicatorDrawer draws into. It pushes that bitmap, the level, the time left and a click action
 * to all placed widgets of the subclass's component through RemoteViews. Subclasses supply the
 * component, layout, background, size, click intent and renderer.
 */
package app.battery;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.RemoteViews;

import app.ui.SdkVersionKt;

public abstract class BatteryWidgetBase {
	protected boolean enabled;
	protected Context context;
	protected AppWidgetManager widgetManager;
	protected ComponentName componentName;
	protected Bitmap bitmap;
	protected Canvas canvas;
	protected IndicatorDrawer renderer;

	/**
	 * The abstract getters and createRenderer run from this constructor, before subclass fields
	 * are initialized, so implementations must not rely on their own instance fields.
	 */
	public BatteryWidgetBase(Context context) {
		super();
		this.context = context;
		widgetManager = AppWidgetManager.getInstance(this.context);
		componentName = getComponentName(this.context);
		float density = this.context.getResources().getDisplayMetrics().density;
		// getWidth and getHeight are scaled by density: at density 2.0, a size of 72 × 72 gives a
		// 144 × 144 bitmap.
		int width = (int) (getWidth() * density);
		int height = (int) (getHeight() * density);
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		canvas = new Canvas(bitmap);
		LayerDrawable iconDrawable = (LayerDrawable) this.context.getResources().getDrawable(getBackgroundResId());
		iconDrawable.setBounds(0, 0, width, height);
		renderer = createRenderer(this.context, iconDrawable);
		enabled = true;
	}

	protected abstract ComponentName getComponentName(Context context);
	protected abstract int getLayoutResId();

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void updateWidget(int level, long timeLeft, int style, boolean hideTimeLeft) {

		int[] widgetIds = widgetManager.getAppWidgetIds(componentName);
		// With no widgets placed, nothing is drawn or sent.
		if (widgetIds.length <= 0)
			return;

		// Redraws the shared bitmap, which the views built below then carry as the icon.
		renderer.draw(canvas, level, style);
		RemoteViews widgetView = new RemoteViews(context.getPackageName(), getLayoutResId());
		widgetView.setImageViewBitmap(R.id.widget_icon, bitmap);
		
		Intent intent = createClickIntent(context);
		int flags = PendingIntent.FLAG_UPDATE_CURRENT;
		if (SdkVersionKt.supportsImmutablePendingIntents()) flags |= PendingIntent.FLAG_IMMUTABLE;
		// Request code 0 with FLAG_UPDATE_CURRENT keeps reusing one PendingIntent and replaces its
		// extras; FLAG_IMMUTABLE is added only where the platform check allows it.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, flags);
		widgetView.setOnClickPendingIntent(R.id.widget_layout, pendingIntent);

		widgetView.setTextViewText(R.id.widget_text, level + "%");
		
		// While plugged or without an estimate, the time left and the progress bar are hidden.
		// enabled only matters when they are shown.
		if (hideTimeLeft) {
			widgetView.setViewVisibility(R.id.widget_progressbar, View.INVISIBLE);
			widgetView.setTextViewText(R.id.widget_time_left, "");
			widgetView.setViewVisibility(R.id.widget_time_left, View.INVISIBLE);
		} else {
			if (enabled) {
				widgetView.setViewVisibility(R.id.widget_progressbar, View.VISIBLE);
			} else {
				widgetView.setViewVisibility(R.id.widget_progressbar, View.INVISIBLE);
			}
			DurationFormatter formatter = new DurationFormatter(context);
			widgetView.setTextViewText(R.id.widget_time_left, formatter.formatMillis(timeLeft));
			widgetView.setViewVisibility(R.id.widget_time_left, View.VISIBLE);
		}

		// Sends the same views to every widget under the component at once.
		widgetManager.updateAppWidget(componentName, widgetView);
	}

    protected abstract Intent createClickIntent(Context context);

	protected abstract int getBackgroundResId();
	protected abstract int getHeight();
	protected abstract int getWidth();
	protected abstract IndicatorDrawer createRenderer(Context context, LayerDrawable iconDrawable);
}
