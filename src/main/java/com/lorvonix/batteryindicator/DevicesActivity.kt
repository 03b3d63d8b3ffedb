/*
 * Shows the devices screen through BaseActivity. onCreate sets the three resource ids before
 * super.onCreate, then fills one text view with the app name, a sorted, comma-separated list of
 * locale display names and a configuration note.
 */
package com.lorvonix.batteryindicator

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.battery.TranslationLauncher
import localization.LocaleProvider
import java.util.Arrays

abstract class DevicesActivity : BaseActivity() {

    private fun getLanguageNames(): String {
        val locales = LocaleProvider.getInstance().getLocales()
        // Sorts the array in place, then joins the display names with ", ": two locales give
        // "first, second". With no locales, nothing is appended.
        Arrays.sort(locales)
        val languageNames = StringBuilder()
        if (locales.isNotEmpty()) {
            languageNames.append(locales[0].getDisplayName())
            for (i in 1 until locales.size) {
                languageNames.append(", ")
                languageNames.append(locales[i].getDisplayName())
            }
        }
        return languageNames.toString()
    }

    abstract fun showSettings(view: View?)

    override fun onCreate(bundle: Bundle?) {
        titleResId = app.battery.R.string.devices_title
        contentLayoutResId = app.battery.R.layout.activity_devices
        iconResId = app.battery.R.drawable.ic_devices_box
        super.onCreate(bundle)
        findViewById<TextView>(app.battery.R.id.txtDevicesAdditionalInfo).text =
            String.format(
                getString(app.battery.R.string.devices_additional_info),
                getString(app.battery.R.string.app_name),
                getLanguageNames(),
            ) + "\n\n" + getString(app.battery.R.string.devices_config)
    }

    fun openTranslationSystem(view: View?) {
        TranslationLauncher.launch(this)
    }
}
