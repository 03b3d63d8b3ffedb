// Stand-in for android-misc-widgets' sliding Panel (the library is not served), with the members
// the app calls: a panel whose first child is its content and whose second child is the handle
// below it. A tap on the handle slides the content open or closed; the handle shows the opened
// or the closed drawable.
package org.miscwidgets.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.TranslateAnimation
import android.widget.LinearLayout

class Panel(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    private var open = false
    private var openedHandle: Drawable? = null
    private var closedHandle: Drawable? = null
    private var interpolator: Interpolator? = null
    /**
     * Content and handle are taken by child position here; the library's Panel finds them by the
     * ids given in its handle and content attributes.
     */
    private val content: View get() = getChildAt(0)
    private val handle: View get() = getChildAt(1)

    init {
        orientation = VERTICAL
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        content.visibility = GONE
        handle.setOnClickListener { setOpen(!open, true) }
    }

    fun isOpen() = open

    fun setOpen(open: Boolean, animate: Boolean) {
        this.open = open
        content.visibility = if (open) VISIBLE else GONE
        if (animate && content.height > 0) {
            val slide = if (open) TranslateAnimation(0f, 0f, -content.height.toFloat(), 0f)
            else TranslateAnimation(0f, 0f, content.height.toFloat(), 0f)
            slide.duration = DURATION_MS
            interpolator?.let { slide.interpolator = it }
            startAnimation(slide)
        }
        updateHandle()
    }

    fun setOpenedHandle(drawable: Drawable) {
        openedHandle = drawable
        updateHandle()
    }

    fun setClosedHandle(drawable: Drawable) {
        closedHandle = drawable
        updateHandle()
    }

    fun setInterpolator(interpolator: Interpolator) {
        this.interpolator = interpolator
    }

    private fun updateHandle() {
        (if (open) openedHandle else closedHandle)?.let { handle.background = it }
    }

    private companion object {
        const val DURATION_MS = 300L
    }
}
