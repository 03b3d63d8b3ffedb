/*
 * Overrides the translations screen's settings button so that it opens PreferencesFreeActivity,
 * the free build's preferences screen, through an explicit intent.
 */
package com.lorvonix.batteryindicator;

import android.content.Intent;
import android.view.View;

public class TranslationsFreeActivity extends TranslationsActivity {
	//---------------------------------------------------------------------------------------------
	//UI BUTTON METHODS
	//---------------------------------------------------------------------------------------------
	@Override
	public void showSettings(View v){
		startActivity(new Intent(this, PreferencesFreeActivity.class));
	}
}
