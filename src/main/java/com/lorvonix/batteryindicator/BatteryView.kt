/*
 * Holds an optional redrawer and, after each size change, posts it to the view's queue, so it runs
 * later on the UI thread once the new size is in place.
 */
package com.lorvonix.batteryindicator

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import app.battery.BatteryLabelUpdater

/** A battery drawn as layers behind its level text; it is redrawn whenever its size changes. */
class BatteryView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    private var redrawer: BatteryLabelUpdater? = null

    fun setBatteryRedrawer(redrawer: BatteryLabelUpdater) {
        this.redrawer = redrawer
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        redrawer?.let { post(it) }
    }
}
