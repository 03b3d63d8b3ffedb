/*
 * Draws a battery level into the layered background of a text view, and sets the text and its
 * accessibility description from state held by the superclass. The constructor scales the
 * rectangle table to the screen density once. run sizes the fill layers from the level and swaps
 * layers 2 to 5 to the charging, low, warning or normal style. It then shows or hides those layers
 * by level and invalidates the view.
 */
package app.battery;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.TextView;

public class BatteryLevelUpdater extends BatteryLabelUpdater {
	
	// bounds of layers 0 and 2 to 5, scaled by the screen density in the constructor
	protected Rect[] levelRects = {
			new Rect(   6,   0,   83,   60 ),
			new Rect(   9,   8,   14,   52 ),
			new Rect(   8,   2,   12,   58 ),
			new Rect(  12,   0,   15,   58 ),
			new Rect(   8,   2,   14,   58 )
	};
	
	protected View descriptionView; // receives the battery content description
	
	/**
	 * Each coordinate is multiplied by displayDensity/1.5, so the literal numbers are pixel values
	 * at density 1.5.
	 */
	private float displayDensity;
	
	public BatteryLevelUpdater(final Context context, final TextView textView, final View descView) {
		super(context, textView);
		this.descriptionView = descView;
		this.displayDensity = this.context.getResources().getDisplayMetrics().density;
		// The array is created per instance, so each object scales fresh values once. Example: at
		// density 3.0, Rect(6,0,83,60) becomes (12,0,166,120).
		for ( Rect r : this.levelRects ) {
			r.bottom = (int) (r.bottom * (displayDensity/1.5));
			r.top = (int) (r.top * (displayDensity/1.5));
			r.left = (int) (r.left * (displayDensity/1.5));
			r.right = (int) (r.right * (displayDensity/1.5));
		}
	}
	
	@Override
	public void run() {
		textView.setText(level + "%");
		descriptionView.setContentDescription(healthText + ", " + statusText + " "+ level + "%");
		LayerDrawable layers = (LayerDrawable) textView.getBackground();
		
		BitmapDrawable bmp = (BitmapDrawable) layers.getDrawable(6);
		Rect r = bmp.getBounds();
		// Layer 6's right edge sets both the fill range and layer 0's clip. Example at density 1.5
		// with that edge at 90: the span is 90 - 18 - 8 = 64, so level 50 gives 8 +
		// (int)(64/99.0*49) = 39, and level 100 gives 72.
		int indicatorRight = r.right;
		
		// end point of integer fill bar
		int fillIntegerEnd = levelRects[4].left + (int)(
				((( (r.right 
						- (int)(18*displayDensity/1.5) - (int)(0*displayDensity/1.5) )
				       - levelRects[4].left ))
				  / 99.0) * (level-1)
				);
		
		float clipRight = 10;
		bmp = (BitmapDrawable) layers.getDrawable(0);
		r = levelRects[0];
		// Layer 0 stops 10 scaled pixels short of layer 6's right edge.
		bmp.setBounds(r.left, r.top, indicatorRight - (int)(clipRight*displayDensity/1.5), r.bottom);
		
		// Charging takes precedence over the preference thresholds, which default to low 15 and
		// warning 30. For example, level 20 while not charging picks the warning style. Each
		// resource id is a base id plus the style value.
		if (charging) {
			layers.setDrawableByLayerId( layers.getId(2), resources.getDrawable(DrawableIds.small_layer2 + chargingStyle) );
			layers.setDrawableByLayerId( layers.getId(3), resources.getDrawable(DrawableIds.small_layer3 + chargingStyle) );
			layers.setDrawableByLayerId( layers.getId(4), resources.getDrawable(DrawableIds.small_layer4 + chargingStyle) );
			layers.setDrawableByLayerId( layers.getId(5), resources.getDrawable(DrawableIds.small_layer5 + chargingStyle) );
		} else if (level <= prefs.getInt("level_low", 15)) {
			layers.setDrawableByLayerId( layers.getId(2), resources.getDrawable(DrawableIds.small_layer2 + lowStyle) );
			layers.setDrawableByLayerId( layers.getId(3), resources.getDrawable(DrawableIds.small_layer3 + lowStyle) );
			layers.setDrawableByLayerId( layers.getId(4), resources.getDrawable(DrawableIds.small_layer4 + lowStyle) );
			layers.setDrawableByLayerId( layers.getId(5), resources.getDrawable(DrawableIds.small_layer5 + lowStyle) );
		} else if (level <= prefs.getInt("level_warning", 30)) {
			layers.setDrawableByLayerId( layers.getId(2), resources.getDrawable(DrawableIds.small_layer2 + warningStyle) );
			layers.setDrawableByLayerId( layers.getId(3), resources.getDrawable(DrawableIds.small_layer3 + warningStyle) );
			layers.setDrawableByLayerId( layers.getId(4), resources.getDrawable(DrawableIds.small_layer4 + warningStyle) );
			layers.setDrawableByLayerId( layers.getId(5), resources.getDrawable(DrawableIds.small_layer5 + warningStyle) );
		} else {
			layers.setDrawableByLayerId( layers.getId(2), resources.getDrawable(DrawableIds.small_layer2 + normalStyle) );
			layers.setDrawableByLayerId( layers.getId(3), resources.getDrawable(DrawableIds.small_layer3 + normalStyle) );
			layers.setDrawableByLayerId( layers.getId(4), resources.getDrawable(DrawableIds.small_layer4 + normalStyle) );
			layers.setDrawableByLayerId( layers.getId(5), resources.getDrawable(DrawableIds.small_layer5 + normalStyle) );
		}
		// Bounds and alpha are set only after the swap above, because the swap puts new drawables
		// in these layers.
		bmp = (BitmapDrawable) layers.getDrawable(2);
		// Layer 2 shows only at level 0 and layers 3 to 5 only at level 1 or above, so only one
		// group is ever visible.
		if (level == 0) {
			r = levelRects[1];
			bmp.setBounds(r.left, r.top, r.right, r.bottom);
			bmp.setAlpha(255);
		} else bmp.setAlpha(0);
		
		bmp = (BitmapDrawable) layers.getDrawable(3);
		if (level >= 1) {
			r = levelRects[2];
			bmp.setBounds(r.left, r.top, r.right, r.bottom);
			bmp.setAlpha(255);
		} else bmp.setAlpha(0);
		
		bmp = (BitmapDrawable) layers.getDrawable(4);
		if (level >= 1) {
			r = levelRects[3];
			// The repeating body reaches 3 scaled pixels past the fill end, and it is overlapped
			// by the cap that spans 6 scaled pixels from there.
			bmp.setBounds(r.left, r.top, (int)(3*displayDensity/1.5) + fillIntegerEnd, r.bottom);
			bmp.setAlpha(255);
		} else bmp.setAlpha(0);
		bmp.setTileModeX(Shader.TileMode.REPEAT);
		
		bmp = (BitmapDrawable) layers.getDrawable(5);
		if (level >= 1) {
			r = levelRects[4];
			bmp.setBounds(fillIntegerEnd, r.top, (int)(6*displayDensity/1.5) + fillIntegerEnd, r.bottom);
			bmp.setAlpha(255);
		} else bmp.setAlpha(0);
		
		layers.invalidateDrawable(layers); // force redraw
		textView.invalidate();
	}
	
}
