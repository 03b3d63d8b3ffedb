/*
 * Declares an abstract notification builder: callers set appearance and content through the
 * setters, and buildNotification then produces the Notification. The companion manages the
 * notification channel. ensureChannel creates a low-importance, public, badge-free channel on Oreo
 * and later and returns its resource-defined id for the builder. On older releases it creates
 * nothing.
 */
package com.lorvonix.batteryindicator

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.widget.RemoteViews
import app.ui.isAtLeastOreo

abstract class NotificationSpec {

    abstract fun setSmallIcon(res: Int)

    abstract fun setContentIntent(intent: PendingIntent)

    abstract fun setContentView(remoteView: RemoteViews)

    abstract fun setColor(color: Int)

    abstract fun setWhen(timestamp: Long)

    abstract fun setProgress(icon: Int, level: Int)

    abstract fun buildNotification(): Notification

    companion object {
        /**
         * NotificationManager accepts creating a channel whose id already exists without adding a
         * second channel, so this can run before every build.
         */
        fun ensureChannel(context: Context): String {
            if (isAtLeastOreo()) {
                val channelId = context.getString(app.battery.R.string.app_notification_channel_id)
                val channelName = context.getString(
                    app.battery.R.string.app_notification_channel_name,
                )
                // IMPORTANCE_LOW shows the notification without sound.
                val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                channel.description = context.getString(app.battery.R.string.app_notification_channel_description)
                channel.setShowBadge(false)
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .createNotificationChannel(channel)
                return channelId
            }
            return ""
        }

        fun removeChannel(context: Context) {
            if (isAtLeastOreo()) {
                val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                // Deletes by a fixed literal id, separate from the resource-defined id used by
                // ensureChannel. Below Oreo it does nothing.
                notificationManager.deleteNotificationChannel("mainChannel")
            }
        }
    }
}
