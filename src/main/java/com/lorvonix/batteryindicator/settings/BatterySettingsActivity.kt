/*
 * Puts the settings fragment into the content area on first creation only; after recreation the
 * fragment manager restores the one already there.
 */
package com.lorvonix.batteryindicator.settings

import android.os.Bundle
import app.base.ThemedActivity
import app.settings.BatteryServiceSettingsFragment

/** The settings screen. */
class BatterySettingsActivity : ThemedActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, BatteryServiceSettingsFragment())
                .commit()
        }
    }
}
