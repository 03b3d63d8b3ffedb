/*
 * Redraws a battery gauge in a TextView's background and writes the percentage as its text
 * whenever it is run. Callers set scale, then level, plus the charging flag and styles. run picks
 * the charging, low, warning or normal drawables for layers 2 to 5 of the background
 * LayerDrawable. It then sizes a tiled segment and its cap against layer 6's width and invalidates
 * the view. The layout matches BatteryIconRenderer at a larger pixel scale, without its skip when
 * nothing changed.
 */
package app.battery;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.preference.PreferenceManager;
import android.widget.TextView;

public class BatteryLabelUpdater implements Runnable {
	
	protected TextView textView;
	protected Context context;
	protected Resources resources;
	protected SharedPreferences prefs;
	protected int level;
	protected int scale;
	protected int temperature;
	protected boolean charging;
	protected String healthText;
	protected String statusText;
	protected int warningStyle, normalStyle, lowStyle, chargingStyle;
	protected float density;

	/**
	 * Pixel regions for density 1.5, scaled once per instance in the constructor; at density 3.0
	 * the frame becomes (42, 0, 746, 460), with fractions truncated by the narrowing *=.
	 */
	private Rect[] iconBounds = {
			new Rect(21, 0, 373, 230), // background / frame
			new Rect(31, 30, 53, 201), // tick
			new Rect(29, 6, 43, 224), // tick
			new Rect(43, 6, 365, 224), // segment
			new Rect(33, 6, 365, 224) // charge level indicator
	};

	public BatteryLabelUpdater(Context context, TextView view) {
		textView = view;
		this.context = context;
		resources = this.context.getResources();
		prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
		density = this.context.getResources().getDisplayMetrics().density;
		for (Rect v: iconBounds) {
			v.bottom *= (density / 1.5);
			v.top *= (density / 1.5);
			v.left *= (density / 1.5);
			v.right *= (density / 1.5);
		}
	}

