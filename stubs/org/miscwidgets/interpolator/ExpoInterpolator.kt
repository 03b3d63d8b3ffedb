// Stand-in for android-misc-widgets' exponential interpolator (the library is not served).
package org.miscwidgets.interpolator

import android.view.animation.Interpolator
import kotlin.math.pow

class ExpoInterpolator(private val type: EasingType.Type) : Interpolator {
    override fun getInterpolation(t: Float): Float = when (type) {
        EasingType.Type.IN -> if (t == 0f) 0f else 2f.pow(10 * (t - 1))
        EasingType.Type.OUT -> if (t == 1f) 1f else 1 - 2f.pow(-10 * t)
        EasingType.Type.INOUT -> if (t < 0.5f) ExpoInterpolator(EasingType.Type.IN).getInterpolation(2 * t) / 2
        else 0.5f + ExpoInterpolator(EasingType.Type.OUT).getInterpolation(2 * t - 1) / 2
    }
}
