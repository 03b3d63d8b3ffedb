/*
 * Checks the welcome flow. Accepting leads to the notification permission screen while that
 * permission is missing, and to the main screen once it is granted. Declining stops the battery
 * service, and the permission screen opens the main screen whatever the answer. Each step is read
 * from the activity starts and service stops that Robolectric records, and Koin is stopped after
 * every test.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.lorvonix.batteryindicator.permission.notifications.NotificationsPermissionRequestActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }

    private BatteryActivityWelcome welcome() {
        // setup runs create, start and resume, so the welcome logic has already run when the
        // activity is returned.
        return Robolectric.buildActivity(BatteryActivityWelcome.class).setup().get();
    }

    private String next(ShadowActivity activity) {
        Intent started = activity.getNextStartedActivity();
        // Returns null when nothing was started, otherwise the started class name.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void acceptAsksForTheNotificationPermissionOnlyWhileItIsMissing() {
        BatteryActivityWelcome first = welcome();
        first.accept(null);
        assertEquals(NotificationsPermissionRequestActivity.class.getName(), next(shadowOf(first)));
        // The welcome screen finishes behind the permission request.
        assertTrue(first.isFinishing());

        shadowOf(application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once the welcome is accepted and the permission granted, the welcome screen forwards
        // straight to the main screen without showing its layout, so no accept button exists.
        BatteryActivityWelcome second = welcome();
        assertEquals(BatteryActivity.class.getName(), next(shadowOf(second)));
        assertNull(second.findViewById(app.battery.R.id.acceptButton));
    }

    @Test
    public void declineStopsTheServiceAndFinishes() {
        BatteryActivityWelcome activity = welcome();
        activity.close(null);
        assertEquals(BatteryService.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Declining starts no other screen.
        assertNull(next(shadowOf(activity)));
    }

    private ShadowActivity answerPermission(int result) {
        NotificationsPermissionRequestActivity activity =
                Robolectric.buildActivity(NotificationsPermissionRequestActivity.class).setup().get();
        // The permission screen must have asked for POST_NOTIFICATIONS on creation; its own
        // request code and permissions are fed back with the given result.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {result});
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }

    @Test
    public void thePermissionScreenOpensTheMainScreenWhateverTheAnswer() {
        assertEquals(BatteryActivity.class.getName(), next(answerPermission(PackageManager.PERMISSION_DENIED)));
        // Refused with no rationale left to show is refused for good: the next start does not ask.
        application.getSharedPreferences("spWelcomeScreen", 0).edit().putInt("accepted", 1).commit();
        assertEquals(BatteryActivity.class.getName(), next(shadowOf(welcome())));
        assertEquals(BatteryActivity.class.getName(), next(answerPermission(PackageManager.PERMISSION_GRANTED)));
    }
}