	public void setCharging(boolean charging) {
		this.charging = charging;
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

	/** A level out of the scale given before, shown as a percentage. */
	public void setLevel(int level) {
		// setScale must come first: with scale 200, level 150 stores 75. With scale 0 or unset,
		// the value is stored as given and shown as a percentage.
		this.level = scale > 0 ? level * 100 / scale : level;
	}

	public void setScale(int scale) {
		this.scale = scale;
	}

	/** In tenths of a degree Celsius. */
	public void setTemperature(int temperature) {
		this.temperature = temperature;
	}
	
	public void setHealthText(String healthText) {
		this.healthText = healthText;
	}
	
	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	@Override
	public void run() {
		textView.setText(level + "%");
		
		// The background must be a LayerDrawable with at least seven layers, and the layers read
		// below, including those swapped in from resources, must be BitmapDrawables or the casts
		// fail.
		LayerDrawable frame = (LayerDrawable) textView.getBackground();
		BitmapDrawable background;
		int id, x, y;
		
		background = (BitmapDrawable) frame.getDrawable(6);
		Rect bounds = background.getBounds();
		// Usable width: layer 6's right edge, less 69 units at density 1.5 for margins, less the
		// indicator's left edge.
		int availableSpace = bounds.right - (int)(density * 68/1.5)  - (int)(density * 1/1.5) - iconBounds[4].left; 
		// Level 1 puts end at the indicator's left edge and level 100 at the full width. At
		// density 1.5 with a right edge of 300: available = 300 - 68 - 1 - 33 = 198, and level 50
		// gives end = 33 + (int)(198 / 99.0 * 49) = 131.
		int end = iconBounds[4].left + (int)((availableSpace) / 99.0 * (level - 1));
		
		background = (BitmapDrawable) frame.getDrawable(0);
		Rect cbounds = iconBounds[0];
		background.setBounds(cbounds.left, cbounds.top, bounds.right - (int)(density * 47/1.5), cbounds.bottom);
		
		Drawable i;
		// Charging overrides both thresholds. Otherwise level is compared with level_low (default
		// 15), then level_warning (default 30), each inclusive.
		if (charging) {
			i = resources.getDrawable(DrawableIds.labelEmptyMarker + chargingStyle);
			id = frame.getId(2);
			// The swap comes before the sizing below, so the bounds and alpha set there apply to
			// the drawables just put in place.
			frame.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.labelMarker + chargingStyle);
			id = frame.getId(3);
			frame.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.labelSegment + chargingStyle);
			id = frame.getId(4);
			frame.setDrawableByLayerId(id, i);
			
			i = resources.getDrawable(DrawableIds.labelSegmentCap + chargingStyle);
			id = frame.getId(5);
			frame.setDrawableByLayerId(id, i);
		} else if (level <= prefs.getInt("level_low", 15)) {
			i = resources.getDrawable(DrawableIds.labelEmptyMarker + lowStyle);
			id = frame.getId(2);
			frame.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.labelMarker + lowStyle);
			id = frame.getId(3);
			frame.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.labelSegment + lowStyle);
			id = frame.getId(4);
			frame.setDrawableByLayerId(id, i);
			
			i = resources.getDrawable(DrawableIds.labelSegmentCap + lowStyle);
			id = frame.getId(5);
			frame.setDrawableByLayerId(id, i);
		} else if (level <= prefs.getInt("level_warning", 30)) {
			i = resources.getDrawable(DrawableIds.labelEmptyMarker + warningStyle);
			id = frame.getId(2);
			frame.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.labelMarker + warningStyle);
			id = frame.getId(3);
			frame.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.labelSegment + warningStyle);
			id = frame.getId(4);
			frame.setDrawableByLayerId(id, i);
			
			i = resources.getDrawable(DrawableIds.labelSegmentCap + warningStyle);
			id = frame.getId(5);
			frame.setDrawableByLayerId(id, i);
		} else {
			i = resources.getDrawable(DrawableIds.labelEmptyMarker + normalStyle);
			id = frame.getId(2);
			frame.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.labelMarker + normalStyle);
			id = frame.getId(3);
			frame.setDrawableByLayerId(id, i);

			i = resources.getDrawable(DrawableIds.labelSegment + normalStyle);
			id = frame.getId(4);
			frame.setDrawableByLayerId(id, i);
			
			i = resources.getDrawable(DrawableIds.labelSegmentCap + normalStyle);
			id = frame.getId(5);
			frame.setDrawableByLayerId(id, i);
		}
		
		background = (BitmapDrawable) frame.getDrawable(2);
		// Only level 0 shows the empty marker; from level 1 the marker, segment and cap show
		// instead, so the two markers never appear together.
		if (level == 0) {
			x = iconBounds[1].left;
			y = iconBounds[1].top;
			background.setBounds(x, y, iconBounds[1].right, iconBounds[1].bottom);
			background.setAlpha(255);
		} else {
			background.setAlpha(0);
		}
		
		background = (BitmapDrawable) frame.getDrawable(3);
		if (level >= 1) {
			x = iconBounds[2].left;
			y = iconBounds[2].top;
			background.setBounds(x, y, iconBounds[2].right, iconBounds[2].bottom);
			background.setAlpha(255);
		} else {
			background.setAlpha(0);
		}
		
		background = (BitmapDrawable) frame.getDrawable(4);
		if (level >= 1) {
			x = iconBounds[3].left;
			y = iconBounds[3].top;
			// Extends 13 units (at density 1.5) past end, so the segment overlaps the cap, which
			// is 25 units wide.
			background.setBounds(x, y, end + (int)(density * 13/1.5), iconBounds[3].bottom);
			background.setAlpha(255);
		} else {
			background.setAlpha(0);
		}
		// Tiles the segment bitmap horizontally instead of stretching it, even when the layer is
		// hidden.
		background.setTileModeX(Shader.TileMode.REPEAT);
		
		background = (BitmapDrawable) frame.getDrawable(5);
		if (level >= 1) {
			x = end;
			y = iconBounds[4].top;
			background.setBounds(x, y, x + (int)(density * 25/1.5), iconBounds[4].bottom);
			background.setAlpha(255);
		} else {
			background.setAlpha(0);
		}
		
		// Requests a repaint of both the changed layers and the new text.
		frame.invalidateDrawable(frame);
		textView.invalidate();
	}
}
