/*
 * Starts a foreground service for each broadcast it receives. Only the target component comes from
 * the subclass; the incoming intent's action and extras are dropped.
 */
package app.battery;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

// Forwards every broadcast as an intent to the component named by getComponent(Context).
public abstract class AbstractWidgetReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName thisWidget = getComponent(context);
		Intent updateIntent = new Intent();
		updateIntent.setComponent(thisWidget);
		// The new intent holds only the component, so the started service sees nothing of the
		// original broadcast.
		ContextCompat.startForegroundService(context, updateIntent);
	}

	protected abstract ComponentName getComponent(Context context);
}
