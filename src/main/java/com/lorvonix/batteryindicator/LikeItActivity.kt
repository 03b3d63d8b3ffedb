/*
 * Extends the inherited like-it screen with a two-line buy-pro button, shows the store URL as the
 * version label, and routes the rate, buy and translate actions. The button copies the template
 * button's layout params and is inserted at index 8, so buttonsLayout needs at least 8 children
 * first.
 */
package com.lorvonix.batteryindicator

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.battery.AttrKeys
import app.battery.DrawableIds
import app.battery.StringIds
import app.battery.StyleableIds
import app.battery.ViewIds
import app.ui.StoreLinks

class LikeItActivity : AboutActivity3() {
    /**
     * Computed at construction, before any lifecycle call, and returned unchanged by
     * getVersionLabel.
     */
    private val marketLink: String = StoreLinks.buildStoreUrl(false)

    override fun initViews() {
        val buttonsLayout = findViewById<View>(ViewIds.buttonsLayout) as LinearLayout
        val button = Button(this, null, AttrKeys.linkButtonStyle)
        button.text = getString(StringIds.likeItBuyPro)
        button.setLines(2)
        button.setOnClickListener { view -> onBuyClick(view) }
        val params = findViewById<View>(ViewIds.templateButton).layoutParams as LinearLayout.LayoutParams
        val drawable = resources.getDrawable(DrawableIds.buyProIcon)
        // styledAttributes must already be set here, since it is dereferenced with !!.
        button.setCompoundDrawablesWithIntrinsicBounds(drawable, null,
                resources.getDrawable(styledAttributes!!.getResourceId(StyleableIds.buttonEndIcon, 0)), null)
        buttonsLayout.addView(button, 8, params)
    }

    override fun getVersionLabel(): String {
        return marketLink
    }

    override fun rateApp() {
        StoreLinks.rateApp(this)
    }

    override fun showTranslate(view: View?) {
        startActivity(Intent(this, TranslationsActivity::class.java))
    }

    private fun onBuyClick(view: View) {
        StoreLinks.openProPage(this)
    }
}
