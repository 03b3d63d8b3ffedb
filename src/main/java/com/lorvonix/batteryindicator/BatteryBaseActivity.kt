package com.lorvonix.batteryindicator

import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewTreeObserver

class TileBackgroundListener(
    private val view: View,
    private val activity: BatteryBaseActivity,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val height = view.height
        // Height is 0 before the first layout, so the listener stays registered until a positive
        // height arrives. It then removes itself so the background is chosen only once.
        if (height > 0) {
            // Example: a height of 1081 gives offset 1081 % 4 = 1, the second of the four tiles.
            val resId = activity.themeAttrs.getResourceId(
                app.battery.R.styleable.AppTheme_tileBackground_oreo,
                0,
            )
            // One of four consecutive tile resources, chosen by the view height
            view.setBackgroundResource(resId + height % 4)
            (view.background as BitmapDrawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            view.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
    }
}
