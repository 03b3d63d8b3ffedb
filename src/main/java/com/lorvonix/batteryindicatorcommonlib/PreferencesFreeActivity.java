/*
 * Free-edition settings screen. After the base class builds the screen, it removes the device-ID
 * entry from the crash-reporting category and, except for one target market, appends a category
 * holding an entry that starts the purchase flow through MarketTools. It fills in the service
 * hooks by pairing an intent for BatteryFreeService with a BatteryFreeServiceConnection, and it
 * judges whether the service is running by whether that connection holds a service reference.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;

public class PreferencesFreeActivity extends PreferencesActivity {
	
	protected BatteryFreeServiceConnection mServiceConnection;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Remove device ID preference
		Preference pref = findPreference("acra.deviceid.enable");
		PreferenceCategory prefCat = (PreferenceCategory) findPreference("crash_reporting_category");
		prefCat.removePreference(pref);
		
		// Not shown for Samsung Apps builds
		if (ApkConfig.TARGET_MARKET != ApkConfig.TargetMarket.SAMSUNG_APPS) {
			
			// Add "buy pro" preference
			Preference buyProPref = new Preference(this);
			buyProPref.setTitle(R.string.pref_more_preferences);
			buyProPref.setSummary(R.string.pref_more_preferences_summ);
			buyProPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
	
				@Override
				public boolean onPreferenceClick(Preference p) {
					MarketTools.buy(PreferencesFreeActivity.this);
					return true;
				}
				
			});
			buyProPref.setKey("button_buy_pro");
			
			// Add Other preferences category
			PreferenceCategory otherPrefCat = new PreferenceCategory(this);
			otherPrefCat.setTitle(R.string.pref_more_category);
			getPreferenceScreen().addPreference(otherPrefCat);
			otherPrefCat.addPreference(buyProPref);
		}
	}
	
	@Override
	protected void setServiceIntent() {
		mServiceIntent = new Intent(this, BatteryFreeService.class);
		mServiceConnection = new BatteryFreeServiceConnection();
	}
	
	@Override
	protected void bindBatteryService() {
		// Flag 0 omits BIND_AUTO_CREATE, so this attaches only to a service that is already
		// running and never creates one itself.
		this.bindService(mServiceIntent, mServiceConnection, 0);
	}
	
	@Override
	protected void unbindBatteryService() {
		this.unbindService(mServiceConnection);
	}

	@Override
	protected boolean isServiceRunning() {
		return mServiceConnection.getService() != null;
	}

	@Override
	protected void refreshService() {
		try {
			// Any exception, including the NullPointerException raised when no service is bound
			// yet, leads to starting and binding the service instead of refreshing it.
			mServiceConnection.getService().refresh();
		}
		catch (Exception e) {
			startBatteryService();
		}
	}

}
