/*
 * Draws a battery icon by reconfiguring the layers of a LayerDrawable and painting them onto a
 * caller's Canvas. The constructor scales fixed pixel regions to the screen density. draw picks a
 * charging, low, warning or normal style and swaps that style's drawables into layers 2 to 5. It
 * then sizes a tiled segment and its cap along a width taken from layer 6, and repaints. The style
 * setters only store an offset, which takes effect at the next draw that is not skipped.
 */
package app.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;

import android.util.Log;

public class BatteryIconRenderer {
	
	private LayerDrawable layers;
	private Context context;
	private Resources resources;
	private SharedPreferences prefs;
	/**
	 * Starts at -1, so the first draw call never hits the early return.
	 */
	private int level = -1;
	private int warningStyle, normalStyle, lowStyle, chargingStyle;
	private boolean charging;
	private float density;
	/*  Map of Drawable regions, given for a display density of 1.5
	 *  and scaled to the actual density in the constructor.
	 */
	protected Rect[] iconBounds = {
			new Rect(6, 0, 83, 60), // background / frame
			new Rect(9, 8, 14, 52), // tick
			new Rect(8, 2, 12, 58), // tick
			new Rect(12, 0, 15, 58), // segment
			new Rect(8, 2, 14, 58) // charge level indicator
	};

	public BatteryIconRenderer(Context context, LayerDrawable layers) {
		this.layers = layers;
		this.context = context;
		resources = context.getResources();
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		density = this.context.getResources().getDisplayMetrics().density;
		// The compound *= truncates when narrowing to int: at density 2.0 the frame's right edge
		// 83 becomes (int)(83 * 1.333) = 110.
		for (Rect v: iconBounds) {
			v.bottom *= (density / 1.5);
			v.top *= (density / 1.5);
			v.left *= (density / 1.5);
			v.right *= (density / 1.5);
		}
	}

