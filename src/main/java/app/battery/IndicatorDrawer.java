/*
 * Contract for painting a battery level in a given style onto a canvas.
 */
package app.battery;

import android.graphics.Canvas;

public interface IndicatorDrawer
	{
	public void draw(final Canvas canvas, final int level, final int style);
	}
