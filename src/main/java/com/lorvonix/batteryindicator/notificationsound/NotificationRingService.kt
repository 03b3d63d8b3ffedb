/*
 * Plays a sound once for each start command and stops that start when done; the service refuses
 * binding.
 */
package com.lorvonix.batteryindicator.notificationsound

import android.app.Service
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.IBinder

/** Plays the sound named by the "soundUri" extra once, then stops; "" is silence. */
class NotificationRingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val sound = intent?.getStringExtra("soundUri")
        // A missing or empty extra, or a URI that MediaPlayer.create cannot prepare, gives no
        // player, and the start ends at once.
        val player = if (sound.isNullOrEmpty()) null else MediaPlayer.create(this, Uri.parse(sound))
        if (player == null) {
            stopSelf(startId)
        } else {
            player.setOnCompletionListener {
                it.release()
                stopSelf(startId)
            }
            player.start()
        }
        // START_NOT_STICKY means that if the process is killed, the sound is not replayed.
        return START_NOT_STICKY
    }
}
