/*
 * Renders the small battery indicator onto a canvas. It uses the same steps as the large drawer
 * with smaller constants: an 18-pixel end margin, a 10-pixel clip, and a body and cap that extend
 * 3 and 6 pixels past the fill end, all scaled. Layer 6's bounds must be set before draw, since
 * the fill range and layer 0's width come from them. Layers 2 to 5 are replaced on each draw, and
 * only then resized and shown or hidden by level.
 */
package app.battery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;

public class SmallIndicatorDrawer implements IndicatorDrawer {
	/**
	 * Base ids that draw offsets by the style value to pick each layer's image.
	 */
	static protected final int layer2Res = DrawableIds.small_layer2;
	static protected final int layer3Res = DrawableIds.small_layer3;
	static protected final int layer4Res = DrawableIds.small_layer4;
	static protected final int layer5Res = DrawableIds.small_layer5;

	// bounds of layers 0 and 2 to 5, scaled by the screen density in the constructor
	protected Rect[] layerRects = {
			new Rect(   6,   0,   83,   60 ),
			new Rect(   9,   8,   14,   52 ),
			new Rect(   8,   2,   12,   58 ),
			new Rect(  12,   0,   15,   58 ),
			new Rect(   8,   2,   14,   58 )
	};
	
	protected LayerDrawable layers;
	protected Context context;
	protected Resources resources;
	protected float density;
	
	public SmallIndicatorDrawer(Context context, LayerDrawable layers) {
		this.layers = layers;
		this.context = context;
		this.resources = this.context.getResources();
		this.density = this.context.getResources().getDisplayMetrics().density;
		// Scaling runs once per object on its own copy of the table. Example: at density 2.0,
		// Rect(6,0,83,60) becomes (8,0,110,80).
		for ( Rect r : this.layerRects ) {
			r.bottom = (int) (r.bottom * (density/1.5));
			r.top = (int) (r.top * (density/1.5));
			r.left = (int) (r.left * (density/1.5));
			r.right = (int) (r.right * (density/1.5));
		}
	}

	@Override
	public void draw(final Canvas canvas, final int level, final int style) {
		BitmapDrawable bmp = (BitmapDrawable) layers.getDrawable(6);
		Rect r = bmp.getBounds();
		// Example at density 1.5 with layer 6's right edge at 90: the span is 90 - 18 - 8 = 64, so
		// level 50 gives 8 + (int)(64/99.0*49) = 39 and level 100 gives 72.
		int indicatorRight = r.right;

		// end point of integer fill bar
		int fillIntegerEnd = layerRects[4].left + (int)(
				((( (r.right
						- (int)(18*density/1.5) - (int)(0*density/1.5) )
				       - layerRects[4].left ))
				  / 99.0) * (level-1)
				);
		
		float clipRight = 10;
		bmp = (BitmapDrawable) layers.getDrawable(0);
		r = layerRects[0];
		bmp.setBounds(r.left, r.top, indicatorRight - (int)(clipRight*density/1.5), r.bottom);
		
		// These replacements must precede the bounds and alpha calls below, which act on the new
		// drawables.
		layers.setDrawableByLayerId( layers.getId(2), resources.getDrawable(layer2Res + style) );
		layers.setDrawableByLayerId( layers.getId(3), resources.getDrawable(layer3Res + style) );
		layers.setDrawableByLayerId( layers.getId(4), resources.getDrawable(layer4Res + style) );
		layers.setDrawableByLayerId( layers.getId(5), resources.getDrawable(layer5Res + style) );
		
		bmp = (BitmapDrawable) layers.getDrawable(2);
		if (level == 0) {
			r = layerRects[1];
			bmp.setBounds(r.left, r.top, r.right, r.bottom);
			bmp.setAlpha(255);
		} else bmp.setAlpha(0);
		
		bmp = (BitmapDrawable) layers.getDrawable(3);
		if (level >= 1) {
			r = layerRects[2];
			bmp.setBounds(r.left, r.top, r.right, r.bottom);
			bmp.setAlpha(255);
		} else bmp.setAlpha(0);
		
		bmp = (BitmapDrawable) layers.getDrawable(4);
		if (level >= 1) {
			r = layerRects[3];
			// The body extends 3 scaled pixels past the fill end, under the 6-pixel cap that
			// starts there.
			bmp.setBounds(r.left, r.top, (int)(3*density/1.5) + fillIntegerEnd, r.bottom);
			bmp.setAlpha(255);
		} else bmp.setAlpha(0);
		bmp.setTileModeX(Shader.TileMode.REPEAT);
		
		bmp = (BitmapDrawable) layers.getDrawable(5);
		if (level >= 1) {
			r = layerRects[4];
			bmp.setBounds(fillIntegerEnd, r.top, (int)(6*density/1.5) + fillIntegerEnd, r.bottom);
			bmp.setAlpha(255);
		} else bmp.setAlpha(0);
		
		// The canvas is cleared to transparent so no earlier frame remains before the layers are
		// painted.
		canvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR);
		layers.draw(canvas);
	}
}
