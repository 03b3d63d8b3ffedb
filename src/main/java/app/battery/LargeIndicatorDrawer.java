/*
 * Renders the large battery indicator onto a canvas from a LayerDrawable, for a given level and
 * style. Construction scales the layer rectangles to the screen density once. Each draw sizes
 * layer 0 and the fill bar from layer 6's current bounds, swaps layers 2 to 5 to the style, and
 * shows or hides them by level. It then clears the canvas and draws all the layers. Layer 6's
 * bounds must be set before draw, since every width here comes from them.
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

public class LargeIndicatorDrawer implements IndicatorDrawer {
	/**
	 * Base resource ids; draw adds the style value to each base, so a style selects the resources
	 * found at that offset.
	 */
	static protected final int layer2Res = DrawableIds.large_layer2;
	static protected final int layer3Res = DrawableIds.large_layer3;
	static protected final int layer4Res = DrawableIds.large_layer4;
	static protected final int layer5Res = DrawableIds.large_layer5;

	// bounds of layers 0 and 2 to 5, scaled by the screen density in the constructor
	protected Rect[] layerRects = {
			new Rect(  12,   0,  166,  120 ),
			new Rect(  17,  15,   28,  105 ),
			new Rect(  16,   3,   23,  117 ),
			new Rect(  23,   0,   30,  117 ),
			new Rect(  16,   3,   29,  117 )
	};
	
	protected LayerDrawable layers;
	protected Context context;
	protected Resources resources;
	protected float density;
	
	public LargeIndicatorDrawer(Context context, LayerDrawable layers) {
		this.layers = layers;
		this.context = context;
		this.resources = this.context.getResources();
		this.density = this.context.getResources().getDisplayMetrics().density;
		// The table is per instance, so each drawer scales it once. Example: density 3.0 doubles
		// each value, turning Rect(12,0,166,120) into (24,0,332,240).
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
		// Example at density 1.5 with layer 6's right edge at 180: the span is 180 - 35 - 16 =
		// 129, so level 1 puts the fill end at 16, level 100 at 145, and level 50 at 16 +
		// (int)(129/99.0*49) = 79.
		int indicatorRight = r.right;
		
		// end point of integer fill bar
		int fillIntegerEnd = layerRects[4].left + (int)(
				((( (r.right
						- (int)(35*density/1.5) - (int)(0*density/1.5) )
				       - layerRects[4].left ))
				  / 99.0) * (level-1)
				);
		
		int clipRight = 20;
		bmp = (BitmapDrawable) layers.getDrawable(0);
		r = layerRects[0];
		bmp.setBounds(r.left, r.top, indicatorRight - (int)(clipRight*density/1.5), r.bottom);
		
		// The swap comes before any bounds or alpha change, because it replaces the drawables that
		// the steps below adjust.
		layers.setDrawableByLayerId( layers.getId(2), resources.getDrawable(layer2Res + style) );
		layers.setDrawableByLayerId( layers.getId(3), resources.getDrawable(layer3Res + style) );
		layers.setDrawableByLayerId( layers.getId(4), resources.getDrawable(layer4Res + style) );
		layers.setDrawableByLayerId( layers.getId(5), resources.getDrawable(layer5Res + style) );
		
		// At level 0 the fill layers are hidden, so the negative offset produced by level-1 never
		// shows.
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
			// The body reaches 6 scaled pixels past the fill end, and the cap covers 13 from it,
			// so the two overlap.
			bmp.setBounds(r.left, r.top, (int)(6*density/1.5) + fillIntegerEnd, r.bottom);
			bmp.setAlpha(255);
		} else bmp.setAlpha(0);
		bmp.setTileModeX(Shader.TileMode.REPEAT);
		
		bmp = (BitmapDrawable) layers.getDrawable(5);
		if (level >= 1) {
			r = layerRects[4];
			bmp.setBounds(fillIntegerEnd, r.top, (int)(13*density/1.5) + fillIntegerEnd, r.bottom);
			bmp.setAlpha(255);
		} else bmp.setAlpha(0);
		
		// Clearing first keeps an earlier frame on the same canvas from showing through
		// transparent parts of the layers.
		canvas.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR);
		layers.draw(canvas);
	}
}
