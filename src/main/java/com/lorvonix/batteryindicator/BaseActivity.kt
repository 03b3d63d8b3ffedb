/*
 * Provides a shared window shell for subclass screens. A subclass sets titleResId,
 * contentLayoutResId and iconResId, then calls onCreate. onCreate loads the universal window,
 * shows the icon and title, and inflates the content layout into its ScrollView. It then applies
 * window insets to the title bar and to the inflated content.
 */
package com.lorvonix.batteryindicator

import android.content.res.TypedArray
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView
import app.base.ThemedActivity
import app.insets.addWindowInsets

abstract class BaseActivity : ThemedActivity() {

	@JvmField
	protected var titleResId = 0
	@JvmField
	protected var contentLayoutResId = 0
	@JvmField
	protected var iconResId = 0
	protected lateinit var styledAttributes: TypedArray
	override val isEdgeToEdge = true

	override fun onCreate(bundle: Bundle?) {
		super.onCreate(bundle)
		setContentView(app.battery.R.layout.universal_window)
		findViewById<ImageView>(app.battery.R.id.imgTitleIcon).setImageResource(iconResId)
		findViewById<TextView>(app.battery.R.id.txtTitle).setText(titleResId)
		findViewById<ScrollView>(app.battery.R.id.layoutContents).let {
			val vi = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
			// attachToRoot true adds the inflated layout to the ScrollView right away.
			// getChildAt(0) below expects to find it at index 0.
			vi.inflate(contentLayoutResId, it, true)
		}
		styledAttributes = obtainStyledAttributes(app.battery.R.styleable.AppTheme)
		addWindowInsets(findViewById<RelativeLayout>(app.battery.R.id.titleLayout), true, true, true)
		addWindowInsets(
			findViewById<ScrollView>(app.battery.R.id.layoutContents).getChildAt(0)!!,
            bottom = true,
            useMargin = true,
        )
	}
}
