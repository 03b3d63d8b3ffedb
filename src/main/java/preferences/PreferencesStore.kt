/*
 * A use case that writes the settings screen's default values into the default shared preferences,
 * then calls back with Unit.
 */
package preferences

import android.content.Context
import androidx.preference.PreferenceManager
import app.battery.StyleIds
import usecase.UseCase

/** Stores the defaults of the settings screen for every key that has no value yet. */
class PreferencesStore(private val context: Context) : UseCase<StoreRequest, Unit>() {
    override fun execute(params: StoreRequest, callback: (Unit) -> Unit) {
        // setDefaultValues never overwrites a stored value, and with readAgain false it skips the
        // whole pass once defaults were set before.
        PreferenceManager.setDefaultValues(context, StyleIds.appPreferences, params.readAgain)
        callback(Unit)
    }
}
