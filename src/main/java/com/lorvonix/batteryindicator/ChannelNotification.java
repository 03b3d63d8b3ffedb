/*
 * Adapts NotificationSpec to a NotificationCompat builder bound to the app's channel. Each setter
 * writes into the one builder, and buildNotification snapshots everything set so far into an
 * ongoing notification.
 */
package com.lorvonix.batteryindicator;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.ui.SdkVersionKt;

public class ChannelNotification extends NotificationSpec {

    private String channelId;
    private NotificationCompat.Builder builder;

    public ChannelNotification(Context context) {
        // The channel is ensured first because the builder needs its id.
        channelId = NotificationSpec.Companion.ensureChannel(context);
        builder = new NotificationCompat.Builder(context.getApplicationContext(), channelId);
        // Decorated custom-view style is added only where SdkVersionKt reports support; otherwise
        // the custom view is shown without it.
        if (SdkVersionKt.supportsDecoratedStyle()) builder.setStyle(new NotificationCompat.DecoratedCustomViewStyle());
        // Ongoing, so the user cannot swipe it away.
        builder.setOngoing(true);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
    }

    @Override
    public Notification buildNotification() {
        return builder.build();
    }

    @Override
    public void setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
    }

    @Override
    public void setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
    }

    @Override
    public void setContentView(RemoteViews contentView) {
        builder.setCustomContentView(contentView);
    }

    @Override
    public void setColor(int color) {
        builder.setColor(color);
    }

    @Override
    public void setProgress(int icon, int level) {
        // The service passes a level icon and its level.
        builder.setSmallIcon(icon, level);
    }

    @Override
    public void setWhen(long time) {
        builder.setWhen(time);
    }

}
