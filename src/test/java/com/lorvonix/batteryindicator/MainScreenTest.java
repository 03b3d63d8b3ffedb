/*
 * Drives the main battery screen under Robolectric against a bound battery service, which every
 * test starts at 57 %, discharging and unplugged. Each test opens the activity through a helper
 * that idles the main looper first. It then reads the gauge and status texts, triggers popups
 * through showToast and sends further battery broadcasts. Some tests check values stored in the
 * "spInternal" preferences, such as the upgrade reminder time. Koin is stopped after every test so
 * the next one starts from a fresh context.
 */
package com.lorvonix.batteryindicator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.miscwidgets.widget.Panel;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.battery.BatteryInfo;
import app.battery.R;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /**
     * Milliseconds in a day (24 × 60 × 60 × 1000), used for the first-run age and the reminder
     * offsets.
     */
    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app's own "spInternal" preferences, written directly to set up the reminder state and
     * read back to check it; mode 0 is private.
     */
    private final SharedPreferences internal = app.getSharedPreferences("spInternal", 0);

    @Before
    public void runTheService() {
        // Runs before every test, so each screen opens with a service that already reports 57 %,
        // discharging and unplugged.
        BatteryServiceTest.startBound(BatteryServiceTest.battery(57, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
    }

    @After
    public void stopKoin() {
        // Koin refuses a second start while one is running, so the context is stopped before the
        // next test's application starts it again.
        DefaultContextExtKt.stopKoin();
    }

    private ActivityController<BatteryActivity> open() {
        ActivityController<BatteryActivity> controller = Robolectric.buildActivity(BatteryActivity.class).setup();
        // Idling the main looper runs posted work, such as the service connection and broadcast
        // delivery, before any assertion reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private String text(BatteryActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void batteryChangeFillsTheGaugesAndTextsAndATapShowsThePopup() {
        BatteryActivity activity = open().get();
        assertEquals("57%", text(activity, R.id.batteryFrontBig));
        assertEquals("57%", text(activity, R.id.batteryFrontSmall));
        assertEquals("Discharging", text(activity, R.id.batteryCharingStatusValue));
        assertEquals("Good", text(activity, R.id.batteryHealthValue));
        // The first run in the US chose Fahrenheit.
        assertEquals("88.2 °F", text(activity, R.id.batteryTempValue));
        assertEquals("Battery", text(activity, R.id.chargingValue));
        assertEquals("Buy Pro\nno ads, more themes", text(activity, R.id.buyProButton));

        // showToast picks its text from the view it is handed, here the temperature button.
        activity.showToast(activity.findViewById(R.id.batteryTempButton));
        assertEquals("Temperature: 88.2 °F", ShadowToast.getTextOfLatestToast());

        // A second reading, 63 % charging on AC with overheat health, must reach the open screen;
        // idling delivers it.
        app.sendBroadcast(BatteryServiceTest.battery(63, BatteryManager.BATTERY_STATUS_CHARGING, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_OVERHEAT));
        shadowOf(Looper.getMainLooper()).idle();
        activity.showToast(activity.findViewById(R.id.batteryIcon));
        // The battery icon popup joins health, status and level from that latest reading.
        assertEquals("Overheat, Charging 63%", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aVoltageFileWithoutANumberKeepsTheHealthTextInThePopup() throws Exception {
        File file = File.createTempFile("batt_vol", null);
        Files.write(file.toPath(), "n/a\n".getBytes());
        // Both static fields are reached by reflection: pointing voltagePath at a temp file
        // holding "n/a" and clearing voltageUnsupported makes the voltage read hit a non-numeric
        // value.
        Field path = BatteryInfo.class.getDeclaredField("voltagePath");
        Field unsupported = BatteryInfo.class.getDeclaredField("voltageUnsupported");
        path.setAccessible(true);
        unsupported.setAccessible(true);
        path.set(null, file.getPath());
        unsupported.set(null, false);
        try {
            BatteryActivity activity = open().get();
            activity.showToast(activity.findViewById(R.id.batteryHealthButton));
            // The unreadable voltage adds nothing, so the health popup stays just the health text.
            assertEquals("Health: Good", ShadowToast.getTextOfLatestToast());
        } finally {
            // The statics are restored in finally so later tests never read the temp file, even
            // when the assertion fails.
            path.set(null, "");
            unsupported.set(null, false);
        }
    }

    @Test
    public void thePanelKeepsItsOpenStateAcrossARestart() {
        ActivityController<BatteryActivity> first = open();
        Panel panel = first.get().findViewById(R.id.batteryMainPanel);
        // The panel starts open on a fresh install.
        assertTrue(panel.isOpen());
        panel.setOpen(false, false);
        // A full teardown means the closed state can only come back from what the activity stored.
        first.pause().stop().destroy();
        assertFalse(((Panel) open().get().findViewById(R.id.batteryMainPanel)).isOpen());
    }

    @Test
    public void theReminderIsDueAfter90DaysAndEachAnswerSetsTheNextTime() {
        // A first run 91 days ago puts the app past the 90-day mark after which the reminder is
        // due.
        SharedPreferences.Editor editor = internal.edit().putLong("first_run_time", System.currentTimeMillis() - 91 * DAY);
        // Marking each of these asks as never to show leaves the upgrade reminder as the dialog
        // under test.
        for (String app : new String[] {"handwrite", "nightmode", "speedometer", "alarms", "compass", "myjump", "mirror"}) {
            editor.putBoolean("never_" + app + "_ask", true);
        }
        editor.commit();
        // Zero stands for dismissing the dialog with cancel instead of pressing a button.
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL, 0};
        // The expected wait until the next reminder for each answer: positive and neutral wait 90
        // days, negative and cancel 2 days.
        long[] nextIn = {90 * DAY, 2 * DAY, 90 * DAY, 2 * DAY};
        for (int i = 0; i < buttons.length; i++) {
            // Clearing the last ask time makes the reminder due again on each pass.
            internal.edit().remove("upgrade_ask_last_time").commit();
            open();
            AlertDialog reminder = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(reminder.isShowing());
            if (buttons[i] == 0) reminder.cancel(); else reminder.getButton(buttons[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            long stored = internal.getLong("upgrade_ask_last_time", 0);
            // The stored time must be now minus 90 days plus the wait, within one minute. Negative
            // stores now minus 88 days, so the 90-day rule fires again 2 days later; positive
            // stores now itself.
            assertEquals(System.currentTimeMillis() - 90 * DAY + nextIn[i], stored, 60000L);
            ShadowDialog.reset();
            open();
            // With the new time stored, reopening shows no dialog.
            assertNull(ShadowDialog.getLatestDialog());
        }
    }

    @Test
    public void theMenuShowsSevenRowsThatOpenTheirScreens() {
        BatteryActivity activity = open().get();
        // Null rows start a screen whose class is not checked.
        String[] screens = {
            "com.lorvonix.tools.information.InformationActivity", null, LikeItActivity.class.getName(), null,
            SupportActivity.class.getName(), TranslationsActivity.class.getName(),
            "com.lorvonix.batteryindicator.settings.BatterySettingsActivity"};
        for (int row = 0; row < screens.length; row++) {
            // The menu key reopens the popup on every pass before the next row is clicked.
            activity.onKeyUp(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU));
            shadowOf(Looper.getMainLooper()).idle();
            // The list is found inside the popup's content view, or else the content view is the
            // list itself.
            ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(android.R.id.list);
            if (list == null) list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
            assertEquals(7, list.getAdapter().getCount());
            // As wide as the screen, so that each row reads on one line.
            assertEquals(activity.getWindow().getDecorView().getWidth(), shadowOf(app).getLatestPopupWindow().getWidth());
            // Clicks the row at that index, passing the index as both position and id.
            list.performItemClick(list.getChildAt(row), row, row);
            if (screens[row] != null) {
                assertEquals(screens[row], shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            } else {
                // Drains the started intent so the next row's check does not pick it up.
                shadowOf(activity).getNextStartedActivity();
            }
        }
    }

    @Test
    public void batteryUsageFallsBackToThePopupWhenNoScreenAnswers() {
        BatteryActivity activity = open().get();
        // With activity checks on, starting an intent that nothing resolves throws, as on a device
        // without that screen.
        shadowOf(app).checkActivities(true);
        activity.showBattUse(activity.findViewById(R.id.productsScreen));
        // The failed start falls back to this toast.
        assertEquals(app.getString(R.string.tips_send_fail), ShadowToast.getTextOfLatestToast());
    }
}
