/*
 * Adapts the shared preferences screen to the free build: it drops the device-id option from crash
 * reporting and adds a category whose single entry opens the store through MarketTools.buy. The
 * service hooks all work through one BatteryFreeServiceConnection made in setServiceIntent. That
 * method must therefore run before binding, unbinding, the running check or refresh.
 */
package com.lorvonix.batteryindicator;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;

import com.lorvonix.tools.MarketTools;

public class PreferencesFreeActivity extends PreferencesActivity {

	protected BatteryFreeServiceConnection mServiceConnection;
	
	public static final String KEY_PREF_INTERNAL_UPGRADE_ASK_LAST_DATE = "upgrade_ask_last_time";
	public static final long DEF_PREF_INTERNAL_UPGRADE_ASK_LAST_DATE = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//this preference is not used in the free version
		Preference acraDeviceIdPref = this.findPreference("acra.deviceid.enable");
		// If the category key is missing, crashCategory is null and the next line throws.
		PreferenceCategory crashCategory = (PreferenceCategory) this.findPreference("crash_reporting_category");
		crashCategory.removePreference(acraDeviceIdPref);
		
		//add buy pro link
		Preference bp = new Preference(this);
		bp.setTitle(R.string.pref_more_preferences);
		bp.setSummary(R.string.pref_more_preferences_summ);
		bp.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
			
			@Override
			public boolean onPreferenceClick(Preference preference) {
				MarketTools.buy(PreferencesFreeActivity.this);
				return true;
			}
		});
		bp.setKey("button_buy_pro");
		PreferenceCategory cat = new PreferenceCategory(this);
		cat.setTitle(R.string.pref_more_category);
		// The category joins the screen before bp is added to it, because adding a child to a
		// group not yet in the preference hierarchy fails.
		this.getPreferenceScreen().addPreference(cat);
		cat.addPreference(bp);
	}
	
	//---------------------------------------------------------------------------------------------
	//Service management METHODS
	//---------------------------------------------------------------------------------------------
	@Override
	protected void setServiceIntent() {
		this.mServiceIntent = new Intent(this, BatteryFreeService.class);
		this.mServiceConnection = new BatteryFreeServiceConnection();
	}
	
	@Override
	protected void bindBatteryService() {
		// Flags 0 leave out BIND_AUTO_CREATE, so binding never creates the service; the connection
		// only completes once the service has been started.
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
		// A null service or a failing refresh lands in the catch, which starts the service
		// instead.
		try {
			mServiceConnection.getService().refresh();
		}catch (Exception e) {
			this.startBatteryService();
		}		
	}
}
