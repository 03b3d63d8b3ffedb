/*
 * Turns Crashlytics collection on or off at start from the stored consent, which reads false until
 * the user has agreed.
 */
package startup

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import org.koin.java.KoinJavaComponent
import repository.SettingsRepository

/** App-wide set-up at start: crash reports are collected only with the user's consent. */
class Initializer {
    companion object {
        fun initialize(context: Context) {
            // Reads from the global Koin container, so Koin must already be started with
            // AppModules or this call throws.
            val repository = KoinJavaComponent.get<SettingsRepository>(SettingsRepository::class.java)
            Firebase.crashlytics.setCrashlyticsCollectionEnabled(repository.crashReportingAllowed)
        }
    }
}
