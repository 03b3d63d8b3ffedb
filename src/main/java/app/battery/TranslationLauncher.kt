/*
 * Builds a mailto intent to the contact address. Its subject names the app and its text names the
 * device's current language, and the intent is offered through a chooser.
 */
package app.battery

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import java.util.Locale

/** Offers help with translating: an e-mail to the developer, through a chooser. */
object TranslationLauncher {
    @JvmStatic
    fun launch(context: Context) {
        val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.contact_email)))
        email.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.translation_email_subject, context.getString(R.string.app_name)))
        email.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.translation_email_text, Locale.getDefault().displayLanguage))
        val chooser = Intent.createChooser(email, context.getString(R.string.translation_title))
        // Starting an activity from a context that is not an Activity, such as a service or the
        // application context, requires a new task.
        if (context !is Activity) chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(chooser)
        } catch (e: ActivityNotFoundException) {
            // No e-mail app: nothing to offer.
        }
    }
}
