/*
 * Wraps the creation of a NotificationChannel, a class that exists only from API 26.
 */
package app.battery;

import android.app.NotificationChannel;

public abstract class ChannelFactory {

	public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
		return new NotificationChannel(id, name, importance);
	}
}
