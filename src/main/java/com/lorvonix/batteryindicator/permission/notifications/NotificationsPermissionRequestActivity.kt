/*
 * Requests POST_NOTIFICATIONS once per fresh start. The result callback records a lasting refusal,
 * starts the main screen and finishes this one.
 */
package com.lorvonix.batteryindicator.permission.notifications

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import app.base.ThemedActivity
import com.lorvonix.batteryindicator.BatteryActivity
import org.koin.android.ext.android.inject
import settings.AppSettings

/** Asks for the notification permission, then, whatever the answer, opens the main screen. */
class NotificationsPermissionRequestActivity : ThemedActivity() {
    private val settings: AppSettings by inject()

    /**
     * A denial with no rationale left to show means the system will not ask again, so the refusal
     * is stored. A denial that still allows a rationale is not stored.
     */
    private val request = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (!granted && !ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.POST_NOTIFICATIONS)) {
            settings.notificationPermissionRefused = true
        }
        startActivity(Intent(this, BatteryActivity::class.java))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped after recreation, because the launcher registered above still delivers the
        // result of a request that is already running.
        if (savedInstanceState == null) request.launch(Manifest.permission.POST_NOTIFICATIONS)
    }

    companion object {
        fun createIntent(context: Context) = Intent(context, NotificationsPermissionRequestActivity::class.java)
    }
}
