/*
 * Makes a view absorb the system-bar insets on chosen sides. addWindowInsets records the view's
 * current padding or margins as base values and passes them to addWindowInsetsToPadding, with null
 * for sides that were not chosen. That function installs an insets listener and requests a pass.
 * Each time insets arrive, every chosen side is set to base plus inset plus extra, so repeated
 * passes never add up.
 */
package app.insets

import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Adds the system-bar insets of the chosen sides to the view's padding, or to its margins with
 * useMargin, on top of the values it had when this was called, plus extra pixels per side.
 * callback receives the insets each time they arrive.
 */
@JvmOverloads
fun addWindowInsets(
    view: View,
    left: Boolean = false,
    top: Boolean = false,
    right: Boolean = false,
    bottom: Boolean = false,
    extra: Int = 0,
    useMargin: Boolean = false,
    callback: ((Insets) -> Unit)? = null,
) {
    // The base is taken now, before any inset is applied; a view without margin layout params
    // counts its margins as 0.
    val base = if (useMargin) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams
        intArrayOf(params?.leftMargin ?: 0, params?.topMargin ?: 0, params?.rightMargin ?: 0, params?.bottomMargin ?: 0)
    } else {
        intArrayOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
    }
    addWindowInsetsToPadding(
        view,
        if (left) base[0] else null,
        if (top) base[1] else null,
        if (right) base[2] else null,
        if (bottom) base[3] else null,
        extra,
        useMargin,
        callback,
    )
}

/**
 * Sets each side given a base value to that base plus the side's system-bar inset and extra;
 * a null side is left alone. With useMargin the margins are set instead of the padding.
 */
fun addWindowInsetsToPadding(
    view: View,
    left: Int?,
    top: Int?,
    right: Int?,
    bottom: Int?,
    extra: Int,
    useMargin: Boolean,
    callback: ((Insets) -> Unit)?,
) {
    ViewCompat.setOnApplyWindowInsetsListener(view) { v, windowInsets ->
        val bars = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars())
        if (useMargin) {
            // This cast is unchecked, so with useMargin the view must have margin layout params by
            // the time insets arrive.
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            left?.let { params.leftMargin = it + bars.left + extra }
            top?.let { params.topMargin = it + bars.top + extra }
            right?.let { params.rightMargin = it + bars.right + extra }
            bottom?.let { params.bottomMargin = it + bars.bottom + extra }
            v.layoutParams = params
        } else {
            // Example: base 16, bars.top 24 and extra 8 give a top padding of 48, and the next
            // pass computes 48 again instead of adding to it. Sides left null keep their current
            // padding.
            v.setPadding(
                left?.let { it + bars.left + extra } ?: v.paddingLeft,
                top?.let { it + bars.top + extra } ?: v.paddingTop,
                right?.let { it + bars.right + extra } ?: v.paddingRight,
                bottom?.let { it + bars.bottom + extra } ?: v.paddingBottom,
            )
        }
        callback?.invoke(bars)
        windowInsets
    }
    // Requests a pass at once, so the listener runs even when insets were dispatched before it was
    // set.
    ViewCompat.requestApplyInsets(view)
}
