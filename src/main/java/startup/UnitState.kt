/*
 * A use case that sets the temperature_units preference to "F" when the default locale's country
 * is in a fixed set of region codes, and otherwise leaves the stored unit untouched.
 */
package startup

import android.content.Context
import androidx.preference.PreferenceManager
import java.util.Locale
import usecase.UseCase

/** At the first run, shows temperatures in Fahrenheit where that is the local unit. */
class UnitState(private val context: Context) : UseCase<Unit, Unit>() {
    override fun execute(params: Unit, callback: (Unit) -> Unit) {
        // Locale.getDefault() is read on each run, so the result follows the locale in effect at
        // that moment.
        if (Locale.getDefault().country in FAHRENHEIT_COUNTRIES) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("temperature_units", "F").apply()
        }
        // The callback runs synchronously, after the edit has been handed to apply.
        callback(Unit)
    }

    private companion object {
        val FAHRENHEIT_COUNTRIES = setOf("US", "BS", "BZ", "KY", "LR", "PW")
    }
}
