/*
 * Adds a two-line buy-pro button to the inherited about screen and sends the rate and buy actions
 * to store pages. The button takes the link button style and copies the template button's layout
 * params. It shows the pro icon at its start and the themed end icon at its end.
 */
package com.lorvonix.batteryindicator

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.battery.AttrKeys
import app.battery.DrawableIds
import app.battery.StringIds
import app.battery.StyleableIds
import app.battery.ViewIds
import app.ui.StoreLinks

class AboutActivity : AboutActivity2() {
    override fun onViewsReady() {
        val buttonsLayout = findViewById<View>(ViewIds.buttonsLayout) as LinearLayout
        val button = Button(this, null, AttrKeys.linkButtonStyle)
        button.text = getString(StringIds.aboutBuyPro)
        button.setLines(2)
        button.setOnClickListener { view -> onBuyClick(view) }
        val params = findViewById<View>(ViewIds.templateButton).layoutParams as LinearLayout.LayoutParams
        val drawable = resources.getDrawable(DrawableIds.buyProIcon)
        button.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
                resources.getDrawable(styledAttributes!!.getResourceId(StyleableIds.buttonEndIcon, 0)), null)
        // Index 9 needs at least 9 children already in buttonsLayout, or addView throws
        // IndexOutOfBoundsException.
        buttonsLayout.addView(button, 9, params)
    }

    override fun onRateApp() {
        StoreLinks.rateApp(this)
    }

    private fun onBuyClick(view: View) {
        StoreLinks.openProPage(this)
    }
}
