/*
 * Overrides onScrollChanged to pass the new and old scroll offsets, along with itself, to a single
 * listener; setting another listener replaces the first.
 */
package com.lorvonix.tools.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView

/** A ScrollView that reports its scrolling to a listener. */
class ScrollViewEx(context: Context, attrs: AttributeSet?) : ScrollView(context, attrs) {
    interface ScrollViewListener {
        fun onScrollChanged(scrollView: ScrollViewEx, x: Int, y: Int, oldx: Int, oldy: Int)
    }

    private var listener: ScrollViewListener? = null

    fun setScrollViewListener(listener: ScrollViewListener) {
        this.listener = listener
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        // l and t are the new offsets and oldl and oldt the previous ones, forwarded as x, y, oldx
        // and oldy.
        listener?.onScrollChanged(this, l, t, oldl, oldt)
    }
}
