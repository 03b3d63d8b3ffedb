/*
 * Keeps app-internal flags in the "spInternal" file, which VersionChecker also uses. It decides
 * whether to ask for the notification permission from the Android version, the current grant and
 * the stored refusal.
 */
package settings

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.ui.isAtLeastTiramisu

/** Settings the app keeps for itself. */
class AppSettings(private val context: Context) {
    private val prefs = context.getSharedPreferences("spInternal", Context.MODE_PRIVATE)

    /** Set once the user has refused the notification permission for good. */
    var notificationPermissionRefused: Boolean
        get() = prefs.getBoolean(KEY_REFUSED, false)
        set(value) {
            // Example: on Android 14 with the permission not granted,
            // shouldRequestNotificationPermission is true until this is set, then false while the
            // file is kept. Below Android 13 the && stops at the first test, so no permission is
            // checked and the answer is false.
            prefs.edit().putBoolean(KEY_REFUSED, value).apply()
        }

    /** From Android 13 notifications need a permission: ask while it is missing and not refused for good. */
    fun shouldRequestNotificationPermission() = isAtLeastTiramisu() &&
        ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
        !notificationPermissionRefused

    private companion object {
        const val KEY_REFUSED = "notification_permission_refused"
    }
}
