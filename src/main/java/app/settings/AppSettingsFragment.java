/*
 * Builds the app's settings screen from a preference resource, adds a language list in code, and
 * keeps the summaries of list and ringtone preferences in step with the values stored in shared
 * preferences. After onCreate, writes to those preferences come back through
 * onSharedPreferenceChanged, which sends locale and theme changes as local broadcasts and asks the
 * subclass to refresh battery state for the keys in refreshTriggerKeys. Ringtone preferences open
 * the system ringtone picker, each with its own request code, and onActivityResult stores the
 * chosen URI, which in turn fires the change listener. Subclasses supply service handling through
 * four abstract hooks, and onCreate calls initServiceObjects before bindBatteryService, so
 * serviceIntent and any connection exist before binding. The listener registered and the service
 * bound in onCreate are released in onDestroy.
 */
package app.settings;

import app.battery.ArrayIds;
import app.battery.StringIds;
import app.battery.StyleIds;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Unit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import consent.ConsentManager;
import repository.SettingsRepository;
import localization.LocaleEntry;
import localization.LocaleProvider;
import localization.LocaleTag;
import common.ToastStrings;
import util.ActivityContexts;
import events.ConsentEvent;
import app.insets.WindowInsetsKt;

import com.google.firebase.Firebase;
import com.google.firebase.crashlytics.FirebaseCrashlyticsKt;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.ui.MenuIds;
import app.ui.SdkVersionKt;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Locale;

/**
 * Subclasses provide only the four service hooks; preference loading, summaries, ringtone picking
 * and change handling all live here.
 */
