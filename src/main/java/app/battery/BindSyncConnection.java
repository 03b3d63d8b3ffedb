/*
 * On connecting, asks the bound service to refresh the small widget's time, then unbinds at once,
 * so each bind gives a single refresh.
 */
package app.battery;

import android.content.ComponentName;
import android.content.Context;
import android.os.IBinder;

import com.lorvonix.batteryindicator.BatteryServiceConnection;

public class BindSyncConnection extends BatteryServiceConnection {
	protected Context context;

	public BindSyncConnection(Context context) {
		this.context = context;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		super.onServiceConnected(name, binder);
		service.refreshSmallWidgetTime();
		context.unbindService(this);
	}
}
