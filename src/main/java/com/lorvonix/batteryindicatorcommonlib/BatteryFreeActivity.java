/*
 * Free-edition main screen that gives the base BatteryActivity a binding to BatteryFreeService and
 * forwards status, estimator and test queries to the bound service. Those calls therefore need a
 * live connection, which isServiceConnected reports. Once the service connects, the connection
 * posts the base class's time-info and last-times refreshes to the UI thread. A banner ad is
 * requested 1.5 seconds after creation, and the ad callbacks swap between the ad and the author
 * button; the upgrade buttons depend on the target store.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.util.HashMap;
import java.util.Map;

public class BatteryFreeActivity extends BatteryActivity implements AdListener
	{
	protected BatteryFreeServiceConnection mServiceConnection;
	private Button mBtnAuthor;
	private AdView mAdView;
	private final Handler mHandler = new Handler();
	/**
	 * Runs on the main thread via mHandler. It looks up the ad view, registers this activity for
	 * the ad callbacks, passes the theme's ad colours as request extras and starts the load.
	 */
	private final Runnable mInitAds = new Runnable()
	{
	public void run() 
	  {
	  mAdView = (AdView) findViewById(R.id.adView);
	  mAdView.setAdListener(BatteryFreeActivity.this);
	  
	  Map<String, Object> extras = new HashMap<String, Object>();
	  extras.put("color_bg",mThemeAttrs.getString(35));
	  extras.put("color_bg_top",mThemeAttrs.getString(36));
	  extras.put("color_border",mThemeAttrs.getString(37));
	  extras.put("color_link",mThemeAttrs.getString(38));
	  extras.put("color_text",mThemeAttrs.getString(39));
	  extras.put("color_url",mThemeAttrs.getString(40));
	  AdRequest adRequest = new AdRequest();
	  adRequest.setExtras(extras);  
	  adRequest.addTestDevice(AdRequest.TEST_EMULATOR);
	  adRequest.addTestDevice("6932413A8C0A682A7D2F40DF7825A417");
	  mAdView.loadAd(adRequest);
	  }
	};	

	@Override
	protected StatusTimeInfo getLastDischargingInfo()
		{
		// getService() is null until onServiceConnected and after a disconnect, so these
		// forwarding calls assume the caller has checked isServiceConnected first.
		return mServiceConnection.getService().getLastDischargingInfo();
		}

	@Override
	protected StatusTimeInfo getLastChargingInfo()
		{
		return mServiceConnection.getService().getLastChargingInfo();
		}

	@Override
	protected TimeEstimator getEstimator()
		{
		return mServiceConnection.getService().getEstimator();
		}

	@Override
	protected void bindBatteryService()
		{
		// With flags 0 the binding does not create the service; the connection only fires once the
		// service has been started elsewhere.
		bindService(mServiceIntent, mServiceConnection, 0);
		}

	@Override
	protected void unbindBatteryService()
		{
		unbindService(mServiceConnection);
		}

	@Override
	protected void setServiceIntent()
		{
		mServiceIntent = new Intent(this, BatteryFreeService.class);
		mServiceConnection = new BatteryFreeServiceConnection() { 
			public void onServiceConnected(ComponentName className, IBinder iservice) 
				{
				super.onServiceConnected(className, iservice);
				runOnUiThread(mUpdateTimeInfo);
				runOnUiThread(mUpdateLastTimes);
				}
			};
		}

	@Override
	protected void testOnReceive(SeekBar seekBar, boolean charging)
		{
		mServiceConnection.getService().testOnReceive(this, getIntent(), seekBar.getProgress(), charging);
		}

	@Override
	protected Intent getPreferencesIntent()
		{
		return new Intent(this, PreferencesFreeActivity.class);
		}

	@Override
	protected boolean isServiceConnected()
		{
		return mServiceConnection.getService() != null;
		}

	@Override
	protected void rateApp()
		{
		MarketTools.rateFree(this);
		}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		mBtnAuthor = (Button) findViewById(R.id.btnAuthor);
		
		if (ApkConfig.TARGET_MARKET == ApkConfig.TargetMarket.SAMSUNG_APPS)
			{
			mBtnAuthor.setText(mBtnAuthor.getText());
			}
		else			
			{
			// Landscape keeps the upgrade hint on the same line after a dash, while portrait puts
			// it on a second line.
			int orientation = getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) 
				mBtnAuthor.setText(mBtnAuthor.getText() + "  -  " + getString(R.string.buy_pro));
			else
				mBtnAuthor.setText(mBtnAuthor.getText() + "\n" + getString(R.string.buy_pro));
			}
		
		// Loading is delayed by 1500 ms; onDestroy removes this callback so it cannot run on a
		// destroyed activity.
		mHandler.postDelayed (mInitAds, 1500);
	}

	public void buyPro(View view)
		{
		// SAMSUNG_APPS builds show dialog 10 instead of opening the store page.
		if (ApkConfig.TARGET_MARKET == ApkConfig.TargetMarket.SAMSUNG_APPS)
			showDialog(10);
			
		else 
			MarketTools.buy(this);
		}
	
	@Override
	public void onDestroy()
	  {
		// Removing the pending ad load first means mAdView stays null if the load never ran, which
		// the null check below relies on.
		mHandler.removeCallbacks(mInitAds);
		// Destroy the AdView.
		if (mAdView != null)
			mAdView.destroy();
		super.onDestroy();
	  }	
	
	// --------------------------------------------------------
	// AdListener methods
	// --------------------------------------------------------
	@Override
	public void onDismissScreen(Ad ad) 
	  {
	  }

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode)
	  {
	  // Without an ad, the author button takes its place; onReceiveAd does the reverse.
	  mAdView.setVisibility(View.GONE);
	  mBtnAuthor.setVisibility(View.VISIBLE);
	  }

	@Override
	public void onLeaveApplication(Ad ad) 
	  {
	  }

	@Override
	public void onPresentScreen(Ad ad) 
	  {
	  }

	@Override
	public void onReceiveAd(Ad ad)
	  {
	  mBtnAuthor.setVisibility(View.GONE);
	  mAdView.setVisibility(View.VISIBLE);
	  }

	// --------------------------------------------------------
	// BatteryActivity method implementation
	// --------------------------------------------------------
	@Override
	protected void addAdditionalControlsToAboutLayout(View alayout)
		{
		// SAMSUNG_APPS builds get no buy button. Others get one inserted as the fifth child of
		// layoutContent, so that layout must already hold at least four children.
		if (ApkConfig.TARGET_MARKET != ApkConfig.TargetMarket.SAMSUNG_APPS)
			{
			LinearLayout lin = (LinearLayout) alayout.findViewById(R.id.layoutContent);
			Button buy = new Button(this);
			
			buy.setText(getString(R.string.about_btn_buy_pro));
			buy.setOnClickListener(new View.OnClickListener() 
				{
				@Override
				public void onClick(View v)
					{
					MarketTools.buy(BatteryFreeActivity.this);
					}
				});
			
			lin.addView(buy,4);		
			}
		}
	}
