/*
 * Stacks its children vertically and toggles the second child's visibility on clicks of the first,
 * telling an optional listener after each change.
 */
package com.lorvonix.tools.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

/**
 * A handle (the first child) above its content (the second child). A tap on the handle shows or
 * hides the content; it starts hidden.
 */
class ExpandablePanel(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    interface OnExpandListener {
        fun onExpand(handle: View, content: View)

        fun onCollapse(handle: View, content: View)
    }

    private var listener: OnExpandListener? = null
    private val handle get() = getChildAt(0)
    private val content get() = getChildAt(1)

    init {
        orientation = VERTICAL
    }

    /**
     * This runs after the children are inflated, so both exist here. With fewer than two children
     * getChildAt returns null and this line throws.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        content.visibility = GONE
        handle.setOnClickListener { if (isExpanded()) collapse() else expand() }
    }

    fun setOnExpandListener(listener: OnExpandListener) {
        this.listener = listener
    }

    fun isExpanded() = content.visibility == VISIBLE

    fun expand() {
        content.visibility = VISIBLE
        listener?.onExpand(handle, content)
    }

    fun collapse() {
        // Collapsing a panel that is already hidden does nothing and calls no listener.
        if (!isExpanded()) return
        content.visibility = GONE
        listener?.onCollapse(handle, content)
    }
}
