/*
 * Checks the settings screen, BatterySettingsActivity hosting a PreferenceFragmentCompat, against
 * stored preferences, the battery service and system screens. open() builds the screen and, unless
 * runService started the service first, marks the service unbindable, so a change must start the
 * service instead of reaching a binder. Tests change preferences directly on the fragment. They
 * then read the default shared preferences, local broadcasts, notifications, dialogs, snackbar
 * text and started intents. The fragment is looked up afresh after every recreation, and teardown
 * destroys the screen, unregisters the test receiver and stops Koin, in that order.
 */
package com.lorvonix.batteryindicator.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SeekBarPreference;

import com.lorvonix.batteryindicator.BatteryService;
import com.lorvonix.batteryindicator.BatteryServiceTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import app.base.ThemedActivity;
import repository.SettingsRepository;

/** The settings screen (job 14): BatterySettingsActivity with its BatteryServiceSettingsFragment. */
@RunWith(RobolectricTestRunner.class)
public class BatterySettingsActivityTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Default shared preferences, where the fragment stores the values the tests check.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
    private final ComponentName serviceName = new ComponentName(application, BatteryService.class);
    /**
     * Set by runService; open() reads it to decide whether the bind may connect.
     */
    private boolean serviceRunning;
    /**
     * Kept so teardown can unregister it from the process-wide LocalBroadcastManager.
     */
    private BroadcastReceiver receiver;
    /**
     * Used for recreation, fragment lookup and teardown; null until open() runs.
     */
    private ActivityController<BatterySettingsActivity> screen;

    /** LocalBroadcastManager outlives the test: its receivers, the screen's too, must go. */
    @After
    public void stopKoin() {
        if (screen != null) screen.pause().stop().destroy();
        if (receiver != null) LocalBroadcastManager.getInstance(application).unregisterReceiver(receiver);
        DefaultContextExtKt.stopKoin();
    }

    private void battery(int level) {
        // A sticky broadcast stays available to receivers registered later; with scale 100 the
        // level is the percentage, and the status is always discharging.
        application.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING));
        // Idling delivers the reading before the test looks at notifications.
        idle();
    }

    /** Runs the battery service at the given level and offers its binder to the screen. */
    private void runService(int level) {
        BatteryServiceTest.startBound(BatteryServiceTest.battery(level, BatteryManager.BATTERY_STATUS_DISCHARGING, 0));
        serviceRunning = true;
    }

    /** Opens the screen; without a running service the bind does not connect, as on a device. */
    private PreferenceFragmentCompat open() {
        if (!serviceRunning) shadowOf(application).declareComponentUnbindable(serviceName);
        // setup runs the whole start, so the fragment exists once the looper is idled.
        screen = Robolectric.buildActivity(BatterySettingsActivity.class).setup();
        idle();
        return fragment();
    }

    private PreferenceFragmentCompat fragment() {
        // Looked up again on every call because recreation replaces the activity and its fragment.
        return (PreferenceFragmentCompat) screen.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Intent> localBroadcasts(String action) {
        List<Intent> sent = new ArrayList<>();
        // The returned list fills as matching broadcasts arrive, so tests read it after idling.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent);
            }
        };
        LocalBroadcastManager.getInstance(application).registerReceiver(receiver, new IntentFilter(action));
        return sent;
    }

    private static View findText(View view, CharSequence text) {
        // Depth-first search: a TextView whose text matches exactly is returned at once; otherwise
        // the first match among the children in order, or null.
        if (view instanceof TextView && text.toString().contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The screen's started activity with this action, or null; the others are dropped. */
    private Intent startedForResult(String action) {
        ShadowActivity.IntentForResult started;
        // Each call takes one entry off the queue, so entries before the match are lost and a
        // later call starts after it.
        while ((started = shadowOf(screen.get()).getNextStartedActivityForResult()) != null) {
            if (action.equals(started.intent.getAction())) return started.intent;
        }
        return null;
    }

    private static SettingsRepository repository() {
        // The same repository instance the app resolves from Koin, read here for the stored
        // consent.
        return (SettingsRepository) KoinJavaComponent.get(SettingsRepository.class);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsEveryPreferenceWithTheLanguageListAutoFirst() {
        PreferenceFragmentCompat fragment = open();
        for (String key : new String[] {"cat_general", "pref_theme", "temperature_units",
                "notification_display_icon", "notification_icon_position", "notification_icon_type",
                "notification_info_icon_type", "level_warning", "level_low", "widget_text_bkg_display",
                "ringtone_full", "ringtone_warning", "ringtone_charger_connected",
                "ringtone_charger_disconnected", "settings_pref_change_crash_reporting_consent",
                "pref_status_bar_notification_management"}) {
            // The key doubles as the failure message, naming any missing preference.
            assertNotNull(key, fragment.findPreference(key));
        }
        for (String key : new String[] {"color_charging", "color_discharging", "color_warning", "color_low"}) {
            // Each colour list offers ten choices.
            assertEquals(10, ((ListPreference) fragment.findPreference(key)).getEntries().length);
        }
        ListPreference locale = fragment.findPreference("pref_locale");
        // Only "auto" and "en" are offered, with automatic first.
        assertArrayEquals(new CharSequence[] {"auto", "en"}, locale.getEntryValues());
        assertArrayEquals(new CharSequence[] {"Automatic", "English"}, locale.getEntries());
        // With automatic chosen, the summary names the system language and adds a second line
        // saying it is followed.
        assertEquals("Current: English\nFollows the system language.", locale.getSummary());
        assertEquals("Current: Dark blue", fragment.findPreference("pref_theme").getSummary());
        // An unset ringtone shows as Silent.
        assertEquals("Silent", fragment.findPreference("ringtone_low").getSummary());
    }

    @Test
    public void lowLevelChangeReachesTheRunningService() {
        // Stored before the service starts, so the service uses this icon info type from its first
        // drawing.
        prefs.edit().putString("notification_info_icon_type", "statusbar").commit();
        runService(20);
        PreferenceFragmentCompat fragment = open();
        NotificationManager notifications = application.getSystemService(NotificationManager.class);
        // At 20 % the service notification with id 2517 takes the warning colour.
        battery(20);
        assertEquals(0xFFB36800, shadowOf(notifications).getNotification(2517).color); // warning

        ((SeekBarPreference) fragment.findPreference("level_low")).setValue(25);
        // Sending the same reading again makes the service redraw with the new threshold.
        battery(20);
        assertEquals(25, prefs.getInt("level_low", 0));
        assertEquals(0xFFFF2424, shadowOf(notifications).getNotification(2517).color); // low
    }

    @Test
    public void changeWithoutABoundServiceStartsTheService() {
        ListPreference units = open().findPreference("temperature_units");
        // No service is bound here, so the change has to start the service; the summary still
        // updates.
        units.setValue("F");
        assertEquals("Current: Fahrenheit", units.getSummary());
        assertEquals(serviceName, shadowOf(application).getNextStartedService().getComponent());
    }

    @Test
    public void themeChoiceStoresLdSendsThemeChangedAndRecreatesTheScreen() {
        // Registered before the screen opens so the broadcast cannot be missed.
        List<Intent> sent = localBroadcasts(ThemedActivity.THEME_CHANGED);
        Activity before = open().requireActivity();
        ((ListPreference) fragment().findPreference("pref_theme")).setValue("blue_alt");
        idle();
        // Choosing "blue_alt" also stores 1 under pref_theme_ld, and the broadcast carries both
        // values.
        assertEquals(1, prefs.getInt("pref_theme_ld", 0));
        assertEquals(1, sent.size());
        assertEquals("blue_alt", sent.get(0).getStringExtra("pref_theme"));
        assertEquals(1, sent.get(0).getIntExtra("pref_theme_ld", 0));
        // The screen recreated itself, so the controller now holds a new activity.
        assertNotSame(before, screen.get());
    }

    @Test
    @Config(qualifiers = "de-rDE")
    public void languageChoiceSendsLocaleChangedAutomaticFollowsTheSystemAgainAndIconTypeShowsItsHint() {
        List<Intent> sent = localBroadcasts(ThemedActivity.LOCALE_CHANGED);
        String german = "Current: Deutsch (Deutschland)\nFollows the system language.";
        assertEquals(german, open().findPreference("pref_locale").getSummary());
        ((ListPreference) fragment().findPreference("pref_locale")).setValue("en");
        idle();
        assertEquals("en", sent.get(0).getStringExtra("pref_locale"));
        // An explicit language drops the line about following the system.
        assertEquals("Current: English", fragment().findPreference("pref_locale").getSummary());
        ((ListPreference) fragment().findPreference("pref_locale")).setValue("auto");
        idle();
        // Going back to automatic shows the system language again.
        assertEquals(german, fragment().findPreference("pref_locale").getSummary());

        ListPreference iconType = fragment().findPreference("notification_icon_type");
        iconType.setValue("filled");
        assertEquals("Current: Filled", iconType.getSummary());
        // The hint is a framework AlertDialog, not the AppCompat dialog used elsewhere on this
        // screen.
        android.app.AlertDialog hint = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(hint.isShowing());
        assertEquals("For the clearest status-bar icon choose \"Fill level, white\".", shadowOf(hint).getMessage());
    }

    @Test
    public void ringtoneResultStoresItsUriAndSilenceShowsSilent() {
        PreferenceFragmentCompat fragment = open();
        Uri uri = Uri.parse("content://media/internal/audio/media/7");
        // A picker result for request code 1102 is stored as the URI string under ringtone_low.
        fragment.onActivityResult(1102, Activity.RESULT_OK,
                new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, uri));
        assertEquals(uri.toString(), prefs.getString("ringtone_low", null));
        // Robolectric has no sound behind the URI, which shows as unknown.
        assertEquals("Unknown", fragment.findPreference("ringtone_low").getSummary());

        // A result with no picked URI counts as silence and removes the key instead of storing
        // anything.
        fragment.onActivityResult(1102, Activity.RESULT_OK, new Intent());
        assertFalse(prefs.contains("ringtone_low"));
        assertEquals("Silent", fragment.findPreference("ringtone_low").getSummary());
    }

    @Test
    public void ringtonePickerAsksForTheAudioPermissionFirst() {
        PreferenceFragmentCompat fragment = open();
        Preference low = fragment.findPreference("ringtone_low");
        // Without READ_MEDIA_AUDIO the click is not handled: the permission is requested and no
        // picker starts.
        assertFalse(fragment.onPreferenceTreeClick(low));
        assertArrayEquals(new String[] {Manifest.permission.READ_MEDIA_AUDIO},
                shadowOf(screen.get()).getLastRequestedPermission().requestedPermissions);
        assertNull(startedForResult(RingtoneManager.ACTION_RINGTONE_PICKER));

        // Asked before: the snackbar shows, and its action opens the app's details page.
        assertFalse(fragment.onPreferenceTreeClick(low));
        idle();
        View root = screen.get().getWindow().getDecorView();
        assertNotNull(findText(root, "Choosing a sound needs access to audio files."));
        // The snackbar action is found by its label text and clicked.
        findText(root, application.getString(app.battery.R.string.settings_action)).performClick();
        Intent details = shadowOf(application).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        // The details page opens for this app's own package.
        assertEquals("package:" + application.getPackageName(), details.getDataString());

        shadowOf(application).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // With the permission granted, the click is handled and the picker starts, titled after
        // the preference.
        assertTrue(fragment.onPreferenceTreeClick(low));
        Intent picker = startedForResult(RingtoneManager.ACTION_RINGTONE_PICKER);
        assertNotNull(picker);
        assertEquals(low.getTitle(), picker.getCharSequenceExtra(RingtoneManager.EXTRA_RINGTONE_TITLE));
    }

    @Test
    public void consentAnswerIsStoredAndCrashReportingFollowsIt() {
        // No app answers the notification settings: a toast, and the exception goes to crash
        // reporting, which records it only once the user has allowed it.
        shadowOf(application).checkActivities(true);
        PreferenceFragmentCompat fragment = open();
        Preference notificationSettings = fragment.findPreference("pref_status_bar_notification_management");
        notificationSettings.performClick();
        assertEquals(application.getString(app.battery.R.string.activity_not_found), ShadowToast.getTextOfLatestToast());
        // Before consent nothing reaches the Crashlytics log tag.
        assertTrue(ShadowLog.getLogsForTag("Crashlytics").isEmpty());

        fragment.findPreference("settings_pref_change_crash_reporting_consent").performClick();
        // The positive button agrees, and idling lets the answer be stored.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(repository().getCrashReportingAllowed());
        notificationSettings.performClick();
        // After consent the same failure is logged exactly once.
        assertEquals(1, ShadowLog.getLogsForTag("Crashlytics").size());
    }

    @Test
    public void consentQuestionIsAskedAgainAfterRecreation() {
        open().findPreference("settings_pref_change_crash_reporting_consent").performClick();
        Dialog first = latestDialog();
        // Recreation dismisses the old dialog, and the question is asked again on the new screen.
        screen.recreate();
        idle();
        assertFalse(first.isShowing());
        assertTrue(latestDialog().isShowing());
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Declining still stores an answer, so the key exists while reporting stays off.
        assertTrue(prefs.contains("crash_reporting_consent"));
        assertFalse(repository().getCrashReportingAllowed());
    }

    @Test
    public void notificationManagementOpensTheSystemNotificationSettings() {
        // Without checkActivities the start is only recorded, so the intent can be inspected.
        open().findPreference("pref_status_bar_notification_management").performClick();
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        // The package goes in the EXTRA_APP_PACKAGE extra.
        assertEquals(application.getPackageName(), intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
    }
}
