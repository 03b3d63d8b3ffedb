/*
 * Base settings screen for the battery indicator. It loads the preferences XML, inserts a language
 * list at the top of the general category, and keeps each list preference's summary showing its
 * chosen entry. It listens to the shared preferences: most changes ask the subclass to refresh the
 * battery service, and a locale change also restarts the activity. Service handling is left to
 * abstract hooks, and onCreate calls setServiceIntent before bindBatteryService so that
 * mServiceIntent exists when binding and starting need it. onDestroy undoes the listener
 * registration and the bind made in onCreate.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.BatteryManager;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

public abstract class PreferencesActivity extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Built in code by addLocalePreference rather than taken from the XML, and kept as a field so
	 * its summary can be rebuilt by setLocalePreferenceSummary.
	 */
	protected ListPreference mLocalePreference;

	// Defaults
	public static final boolean DEF_BOOL_WIDGET_TEXT_BKG_DISPLAY = true;
	
	public static final boolean DEF_BOOL_NOTIFICATION_DISPLAY = true;
	public static final boolean DEF_BOOL_NOTIFICATION_DISPLAY_ICON = true;
	
	public static final String DEF_STRING_ACRA_USER_EMAIL = null;
	public static final String DEF_LIST_NOTIFICATION_ICON_TYPE = "filllevelpercentage";
	public static final String DEF_LIST_NOTIFICATION_INFO_ICON_TYPE = "battery";
	public static final String DEF_LIST_NOTIFICATION_ICON_POSITION = "right";
	public static final String DEF_LIST_TEMPERATURE_UNITS = "C";
	public static final int DEF_INT_LEVEL_WARNING = 30;
	public static final int DEF_INT_LEVEL_LOW = 15;
	/**
	 * Color defaults are strings because ListPreference stores its selected value as a string.
	 */
	public static final String DEF_LIST_COLOR_CHARGING = "3";
	public static final String DEF_LIST_COLOR_DISCHARGING = "0";
	public static final String DEF_LIST_COLOR_WARNING = "1";
	public static final String DEF_LIST_COLOR_LOW = "2";
	public static final String DEF_LIST_THEME = "Theme.Black";
	public static final String DEF_LIST_LOCALE = "auto";
	
	// Internal settings defaults
	public static final int DEF_PREF_INTERNAL_LAST_CHARGING_LEVEL_TO = 0;
	public static final int DEF_PREF_INTERNAL_LAST_CHARGING_LEVEL_FROM = 0;
	public static final int DEF_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_TO = 0;
	public static final int DEF_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_FROM = 0;
	public static final int DEF_PREF_INTERNAL_ESTIMATOR_LEVEL_TO = -1;
	public static final int DEF_PREF_INTERNAL_ESTIMATOR_LEVEL_FROM = -1;
	public static final float DEF_PREF_INTERNAL_LAST_CHARGING_SPEED = -99;
	public static final float DEF_PREF_INTERNAL_LAST_CHARGING_EST_SPEED = 0;
	public static final float DEF_PREF_INTERNAL_LAST_DISCHARGING_SPEED = -99;
	public static final float DEF_PREF_INTERNAL_LAST_DISCHARGING_EST_SPEED = 0;
	/**
	 * The default uses the BatteryManager unknown status, so a stored estimator status is read as
	 * one of BatteryManager's status codes.
	 */
	public static final int DEF_PREF_INTERNAL_ESTIMATOR_STATUS = BatteryManager.BATTERY_STATUS_UNKNOWN;
	public static final long DEF_PREF_INTERNAL_FIRST_RUN_DATE = 0;
	public static final long DEF_PREF_INTERNAL_RATE_ASK_LAST_DATE = 0; // Never
	public static final long DEF_PREF_INTERNAL_SERVICE_STOP_DATE = 0; // Never
	public static final long DEF_PREF_INTERNAL_LAST_CHARGING_TIME = 0;
	public static final long DEF_PREF_INTERNAL_LAST_DISCHARGING_TIME = 0;
	public static final boolean DEF_PREF_INTERNAL_SERVICE_ON = true;
	public static final boolean DEF_PREF_INTERNAL_PANEL_EXPANDED = true;
	public static final boolean DEF_PREF_INTERNAL_NEVER_RATE_ASK = false;
	public static final boolean DEF_PREF_INTERNAL_NEVER_TRANSL_ASK = false;
	public static final long DEF_PREF_INTERNAL_TRANSL_ASK_LAST_DATE = 0;
	public static final boolean DEF_PREF_INTERNAL_NEVER_TRANSL_UPDATE_ASK = false;
	public static final long DEF_PREF_INTERNAL_TRANSL_UPDATE_ASK_LAST_DATE = 0;
	public static final long DEF_PREF_INTERNAL_ESTIMATOR_DATE_FROM = 0;
	public static final long DEF_PREF_INTERNAL_ESTIMATOR_DATE_TO = 0;
	
	// Preference keys
	public static final String KEY_STRING_ACRA_USER_EMAIL = "acra.user.email";
	
	public static final String KEY_CAT_GENERAL = "cat_general";
	public static final String KEY_BOOL_NOTIFICATION_DISPLAY = "notification_display";
	public static final String KEY_BOOL_NOTIFICATION_DISPLAY_ICON = "notification_display_icon";
	public static final String KEY_LIST_NOTIFICATION_ICON_TYPE = "notification_icon_type";
	public static final String KEY_LIST_NOTIFICATION_ICON_POSITION = "notification_icon_position";
	public static final String KEY_LIST_NOTIFICATION_INFO_ICON_TYPE = "notification_info_icon_type";
	public static final String KEY_LIST_TEMPERATURE_UNITS = "temperature_units";
	public static final String KEY_INT_LEVEL_WARNING = "level_warning";
	public static final String KEY_INT_LEVEL_LOW = "level_low";
	public static final String KEY_LIST_COLOR_CHARGING = "color_charging";
	public static final String KEY_LIST_COLOR_DISCHARGING = "color_discharging";
	public static final String KEY_LIST_COLOR_WARNING = "color_warning";
	public static final String KEY_LIST_COLOR_LOW = "color_low";
	public static final String KEY_LIST_THEME = "theme";
	public static final String KEY_LIST_LOCALE = "locale";
	public static final String KEY_BOOL_WIDGET_TEXT_BKG_DISPLAY = "widget_text_bkg_display";
	
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_LEVEL_TO =  "last_charging_level_to";
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_LEVEL_FROM =  "last_charging_level_from";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_TO =  "last_discharging_level_to";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_LEVEL_FROM =  "last_discharging_level_from";
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_LEVEL_TO =  "est_level_to";
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_LEVEL_FROM =  "est_level_from";
	/**
	 * The stored key strings differ from the constant names, e.g. LAST_CHARGING_SPEED maps to
	 * "last_charging_speed_real" while LAST_CHARGING_EST_SPEED maps to "last_charging_speed";
	 * changing a string here makes values already saved under the old key unreachable.
	 */
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_SPEED =  "last_charging_speed_real";
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_EST_SPEED =  "last_charging_speed";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_SPEED =  "last_discharging_speed_real";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_EST_SPEED =  "last_discharging_speed";
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_STATUS =  "est_status";
	public static final String KEY_PREF_INTERNAL_FIRST_RUN_DATE =  "first_run_time";
	public static final String KEY_PREF_INTERNAL_RATE_ASK_LAST_DATE =  "rate_ask_last_time";
	public static final String KEY_PREF_INTERNAL_SERVICE_STOP_DATE =  "service_stop_date";
	public static final String KEY_PREF_INTERNAL_LAST_CHARGING_TIME =  "last_charging_time";
	public static final String KEY_PREF_INTERNAL_LAST_DISCHARGING_TIME =  "last_discharging_time";
	public static final String KEY_PREF_INTERNAL_SERVICE_ON =  "service_started";
	public static final String KEY_PREF_INTERNAL_NEVER_RATE_ASK =  "never_rate";
	public static final String KEY_PREF_INTERNAL_NEVER_TRANSL_ASK =  "never_transl_ask";
	public static final String KEY_PREF_INTERNAL_TRANSL_ASK_LAST_DATE =  "transl_ask_last_time";
	public static final String KEY_PREF_INTERNAL_PANEL_EXPANDED =  "panel_expanded";
	public static final String KEY_PREF_INTERNAL_NEVER_TRANSL_UPDATE_ASK =  "never_transl_update_ask";
	public static final String KEY_PREF_INTERNAL_TRANSL_UPDATE_ASK_LAST_DATE =  "transl_update_ask_last_time";
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_DATE_FROM =  "est_date_from";
	public static final String KEY_PREF_INTERNAL_ESTIMATOR_DATE_TO =  "est_date_to";
	
	/**
	 * Keys whose change makes onSharedPreferenceChanged call refreshService. The locale key is
	 * handled by its own branch before this array is scanned, and theme is absent, so a theme
	 * change only updates its summary.
	 */
	private static final String[] REFRESH_SERVICE_WHEN_KEYS = new String[] {
		KEY_LIST_LOCALE,
		KEY_BOOL_NOTIFICATION_DISPLAY,
		KEY_BOOL_NOTIFICATION_DISPLAY_ICON,
		KEY_LIST_NOTIFICATION_ICON_POSITION,
		KEY_LIST_NOTIFICATION_ICON_TYPE,
		KEY_LIST_NOTIFICATION_INFO_ICON_TYPE,
		KEY_LIST_TEMPERATURE_UNITS,
		KEY_INT_LEVEL_WARNING,
		KEY_INT_LEVEL_LOW,
		KEY_LIST_COLOR_CHARGING,
		KEY_LIST_COLOR_DISCHARGING,
		KEY_LIST_COLOR_WARNING,
		KEY_LIST_COLOR_LOW,
		KEY_BOOL_WIDGET_TEXT_BKG_DISPLAY
		};
		
	// Keys array for ListPreferences
	private String[] mListPreferencesKeys = { 
		KEY_LIST_THEME,
		KEY_LIST_TEMPERATURE_UNITS,
		KEY_LIST_NOTIFICATION_ICON_POSITION,
		KEY_LIST_NOTIFICATION_ICON_TYPE,
		KEY_LIST_NOTIFICATION_INFO_ICON_TYPE,
		KEY_LIST_COLOR_CHARGING,
		KEY_LIST_COLOR_DISCHARGING,
		KEY_LIST_COLOR_WARNING,
		KEY_LIST_COLOR_LOW };
	
	// Current list preferences
	private ArrayList<ListPreference> mListPreferences;
	
	// Battery service intent
	protected Intent mServiceIntent;
	
	// Shared preferences
	private SharedPreferences mSharedPrefs;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate and before any getString or XML inflation, so every resource
		// loaded below is resolved after the locale call.
		LocaleManager.changeLocale(getBaseContext());
		this.setTitle(getString(R.string.settings_name));
		super.onCreate(savedInstanceState);
		// Must precede addLocalePreference, which looks up the general category inside this XML.
		this.addPreferencesFromResource(R.xml.preferences);
		
		addLocalePreference();
		
	  	// The list is created before the listener is registered because the listener's summary
	  	// update iterates it.
	  	mListPreferences = new ArrayList<ListPreference>();
	  	
	  	mSharedPrefs = getPreferenceManager().getSharedPreferences();
	  	mSharedPrefs.registerOnSharedPreferenceChangeListener(this);
	  	
	    for (String prefKey: mListPreferencesKeys) {
	    	// Each key in mListPreferencesKeys must name a ListPreference in the XML; the cast and
	    	// the later getKey call in updateListPreferenceSummary depend on it.
	    	ListPreference pref = (ListPreference) getPreferenceManager().findPreference(prefKey);
	    	mListPreferences.add(pref);
	    	updateListPreferenceSummary(prefKey);
	    }
	    
	    // The subclass sets mServiceIntent and its connection here, and binding on the next line
	    // uses them.
	    setServiceIntent();
	    bindBatteryService();
	}
	
	@Override 
	public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // Restarts the activity so the whole screen is rebuilt under the new configuration.
	    reload();
	}
	
	/**
	 * Builds the language list with one extra leading slot for automatic selection. For three
	 * locale items the arrays have length four: index 0 holds the automatic label with value
	 * "auto", and indexes 1 to 3 hold the sorted items' names and codes. Order 0 places it first
	 * in the general category.
	 */
	protected void addLocalePreference() {
		// Add locale preference
		mLocalePreference = new ListPreference(this);
		mLocalePreference.setTitle(R.string.btn_language);
		mLocalePreference.setDialogTitle(R.string.btn_language);
		mLocalePreference.setKey(KEY_LIST_LOCALE);
		mLocalePreference.setDefaultValue(DEF_LIST_LOCALE);
		mLocalePreference.setOrder(0);
		
		LocaleItem[] localeItems = LocaleManager.getLocaleList().getLanguageItems();
		// Arrays.sort without a comparator relies on LocaleItem's natural ordering, so the
		// displayed languages follow that order.
		Arrays.sort(localeItems);
		CharSequence[] entries = new CharSequence[localeItems.length+1];
		CharSequence[] entryValues = new CharSequence[localeItems.length+1];
		
		entries[0] = getString(R.string.pref_locale_automatic);
		// This value must match DEF_LIST_LOCALE and the "auto" check in
		// setLocalePreferenceSummary.
		entryValues[0] = "auto";
		
		for (int i = 0; i<localeItems.length; i++) {
			entries[i+1] = localeItems[i].getName();
			entryValues[i+1] = localeItems[i].getCode();
		}
		
		mLocalePreference.setEntries(entries);
		mLocalePreference.setEntryValues(entryValues);
		
		// The XML must contain a PreferenceCategory with key KEY_CAT_GENERAL, or the cast and
		// addPreference fail.
		PreferenceCategory cat = (PreferenceCategory)getPreferenceScreen().findPreference(KEY_CAT_GENERAL);
		cat.addPreference(mLocalePreference);
		
		// Set preference summary
		setLocalePreferenceSummary();
	}
	
	protected void setLocalePreferenceSummary() {
        String summary;
        
		// For "auto", the summary names the language of the device default locale, found in the
		// locale list by its resource code, followed by a line explaining automatic selection.
		// Otherwise it shows the selected entry's display text.
		if (mLocalePreference.getValue().equals("auto")) {
			LocaleCode lnCode = new LocaleCode(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
			summary = getString(R.string.pref_list_value) + " " + LocaleManager.getLocaleList().getLanguageItem(lnCode.toLnResCode()).getName();
			summary += "\n" + getString(R.string.pref_locale_automatic_summ);
		}
		else {
	        summary = getString(R.string.pref_list_value) + " " + mLocalePreference.getEntry();
		}

        mLocalePreference.setSummary(summary);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops change callbacks reaching a destroyed activity, and the unbind pairs
		// with the bind made in onCreate.
		mSharedPrefs.unregisterOnSharedPreferenceChangeListener(this);
		unbindBatteryService();
	}
	
	/**
	 * Traced cases: "theme" updates only its summary. "level_low" finds no list preference to
	 * update, then matches the refresh array and calls refreshService. "locale" skips the summary,
	 * refreshes the service and reloads, and the new activity's onCreate builds a new locale
	 * summary.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Set summary to be the user-description for the selected value
		if (!key.equals(KEY_LIST_LOCALE))
			updateListPreferenceSummary(key);
		
		if (key.equals(KEY_LIST_LOCALE)) {
			// Refresh service and reload activity
			refreshService();
			// Reloading rebuilds every title and summary in the newly selected language, which
			// updating summaries in place would not do.
			reload();
		}
		else {
			// if key is any of those below, then also refresh the service
			for (int i=0;i<REFRESH_SERVICE_WHEN_KEYS.length;i++) {
				if (key.equals(REFRESH_SERVICE_WHEN_KEYS[i])) {
					refreshService();
					return;
				}
			}
		}
	}
	
	/**
	 * Hooks the subclass supplies. setServiceIntent must assign mServiceIntent, which
	 * bindBatteryService, startBatteryService and stopBatteryService all use.
	 */
	protected abstract void setServiceIntent();
	protected abstract void bindBatteryService();
	protected abstract void unbindBatteryService();
	protected abstract void refreshService();

	protected abstract boolean isServiceRunning();
	
	/**
	 * Starting alone does not give this activity a connection, so the service is bound again right
	 * after start.
	 */
	protected void startBatteryService() {
		startService(mServiceIntent);
		bindBatteryService();
}
	
	protected void stopBatteryService() {
        stopService(mServiceIntent);
	}

	
	/**
	 * Linear scan of the list preferences collected in onCreate. A key that is not one of them
	 * changes nothing, and the loop stops at the first match.
	 */
	private void updateListPreferenceSummary(String key) {
	  	for (ListPreference listPref: mListPreferences) {
    		if (listPref.getKey().equals(key)) {
		        listPref.setSummary(getString(R.string.pref_list_value) + " " + listPref.getEntry());
		        break;
    		}
	   	}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// A fixed entry is stored before the superclass saves its state, so the saved bundle
		// always holds at least one entry.
		outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
	    super.onSaveInstanceState(outState);
	}
	
	/**
	 * Finishes and relaunches with the same intent, so the screen is rebuilt from scratch. Zeroed
	 * transitions on both finish and start, plus the no-animation flag, keep the restart from
	 * showing an animation.
	 */
	protected void reload() {
		Intent intent = getIntent();
		overridePendingTransition(0, 0);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();

		overridePendingTransition(0, 0);
		startActivity(intent);
	}
}
