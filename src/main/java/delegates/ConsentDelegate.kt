/*
 * Connects a fragment to the shared ConsentManager so that requests reach it, and shows the
 * question as an alert. An answer is stored in the repository, crash collection is switched to
 * match, and Granted or Refused is reported. When the fragment is destroyed, the delegate closes
 * the dialog and detaches from both. saveState records whether the dialog was showing, so the next
 * attach can ask again.
 */
package delegates

import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import consent.ConsentManager
import events.ConsentEvent
import org.koin.java.KoinJavaComponent
import repository.SettingsRepository

/**
 * Asks the crash-reporting question for the fragment it is attached to and stores the answer; an
 * open question is asked again after the fragment is recreated.
 */
class ConsentDelegate(private val repository: SettingsRepository) {
    private val manager = KoinJavaComponent.get<ConsentManager>(ConsentManager::class.java)
    private var fragment: Fragment? = null
    private var dialog: AlertDialog? = null

    fun attach(fragment: Fragment, savedInstanceState: Bundle?) {
        this.fragment = fragment
        manager.attach(this)
        // Detaching on ON_DESTROY stops the manager from calling into a destroyed fragment and
        // drops the reference to it.
        fragment.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                dialog?.dismiss()
                manager.attach(null)
                this.fragment = null
            }
        })
        // A question restored this way gets an empty callback, so the answer is stored but whoever
        // asked before recreation is not told.
        if (savedInstanceState?.getBoolean(KEY_ASKING) == true) ask {}
    }

    fun ask(callback: (ConsentEvent) -> Unit) {
        // With no attached fragment, or one without a context, nothing is asked and the callback
        // never runs.
        val context = fragment?.context ?: return
        dialog = AlertDialog.Builder(context)
            .setTitle(app.battery.R.string.consent_title)
            .setMessage(app.battery.R.string.consent_message)
            .setPositiveButton(app.battery.R.string.consent_allow) { _, _ -> answer(true, callback) }
            .setNegativeButton(app.battery.R.string.consent_deny) { _, _ -> answer(false, callback) }
            .show()
    }

    private fun answer(allowed: Boolean, callback: (ConsentEvent) -> Unit) {
        repository.crashReportingAllowed = allowed
        Firebase.crashlytics.setCrashlyticsCollectionEnabled(allowed)
        callback(if (allowed) ConsentEvent.Granted else ConsentEvent.Refused)
    }

    fun saveState(outState: Bundle) {
        outState.putBoolean(KEY_ASKING, dialog?.isShowing == true)
    }

    private companion object {
        const val KEY_ASKING = "consent_asking"
    }
}
