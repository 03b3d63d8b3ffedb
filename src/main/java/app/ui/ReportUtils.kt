/*
 * Builds a problem report as an e-mail intent and offers it through a chooser; formatBoolean
 * writes a flag as "yes" or "no".
 */
package app.ui

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.lorvonix.batteryindicator.AppVersion

/** Problem reports, sent by e-mail. */
object ReportUtils {
    /**
     * Hands the report to an e-mail app through a chooser: the description, then the app, version
     * and device, then extraInfo. recipient defaults to the developer's address.
     */
    @JvmStatic
    fun sendReport(activity: Activity, description: String, appTitle: String, recipient: String?, extraInfo: String) {
        val to = recipient ?: activity.getString(app.battery.R.string.contact_email)
        // Example: "Crash on start" with title "Battery" gives that text, then a blank line, then
        // "Battery" and the version name. Next comes "Android" with the release and, in
        // parentheses, the maker and model. extraInfo follows on a new line.
        val body = description + "\n\n" + appTitle + " " + AppVersion.getVersionName(activity) +
            "\nAndroid " + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")\n" + extraInfo
        val email = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$to"))
        email.putExtra(Intent.EXTRA_SUBJECT, activity.getString(app.battery.R.string.report_subject, appTitle))
        email.putExtra(Intent.EXTRA_TEXT, body)
        // The caller is always an Activity here, so unlike TranslationLauncher no new-task flag is
        // needed.
        try {
            activity.startActivity(Intent.createChooser(email, activity.getString(app.battery.R.string.support_title)))
        } catch (e: ActivityNotFoundException) {
            // No e-mail app: nothing to hand the report to.
        }
    }

    @JvmStatic
    fun formatBoolean(value: Boolean) = if (value) "yes" else "no"
}