	public void draw(Canvas canvas, int level, boolean charging, boolean updateAnyway) {

		// The style setters do not reset this cache, so callers must pass updateAnyway for a new
		// style to show at an unchanged level and charging state.
		if (!updateAnyway && level == this.level && charging == this.charging)
			return;

		this.level = level;
		this.charging = charging;
		
		BitmapDrawable background;
		
		int id, x, y;
		
		// compute the segment end from the icon width
		background = (BitmapDrawable) layers.getDrawable(6);
		Log.d("BatteryIconRenderer", String.format("draw: level: %d", this.level));
		Rect bounds = background.getBounds();
		int availableSpace = bounds.right - (int)(density * 18/1.5)  - (int)(density * 0/1.5) - iconBounds[4].left; 
		// Maps level 1 to the indicator's left edge and level 100 to the far end. At density 1.5
		// with a layer 6 right edge of 90: available = 90 - 18 - 0 - 8 = 64, and level 50 gives
		// end = 8 + (int)(64 / 99.0 * 49) = 39.
		int end = iconBounds[4].left + (int)((availableSpace) / 99.0 * (this.level - 1));
		
		background = (BitmapDrawable) layers.getDrawable(0);
		Rect cbounds = iconBounds[0];
		background.setBounds(cbounds.left, cbounds.top, bounds.right - (int)(density * 10/1.5), cbounds.bottom);
		
		// resize/set charge icon
		Drawable i;
		// Charging wins over both thresholds. With the default preferences, level 15 picks the low
		// style, 20 the warning style and 31 the normal style. Each style is an offset added to a
		// base id from DrawableIds.
		if (this.charging) {
			i = resources.getDrawable(DrawableIds.iconEmptyMarker + chargingStyle);
			id = layers.getId(2);
			// The swap happens before the sizing below, so the bounds and alpha set there apply to
			// the drawables just put in place.
			layers.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.iconMarker + chargingStyle);
			id = layers.getId(3);
			layers.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.iconSegment + chargingStyle);
			id = layers.getId(4);
			layers.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.iconSegmentCap + chargingStyle);
			id = layers.getId(5);
			layers.setDrawableByLayerId(id, i);
		} else if (this.level <= prefs.getInt("level_low", 15)) {
			i = resources.getDrawable(DrawableIds.iconEmptyMarker + lowStyle);
			id = layers.getId(2);
			layers.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.iconMarker + lowStyle);
			id = layers.getId(3);
			layers.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.iconSegment + lowStyle);
			id = layers.getId(4);
			layers.setDrawableByLayerId(id, i);
			
			i = resources.getDrawable(DrawableIds.iconSegmentCap + lowStyle);
			id = layers.getId(5);
			layers.setDrawableByLayerId(id, i);
		} else if (this.level <= prefs.getInt("level_warning", 30)) {
			i = resources.getDrawable(DrawableIds.iconEmptyMarker + warningStyle);
			id = layers.getId(2);
			layers.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.iconMarker + warningStyle);
			id = layers.getId(3);
			layers.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.iconSegment + warningStyle);
			id = layers.getId(4);
			layers.setDrawableByLayerId(id, i);
			
			i = resources.getDrawable(DrawableIds.iconSegmentCap + warningStyle);
			id = layers.getId(5);
			layers.setDrawableByLayerId(id, i);
		} else {
			i = resources.getDrawable(DrawableIds.iconEmptyMarker + normalStyle);
			id = layers.getId(2);
			layers.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.iconMarker + normalStyle);
			id = layers.getId(3);
			layers.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.iconSegment + normalStyle);
			id = layers.getId(4);
			layers.setDrawableByLayerId(id, i);
			
			i = resources.getDrawable(DrawableIds.iconSegmentCap + normalStyle);
			id = layers.getId(5);
			layers.setDrawableByLayerId(id, i);
		}

		// set big marker
		background = (BitmapDrawable) layers.getDrawable(2);
		// The empty marker shows only at level 0, while layers 3 to 5 show from level 1, so the
		// two markers never appear together.
		if (this.level == 0) {
			x = iconBounds[1].left;
			y = iconBounds[1].top;
			background.setBounds(x, y, iconBounds[1].right, iconBounds[1].bottom);
			background.setAlpha(255);
		} else {
			background.setAlpha(0);
		}
		
		// set small marker
		background = (BitmapDrawable) layers.getDrawable(3);
		if (this.level >= 1) {
			x = iconBounds[2].left;
			y = iconBounds[2].top;
			background.setBounds(x, y, iconBounds[2].right, iconBounds[2].bottom);
			background.setAlpha(255);
		} else {
			background.setAlpha(0);
		}
		
		// position segment
		background = (BitmapDrawable) layers.getDrawable(4);
		if (this.level >= 1) {
			x = iconBounds[3].left;
			y = iconBounds[3].top;
			// The segment runs from its left edge to 3 units (at density 1.5) past end, reaching
			// under the cap.
			background.setBounds(x, y, end + (int)(density * 3/1.5), iconBounds[3].bottom);
			background.setAlpha(255);
		} else {
			background.setAlpha(0);
		}
		// Tiles the bitmap across the segment's width instead of stretching it; this is applied
		// even when the layer is hidden.
		background.setTileModeX(Shader.TileMode.REPEAT);
		
		// position segment cap
		background = (BitmapDrawable) layers.getDrawable(5);
		if (this.level >= 1) {
			x = end;
			y = iconBounds[4].top;
			background.setBounds(x, y, x + (int)(density * 6/1.5), iconBounds[4].bottom);
			background.setAlpha(255);
		} else {
			background.setAlpha(0);
		}
		
		//canvas  clear
		canvas.drawColor(Color.argb( 0, 0, 0, 0 ), PorterDuff.Mode.CLEAR);
		layers.draw(canvas);
	}

	public void setChargingStyle(int chargingStyle) {
		this.chargingStyle = chargingStyle;
	}

	public void setNormalStyle(int normalStyle) {
		this.normalStyle = normalStyle;
	}

	public void setLowStyle(int lowStyle) {
		this.lowStyle = lowStyle;
	}

	public void setWarningStyle(int warningStyle) {
		this.warningStyle = warningStyle;
	}

}
