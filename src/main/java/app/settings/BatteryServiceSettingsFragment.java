/*
 * Binds the abstract settings screen to BatteryService through a BatteryServiceConnection, and
 * attaches a ConsentDelegate whose state goes into the saved-instance bundle. The base class calls
 * initServiceObjects and then bindBatteryService during its onCreate, and refreshBatteryState
 * falls back to restarting the service when the bound service cannot be reached.
 */
package app.settings;

import kotlin.jvm.internal.Intrinsics;
import delegates.ConsentDelegate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.lorvonix.batteryindicator.BatteryService;
import com.lorvonix.batteryindicator.BatteryServiceConnection;

public final class BatteryServiceSettingsFragment extends AppSettingsFragment {

    private ConsentDelegate delegate;
    private BatteryServiceConnection batteryServiceConnection;

    @Override
    protected void refreshBatteryState() {
        try {
            BatteryServiceConnection connection = batteryServiceConnection;
            Intrinsics.checkNotNull(connection);
            // Any exception falls through to the restart, including a service that is not yet
            // connected.
            connection.getService().restartMonitoring();
        } catch (Exception e) {
            // The service is not reachable, so start it again and rebind.
            restartBatteryService();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created after super.onCreate, so the service is already bound; the repository lazy
        // resolves here.
        delegate = new ConsentDelegate(getSettingsRepository());
        delegate.attach(this, savedInstanceState);
    }

    @Override
    protected void initServiceObjects() {
        serviceIntent = new Intent(getContext(), BatteryService.class);
        batteryServiceConnection = new BatteryServiceConnection();
    }

    @Override
    protected void bindBatteryService() {
        Context context = requireActivity();
        Intent intent = serviceIntent;
        Intrinsics.checkNotNull(intent);
        BatteryServiceConnection connection = batteryServiceConnection;
        Intrinsics.checkNotNull(connection);
        // Flags 0 omits BIND_AUTO_CREATE, so the binding connects only to a service that is
        // already running.
        context.bindService(intent, connection, 0);
    }

    @Override
    protected void unbindBatteryService() {
        Context context = requireActivity();
        BatteryServiceConnection connection = batteryServiceConnection;
        Intrinsics.checkNotNull(connection);
        context.unbindService(connection);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        // Throws if state is saved before onCreate has created the delegate.
        ConsentDelegate consentDelegate = delegate;
        if (consentDelegate == null) {
            Intrinsics.throwUninitializedPropertyAccessException("delegate");
            consentDelegate = null;
        }
        consentDelegate.saveState(outState);
        super.onSaveInstanceState(outState);
    }
}