public abstract class AppSettingsFragment extends PreferenceFragmentCompat
        implements SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Resolved on first getValue through ConsentManagerProvider, under synchronized lazy mode;
     * first read when the crash-reporting preference is clicked.
     */
    private final Lazy consentManager;
    private final Lazy settingsRepository;
    /**
     * Null until onCreate; then holds each ListPreference found on the screen for a key in
     * themeAndIconPrefKeys, and updateListPreferenceSummary requires it to be set.
     */
    private ArrayList listPreferences;
    /**
     * Keys whose list preferences show "<prefix> <current entry>" as summary; keys with no
     * matching preference on the screen are skipped.
     */
    private final String[] themeAndIconPrefKeys;
    // Changing any of these preferences makes the battery service refresh.
    private static final String[] refreshTriggerKeys = {
        "pref_locale",
        "notification_display_icon",
        "notification_icon_position",
        "notification_icon_type",
        "notification_info_icon_type",
        "temperature_units",
        "level_warning",
        "level_low",
        "color_charging",
        "color_discharging",
        "color_warning",
        "color_low",
        "widget_text_bkg_display",
        "ringtone_full",
        "ringtone_warning",
        "ringtone_low",
        "ringtone_charger_connected",
        "ringtone_charger_disconnected"
    };
    /**
     * Lookup table between ringtone preference keys and picker request codes, scanned by
     * isRingtoneKey, findKeyByRequestCode and findRequestCodeByKey.
     */
    private final RingtonePrefSpec[] ringtoneSpecs;
    /**
     * Set in onCreate from the preference manager; reading it earlier through the ringtone helpers
     * throws an uninitialized-property exception.
     */
    private SharedPreferences sharedPrefs;
    public static final int MAX_LEVEL_COUNT = 8;
    /**
     * Null defaults mean an unset ringtone key reads as null in updateRingtoneSummary and is shown
     * as silent.
     */
    public static final String defaultRingtoneFull = null;
    public static final String defaultRingtoneWarning = null;
    public static final String defaultRingtoneLow = null;
    public static final String defaultRingtoneChargerConnected = null;
    public static final String defaultRingtoneChargerDisconnected = null;
    public static final Companion Companion = new Companion(null);

    /**
     * Assigned by the subclass in initServiceObjects; restartBatteryService requires it to be
     * non-null.
     */
    protected Intent serviceIntent;

    /**
     * Only results whose request code matches a ringtone spec and that carry data are stored; a
     * cancelled picker (null intent) or any other code goes to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String keyName = findKeyByRequestCode(requestCode);
        if (keyName == null || intent == null) {
            super.onActivityResult(requestCode, resultCode, intent);
        } else {
            Uri uri = (Uri) intent.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
            if (uri != null) {
                // Storing the value fires onSharedPreferenceChanged for this key, which redraws
                // the ringtone summary.
                putStoredRingtone(keyName, uri.toString());
            } else {
                // No picked URI means the silent choice; the empty string is later turned into a
                // removed key by updateRingtoneSummary.
                putStoredRingtone(keyName, "");
            }
        }
    }

    protected abstract void bindBatteryService();

    protected abstract void refreshBatteryState();

    protected abstract void initServiceObjects();

    protected abstract void unbindBatteryService();

    /**
     * Returns true below Marshmallow or when the audio-read permission is already granted;
     * otherwise it requests the permission and returns false, so onPreferenceTreeClick opens no
     * picker and the user has to click again after granting.
     */
    private final boolean ensureReadAudioPermission() {
        boolean allowed = true;
        if (SdkVersionKt.isAtLeastMarshmallow()) {
            // Tiramisu and later need READ_MEDIA_AUDIO to read sound files; earlier versions need
            // READ_EXTERNAL_STORAGE.
            String permission = SdkVersionKt.isAtLeastTiramisu()
                    ? Manifest.permission.READ_MEDIA_AUDIO
                    : Manifest.permission.READ_EXTERNAL_STORAGE;
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                allowed = false;
                // The "asked before" flag lives in its own preferences file, so it does not reach
                // this fragment's change listener.
                SharedPreferences prefs = requireContext().getSharedPreferences("ringtonePreference", Context.MODE_PRIVATE);
                boolean readExternalStoragePermissionRequested = prefs.getBoolean("readExternalStoragePermissionRequested", false);

                Context requireContext = requireContext();
                Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext(...)");
                Activity activity = ActivityContexts.findActivity(requireContext);
                Intrinsics.checkNotNull(activity);
                // The snackbar is shown when the system asks for a rationale, and also after an
                // earlier request, when the system may no longer ask and the rationale check
                // returns false.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    showPermissionSnackbar(getContext());
                } else if (readExternalStoragePermissionRequested) {
                    showPermissionSnackbar(getContext());
                }

                Context requestContext = requireContext();
                Intrinsics.checkNotNullExpressionValue(requestContext, "requireContext(...)");
                Activity requestActivity = ActivityContexts.findActivity(requestContext);
                Intrinsics.checkNotNull(requestActivity);
                // The request is made on every denied click, whether or not the snackbar was
                // shown.
                ActivityCompat.requestPermissions(requestActivity, new String[]{permission}, 1);

                // Recording the first request lets later clicks tell a repeat denial from a
                // first-time ask.
                SharedPreferences.Editor edit = prefs.edit();
                edit.putBoolean("readExternalStoragePermissionRequested", true);
                edit.apply();
            }
        }
        return allowed;
    }

    private final ConsentManager getConsentManager() {
        return (ConsentManager) consentManager.getValue();
    }

    /**
     * Linear scan over ringtoneSpecs; null tells onActivityResult that the result is not a
     * ringtone pick.
     */
    private final String findKeyByRequestCode(int requestCode) {
        for (RingtonePrefSpec spec : this.ringtoneSpecs) {
            if (spec.getRequestCode() == requestCode) {
                return spec.getKey();
            }
        }
        return null;
    }

    /**
     * Callers check isRingtoneKey first, so the key always matches a spec there; 0 is returned
     * when nothing matches.
     */
    private final int findRequestCodeByKey(String key) {
        for (RingtonePrefSpec spec : this.ringtoneSpecs) {
            if (Intrinsics.areEqual(key, spec.getKey())) {
                return spec.getRequestCode();
            }
        }
        return 0;
    }

    /**
     * Returns "" for a key that is not stored, so an unset ringtone reads the same as the silent
     * choice.
     */
    private final String getStoredRingtone(String key) {
        SharedPreferences sharedPrefs = this.sharedPrefs;
        if (sharedPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSharedPrefs");
            sharedPrefs = null;
        }
        return sharedPrefs.getString(key, "");
    }

    /**
     * First child of the activity's content frame, used as the anchor view for the permission
     * snackbar.
     */
    private final View getContentView() {
        View childAt = ((ViewGroup) requireActivity().findViewById(android.R.id.content)).getChildAt(0);
        Intrinsics.checkNotNullExpressionValue(childAt, "getChildAt(...)");
        return childAt;
    }

    private final boolean isRingtoneKey(String key) {
        for (RingtonePrefSpec spec : this.ringtoneSpecs) {
            if (Intrinsics.areEqual(key, spec.getKey())) {
                return true;
            }
        }
        return false;
    }

    private final void startActivitySafely(Activity activity, Intent target) {
        try {
            activity.startActivity(target);
        } catch (ActivityNotFoundException e) {
            // A missing settings screen is reported to Crashlytics and shown as a long toast
            // instead of crashing.
            FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).recordException(e);
            Toast.makeText(activity, ToastStrings.activityNotFound, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The broadcast is local to this process and carries the stored locale code, or "auto" when
     * none is stored.
     */
    private final void broadcastLocaleChange(SharedPreferences sharedPreferences, String key) {
        Intent intent = new Intent("com.lorvonix.tools.localization.intent.action.LOCALE_CHANGED");
        intent.putExtra("pref_locale", sharedPreferences.getString(key, "auto"));
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
    }

    /**
     * Sends the theme name and the int stored under pref_theme_ld; saveThemeLdMode runs just
     * before, so the int already matches the new theme.
     */
    private final void broadcastThemeChange(SharedPreferences sharedPreferences) {
        String defaultTheme = "dark_blue";
        Intent intent = new Intent("com.lorvonix.tools.themes.intent.action.THEME_CHANGED");
        String theme = sharedPreferences.getString("pref_theme", sharedPreferences.getString("pref_theme", defaultTheme));
        int themeLd = sharedPreferences.getInt("pref_theme_ld", 2);
        intent.putExtra("pref_theme", theme);
        intent.putExtra("pref_theme_ld", themeLd);
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
    }

    /**
     * commit() writes synchronously so broadcastThemeChange reads the new int right after; the
     * write also reaches onSharedPreferenceChanged with key pref_theme_ld, which matches no case,
     * list preference or trigger key, so nothing more happens.
     */
    private final void saveThemeLdMode(SharedPreferences sharedPreferences) {
        String theme = sharedPreferences.getString("pref_theme", "dark_blue");
        SharedPreferences.Editor edit = sharedPreferences.edit();
        // 2 for the dark blue theme, 1 for any other theme
        int themeLight = Intrinsics.areEqual(theme, "dark_blue") ? 2 : 1;
        edit.putInt("pref_theme_ld", themeLight);
        edit.commit();
    }

    /**
     * apply() updates memory at once and fires the change listener, while the disk write happens
     * in the background.
     */
    private final void putStoredRingtone(String key, String value) {
        SharedPreferences sharedPrefs = this.sharedPrefs;
        if (sharedPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSharedPrefs");
            sharedPrefs = null;
        }
        SharedPreferences.Editor edit = sharedPrefs.edit();
        edit.putString(key, value);
        edit.apply();
    }

    /**
     * The preference must exist in the loaded resource, or checkNotNull throws during onCreate.
     */
    private final void setupCrashReportingPref() {
        Preference crashReportingPref = findPreference("settings_pref_change_crash_reporting_consent");
        Intrinsics.checkNotNull(crashReportingPref);
        crashReportingPref.setOnPreferenceClickListener(preference ->
            { getConsentManager().requestConsent(Unit.INSTANCE, event -> consentResult((ConsentEvent) event));
              return true; });
    }

    private static final Unit consentResult(ConsentEvent event) {
        return Unit.INSTANCE;
    }

    /**
     * The preference must exist, or onCreate fails with IllegalStateException.
     */
    private final void setupNotificationManagementPref() {
        Preference notificationManagementPref = findPreference("pref_status_bar_notification_management");
        if (notificationManagementPref == null) {
            throw new IllegalStateException("Required value was null.");
        } else {
            notificationManagementPref.setOnPreferenceClickListener(it -> {
            Intent intent;
            // Oreo and later have a per-app notification settings screen; older versions open the
            // app's details page instead.
            if (SdkVersionKt.isAtLeastOreo()) {
                intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, requireActivity().getPackageName());
            } else {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", requireActivity().getPackageName(), null));
            }
            FragmentActivity requireActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(requireActivity, "requireActivity(...)");
            startActivitySafely(requireActivity, intent);
            return true;
        });
        }
    }

    /**
     * The hint text is a format string whose single argument is the entry at index 3 of the
     * notification icon type array.
     */
    private final void showNotificationIconHint() {
        String[] notificationSymbols = getResources().getStringArray(ArrayIds.notificationIconTypes);
        Intrinsics.checkNotNullExpressionValue(notificationSymbols, "getStringArray(...)");
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext()).setTitle(StringIds.notificationIconHintTitle);
        String messageFormat = getString(StringIds.notificationIconHintMessage);
        Intrinsics.checkNotNullExpressionValue(messageFormat, "getString(...)");
        String format = String.format(messageFormat, Arrays.copyOf(new Object[]{notificationSymbols[3]}, 1));
        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        builder.setMessage(format).setPositiveButton(StringIds.ok, null).show();
    }


    /**
     * An unset value reads as "filllevelpercentagewhite" and shows no hint; any other stored type
     * shows it on each change to this key.
     */
    private final void checkNotificationIconType(SharedPreferences sharedPreferences) {
        if (!Intrinsics.areEqual(sharedPreferences.getString("notification_icon_type", "filllevelpercentagewhite"), "filllevelpercentagewhite")) {
            showNotificationIconHint();
        }
    }

    private final void showPermissionSnackbar(Context context) {
        // The rationale text follows the same API-level split as the permission chosen in
        // ensureReadAudioPermission.
        int snackbarText = SdkVersionKt.isAtLeastTiramisu() ? StringIds.audioPermissionRationale : StringIds.storagePermissionRationale;
        // The action opens this app's details page, where the permission can be granted.
        Snackbar actionSnackbar = Snackbar.make(getContentView(), snackbarText, Snackbar.LENGTH_LONG).setAction(MenuIds.settingsAction, view ->
                {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", requireContext().getPackageName(), null));
                    requireContext().startActivity(intent);
                });
        actionSnackbar.show();
    }

    /**
     * A null key is ignored. listPreferences holds the list preferences found for
     * themeAndIconPrefKeys, and only the first with a matching key is updated.
     */
    private final void updateListPreferenceSummary(String key) {
        // Called once per found preference from onCreate and after every change; a key that is not
        // in the list runs through the loop without effect.
        if (key != null) {
            ArrayList listPreferences = this.listPreferences;
            Intrinsics.checkNotNull(listPreferences);
            Iterator it = listPreferences.iterator();
            Intrinsics.checkNotNullExpressionValue(it, "iterator(...)");
            while (true) {
                if (!it.hasNext()) {
                    return;
                }
                Object next = it.next();
                Intrinsics.checkNotNullExpressionValue(next, "next(...)");
                ListPreference listPreference = (ListPreference) next;
                if (Intrinsics.areEqual(listPreference.getKey(), key)) {
                    // getEntry returns the label for the value already stored, so the summary
                    // reads "<prefix> <label>".
                    listPreference.setSummary(getString(StringIds.currentValuePrefix) + " " + listPreference.getEntry());
                    return;
                }
            }
        }
    }

    /**
     * The summary shows silent for a missing or empty value, the ringtone title when the URI
     * resolves, and unknown otherwise; the preference for the key must exist or checkNotNull
     * throws.
     */
    private final void updateRingtoneSummary(SharedPreferences sharedPreferences, String key, String defaultRingtone) {
        Intrinsics.checkNotNull(sharedPreferences);
        String ringtoneUri = sharedPreferences.getString(key, defaultRingtone);
        Preference findPreference = findPreference(key);
        // An empty value is stored as null instead.
        if (ringtoneUri != null && Intrinsics.areEqual(ringtoneUri, "")) {
            // Writing null removes the key, and commit fires the listener again for the same key;
            // that nested call reads the null default and shows silent, so it stops there.
            SharedPreferences.Editor edit = sharedPreferences.edit();
            edit.putString(key, null);
            edit.commit();
            ringtoneUri = null;
        }
        if (ringtoneUri == null) {
            Intrinsics.checkNotNull(findPreference);
            findPreference.setSummary(getString(StringIds.ringtoneSilent));
            return;
        }
        // getRingtone gives null when the URI cannot be resolved, which leads to the unknown
        // summary.
        Ringtone ringtone = RingtoneManager.getRingtone(getContext(), Uri.parse(ringtoneUri));
        if (ringtone != null) {
            Intrinsics.checkNotNull(findPreference);
            findPreference.setSummary(ringtone.getTitle(getContext()));
        } else {
            Intrinsics.checkNotNull(findPreference);
            findPreference.setSummary(getString(StringIds.ringtoneUnknown));
        }
    }

    /**
     * Builds the language list in code and adds it to cat_general; it looks up pref_theme and
     * cat_general, so the preference resource must already be loaded, which
     * PreferenceFragmentCompat does in its onCreate through onCreatePreferences.
     */
    protected final void setupPreferences() {
        setLocalePreference(new ListPreference(requireContext()));
        getLocalePreference().setTitle(StringIds.languageTitle);
        getLocalePreference().setDialogTitle(StringIds.languageTitle);
        getLocalePreference().setKey("pref_locale");
        getLocalePreference().setDefaultValue("auto");

        Preference currentThemePref = getPreferenceScreen().findPreference("pref_theme");
        Intrinsics.checkNotNull(currentThemePref);

        // The language entry takes the same order value as the theme preference.
        int position = currentThemePref.getOrder();
        getLocalePreference().setOrder(position);
        getLocalePreference().setWidgetLayoutResource(0);

        LocaleEntry[] locales = LocaleProvider.getInstance().getLocales();
        // Sorted by LocaleEntry's natural order before entries are built.
        Arrays.sort(locales);
        // One extra slot holds "auto" at index 0, so with three locales both arrays have four
        // slots and locale i goes to slot i + 1.
        CharSequence[] entries = new CharSequence[locales.length + 1];
        CharSequence[] entryValues = new CharSequence[locales.length + 1];

        entries[0] = getString(StringIds.languageAuto);
        entryValues[0] = "auto";

        int i = 0;
        while (true) {
            int length = locales.length;
            if (i >= length) {
                break;
            }

            entries[i + 1] = locales[i].getDisplayName();
            entryValues[i + 1] = locales[i].getCode();

            i += 1;
        }

        getLocalePreference().setEntries(entries);
        getLocalePreference().setEntryValues(entryValues);

        PreferenceCategory prefCatGeneral = (PreferenceCategory) getPreferenceScreen().findPreference("cat_general");
        Intrinsics.checkNotNull(prefCatGeneral);
        // Adding it to the category attaches it to the preference manager, which loads its stored
        // value or the "auto" default, so the summary can only be set after this.
        prefCatGeneral.addPreference(getLocalePreference());

        updateLocaleSummary();
    }

    /**
     * Backed by a notNull delegate: reading before setLocalePreference throws
     * IllegalStateException.
     */
    protected final ListPreference getLocalePreference() {
        return (ListPreference) localePreferenceDelegate.getValue(this, localePreferenceProperties[0]);
    }

    protected final SettingsRepository getSettingsRepository() {
        return (SettingsRepository) settingsRepository.getValue();
    }

    /**
     * Property reference handed to the delegate on each get and set of the locale preference.
     */
    static final KProperty[] localePreferenceProperties = new KProperty[]{Reflection.mutableProperty1(new MutablePropertyReference1Impl(AppSettingsFragment.class, "mLocalePreference", "getMLocalePreference()Landroidx/preference/ListPreference;", 0))};

    private final ReadWriteProperty localePreferenceDelegate = Delegates.INSTANCE.notNull();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before the listener is registered and before any summary is set, since the
        // language preference is added here.
        setupPreferences();
        listPreferences = new ArrayList();
        SharedPreferences defaultSharedPreferences = getPreferenceManager().getSharedPreferences();
        Intrinsics.checkNotNull(defaultSharedPreferences);
        SharedPreferences sharedPreferences = defaultSharedPreferences;
        sharedPrefs = sharedPreferences;
        if (sharedPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSharedPrefs");
            sharedPreferences = null;
        }
        // Registered before the summaries are drawn, so the rewrites done by updateRingtoneSummary
        // already reach this listener.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);

        // Only list preferences present on the screen are collected, and each gets its summary
        // right away.
        for (String themePrefKey : this.themeAndIconPrefKeys) {
            ListPreference listPreference = (ListPreference) getPreferenceManager().findPreference(themePrefKey);
            if (listPreference != null) {
                ArrayList listPreferences = this.listPreferences;
                Intrinsics.checkNotNull(listPreferences);
                listPreferences.add(listPreference);

                updateListPreferenceSummary(themePrefKey);
            }
        }

        SharedPreferences sharedPrefs = this.sharedPrefs;
        if (sharedPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSharedPrefs");
            sharedPrefs = null;
        }
        // Initial summaries for the five ringtone keys; a stored empty string is removed here on
        // first display.
        updateRingtoneSummary(sharedPrefs, "ringtone_full", defaultRingtoneFull);

        SharedPreferences sharedPrefs2 = this.sharedPrefs;
        if (sharedPrefs2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSharedPrefs");
            sharedPrefs2 = null;
        }
        updateRingtoneSummary(sharedPrefs2, "ringtone_warning", defaultRingtoneWarning);

        SharedPreferences sharedPrefs3 = this.sharedPrefs;
        if (sharedPrefs3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSharedPrefs");
            sharedPrefs3 = null;
        }
        updateRingtoneSummary(sharedPrefs3, "ringtone_low", defaultRingtoneLow);

        SharedPreferences sharedPrefs4 = this.sharedPrefs;
        if (sharedPrefs4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSharedPrefs");
            sharedPrefs4 = null;
        }
        updateRingtoneSummary(sharedPrefs4, "ringtone_charger_connected", defaultRingtoneChargerConnected);

        SharedPreferences sharedPrefs5 = this.sharedPrefs;
        if (sharedPrefs5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSharedPrefs");
            sharedPrefs5 = null;
        }
        updateRingtoneSummary(sharedPrefs5, "ringtone_charger_disconnected", defaultRingtoneChargerDisconnected);

        // initServiceObjects must run before bindBatteryService, which uses the objects it
        // creates.
        setupCrashReportingPref();
        initServiceObjects();
        bindBatteryService();
        setupNotificationManagementPref();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View view = super.onCreateView(inflater, container, savedInstanceState);
        Intrinsics.checkNotNullExpressionValue(view, "onCreateView(...)");
        // Clipping to padding is turned off so rows are drawn inside the list's padding area too.
        getListView().setClipToPadding(false);
        RecyclerView listView = getListView();
        Intrinsics.checkNotNullExpressionValue(listView, "getListView(...)");
        WindowInsetsKt.addWindowInsets(listView, true, false, true, true, 0, false, null);
        return view;
    }

    /**
     * Undoes the listener registration and service binding made in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SharedPreferences sharedPrefs = this.sharedPrefs;
        if (sharedPrefs == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mSharedPrefs");
            sharedPrefs = null;
        }
        sharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
        unbindBatteryService();
    }

    /**
     * With "auto" the summary names the device default locale, found by a tag built from its
     * language and country, followed by the auto-language hint; otherwise it names the selected
     * entry.
     */
    protected final void updateLocaleSummary() {
        String summary;

        if (Intrinsics.areEqual(getLocalePreference().getValue(), "auto")) {
            LocaleTag localeTag = new LocaleTag(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
            summary = getString(StringIds.currentValuePrefix) + " " +
                    LocaleProvider.getInstance().findLocale(localeTag.toTag()).getDisplayName();

            // trimIndent drops the blank first and last lines and the shared indent, leaving "\n"
            // + hint, so the summary reads "<prefix> <name>" with the hint on the next line.
            summary += StringsKt.trimIndent(
                    "\n" +
                    "                \n" +
                    "                " + getString(StringIds.languageAutoHint) + "\n" +
                    "                ");
        } else {
            summary = getString(StringIds.currentValuePrefix) + " " + getLocalePreference().getEntry();
        }

        getLocalePreference().setSummary(summary);
    }

    protected final void setLocalePreference(ListPreference listPreference) {
        Intrinsics.checkNotNullParameter(listPreference, "<set-?>");
        localePreferenceDelegate.setValue(this, localePreferenceProperties[0], listPreference);
    }

    /**
     * Starts the service as a foreground service, then rebinds to it; the subclass calls this when
     * reaching the bound service fails.
     */
    protected final void restartBatteryService() {
        FragmentActivity requireActivity = requireActivity();
        Intent intent = this.serviceIntent;
        Intrinsics.checkNotNull(intent);
        ContextCompat.startForegroundService(requireActivity, intent);
        bindBatteryService();
    }

    /**
     * Locale changes return early after broadcasting and refreshing; other keys get any
     * key-specific handling, then a list-summary update, then a battery refresh if the key is in
     * refreshTriggerKeys.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences pref, String prefKey) {
        Intrinsics.checkNotNullParameter(pref, "pref");
        if (Intrinsics.areEqual(prefKey, "pref_locale")) {
            broadcastLocaleChange(pref, "pref_locale");
            refreshBatteryState();
            return;
        }

        // A null key skips the switch; updateListPreferenceSummary ignores it and it matches no
        // trigger key.
        if (prefKey != null) {
            switch (prefKey) {
                case "ringtone_full":
                    updateRingtoneSummary(pref, "ringtone_full", defaultRingtoneFull);
                    break;

                case "ringtone_warning":
                    updateRingtoneSummary(pref, "ringtone_warning", defaultRingtoneWarning);
                    break;

                case "ringtone_low":
                    updateRingtoneSummary(pref, "ringtone_low", defaultRingtoneLow);
                    break;

                case "ringtone_charger_connected":
                    updateRingtoneSummary(pref, "ringtone_charger_connected", defaultRingtoneChargerConnected);
                    break;

                case "ringtone_charger_disconnected":
                    updateRingtoneSummary(pref, "ringtone_charger_disconnected", defaultRingtoneChargerDisconnected);
                    break;

                case "pref_theme":
                    saveThemeLdMode(pref);
                    broadcastThemeChange(pref);
                    break;

                case "notification_icon_type":
                    checkNotificationIconType(pref);
                    break;
            }
        }

        // For example, changing color_low updates its list summary here and then triggers a
        // refresh, while pref_theme updates its summary but triggers none.
        updateListPreferenceSummary(prefKey);

        String[] triggerKeys = refreshTriggerKeys;
        int i = 0;
        int length = triggerKeys.length;
        while (true) {
            if (i >= length) {
                return;
            }
            // Stops at the first matching trigger key, so refreshBatteryState runs at most once
            // per change.
            if (!Intrinsics.areEqual(prefKey, triggerKeys[i])) {
                i += 1;
            } else {
                refreshBatteryState();
                return;
            }
        }
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Loads the whole preference hierarchy from the resource; setupPreferences depends on the
        // keys it defines.
        setPreferencesFromResource(StyleIds.appPreferences, rootKey);
    }

    /**
     * Ringtone preferences are handled here and return false when the permission check fails;
     * every other preference goes to the default handling.
     */
    @Override
    public boolean onPreferenceTreeClick(Preference preference) {
        Intrinsics.checkNotNullParameter(preference, "preference");
        String key = preference.getKey();
        Intrinsics.checkNotNullExpressionValue(key, "getKey(...)");
        if (isRingtoneKey(key)) {
            if (!ensureReadAudioPermission()) {
                return false;
            }
            Intent intent = new Intent(RingtoneManager.ACTION_RINGTONE_PICKER);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TITLE, preference.getTitle());
            // Notification sounds, matching the default notification URI offered below.
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, RingtoneManager.TYPE_NOTIFICATION);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_DEFAULT, true);
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_SHOW_SILENT, true);
            // The default entry and the preselection for a null stored value both use the system
            // notification sound.
            Uri defaultUri = Settings.System.DEFAULT_NOTIFICATION_URI;
            intent.putExtra(RingtoneManager.EXTRA_RINGTONE_DEFAULT_URI, defaultUri);
            String key2 = preference.getKey();
            Intrinsics.checkNotNullExpressionValue(key2, "getKey(...)");
            String storedRingtone = getStoredRingtone(key2);
            // Since unset keys read as "", the empty-string branch preselects silent for a key
            // that was never chosen.
            if (storedRingtone == null) {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, defaultUri);
            } else if (storedRingtone.length() == 0) {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, (Uri) null);
            } else {
                intent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI, Uri.parse(storedRingtone));
            }
            String key3 = preference.getKey();
            Intrinsics.checkNotNullExpressionValue(key3, "getKey(...)");
            // The request code comes from the spec, such as 1102 for ringtone_low, and
            // onActivityResult maps it back to the key.
            startActivityForResult(intent, findRequestCodeByKey(key3));
            return true;
        }
        return super.onPreferenceTreeClick(preference);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    /**
     * Both lazies resolve through Koin with this fragment as the component owner and with no
     * qualifier or parameters.
     */
    public AppSettingsFragment() {
        LazyThreadSafetyMode mode = LazyThreadSafetyMode.SYNCHRONIZED;
        consentManager = LazyKt.lazy(mode, new ConsentManagerProvider(this, null, null));
        settingsRepository = LazyKt.lazy(mode, new SettingsRepositoryProvider(this, null, null));
        this.themeAndIconPrefKeys = new String[] {
                "pref_theme",
                "temperature_units",
                "notification_icon_position",
                "notification_icon_type",
                "notification_info_icon_type",
                "color_charging",
                "color_discharging",
                "color_warning",
                "color_low"
        };

        // Each ringtone preference has its own request code for the ringtone picker.
        this.ringtoneSpecs = new RingtonePrefSpec[] {
                new RingtonePrefSpec("ringtone_full", 1100),
                new RingtonePrefSpec("ringtone_warning", 1101),
                new RingtonePrefSpec("ringtone_low", 1102),
                new RingtonePrefSpec("ringtone_charger_connected", 1103),
                new RingtonePrefSpec("ringtone_charger_disconnected", 1104)
        };
    }
}
