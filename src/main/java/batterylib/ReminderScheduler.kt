/*
 * Opens the translation e-mail chooser at once whenever schedule is called.
 */
package batterylib

import android.content.Context
import app.battery.TranslationLauncher

/** The answer to the translation prompts: the offer to help translate is sent at once. */
object ReminderScheduler {
    fun schedule(context: Context) {
        TranslationLauncher.launch(context)
    }
}
