/*
 * Keeps the crash-reporting consent in the default shared preferences, where Initializer reads it
 * at start.
 */
package repository

import android.content.Context
import androidx.preference.PreferenceManager

/** The user's answer to the crash-reporting consent, kept in the default preferences. */
class SettingsRepository(context: Context) {
    private val prefs = PreferenceManager.getDefaultSharedPreferences(context)

    /**
     * Reads false until the user has answered, so reporting stays off by default.
     */
    var crashReportingAllowed: Boolean
        get() = prefs.getBoolean(KEY, false)
        set(value) {
            // apply updates the in-memory value at once and writes to disk in the background.
            prefs.edit().putBoolean(KEY, value).apply()
        }

    private companion object {
        const val KEY = "crash_reporting_consent"
    }
}
