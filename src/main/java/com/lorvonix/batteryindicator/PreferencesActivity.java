/*
 * Settings screen for a battery indicator. onCreate loads the preference XML, adds a language list
 * built in code, and fills in summaries for list and ringtone preferences from the stored values.
 * It then listens for changes to the shared preferences. A change to a watched key refreshes the
 * background service; a change of language also restarts the activity. Subclasses supply the
 * service handling through the abstract hooks: onCreate calls setServiceIntent before
 * bindBatteryService, and onDestroy unregisters the listener and then calls unbindBatteryService.
 */
package com.lorvonix.batteryindicator;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.RingtonePreference;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

/**
 * Abstract because the service intent, binding and refresh logic come from subclasses; this class
 * only decides when to call them.
 */
public abstract class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	private static final String TAG = "PreferencesActivity";

	// widget defaults
	public static final int DEF_INT_LEVEL_WARNING = 30;  // in percents (%)
	public static final int DEF_INT_LEVEL_LOW = 15;      // in percents (%)
	/**
	 * Colour choices are stored as strings because ListPreference persists its entry values as
	 * strings.
	 */
	public static final String DEF_LIST_COLOR_CHARGING = "3";
	public static final String DEF_LIST_COLOR_DISCHARGING = "0";
	public static final String DEF_LIST_COLOR_WARNING = "1";
	public static final String DEF_LIST_COLOR_LOW = "2";
	public static final boolean DEF_BOOL_WIDGET_TEXT_BKG_DISPLAY = true;
	
	public static final String DEF_LIST_THEME = "AppTheme.Black";
	public static final boolean DEF_BOOL_NOTIFICATION_DISPLAY = true;
	public static final boolean DEF_BOOL_NOTIFICATION_DISPLAY_ICON = true;
	public static final String DEF_LIST_NOTIFICATION_ICON_POSITION = "right";
	public static final String DEF_LIST_NOTIFICATION_ICON_TYPE = "filllevelpercentage";
	public static final String DEF_LIST_NOTIFICATION_INFO_ICON_TYPE = "battery";
	
	public static final String DEF_STRING_ACRA_USER_EMAIL = null;
	public static final String DEF_LIST_LOCALE = "auto";
	public static final String DEF_LIST_TEMPERATURE_UNITS = "C";
	/**
	 * A null ringtone URI means no sound; updateRingtoneNotificationSummary shows it as silence,
	 * and an empty string is turned into null there.
	 */
	public static final String DEF_STRING_RINGTONE_FULL = null;		// this is silence
	public static final String DEF_STRING_RINGTONE_WARNING = null;
	public static final String DEF_STRING_RINGTONE_LOW = null;
	public static final String DEF_STRING_RINGTONE_CHARGER_CONNECTED = null;
	public static final String DEF_STRING_RINGTONE_CHARGER_DISCONNECTED = null;
	
	// internal
	public static final boolean DEF_PREF_INTERNAL_SERVICE_ON = true;
	public static final boolean DEF_PREF_INTERNAL_MOTO_HACK_FAILED = false;
	public static final boolean DEF_PREF_INTERNAL_MOTO_MODE = false;
	public static final boolean DEF_PREF_INTERNAL_PANEL_EXPANDED = true;
	public static final float DEF_PREF_INTERNAL_LAST_CHARGING_SPEED = -99.0f;
	public static final float DEF_PREF_INTERNAL_LAST_CHARGING_EST_SPEED = 0.0f;
	public static final int DEF_PREF_INTERNAL_LAST_CHARGING_LEVEL_FROM = 0;
	public static final int DEF_PREF_INTERNAL_LAST_CHARGING_LEVEL_TO = 0;
	public static final long DEF_PREF_INTERNAL_LAST_CHARGING_TIME = 0;
	public static final float DEF_PREF_INTERNAL_LAST_DISCHARGING_SPEED = -99.0f;
	public static final float DEF_PREF_INTERNAL_LAST_DISCHARGING_EST_SPEED = 0.0f;
	public static final int DEF_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_FROM = 0;
	public static final int DEF_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_TO = 0;
	public static final long DEF_PREF_INTERNAL_LAST_DISCHARGING_TIME = 0;
	public static final long DEF_PREF_INTERNAL_FIRST_RUN_DATE = 0;
	
	// internal - alarm
	public static final int DEF_PREF_INTERNAL_ESTIMATOR_STATUS = 1;
	public static final int DEF_PREF_INTERNAL_ESTIMATOR_LEVEL_FROM = -1;
	public static final long DEF_PREF_INTERNAL_ESTIMATOR_DATE_FROM = 0;
	public static final int DEF_PREF_INTERNAL_ESTIMATOR_LEVEL_TO = -1;
	public static final long DEF_PREF_INTERNAL_ESTIMATOR_DATE_TO = 0;
	
	// internal - dialog - alerted
	public static final long DEF_PREF_INTERNAL_RATE_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_RATE_ASK = false;
	public static final long DEF_PREF_INTERNAL_NIGHTMODE_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_NIGHTMODE_ASK = false;
	public static final long DEF_PREF_INTERNAL_TRANSL_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_TRANSL_ASK = false;
	public static final long DEF_PREF_INTERNAL_TRANSL_UPDATE_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_TRANSL_UPDATE_ASK = false;
	public static final long DEF_PREF_INTERNAL_SPEEDOMETER_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_SPEEDOMETER_ASK = false;
	public static final long DEF_PREF_INTERNAL_MIRROR_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_MIRROR_ASK = false;
	public static final long DEF_PREF_INTERNAL_ALARMS_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_ALARMS_ASK = false;
	public static final long DEF_PREF_INTERNAL_MYJUMP_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_MYJUMP_ASK = false;
	public static final long DEF_PREF_INTERNAL_HANDWRITE_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_HANDWRITE_ASK = false;
	public static final long DEF_PREF_INTERNAL_COMPASS_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_COMPASS_ASK = false;
	
	// widget
	public static final String KEY_INT_LEVEL_WARNING = "level_warning";
	public static final String KEY_INT_LEVEL_LOW = "level_low";
	public static final String KEY_LIST_COLOR_CHARGING = "color_charging";
	public static final String KEY_LIST_COLOR_DISCHARGING = "color_discharging";
	public static final String KEY_LIST_COLOR_WARNING = "color_warning";
	public static final String KEY_LIST_COLOR_LOW = "color_low";
	public static final String KEY_BOOL_WIDGET_TEXT_BKG_DISPLAY = "widget_text_bkg_display";
	
	// global ui
	public static final String KEY_CAT_GENERAL = "cat_general";
	public static final String KEY_LIST_THEME = "theme";
	public static final String KEY_BOOL_NOTIFICATION_DISPLAY = "notification_display";
	public static final String KEY_BOOL_NOTIFICATION_DISPLAY_ICON = "notification_display_icon";
	public static final String KEY_LIST_NOTIFICATION_ICON_POSITION = "notification_icon_position";
	public static final String KEY_LIST_NOTIFICATION_ICON_TYPE = "notification_icon_type";
	public static final String KEY_LIST_NOTIFICATION_INFO_ICON_TYPE = "notification_info_icon_type";
	
	// global hidden
	public static final String KEY_STRING_ACRA_USER_EMAIL = "acra.user.email";
	public static final String KEY_LIST_LOCALE = "locale";
	public static final String KEY_LIST_TEMPERATURE_UNITS = "temperature_units";
	public static final String KEY_STRING_RINGTONE_FULL = "ringtone_full";
	public static final String KEY_STRING_RINGTONE_WARNING = "ringtone_warning";
	public static final String KEY_STRING_RINGTONE_LOW = "ringtone_low";
	public static final String KEY_STRING_RINGTONE_CHARGER_CONNECTED = "ringtone_charger_connected";
	public static final String KEY_STRING_RINGTONE_CHARGER_DISCONNECTED = "ringtone_charger_disconnected";
	
	// internal
	public static final String KEY_PREF_INTERNAL_SERVICE_ON = "service_started";
	public static final String KEY_PREF_INTERNAL_MOTO_HACK_FAILED = "moto_hack_failed";
	public static final String KEY_PREF_INTERNAL_MOTO_MODE = "moto_mode";
	public static final String KEY_PREF_INTERNAL_PANEL_EXPANDED = "panel_expanded";
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_SPEED = "last_charging_speed_real";
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_EST_SPEED = "last_charging_speed";
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_LEVEL_FROM = "last_charging_level_from";
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_LEVEL_TO = "last_charging_level_to";
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_TIME = "last_charging_time";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_SPEED = "last_discharging_speed_real";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_EST_SPEED = "last_discharging_speed";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_FROM = "last_discharging_level_from";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_TO = "last_discharging_level_to";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_TIME = "last_discharging_time";
	public static final String KEY_PREF_INTERNAL_FIRST_RUN_DATE = "first_run_time";
	
	// internal - alarm
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_STATUS = "est_status";
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_LEVEL_FROM = "est_level_from";
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_DATE_FROM = "est_date_from";
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_LEVEL_TO = "est_level_to";
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_DATE_TO = "est_date_to";
	
	// internal - dialog - prefs
	public static final String KEY_PREF_INTERNAL_RATE_ASK_LAST_DATE = "rate_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_RATE_ASK = "never_rate";
	public static final String KEY_PREF_INTERNAL_NIGHTMODE_ASK_LAST_DATE = "nightmode_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_NIGHTMODE_ASK = "never_nightmode_ask";
	public static final String KEY_PREF_INTERNAL_TRANSL_ASK_LAST_DATE = "transl_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_TRANSL_ASK = "never_transl_ask";
	public static final String KEY_PREF_INTERNAL_TRANSL_UPDATE_ASK_LAST_DATE = "transl_update_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_TRANSL_UPDATE_ASK = "never_transl_update_ask";
	public static final String KEY_PREF_INTERNAL_SPEEDOMETER_ASK_LAST_DATE = "speedometer_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_SPEEDOMETER_ASK = "never_speedometer_ask";
	public static final String KEY_PREF_INTERNAL_MIRROR_ASK_LAST_DATE = "mirror_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_MIRROR_ASK = "never_mirror_ask";
	public static final String KEY_PREF_INTERNAL_ALARMS_ASK_LAST_DATE = "alarms_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_ALARMS_ASK = "never_alarms_ask";
	public static final String KEY_PREF_INTERNAL_MYJUMP_ASK_LAST_DATE = "myjump_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_MYJUMP_ASK = "never_myjump_ask";
	public static final String KEY_PREF_INTERNAL_HANDWRITE_ASK_LAST_DATE = "handwrite_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_HANDWRITE_ASK = "never_handwrite_ask";
	public static final String KEY_PREF_INTERNAL_COMPASS_ASK_LAST_DATE = "compass_ask_last_time";
	public static final String KEY_PREF_INTERNAL_NEVER_COMPASS_ASK = "never_compass_ask";
	
	/**
	 * Holds the moment the service was stopped.
	 */
	public static final String KEY_PREF_INTERNAL_SERVICE_STOP_DATE = "service_stop_date";  // when was the service stopped

	/**
	 * Lists whose summary shows the chosen entry. KEY_LIST_LOCALE is absent because
	 * mLocalePreference sets its own summary.
	 */
	private String[] mListPreferencesKeys = {
			KEY_LIST_THEME, KEY_LIST_TEMPERATURE_UNITS,
			KEY_LIST_NOTIFICATION_ICON_POSITION, KEY_LIST_NOTIFICATION_ICON_TYPE,
			KEY_LIST_NOTIFICATION_INFO_ICON_TYPE, KEY_LIST_COLOR_CHARGING,
			KEY_LIST_COLOR_DISCHARGING, KEY_LIST_COLOR_WARNING,
			KEY_LIST_COLOR_LOW
			};
	/**
	 * Filled in onCreate with only the list preferences that exist on screen;
	 * updateListPreferenceSummary searches only this list.
	 */
	private ArrayList<ListPreference> mListPreferences;
	private SharedPreferences mSharedPrefs;
	
	/**
	 * Built in code by addLocalePreference rather than declared in XML, so its entries can come
	 * from LocaleManager's language list.
	 */
	protected ListPreference mLocalePreference;
	
	/**
	 * Set by the subclass in setServiceIntent; startBatteryService and stopBatteryService pass it
	 * unchanged, so it must be set before either is called.
	 */
	protected Intent mServiceIntent;
	
	// NOTE: this is not a full list of refresh service keys, there are still dependencies on other keys in onSharedPreferenceChanged()
	private static final String[] REFRESH_SERVICE_WHEN_KEYS = {
			KEY_LIST_LOCALE, KEY_BOOL_NOTIFICATION_DISPLAY, KEY_BOOL_NOTIFICATION_DISPLAY_ICON, KEY_LIST_NOTIFICATION_ICON_POSITION,
			KEY_LIST_NOTIFICATION_ICON_TYPE, KEY_LIST_NOTIFICATION_INFO_ICON_TYPE, KEY_LIST_TEMPERATURE_UNITS,
			KEY_INT_LEVEL_WARNING, KEY_INT_LEVEL_LOW,
			KEY_LIST_COLOR_CHARGING, KEY_LIST_COLOR_DISCHARGING, KEY_LIST_COLOR_WARNING, KEY_LIST_COLOR_LOW, 
			KEY_BOOL_WIDGET_TEXT_BKG_DISPLAY,
			KEY_STRING_RINGTONE_FULL, KEY_STRING_RINGTONE_WARNING, KEY_STRING_RINGTONE_LOW, KEY_STRING_RINGTONE_CHARGER_CONNECTED, KEY_STRING_RINGTONE_CHARGER_DISCONNECTED
			};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The locale is applied before setTitle and super.onCreate so the title and the inflated
		// preferences use the chosen language.
		LocaleManager.changeLocale(getBaseContext());
		
		setTitle(getString(R.string.settings_name));
		
		super.onCreate(savedInstanceState);
		
		addPreferencesFromResource(R.xml.preferences);
		
		// Must come after addPreferencesFromResource, because it looks up the general category in
		// the loaded screen.
		addLocalePreference();
		
		// setup list preferences
		mListPreferences = new ArrayList<ListPreference>();
		
		// The listener registered here is removed in onDestroy; keeping the reference lets both
		// calls use the same SharedPreferences.
		mSharedPrefs = getPreferenceManager().getSharedPreferences();
		mSharedPrefs.registerOnSharedPreferenceChangeListener(this);
		
		for (String prefKey : mListPreferencesKeys) {
			ListPreference pref = (ListPreference) getPreferenceManager().findPreference(prefKey);
			if (pref != null) {
				mListPreferences.add(pref);
				// The listener fires only on later changes, so each summary is filled in once here
				// from the stored value.
				updateListPreferenceSummary(prefKey);
			}
		}
		
		// Ringtone summaries are set the same way at start. Each call can also rewrite an empty
		// stored value to null.
		updateRingtoneNotificationSummary(mSharedPrefs, KEY_STRING_RINGTONE_FULL, DEF_STRING_RINGTONE_FULL);
		updateRingtoneNotificationSummary(mSharedPrefs, KEY_STRING_RINGTONE_WARNING, DEF_STRING_RINGTONE_WARNING);
		updateRingtoneNotificationSummary(mSharedPrefs, KEY_STRING_RINGTONE_LOW, DEF_STRING_RINGTONE_LOW);
		updateRingtoneNotificationSummary(mSharedPrefs, KEY_STRING_RINGTONE_CHARGER_CONNECTED, DEF_STRING_RINGTONE_CHARGER_CONNECTED);
		updateRingtoneNotificationSummary(mSharedPrefs, KEY_STRING_RINGTONE_CHARGER_DISCONNECTED, DEF_STRING_RINGTONE_CHARGER_DISCONNECTED);
		
		// drop the last icon type on API levels below 11
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			ListPreference pref = (ListPreference) getPreferenceManager().findPreference(KEY_LIST_NOTIFICATION_ICON_TYPE);
			if (pref != null) {
				// remove from entries
				CharSequence[] entries = pref.getEntries();
				CharSequence[] newEntries = new CharSequence[entries.length - 1];
				for (int i = 0; i < newEntries.length; ++i)
					newEntries[i] = entries[i];
				pref.setEntries(newEntries);
				// & entry values
				CharSequence[] values = pref.getEntryValues();
				CharSequence[] newValues = new CharSequence[values.length - 1];
				for (int i = 0; i < newValues.length; ++i)
					newValues[i] = values[i];
				pref.setEntryValues(newValues);
				// The entries changed, so the summary is rebuilt from the trimmed list.
				updateListPreferenceSummary(KEY_LIST_NOTIFICATION_ICON_TYPE);
			}
		}
		
		// The intent is set first so the subclass's binding can rely on mServiceIntent being
		// present.
		setServiceIntent();
		bindBatteryService();
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);        
	    // Restarting the activity reloads every resource and summary for the new configuration,
	    // instead of patching the views in place.
	    reload(); // re-create the Activity
	}
	
	/**
	 * Entry 0 is the automatic choice with value "auto"; the sorted locale items follow, shifted
	 * by one. With three locale items, both arrays have length four, and item i goes to index i+1.
	 */
	protected void addLocalePreference() {
		mLocalePreference = new ListPreference(this);
		mLocalePreference.setTitle(R.string.pref_language);
		mLocalePreference.setDialogTitle(R.string.pref_language);
		mLocalePreference.setKey(KEY_LIST_LOCALE);
		mLocalePreference.setDefaultValue(DEF_LIST_LOCALE);
		// Order 0 places the language choice ahead of preferences with a higher order in the
		// category.
		mLocalePreference.setOrder(0);
		
		LocaleItem[] localeItems = LocaleManager.getLocaleList().getLanguageItems();
		// Sorted by LocaleItem's natural ordering, so the list order is set by its compareTo.
		Arrays.sort(localeItems);
		CharSequence[] entries = new CharSequence[localeItems.length + 1];
		CharSequence[] entryValues = new CharSequence[localeItems.length + 1];
		entries[0] = getString(R.string.pref_locale_automatic);
		entryValues[0] = DEF_LIST_LOCALE;
		for (int i=0; i < localeItems.length; ++i) {
			entries[i + 1] = localeItems[i].getName();
			entryValues[i + 1] = localeItems[i].getCode();
		}
		
		mLocalePreference.setEntries(entries);
		mLocalePreference.setEntryValues(entryValues);
		
		PreferenceCategory cat = (PreferenceCategory)getPreferenceScreen().findPreference(KEY_CAT_GENERAL);
		// Adding it to the category attaches it to the preference manager, which loads the stored
		// value or the "auto" default. setLocalePreferenceSummary reads that value, so it must
		// come after this line.
		cat.addPreference(mLocalePreference);
		
		setLocalePreferenceSummary();
	}
	
	protected void setLocalePreferenceSummary() {
		String summary;
		// A chosen language shows its entry name. "auto" instead builds a code from the system
		// default locale, looks up that language's name, and adds a second line explaining the
		// automatic choice.
		if (!mLocalePreference.getValue().equals(DEF_LIST_LOCALE)) {
			summary = getString(R.string.pref_list_value) + " " + mLocalePreference.getEntry();
		} else {
			LocaleCode lnCode = new LocaleCode(
					Locale.getDefault().getLanguage(), 
					Locale.getDefault().getCountry());
			summary = getString(R.string.pref_list_value) + " " +
					LocaleManager.getLocaleList().getLanguageItem(lnCode.toLnResCode()).getName();
			summary += "\n" + getString(R.string.pref_locale_automatic_summ);
		}
		mLocalePreference.setSummary(summary);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here matters because the listener was registered on a SharedPreferences
		// object that outlives the activity.
		mSharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
		unbindBatteryService();
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences pref, String prefKey) {
		// A change of language restarts the service and reloads the activity so every string is
		// shown in the new language. Every other key follows the first branch.
		if (!prefKey.equals(KEY_LIST_LOCALE)) {   // because locale has its own preference (mLocalePreference)
			// if the user chose the best white icon then don't show a warning
			if (prefKey.equals(KEY_LIST_NOTIFICATION_ICON_TYPE)) {
				// Lollipop and later only. A missing value defaults to "filllevelpercentagewhite",
				// so the alert appears only when another icon type is stored.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !pref.getString(KEY_LIST_NOTIFICATION_ICON_TYPE, "filllevelpercentagewhite").equals("filllevelpercentagewhite")) {
					showAlertRecommendedWhiteIcon();
				}
			} else if (prefKey.equals(KEY_STRING_RINGTONE_FULL)) {
				updateRingtoneNotificationSummary(pref, KEY_STRING_RINGTONE_FULL, DEF_STRING_RINGTONE_FULL);
			} else if (prefKey.equals(KEY_STRING_RINGTONE_WARNING)) {
				updateRingtoneNotificationSummary(pref, KEY_STRING_RINGTONE_WARNING, DEF_STRING_RINGTONE_WARNING);
			} else if (prefKey.equals(KEY_STRING_RINGTONE_LOW)) {
				updateRingtoneNotificationSummary(pref, KEY_STRING_RINGTONE_LOW, DEF_STRING_RINGTONE_LOW);
			} else if (prefKey.equals(KEY_STRING_RINGTONE_CHARGER_CONNECTED)) {
				updateRingtoneNotificationSummary(pref, KEY_STRING_RINGTONE_CHARGER_CONNECTED, DEF_STRING_RINGTONE_CHARGER_CONNECTED);
			} else if (prefKey.equals(KEY_STRING_RINGTONE_CHARGER_DISCONNECTED)) {
				updateRingtoneNotificationSummary(pref, KEY_STRING_RINGTONE_CHARGER_DISCONNECTED, DEF_STRING_RINGTONE_CHARGER_DISCONNECTED);
			}
			
			// Called for every key; it does nothing unless the key belongs to a tracked list
			// preference.
			updateListPreferenceSummary(prefKey);
			// break keeps refreshService to one call per change.
			for (int i=0; i < REFRESH_SERVICE_WHEN_KEYS.length; ++i) {
				if (prefKey.equals(REFRESH_SERVICE_WHEN_KEYS[i])) {
					refreshService();
					break;
				}
			}
		} else {
			refreshService();
			reload();
		}
	}
	
	/**
	 * Reads the stored URI and shows "silence" for null, the ringtone's title, or "unknown" when
	 * RingtoneManager returns no ringtone. An empty string is rewritten as null. That commit fires
	 * onSharedPreferenceChanged again for the same key, but the second pass reads null and writes
	 * nothing, so it stops.
	 */
	private void updateRingtoneNotificationSummary(SharedPreferences pref, String key, String defValue) {
		String s = pref.getString(key, defValue);
		// The key must name a RingtonePreference in the XML; the cast and the setSummary calls
		// below assume it exists.
		RingtonePreference p = (RingtonePreference)findPreference(key);
		if (s != null && s.equals("")) {
			s = null;
			SharedPreferences.Editor e = pref.edit();
			e.putString(key, null);
			e.commit();
		}
		if (s == null) {
			p.setSummary(getString(R.string.ringtone_silence));
		} else {
			Ringtone ringtone = RingtoneManager.getRingtone(this, Uri.parse(s));
			if (ringtone != null)
				p.setSummary(ringtone.getTitle(this));
			else
				p.setSummary(getString(R.string.ringtone_unknown));
		}
	}
	
	private void showAlertRecommendedWhiteIcon() {
		// The fourth label of listIconType is placed into the dialog message, so the array needs
		// at least four items.
		String[] iconTypes = getResources().getStringArray(R.array.listIconType);
		
		new AlertDialog.Builder(this)
        .setTitle(R.string.lollipop_white_icon_recommended_dialog_title)
        .setMessage(String.format(getString(R.string.lollipop_white_icon_recommended_dialog_content), iconTypes[3]))
        .setPositiveButton(R.string.dialog_ok, null)
        .show();
	}
	
	/**
	 * Starting the service and then binding lets the activity talk to a service that keeps running
	 * after the activity is destroyed.
	 */
	protected void startBatteryService() {
		startService(mServiceIntent);
		bindBatteryService();
	}
	
	/**
	 * Only stops the service; any binding is left to unbindBatteryService.
	 */
	protected void stopBatteryService() {
		stopService(mServiceIntent);
	}
	
	/**
	 * Linear search by key. The summary is the "value" prefix plus the entry matching the stored
	 * value.
	 */
	private void updateListPreferenceSummary(String prefKey) {
		for (ListPreference listPref : mListPreferences) {
			if (listPref.getKey().equals(prefKey)) {
				listPref.setSummary(getString(R.string.pref_list_value) + " " + listPref.getEntry());
				break;
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// A fixed key/value pair is always written before super; nothing in this class reads it
		// back.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Reload the activity.
	 */
    protected void reload() {
			// The launching intent is reused, so the restarted activity gets the same extras.
			Intent intent = getIntent();
			// Calling overridePendingTransition(0, 0) after finish and again after startActivity,
			// together with FLAG_ACTIVITY_NO_ANIMATION, makes the restart happen without a visible
			// transition.
			overridePendingTransition(0, 0);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			finish();
	
			overridePendingTransition(0, 0);
			startActivity(intent);
    }

	/**
	 * onCreate and startBatteryService call this; onCreate calls it only after setServiceIntent.
	 */
	protected abstract void bindBatteryService();
	protected abstract boolean isServiceRunning();
	/**
	 * Called after a change to any key in REFRESH_SERVICE_WHEN_KEYS and after a change of
	 * language.
	 */
	protected abstract void refreshService();
	protected abstract void unbindBatteryService();
	/**
	 * Must set mServiceIntent; onCreate calls it before the first bind.
	 */
	protected abstract void setServiceIntent();
}
