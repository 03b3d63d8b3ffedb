/*
 * Drives the main battery status screen as an abstract activity whose subclasses supply the
 * battery service, its time estimator, the rating action and the settings screen. In onCreate it
 * builds two redrawers, one for the large battery view and one for the small indicator, and
 * prepares two receivers. onResume registers those receivers and onPause unregisters them. Each
 * system battery broadcast pushes level, plug and status into both redrawers, fills the detail
 * text views and, when the service is connected, refreshes the timing texts through the
 * mUpdateTimeInfo runnable. The private "spInternal" preferences hold the panel state and the
 * schedule for the first-run, rating and translation prompts, which onStart checks on every start.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import org.miscwidgets.interpolator.EasingType;
import org.miscwidgets.interpolator.ExpoInterpolator;
import org.miscwidgets.widget.Panel;

/**
 * Subclasses must implement the abstract hooks declared at the bottom of the class; the seek bar
 * listener is used only by the test controls (seekTest and checkTest).
 */
public abstract class BatteryActivity 
	extends ThemedActivity 
	implements SeekBar.OnSeekBarChangeListener {
	/**
	 * Ids passed to showDialog and mapped to builder methods in onCreateDialog; each id is built
	 * once and then reused by the managed dialog mechanism.
	 */
	protected static final int DIALOG_ABOUT = 10;
    protected static final int DIALOG_FIRST_RUN = 11;
    protected static final int DIALOG_TRANSLATIONS = 12;
    protected static final int DIALOG_RATE = 13;
    protected static final int DIALOG_TRANSL_ASK = 14;
    protected static final int DIALOG_TRANSL_UPDATE_ASK = 15;

	/**
	 * Intervals in milliseconds. Because the literal 1000l is a long, each product is evaluated as
	 * a long from that factor on, so 4 * 86400 * 1000l is 345,600,000 ms with no int overflow.
	 */
	protected static final long TRANSL_ASK_AFTER = 4 * 86400 * 1000l; // 4 days
    protected static final long TRANSL_ASK_DELAY = 2 * 86400 * 1000l; // 2 days
    /**
     * Used when no prompt is needed: storing now - 4 days + 14 days puts the saved time 10 days
     * ahead, so the 4-day check in onStart only passes again 14 days later.
     */
    protected static final long TRANSL_ASK_CURRENTLY_NOT_NEEDED_DELAY = 14 * 86400 * 1000l;
    protected static final long RATE_ASK_AFTER = 2 * 86400 * 1000l; // 2 days
    protected static final long RATE_ASK_DELAY = 1 * 86400 * 1000l; // 1 day
	

    /**
     * Shared static intent that opens the system power usage summary; FLAG_ACTIVITY_NEW_TASK makes
     * it start as a separate task.
     */
    private static final Intent mPowerUsageSummaryIntent = new Intent(Intent.ACTION_POWER_USAGE_SUMMARY).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    /**
     * Written by the battery receiver before it posts mUpdateTimeInfo, and read by that runnable
     * to pick the status icon; it starts as UNKNOWN, so the default branch applies until the first
     * broadcast arrives.
     */
    private int mCurrentStatusId = BatteryManager.BATTERY_STATUS_UNKNOWN;
    private BroadcastReceiver mMyBatteryReceiver;
    private BroadcastReceiver mPluggedStateChangedReceiver;
    /**
     * User settings from the default preferences (colours read by loadSettings), as opposed to
     * mSpInternal below, which holds state that only this activity writes.
     */
    private SharedPreferences mPreferences;
    /**
     * A single toast created in onCreate and reused by every showToast message, so a new message
     * replaces the old one instead of queuing; onPause cancels it.
     */
    protected Toast mInfoToast;
    
    /**
     * Both redrawers are Runnables that receive setter calls and are then run on the UI thread;
     * they must exist before onResume, because loadSettings dereferences them.
     */
    protected BatteryRedrawer mUpdateBattery;
    protected BatterySmallRedrawer mUpdateSmallBattery;
    
    protected Intent mServiceIntent;
    
    /**
     * Private store for the first-run time, the prompt timestamps, the "never" flags and the
     * panel_expanded flag.
     */
    private SharedPreferences mSpInternal;

    /**
     * True when Build.MANUFACTURER equals, ignoring case, the manufacturer string checked in
     * onCreate; only then does the battery receiver try to read the level from the sysfs charge
     * counter.
     */
    protected boolean mMotorolaDevice = false;
    /**
     * Set once the charge-counter read fails or gives a value above 115; nothing shown here resets
     * it, so after that the broadcast level is used for the rest of the activity's life.
     */
    protected boolean mMotorolaPercentHackFailed = false;

    /**
     * Refreshes the charging/discharging icons, their accessibility descriptions and the "from"
     * and "time left" texts in both the main area and the top panel. The main area gets the
     * very-short variants of the TextTools strings and the top panel gets the full ones. It calls
     * getEstimator, so it is posted only while isServiceConnected() is true.
     */
    protected final Runnable mUpdateTimeInfo = 
			new Runnable() {
		
		@Override
		public void run() {	
			TextView info = (TextView) findViewById(R.id.info_charg_from);
			TextView icon = (TextView) findViewById(R.id.info_charg_from_icon);
			TextView info_top = (TextView) findViewById(R.id.info_charg_from_toppanel);
			TextView icon_top = (TextView) findViewById(R.id.info_charg_from_icon_toppanel);
			
			Context context = BatteryActivity.this;
			// Each branch sets the same theme attribute on both the main icon and the top-panel
			// icon so the two always match; attribute indices are looked up in mThemeAttrs with 0
			// as the fallback resource.
			switch(mCurrentStatusId) {
			case BatteryManager.BATTERY_STATUS_CHARGING:
				icon.setBackgroundResource(mThemeAttrs.getResourceId(
						26, 0));
				icon.setContentDescription(
						String.format(
								getString(R.string.status_charging_discharging_for),
								getString(R.string.bat_status_charging)));
				icon_top.setBackgroundResource(mThemeAttrs.getResourceId(
						26, 0));
				icon_top.setContentDescription(
						String.format(
								getString(R.string.status_charging_discharging_for),
								getString(R.string.bat_status_charging)));
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				icon.setBackgroundResource(mThemeAttrs.getResourceId(
						14, 0));
				icon.setContentDescription(
						String.format(
								getString(R.string.status_charging_discharging_for),
								getString(R.string.bat_status_discharging)));
				icon_top.setBackgroundResource(mThemeAttrs.getResourceId(
						14, 0));
				icon_top.setContentDescription(
						String.format(
								getString(R.string.status_charging_discharging_for),
								getString(R.string.bat_status_discharging)));
				break;
			// NOT_CHARGING reuses the discharging icon attribute (14) and differs only in the
			// description text.
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				icon.setBackgroundResource(mThemeAttrs.getResourceId(
						14, 0));
				icon.setContentDescription(
						String.format(
								getString(R.string.status_charging_discharging_for),
								getString(R.string.bat_status_not_charging)));
				icon_top.setBackgroundResource(mThemeAttrs.getResourceId(
						14, 0));
				icon_top.setContentDescription(
						String.format(
								getString(R.string.status_charging_discharging_for),
								getString(R.string.bat_status_not_charging)));
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				icon.setBackgroundResource(mThemeAttrs.getResourceId(
						27, 0));
				icon.setContentDescription(
						String.format(
								getString(R.string.status_charging_discharging_for),
								getString(R.string.bat_status_full)));
				icon_top.setBackgroundResource(mThemeAttrs.getResourceId(
						27, 0));
				icon_top.setContentDescription(
						String.format(
								getString(R.string.status_charging_discharging_for),
								getString(R.string.bat_status_full)));
				break;
			// Any status this switch does not list, including the initial UNKNOWN value, falls
			// here and shows the unknown icon and text.
			default:
				icon.setBackgroundResource(mThemeAttrs.getResourceId(
						28, 0));
				icon.setContentDescription(
						String.format(
								getString(R.string.status_charging_discharging_for),
								getString(R.string.bat_status_unknown)));
				icon_top.setBackgroundResource(mThemeAttrs.getResourceId(
						28, 0));
				icon_top.setContentDescription(
						String.format(
								getString(R.string.status_charging_discharging_for),
								getString(R.string.bat_status_unknown)));
				break;
			}

			// A single Date is shared by every text below, so the "from" and "time left" strings
			// are all computed against the same moment.
			TextTools tt = new TextTools(context);
			Date now = new Date();
			TimeEstimator est = getEstimator();
			// The short text is the time part followed directly by the percent/velocity part; the
			// two strings are concatenated with no separator added here.
			info.setText(
					tt.getChargingInfoTimeFromVShort(est, now)
					+
					tt.getChargingInfoFromPercentAndVelocityInfoVShort(est)
					);

			// The full-length variant goes to the top panel; showToast later reads these top-panel
			// views, so the toast always shows the long form.
			info_top.setText(
					tt.getChargingInfoTimeFrom(est, now)
					+
					tt.getChargingInfoFromPercentAndVelocityInfo(est)
					);
			// The time-left views are looked up on each run; like the views above, they must exist
			// in R.layout.main or findViewById returns null.
			TextView info_time_left = 
					(TextView) findViewById(R.id.info_time_left);
			TextView info_time_left_top = 
					(TextView) findViewById(R.id.info_time_left_toppanel);

			info_time_left.setText(tt.getChargingInfoTimeLeftVShort(est, now));
			info_time_left_top.setText(tt.getChargingInfoTimeLeft(est, now));
		}
	};
	
	/**
	 * Fills the "last charging" and "last discharging" texts from the abstract getters, retrying
	 * with a growing delay when they throw.
	 */
	protected final Runnable mUpdateLastTimes = 
			new Runnable() {
		// Consecutive failures since the last success; it lives in the single runnable instance,
		// so it is shared by all posts of this runnable.
		private int mCounter = 0;
		
		@Override
		public void run() {
			TextView info_last_charging = 
					(TextView) findViewById(R.id.info_last_charging);
		
			TextView info_last_discharging = 
					(TextView) findViewById(R.id.info_last_discharging);
			
			Context context = BatteryActivity.this;
			// Any exception from the getters or TextTools is caught, so a service that is not
			// ready yet shows "unknown" instead of crashing the UI.
			try {
				TextTools tt = new TextTools(
						BatteryActivity.this);
				StatusTimeInfo lastDischarging = 
						getLastDischargingInfo();
				StatusTimeInfo lastCharging =
						getLastChargingInfo();
				info_last_discharging.setText(
						tt.getLastChargingInfo(lastDischarging));
				info_last_charging.setText(
						tt.getLastChargingInfo(lastCharging));
				mCounter = 0;
			}
			catch (Exception e) {
				// Retries are spaced counter * 5000 ms apart: 5 s, 10 s, 15 s, 20 s and 25 s after
				// failures 1 to 5. The sixth consecutive failure is not reposted, and a later
				// success resets the counter to 0.
				mCounter++;
				info_last_discharging.setText(
						context.getString(R.string.info_unknown));
				info_last_charging.setText(
						context.getString(R.string.info_unknown));
				if (mCounter <= 5) {
					// postDelayed on a view runs the runnable on the UI thread, the same thread
					// that runOnUiThread uses for the first call.
					info_last_discharging.postDelayed(this, mCounter * 5000);
				}
			}
		}
	};
	
  
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Read once per creation; it decides whether the battery receiver consults the sysfs
        // counter.
        mMotorolaDevice = Build.MANUFACTURER.equalsIgnoreCase("motorola");

        // Init shared preferences
        mSpInternal = getSharedPreferences("spInternal", Context.MODE_PRIVATE);
        // Order matters: the preferences, layout and panel must be ready before the receivers and
        // redrawers that use them are created.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        
        // Main layout
        setContentView(R.layout.main);
        Panel panel = (Panel) findViewById(R.id.topPanel);
        
        // The orientation is read once here, so the panel distance is chosen only when the
        // activity is created.
        Configuration conf = getResources().getConfiguration();
        
        if (conf.orientation == Configuration.ORIENTATION_LANDSCAPE) {
        	// Forces the panel to be always in fullscreen landscape resize     	
        	panel.setOpenedPanelDistFromBottom(39);     	
        } else {
        	// Forces the panel to be always in fullscreen portrait resize     	
        	panel.setOpenedPanelDistFromBottom(59);
        }
        
        
        // Fix tile mode
        tileModeWorkaround(panel);

        // Panel content

        View panelHandle = findViewById(R.id.panelHandle);
        panelHandle.requestFocus();

        // The text starts empty; MessageBox.showOnMyToast fills it in later.
        mInfoToast = Toast.makeText(this, "", Toast.LENGTH_LONG);

        final View panelContent = findViewById(R.id.panelContent);
        ViewTreeObserver vto = panelContent.getViewTreeObserver();
        // Before the first layout pass the content height is 0, so the background cannot be chosen
        // yet; this listener waits for a real height.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Assigns the tiled content background once the content height is known,
                // then stops listening.
                int height = panelContent.getHeight();
                if (height > 0) {
                	// The drawable id is offset by height % 4, so it is the theme's base resource
                	// plus 0 to 3. For example, a height of 203 gives 203 % 4 = 3 and uses base +
                	// 3. The chosen drawable is then set to tile in both directions.
                	panelContent.setBackgroundResource(
                			mThemeAttrs.getResourceId(
                					22 , 0) + height % 4);
                	BitmapDrawable bg = 
                			(BitmapDrawable) panelContent.getBackground();
                	bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                	 // Removing the listener right after assigning the background makes this run
                	 // only once; without it every later layout pass would replace the background
                	 // again.
                	 panelContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        // startService below uses mServiceIntent, which this class never assigns itself, so a
        // subclass must set it in setServiceIntent before that call.
        setServiceIntent();

        panel.setInterpolator(new ExpoInterpolator(EasingType.Type.OUT));
        

		// Each redrawer is also handed to its view, and the small one gets the level icon view so
		// it can update that icon too.
		BatteryView batteryView = 
				(BatteryView) findViewById(R.id.batteryView);
    	mUpdateBattery = 
    			new BatteryRedrawer(this, 
    					batteryView);
		batteryView.setBatteryRedrawer(mUpdateBattery);
		BatteryView batterySmallView = 
				(BatteryView) findViewById(R.id.batterySmallView);
    	mUpdateSmallBattery = 
    			new BatterySmallRedrawer(this, 
    					batterySmallView, 
    					findViewById(R.id.ind_level_icon));
		batterySmallView.setBatteryRedrawer(mUpdateSmallBattery);
		// The battery receiver is only built here; registration happens in onResume so updates
		// arrive only while the activity is in the foreground.
		prepareMyBatteryReceiver();
        
        // The service is both started and bound, so it is meant to keep running on its own once
        // the activity unbinds in onDestroy.
        this.startService(mServiceIntent);

        // onResume calls bindBatteryService as well, so an implementation is reached at least
        // twice for one instance: here and on the first resume.
        bindBatteryService();
        
        preparePluggedStateChangedReceiver();
        
        

        
        // Restores the panel state that onPause saved; with no saved value the panel opens,
        // because the default is true.
        if ( mSpInternal.getBoolean("panel_expanded", true)) {
        	panel.setOpen(true, true);
        }
        
        
        
        
        // The test seek bar drives onProgressChanged, which sets levels directly on both
        // redrawers.
        SeekBar sb = (SeekBar) findViewById(R.id.seekTest);
        sb.setOnSeekBarChangeListener(this);
    }
    
    /**
     * Builds the closed-handle and opened-handle state lists for the panel from six theme layer
     * drawables, making the first bitmap layer of each repeat horizontally.
     */
    private void tileModeWorkaround(final Panel panel) {

        Resources res = getResources();
        LayerDrawable ld = (LayerDrawable) res.getDrawable(
        		mThemeAttrs.getResourceId(
        				29, 0));
        // mutate() gives the layer drawable and its bitmap their own state, so setting the tile
        // mode does not change other users of the same cached resource.
        ld.mutate();
        BitmapDrawable bg = (BitmapDrawable) ld.getDrawable(0);
        bg.mutate();
        bg.setTileModeX(Shader.TileMode.REPEAT);
        ld.setDrawableByLayerId(0, bg);

        LayerDrawable ld_f = (LayerDrawable) res.getDrawable(
        		mThemeAttrs.getResourceId(
        				30, 0));
        ld_f.mutate();
        BitmapDrawable bg_f = (BitmapDrawable) ld_f.getDrawable(0);
        bg_f.mutate();
        bg_f.setTileModeX(Shader.TileMode.REPEAT);
        ld_f.setDrawableByLayerId(0, bg_f);

        LayerDrawable ld_p = (LayerDrawable) res.getDrawable(
        		mThemeAttrs.getResourceId(
        				31, 0));
        ld_p.mutate();
        BitmapDrawable bg_p = (BitmapDrawable) ld_p.getDrawable(0);
        bg_p.mutate();
        bg_p.setTileModeX(Shader.TileMode.REPEAT);
        ld_p.setDrawableByLayerId(0, bg_p);


        // A StateListDrawable uses the first state set that matches, so pressed is listed before
        // focused and the empty set comes last as the fallback; moving the empty set up would hide
        // the other two states.
        StateListDrawable states = new StateListDrawable();

        states.addState(new int[] { android.R.attr.state_pressed }, ld_p);
        states.addState(new int[] { android.R.attr.state_focused }, ld_f);
        states.addState(new int[] { }, ld);
        
        

        // The same steps are repeated with attributes 32 to 34 for the handle shown while the
        // panel is open.
        panel.setClosedHandle(states);


        LayerDrawable ld1 = (LayerDrawable) res.getDrawable(
        		mThemeAttrs.getResourceId(
        				32, 0));
        ld1.mutate();
        BitmapDrawable bg3 = (BitmapDrawable) ld1.getDrawable(0);
        bg3.mutate();
        bg3.setTileModeX(Shader.TileMode.REPEAT);
        ld1.setDrawableByLayerId(0, bg3);

        LayerDrawable ld_f1 = (LayerDrawable) res.getDrawable(
        		mThemeAttrs.getResourceId(
        				33, 0));
        ld_f1.mutate();
        BitmapDrawable bg3_f = (BitmapDrawable) ld_f1.getDrawable(0);
        bg3_f.mutate();
        bg3_f.setTileModeX(Shader.TileMode.REPEAT);
        ld_f1.setDrawableByLayerId(0, bg3_f);

        LayerDrawable ld_p1 = (LayerDrawable) res.getDrawable(
        		mThemeAttrs.getResourceId(
        				34, 0));
        ld_p1.mutate();
        BitmapDrawable bg3_p = (BitmapDrawable) ld_p1.getDrawable(0);
        bg3_p.mutate();
        bg3_p.setTileModeX(Shader.TileMode.REPEAT);
        ld_p1.setDrawableByLayerId(0, bg3_p);

        StateListDrawable states1 = new StateListDrawable();

        states1.addState(new int[] { android.R.attr.state_pressed }, ld_p1);
        states1.addState(new int[] { android.R.attr.state_focused }, ld_f1);
        states1.addState(new int[] { }, ld1);
        
        panel.setOpenedHandle(states1);

    }

	
    /**
     * Runs on every start. Each prompt key that is still 0 is set to the current time, so no
     * prompt can appear on the first start; it appears only after the matching interval has passed
     * since that first recording.
     */
    @Override
    protected void onStart() {
        super.onStart();

        // Show "First run" dialog only on the first run
        if (mSpInternal.getLong("first_run_time", 0) == 0) {
            // commit() writes at once, so first_run_time is non-zero before the dialog shows and
            // the dialog never appears again.
            SharedPreferences.Editor editor = mSpInternal.edit();
            editor.putLong("first_run_time", System.currentTimeMillis());
            editor.commit();
            showDialog(DIALOG_FIRST_RUN);
        }
        
        // lastAskTime keeps the value read before the write, so on the start that records the time
        // the condition below is false because lastAskTime is still 0.
        long lastAskTime;
        boolean never;
        
        // Ask for rating the app only if it's not yet rated and not asked in the last two days
        lastAskTime = mSpInternal.getLong("rate_ask_last_time", 0);
        if (lastAskTime == 0) {
            SharedPreferences.Editor editor = mSpInternal.edit();
            editor.putLong("rate_ask_last_time", System.currentTimeMillis());
            editor.commit();
        }
        never = mSpInternal.getBoolean("never_rate", false);
        // With RATE_ASK_AFTER at 2 days, a value stored by delayRateAsk (now - 2 d + 1 d) passes
        // this test one day later. Closing the dialog with back runs none of its button handlers,
        // so the stored time stays old and the next start asks again.
        if (!never && lastAskTime != 0 && (System.currentTimeMillis()-lastAskTime > RATE_ASK_AFTER)) {
        	showDialog(DIALOG_RATE);
        }
        
        // Ask for translation help, but do it only if user's language is not supported yet and not asked in the last four days
        final LocaleCode lnCode = 
        		new LocaleCode(Locale.getDefault().getLanguage(), Locale.getDefault().getCountry());
        
        // The same variable is reused for the translation request schedule, which is stored under
        // its own key.
        lastAskTime = mSpInternal.getLong("transl_ask_last_time", 0);
        if (lastAskTime == 0) {
            SharedPreferences.Editor editor = mSpInternal.edit();
            editor.putLong("transl_ask_last_time", System.currentTimeMillis());
            editor.commit();
        }
        never = mSpInternal.getBoolean("never_transl_ask", false);
        if (!never && lastAskTime != 0 && (System.currentTimeMillis()-lastAskTime > TRANSL_ASK_AFTER)) {
        	// When the user's language already has a translation, no dialog is shown and the next
        	// check is pushed 14 days ahead through TRANSL_ASK_CURRENTLY_NOT_NEEDED_DELAY.
        	if (LocaleManager.getLocaleList().isLanguageSupported(lnCode.toLnResCode())) {
        		SharedPreferences.Editor editor = mSpInternal.edit();
        		editor.putLong("transl_ask_last_time", 
        				System.currentTimeMillis() - TRANSL_ASK_AFTER + TRANSL_ASK_CURRENTLY_NOT_NEEDED_DELAY);
        		editor.commit();
        	} else {
        		showDialog(DIALOG_TRANSL_ASK);
        	}
        }
        
        // Ask for update translation help, but do it only if user's translation needs an update
        // and only if not asked in the last four days
        lastAskTime = mSpInternal.getLong("transl_update_ask_last_time", 0);
        if (lastAskTime == 0) {
            SharedPreferences.Editor editor = mSpInternal.edit();
            editor.putLong("transl_update_ask_last_time", System.currentTimeMillis());
            editor.commit();
        }
        never = mSpInternal.getBoolean("never_transl_update_ask", false);
        if (!never && lastAskTime != 0 && (System.currentTimeMillis()-lastAskTime > TRANSL_ASK_AFTER)) {
        	// This is the reverse of the check above: the update dialog appears only when
        	// languageNeedsUpdate is true, and otherwise the check is pushed 14 days ahead.
        	if (LocaleManager.getLocaleList().languageNeedsUpdate(lnCode.toLnResCode())) {
        		showDialog(DIALOG_TRANSL_UPDATE_ASK);
        	} else {
        		SharedPreferences.Editor editor = mSpInternal.edit();
        		editor.putLong("transl_update_ask_last_time", 
        				System.currentTimeMillis() - TRANSL_ASK_AFTER + TRANSL_ASK_CURRENTLY_NOT_NEEDED_DELAY);
        		editor.commit();
        	}
        }
    }
    
    /**
     * The "never" flags are checked before any timing in onStart, so once set they stop the
     * matching prompt for good; nothing shown here clears them.
     */
    private void neverTranslAsk() {
    	SharedPreferences.Editor editor = mSpInternal.edit();
        editor.putBoolean("never_transl_ask", true);
        editor.commit();
    }
    
    private void neverTranslUpdateAsk() {
    	SharedPreferences.Editor editor = mSpInternal.edit();
        editor.putBoolean("never_transl_update_ask", true);
        editor.commit();
    }
    
    /**
     * Stores now - 4 d + 2 d = now - 2 d, so the 4-day test in onStart passes again after 2 more
     * days.
     */
    private void delayTranslAsk() {
    	SharedPreferences.Editor editor = mSpInternal.edit();
        editor.putLong("transl_ask_last_time", 
        		System.currentTimeMillis() - TRANSL_ASK_AFTER + TRANSL_ASK_DELAY);
        editor.commit();
    }
    
    private void delayTranslUpdateAsk() {
    	SharedPreferences.Editor editor = mSpInternal.edit();
        editor.putLong("transl_update_ask_last_time", 
        		System.currentTimeMillis() - TRANSL_ASK_AFTER + TRANSL_ASK_DELAY);
        editor.commit();
    }

    private void neverRate() {
    	SharedPreferences.Editor editor = mSpInternal.edit();
        editor.putBoolean("never_rate", true);
        editor.commit();
    }
    
    /**
     * Stores now - 2 d + 1 d = now - 1 d, so the 2-day test in onStart passes again after 1 more
     * day.
     */
    private void delayRateAsk() {
    	SharedPreferences.Editor editor = mSpInternal.edit();
        editor.putLong("rate_ask_last_time", 
        		System.currentTimeMillis() - RATE_ASK_AFTER + RATE_ASK_DELAY);
        editor.commit();
    }
    
    /**
     * Builds an ACTION_SEND email to the address in R.string.battery_email. The subject is
     * formatted with the app name, the display language and the language and country codes. The
     * body gets the display language, the display country and the APK version name. A chooser lets
     * the user pick the mail app.
     */
    private void translatorRequest() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
        emailIntent.setType("plain/text");  
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {getString(R.string.battery_email)});  
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format(
        		getString(R.string.transl_ask_email_title),
        		getString(R.string.app_name),
        		Locale.getDefault().getDisplayLanguage(),
        		Locale.getDefault().getLanguage(),
        		Locale.getDefault().getCountry()
        		));  
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(
                getString(R.string.transl_ask_email_message),
                getString(R.string.app_name),
        		Locale.getDefault().getDisplayLanguage(),
        		Locale.getDefault().getDisplayCountry(),
        		ApkConfig.getApkVersionName(this)
        		));  
        startActivity(Intent.createChooser(emailIntent, getString(R.string.email_activity_chooser)));
    }
    
    /**
     * Same as translatorRequest, but with the update subject and message strings.
     */
    private void translatorUpdateRequest() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);  
        emailIntent.setType("plain/text");  
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {getString(R.string.battery_email)});  
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, String.format(
        		getString(R.string.transl_update_ask_email_title),
        		getString(R.string.app_name),
        		Locale.getDefault().getDisplayLanguage(),
        		Locale.getDefault().getLanguage(),
        		Locale.getDefault().getCountry()
        		));  
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, String.format(
                getString(R.string.transl_update_ask_email_message),
                getString(R.string.app_name),
        		Locale.getDefault().getDisplayLanguage(),
        		Locale.getDefault().getDisplayCountry(),
        		ApkConfig.getApkVersionName(this)
        		));  
        startActivity(Intent.createChooser(emailIntent, getString(R.string.email_activity_chooser)));
    }
    
    
	/**
	 * The service binding is released only here, even though onResume binds as well.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
        unbindBatteryService();
	}

	/**
	 * Handles the app's custom "pluggedstatechanged" broadcast by refreshing the last charging and
	 * discharging texts, but only while the service is connected, because mUpdateLastTimes reads
	 * from it.
	 */
	private void preparePluggedStateChangedReceiver() {
        mPluggedStateChangedReceiver = 
                new BroadcastReceiver() {

            @Override
            public void onReceive(
                    Context context, 
                    Intent intent) {
                boolean serviceIsConnected = isServiceConnected();

                if (serviceIsConnected) {
                	runOnUiThread(mUpdateLastTimes);
                }
            }
        };
	}
	
	/**
	 * Handles ACTION_BATTERY_CHANGED. It feeds both redrawers, fills the temperature, voltage,
	 * health and technology texts, checks the radio button that matches the plug source and stores
	 * the status for mUpdateTimeInfo. Broadcasts registered without a handler are delivered on the
	 * main thread, so the direct view updates here run on the UI thread.
	 */
	private void prepareMyBatteryReceiver() {
        mMyBatteryReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {     
            	// BatteryReadableInformation turns the raw intent extras into the level, plug
            	// state, status and readable strings used below.
            	BatteryReadableInformation bi = 
            			new BatteryReadableInformation(context, intent);
            	
            	int level = bi.getLevel();
    			
    			// Tried only while the manufacturer flag is set and no earlier read has failed;
    			// the returned value replaces the broadcast level for both redrawers.
    			if (mMotorolaDevice && !mMotorolaPercentHackFailed) {
    				level = getMotorolaHackedOnePercentLevel(level);
    			}
                
                mUpdateBattery.setCharging(bi.isPlugged());
                mUpdateBattery.setPlugged(bi.getPlugged());
                mUpdateBattery.setStatus(bi.getStatus());
                mUpdateBattery.setLevel(level);
                
                mUpdateSmallBattery.setCharging(bi.isPlugged());
                mUpdateSmallBattery.setPlugged(bi.getPlugged());
                mUpdateSmallBattery.setStatus(bi.getStatus());
                mUpdateSmallBattery.setLevel(level);

                // The redrawers repaint only when run; the setters above just store the new
                // values.
                runOnUiThread(mUpdateBattery);
                runOnUiThread(mUpdateSmallBattery);
                
                ((TextView) findViewById(R.id.info_temp)).setText(bi.getTemperature());
                ((TextView) findViewById(R.id.info_volt)).setText(bi.getVoltage());
                ((TextView) findViewById(R.id.info_health)).setText(bi.getHealth());
                ((TextView) findViewById(R.id.info_tech)).setText(bi.getTechnology());
                
                ImageView batteryIco = 
                		(ImageView) findViewById(R.id.ind_level_icon);
                
                // The raw EXTRA_PLUGGED value is read again with -1 as the default, so a missing
                // extra or any source other than AC or USB falls to the "battery" branch.
                switch(intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)) {
                case BatteryManager.BATTERY_PLUGGED_AC:
                	RadioButton rb = 
                			(RadioButton) findViewById(R.id.radioAC);
                	rb.setChecked(true);
                	rb.setContentDescription(getString(R.string.bat_plugged_ac)
                			+ ": " + getString(R.string.yes));
                	((RadioButton) findViewById(R.id.radioUSB)).
                			setContentDescription(getString(R.string.bat_plugged_usb)
                			+ ": " + getString(R.string.no));			
                	((RadioButton) findViewById(R.id.radioBatt)).
                			setContentDescription(getString(R.string.bat_unplugged)
                			+ ": " + getString(R.string.no));
                	batteryIco.setImageResource(
                			mThemeAttrs.getResourceId(
                					23, 0));
                	break;
                case BatteryManager.BATTERY_PLUGGED_USB:
                	rb = 
                			(RadioButton) findViewById(R.id.radioUSB);
                	rb.setChecked(true);
                	rb.setContentDescription(getString(R.string.bat_plugged_usb)
                			+ ": " + getString(R.string.yes));
                	((RadioButton) findViewById(R.id.radioAC)).
                			setContentDescription(getString(R.string.bat_plugged_ac)
                			+ ": " + getString(R.string.no));			
                	((RadioButton) findViewById(R.id.radioBatt)).
                			setContentDescription(getString(R.string.bat_unplugged)
                			+ ": " + getString(R.string.no));
                	batteryIco.setImageResource(
                			mThemeAttrs.getResourceId(
                					25, 0));
                	break;
                // Besides checking the matching radio button, each branch gives all three buttons
                // "yes"/"no" descriptions for accessibility and sets the plug icon from the theme.
                default:
                	rb = 
                			(RadioButton) findViewById(R.id.radioBatt);
                	rb.setChecked(true);
                	rb.setContentDescription(getString(R.string.bat_unplugged)
                			+ ": " + getString(R.string.yes));
                	((RadioButton) findViewById(R.id.radioAC)).
                			setContentDescription(getString(R.string.bat_plugged_ac)
                			+ ": " + getString(R.string.no));			
                	((RadioButton) findViewById(R.id.radioUSB)).
                			setContentDescription(getString(R.string.bat_plugged_usb)
                			+ ": " + getString(R.string.no));
                	batteryIco.setImageResource(
                			mThemeAttrs.getResourceId(
                					24, 0));
                	break;
                }
                
                // Stored before mUpdateTimeInfo is posted, so the runnable picks its icon from the
                // new status.
                mCurrentStatusId = bi.getStatusId();
                
                if (isServiceConnected()) {
					runOnUiThread(mUpdateTimeInfo);
				}
            }
        };
	}

	/**
	 * Returns the value read from the sysfs charge counter in place of the broadcast level. For
	 * example, 73 returns 73 and 108 is clamped to 100. A value of 120 sets the failure flag and
	 * returns supposedLevel unchanged. A missing file or an I/O error also sets the flag and
	 * returns the broadcast value.
	 */
	private int getMotorolaHackedOnePercentLevel(int supposedLevel) {
		// try-with-resources closes the reader on every path, including the exception paths.
		try (BufferedReader bReader = new BufferedReader(
					new FileReader("/sys/class/power_supply/battery/charge_counter"))) {
			int charge_counter = Integer.valueOf(bReader.readLine());
			// Values from 101 to 115 are still taken and clamped to 100; only values above 115
			// turn off further reads.
			if (charge_counter > 115) {
				mMotorolaPercentHackFailed = true;
			} else {
				if (charge_counter > 100) charge_counter = 100;
				supposedLevel = charge_counter;
			}
		} catch (FileNotFoundException e) {
			mMotorolaPercentHackFailed = true;
		} catch (IOException e) {
			mMotorolaPercentHackFailed = true;
		}
		return supposedLevel;
	}

    /**
     * The action string must match the one the service sends; registration is paired with the
     * unregister call in onPause.
     */
    private void registerPluggedStateChangedReceiver() {
        registerReceiver(
                mPluggedStateChangedReceiver, 
                new IntentFilter(
                        "com.lorvonix.batteryindicatorcommonlib.pluggedstatechanged"));
    }
    
    private void unregisterPluggedStateChangedReceiver() {
    	unregisterReceiver(mPluggedStateChangedReceiver);
    }
    
    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the last battery state
     * at once and the screen fills without waiting for the next change.
     */
    private void registerMyBatteryReceiver() {
    	registerReceiver(mMyBatteryReceiver, new IntentFilter(
                Intent.ACTION_BATTERY_CHANGED));
    }
    
    private void unregisterMyBatteryReceiver() {
    	unregisterReceiver(mMyBatteryReceiver);
    }
    
    /**
     * Receivers are unregistered before super.onPause, mirroring onResume; unregistering a
     * receiver that is not registered throws IllegalArgumentException, so the two methods must
     * stay paired.
     */
    @Override
    protected void onPause() {
        unregisterMyBatteryReceiver();
        unregisterPluggedStateChangedReceiver();
        
        Panel panel = (Panel) findViewById(R.id.topPanel);

        // Save settings
        SharedPreferences.Editor editor = mSpInternal.edit();
        // Saves the panel state that onCreate restores at the next creation.
        editor.putBoolean("panel_expanded", panel.isOpen());
        editor.commit();
        
        mInfoToast.cancel();
        
		super.onPause();
	}
    
    /**
     * loadSettings runs before the receivers are registered, so the first battery broadcast is
     * already drawn with the current colours, including any changes made in the settings screen.
     */
    @Override
    protected void onResume() {        
        super.onResume();
        loadSettings();
        registerMyBatteryReceiver();
        registerPluggedStateChangedReceiver();
        bindBatteryService();
    }

    /**
     * List preferences are stored as strings and parsed here, with defaults of charging 3,
     * discharging 0, warning 1 and low 2. A non-numeric stored value would make Integer.parseInt
     * throw NumberFormatException. Both redrawers get the same four ids.
     */
    private void loadSettings() {
        mUpdateBattery.setColorChargingId(
                Integer.parseInt(mPreferences.getString("color_charging", "3")));
        mUpdateBattery.setColorDischargingId(
                Integer.parseInt(mPreferences.getString("color_discharging", "0")));
        mUpdateBattery.setColorWarningId(
                Integer.parseInt(mPreferences.getString("color_warning", "1")));
        mUpdateBattery.setColorLowId(
                Integer.parseInt(mPreferences.getString("color_low", "2")));
        
        mUpdateSmallBattery.setColorChargingId(
                Integer.parseInt(mPreferences.getString("color_charging", "3")));
        mUpdateSmallBattery.setColorDischargingId(
                Integer.parseInt(mPreferences.getString("color_discharging", "0")));
        mUpdateSmallBattery.setColorWarningId(
                Integer.parseInt(mPreferences.getString("color_warning", "1")));
        mUpdateSmallBattery.setColorLowId(
                Integer.parseInt(mPreferences.getString("color_low", "2")));
    }
    
    /**
     * A fixed key/value pair is written before calling super, so the saved bundle always holds at
     * least one entry.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// Workaround for Android bug 19917
    	outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
    	super.onSaveInstanceState(outState);
    }
    
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	super.onCreateOptionsMenu(menu);
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.mainmenu, menu);
    	return true;
    }
    
    /**
     * The selected item is handled by id, and true is returned for every item, including ids not
     * listed here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	int itemId = item.getItemId();
        if (itemId == R.id.settings) {
            Intent i = getPreferencesIntent();
            startActivity(i);
        }
        else if (itemId == R.id.about) {
            showDialog(DIALOG_ABOUT);
        }
        else if (itemId == R.id.language) {
            showDialog(DIALOG_TRANSLATIONS);
        }
        return true;
    }
    
    /**
     * Called by showDialog the first time an id is shown; the managed dialog is then reused, so
     * the text built inside, such as the about and translations text, reflects the state at first
     * creation. An unknown id returns null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        AlertDialog dialog;
        switch(id) {
        case DIALOG_ABOUT:
            dialog = createAboutDialog();
            break;
        case DIALOG_FIRST_RUN:
            dialog = createFirstRunDialog();
            break;
        case DIALOG_TRANSLATIONS:
            dialog = createTranslationsDialog();
            break;
        case DIALOG_RATE:
        	dialog = createRateDialog();
        	break;
        case DIALOG_TRANSL_ASK:
        	dialog = createTranslationsAskDialog();
        	break;
        case DIALOG_TRANSL_UPDATE_ASK:
        	dialog = createTranslationsUpdateAskDialog();
        	break;
        default:
            dialog = null;
            break;
        }
        return dialog;
    }
    
    /**
     * Inflates the first-run layout and puts the app name into its welcome and notice texts; OK
     * just cancels the dialog, since onStart has already recorded first_run_time.
     */
    protected AlertDialog createFirstRunDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        LayoutInflater inflater = 
        		(LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View layout = 
				inflater.inflate(R.layout.dialog_first_run, null);
		TextView tv = 
				(TextView) layout.findViewById(R.id.textWelcomeText);
		tv.setText(String.format(
				getString(R.string.first_run_welcome_text),
				getString(R.string.app_name)
				));
		
		tv = (TextView) layout.findViewById(R.id.textImportantNoticeText);
		tv.setText(String.format(
				getString(R.string.first_run_important_text),
				getString(R.string.app_name)
				));

		
		builder.setTitle(getString(R.string.first_run_title))
			.setView(layout)
			.setPositiveButton(
	        		getString(R.string.dialog_ok),
	                new DialogInterface.OnClickListener() {
	        	public void onClick(DialogInterface dialog, int id) {
	        		dialog.cancel();
	        	}
	        });
        
        return builder.create();
    }

    /**
     * Builds the about dialog with the version name, the list of languages with their translators
     * and the contact address. Subclasses can add views through
     * addAdditionalControlsToAboutLayout, which is called after the texts are set.
     */
    protected AlertDialog createAboutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        // OK button
        builder.setNegativeButton(
        		getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        	}
        });
        
        builder.setTitle(getString(R.string.about_title));
        // about dialog inflater
        LayoutInflater inflater =  getLayoutInflater();
        View layout =  inflater.inflate(R.layout.dialog_about, null);
        TextView textAppTitle = (TextView) layout.findViewById(R.id.textAppTitle);
        textAppTitle.setText(String.format(
        		getString(R.string.about_app_plus_author),
        		getString(R.string.app_name),
        		getString(R.string.company_name)));
        
        builder.setView(layout);
        
        TextView textVersionTxt = (TextView) layout.findViewById(R.id.textVersionTxt);
        textVersionTxt.setText(ApkConfig.getApkVersionName(this));
        
        TextView textAboutTxt = (TextView) layout.findViewById(R.id.textAboutText);
        textAboutTxt.setText(String.format(
                getString(R.string.about_text),
                getLanguageAndTranslatorList(),
                getString(R.string.battery_email)));
        
        // Hook for subclasses; the default body below adds nothing.
        addAdditionalControlsToAboutLayout(layout);
        
        builder.setIcon(R.drawable.ic_menu_info_details);
        return builder.create();
    }

    /**
     * Shows the sorted, comma-separated language list from getLanguageList inside the
     * "translations needed" text.
     */
    protected AlertDialog createTranslationsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        // OK button
        builder.setNegativeButton(
        		getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        	}
        });
        
        builder.setTitle(getString(R.string.translations_title));
        // translations dialog inflater
        LayoutInflater inflater =  getLayoutInflater();
        View layout =  inflater.inflate(R.layout.dialog_translations, null);
        
        TextView textTranslationsTxt = (TextView) layout.findViewById(R.id.textTranslationsText);
        textTranslationsTxt.setText(String.format(
                getString(R.string.translations_needed),
                getString(R.string.app_name),
                getLanguageList(),
                getString(R.string.battery_email)));
        
        builder.setView(layout);
        builder.setIcon(R.drawable.ic_menu_info_details);
        return builder.create();
    }
    
    /**
     * Each of the three buttons changes the rating schedule: OK sets the never flag and then calls
     * rateApp, Cancel delays the next ask by one day, and Never only sets the flag.
     */
    protected AlertDialog createRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        
        builder.setPositiveButton(
        		getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        		neverRate();
        		rateApp();
        	}
        });
        
        builder.setNeutralButton(
        		getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        		delayRateAsk();
        	}
        });
        
        builder.setNegativeButton(
        		getString(R.string.dialog_never),
                new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        		neverRate();
        	}
        });
        
        String sTitle = String.format(getString(R.string.rate_app_title),getString(R.string.app_name));
        String sMessage = String.format(getString(R.string.rate_app_message), getString(R.string.app_name));
        
        builder.setTitle(sTitle);
        builder.setMessage(sMessage);
        builder.setIcon(R.drawable.ic_menu_info_details);
        return builder.create();
    }
    
    /**
     * Same three-button pattern as the rating dialog: OK sets never_transl_ask and opens the
     * translator email, Cancel delays by two days, Never sets the flag.
     */
    protected AlertDialog createTranslationsAskDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        
        builder.setPositiveButton(
        		getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        		neverTranslAsk();
        		translatorRequest();
        	}
        });
        
        builder.setNeutralButton(
        		getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        		delayTranslAsk();
        	}
        });
        
        builder.setNegativeButton(
        		getString(R.string.dialog_never),
                new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        		neverTranslAsk();
        	}
        });
        
        String sTitle = getString(R.string.transl_ask_title);
        String sMessage = String.format(getString(R.string.transl_ask_message),
        		Locale.getDefault().getDisplayLanguage());
        
        builder.setTitle(sTitle);
        builder.setMessage(sMessage);
        builder.setIcon(R.drawable.ic_menu_info_details);
        return builder.create();
    }
    
    /**
     * Same pattern for the update prompt, using the never_transl_update_ask flag,
     * delayTranslUpdateAsk and translatorUpdateRequest.
     */
    protected AlertDialog createTranslationsUpdateAskDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        
        builder.setPositiveButton(
        		getString(R.string.dialog_ok),
                new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        		neverTranslUpdateAsk();
        		translatorUpdateRequest();
        	}
        });
        
        builder.setNeutralButton(
        		getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        		delayTranslUpdateAsk();
        	}
        });
        
        builder.setNegativeButton(
        		getString(R.string.dialog_never),
                new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int id) {
        		dialog.dismiss();
        		neverTranslUpdateAsk();
        	}
        });
        
        String sTitle = getString(R.string.transl_ask_title);
        String sMessage = String.format(getString(R.string.transl_update_ask_message),
        		Locale.getDefault().getDisplayLanguage());
        
        builder.setTitle(sTitle);
        builder.setMessage(sMessage);
        builder.setIcon(R.drawable.ic_menu_info_details);
        return builder.create();
    }
    
    
    /**
     * Empty by default so subclasses that add nothing need not override it.
     */
    protected void addAdditionalControlsToAboutLayout(View layout) {
    	
    }
    
    /**
     * Returns the language names sorted and joined with ", ", for example "A, B, C"; an empty list
     * gives an empty string.
     */
    private String getLanguageList() {
    	LocaleItem[] localeItems = LocaleManager.getLocaleList().getLanguageItems();
    	// Arrays.sort on an object array uses the natural order of LocaleItem and sorts the array
    	// returned by getLanguageItems in place.
    	Arrays.sort(localeItems);
        StringBuilder result = new StringBuilder();
        if (localeItems.length > 0) {
        	result.append(localeItems[0].getName());
        	for (int i=1; i<localeItems.length; i++) {
				result.append(", ").append(localeItems[i].getName());
			}
        }
        return result.toString();
    }
    
    /**
     * Returns one "name - translator" line per language, in the order getLanguageItems gives,
     * separated by newlines and with no trailing newline; an empty list gives an empty string.
     */
    private String getLanguageAndTranslatorList() {
    	LocaleItem[] languages = LocaleManager.getLocaleList().getLanguageItems();
        StringBuilder result = new StringBuilder();
        if (languages.length > 0) {
        	result.append(languages[0].getName()).
        		append(" - ").
        		append(languages[0].getTranslator());
        	for (int i=1; i<languages.length; i++) {
				result.append("\n").
					append(languages[i].getName()).
					append(" - ").
					append(languages[i].getTranslator());
			}
        }
        return result.toString();
    }
    

    
    /**
     * The public methods taking a View are click handlers reached from the layout; the View
     * argument is not used except in showToast.
     */
    public void showRateApp(View view) {
        rateApp();
    }
    
    
    
    /**
     * Opens the system power usage screen using the shared static intent.
     */
    public void showBattUse(View view) {
        startActivity(mPowerUsageSummaryIntent);
    }
    
    
    public void showOptionsMenu(View view) {
        openOptionsMenu();
    }
    
    public void showAboutWindow(View view) {
        showDialog(DIALOG_ABOUT);
    }
    
    public void showTranslationsWindow(View view) {
    	showDialog(DIALOG_TRANSLATIONS);
    }
    
    /**
     * Shows a toast for whichever indicator or label was tapped; the icon and its text map to the
     * same message. For "charging from" and "time left" it always reads the top-panel views, so
     * even a tap in the main area shows the full-length text.
     */
    public void showToast(View view) {
        int viewId = view.getId();
        if (viewId == R.id.ind_level_icon) {
            new MessageBox(
                    this,
                    "", 
                    ((ImageView) findViewById(R.id.ind_level_icon)).getContentDescription().toString())
            .showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_temp_icon || viewId == R.id.info_temp) {
            new MessageBox(
                    this, 
                    "", 
                    getString(R.string.status_temperature)
                    + ": "
                    + ((TextView) findViewById(R.id.info_temp)).getText())
            .showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_volt_icon || viewId == R.id.info_volt) {
            new MessageBox(
                    this, 
                    "", 
                    getString(R.string.status_voltage) 
                    + ": "
                    + ((TextView) findViewById(R.id.info_volt)).getText())
            .showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_health_icon || viewId == R.id.info_health) {
            new MessageBox(
                    this, 
                    "", 
                    getString(R.string.status_health) 
                    + ": " 
                    + ((TextView) findViewById(R.id.info_health)).getText())
            .showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_tech_icon || viewId == R.id.info_tech) {
            new MessageBox(
                    this, 
                    "", 
                    getString(R.string.status_technology) 
                    + ": " 
                    + ((TextView) findViewById(R.id.info_tech)).getText())
            .showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_charg_from_icon 
        		|| viewId == R.id.info_charg_from
        		|| viewId == R.id.info_charg_from_icon_toppanel
        		|| viewId == R.id.info_charg_from_toppanel) {
            // The message puts the icon's content description, set by mUpdateTimeInfo, before a
            // colon and line break, followed by the text.
            new MessageBox(
                    this, 
                    "", 
                    ((TextView) findViewById(R.id.info_charg_from_icon_toppanel)).getContentDescription() 
                    + ":\n" 
                    + ((TextView) findViewById(R.id.info_charg_from_toppanel)).getText())
            .showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_time_left_icon 
        		|| viewId == R.id.info_time_left
        		|| viewId == R.id.info_time_left_icon_toppanel
        		|| viewId == R.id.info_time_left_toppanel) {
            new MessageBox(
                    this, 
                    "", 
                    ((TextView) findViewById(R.id.info_time_left_icon_toppanel)).getContentDescription() 
                    + ":\n" 
                    + ((TextView) findViewById(R.id.info_time_left_toppanel)).getText())
            .showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_last_discharging_icon || viewId == R.id.info_last_discharging) {
            new MessageBox(
                    this, 
                    "", 
                    ((TextView) findViewById(R.id.info_last_discharging_icon)).getContentDescription() 
                    + ":\n" 
                    + ((TextView) findViewById(R.id.info_last_discharging)).getText())
            .showOnMyToast(mInfoToast);
        }
        else if (viewId == R.id.info_last_charging_icon || viewId == R.id.info_last_charging) {
            new MessageBox(
                    this, 
                    "", 
                    ((TextView) findViewById(R.id.info_last_charging_icon)).getContentDescription() 
                    + ":\n" 
                    + ((TextView) findViewById(R.id.info_last_charging)).getText())
            .showOnMyToast(mInfoToast);
        }
    }
    
    
    /**
     * Builds a debug string from the estimator keys in mSpInternal: status name, start date and
     * start level. Defaults are UNKNOWN, the epoch date from 0 and level -1.
     */
    private String pluggedStateQueueInfo() {
    	String ret = "";
    	// The loop runs only for index 0, so only the keys ending in "0" are read.
    	for (int i=0; i<1; i++) {
    		int state = mSpInternal.getInt("est_status" + i, BatteryManager.BATTERY_STATUS_UNKNOWN);
            Date date = new Date(mSpInternal.getLong("est_date_from" + i, 0));
            int level = mSpInternal.getInt("est_level_from" + i, -1);
    		ret +=  "[" + i + "] ";
    		switch(state) {
    			case BatteryManager.BATTERY_STATUS_UNKNOWN:
    			  	ret += "UNKNOWN, ";
    				break;
    			case BatteryManager.BATTERY_STATUS_CHARGING:
    				ret += "CHARGING, ";
    				break;
    			case BatteryManager.BATTERY_STATUS_DISCHARGING:
    				ret += "DISCHARGING, ";
    				break;
    			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
    				ret += "NOT CHARGING, ";
    				break;
    			case BatteryManager.BATTERY_STATUS_FULL:
    				ret += "FULL, ";
    				break;
    			default:
    				ret += "UNSPECIFIED";
    				break;
    		}
    		ret += date.toString() + ", ";
    		ret += level;
    		ret += "\n";
    	}
    	return ret;
    }
    
    /**
     * Debug click handler that shows the queue info in a MessageBox titled "Test info".
     */
    public void testInfo(View view) {
    	String message = pluggedStateQueueInfo();
    	
    	MessageBox m = new MessageBox(this, "Test info", message);
    	m.show();
    }
    
    
	/**
	 * Hooks the subclass supplies: the estimator and the last-status getters feed the timing
	 * runnables, isServiceConnected gates them, and the bind/unbind/setServiceIntent trio manages
	 * the service used in onCreate, onResume and onDestroy.
	 */
	protected abstract TimeEstimator getEstimator();
    protected abstract boolean isServiceConnected();
    protected abstract StatusTimeInfo getLastChargingInfo();
    protected abstract StatusTimeInfo getLastDischargingInfo();
    protected abstract void bindBatteryService();
    protected abstract void unbindBatteryService();
    protected abstract void rateApp();
    protected abstract void setServiceIntent();
    
    protected abstract Intent getPreferencesIntent();
    
    /**
     * Called from onProgressChanged with the test seek bar and the state of the test checkbox,
     * after both redrawers have been updated.
     */
    protected abstract void testOnReceive(SeekBar seekBar, boolean charging);
    

	

	/**
	 * Runs for every progress change, whether from the user or from code. The seek bar value is
	 * used directly as the battery level, bypassing the broadcast path.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
    	boolean charging = ((CheckBox) findViewById(R.id.checkTest)).isChecked();
    	
        // seekBar.getProgress() gives the same value as the progress argument; both redrawers get
        // it before they run.
        mUpdateBattery.setLevel(seekBar.getProgress());
        mUpdateSmallBattery.setLevel(seekBar.getProgress());
        runOnUiThread(mUpdateBattery);
        runOnUiThread(mUpdateSmallBattery);
        
        testOnReceive(seekBar, charging);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
