/*
 * Runs the free edition's main battery screen on top of the shared battery activity. It binds to
 * the free battery service and reads estimates from it, shows a banner and an interstitial ad, and
 * on start shows at most one of its prompt dialogs, chosen from timestamps in mSpInternal. Service
 * data is readable only after the connection callback has stored the service, and that callback
 * then posts the refresh runnables. The upgrade prompt's answers shift its stored timestamp so
 * that onStart asks again after two or ninety days.
 */
package com.lorvonix.batteryindicator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lorvonix.tools.DeviceTools;
import com.lorvonix.tools.MarketTools;
import com.lorvonix.tools.Utils;
import com.lorvonix.tools.ads.AdMobInterstitalManager;
import com.lorvonix.tools.ads.AdMobTestDevices;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class BatteryFreeActivity extends BatteryActivity {

    /**
     * Handled here only after the superclass's onCreateDialog returns null for it.
     */
    protected static final int DIALOG_UPGRADE = 100;
    /**
     * 172,800,000 ms is two days: the re-ask interval after Later or Back.
     */
    protected static final long UPGRADE_ASK_DELAY = 172800000L;
    /**
     * 7,776,000,000 ms is ninety days: the wait before the first upgrade prompt and the re-ask
     * interval after Yes or No.
     */
    protected static final long UPGRADE_ASK_AFTER = 7776000000L;
    /**
     * Created in setServiceIntent; its service is null until onServiceConnected runs and again
     * after a disconnect.
     */
    protected BatteryFreeServiceConnection mServiceConnection;

    /**
     * Revealed instead of a banner before Gingerbread, and extended with the buy-pro text in
     * onCreate.
     */
    private Button mBtnAuthor;

    /**
     * Stays null before Gingerbread, which is why every lifecycle method checks it.
     */
    private AdView mAdView = null;

    // AdMob banner ad unit id
    final String MY_AD_UNIT_ID = "YOUR_AD_UNIT_ID";

    /**
     * Before Gingerbread only reveals the author button; otherwise builds a smart banner, inserts
     * it as the first child of the bottom panel and starts loading it.
     */
    private void initAds() {

        if (!Utils.hasGingerbread()) {
            mBtnAuthor.setVisibility(View.VISIBLE);
        }
        else {
            // Create an ad.
            mAdView = new AdView(this);

            mAdView.setAdUnitId(MY_AD_UNIT_ID);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView.setVisibility(View.VISIBLE);
            // Add the AdView to the view hierarchy. The view will have no size
            // until the ad is loaded.
            LinearLayout layout = (LinearLayout) findViewById(R.id.bottomPanelDown);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (DeviceTools.isScreenVertical(this)) {
                // Portrait gets a top gap of 2.5 times the screen density in pixels, truncated by
                // the cast; density 2.0 gives 5 px.
                int topPx = (int)(2.5 * DeviceTools.getScreenDensity(this));
                params.setMargins(0, topPx, 0, 0);
            }
            layout.addView(mAdView, 0, params);
            // Create an ad request. Check logcat output for the hashed device ID to
            // get test ads on a physical device.
            try {
                // A NoClassDefFoundError while building or loading the request is caught so the
                // screen still opens; the banner then stays unloaded.
                mAdView.loadAd(AdMobTestDevices.buildAdRequest());
            }
            catch (NoClassDefFoundError ex) {

            }
        }
    }

    @Override
    protected StatusTimeInfo getLastDischargingInfo() {
        // Like the two getters below, this dereferences the connected service, so callers must
        // check isServiceConnected first or get a NullPointerException.
        return mServiceConnection.getService().getLastDischargingInfo();
    }

    @Override
    protected StatusTimeInfo getLastChargingInfo() {
        return mServiceConnection.getService().getLastChargingInfo();
    }

    @Override
    protected TimeEstimator getEstimator() {
        return mServiceConnection.getService().getEstimator();
    }

    @Override
    protected void bindBatteryService() {
        // Flags 0 omit BIND_AUTO_CREATE, so this connects only while the service is already
        // running and never starts it.
        bindService(mServiceIntent, mServiceConnection, 0);
    }

    @Override
    protected void unbindBatteryService() {
        unbindService(mServiceConnection);
    }

    @Override
    protected void setServiceIntent() {
        mServiceIntent = new Intent(this, BatteryFreeService.class);
        // After storing the service, the subclass posts both refresh runnables to the UI thread so
        // estimates and last charge and discharge times appear as soon as data exists.
        mServiceConnection = new BatteryFreeServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                super.onServiceConnected(name, service);
                runOnUiThread(mUpdateTimeInfo);
                runOnUiThread(mUpdateLastTimes);
            }
        };
    }

    @Override
    protected Intent getPreferencesIntent() {
        return new Intent(this, PreferencesFreeActivity.class);
    }

    @Override
    protected boolean isServiceConnected() {
        // True from onServiceConnected until onServiceDisconnected clears the reference.
        return (mServiceConnection.getService() != null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Looked up after super.onCreate has set up the views, and before initAds, which reads it.
        mBtnAuthor = (Button)findViewById(R.id.btnAuthor);

        final int orientation = getResources().getConfiguration().orientation;

        // Landscape keeps the label on one line with a dash separator; any other orientation puts
        // the buy-pro text on a second line.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mBtnAuthor.setText(mBtnAuthor.getText() + "  -  " + getString(R.string.buy_pro));
        }
        else {
            mBtnAuthor.setText(mBtnAuthor.getText() + "\n" + getString(R.string.buy_pro));
        }

        initAds();
    }

    /**
     * Has the public void method(View) signature that an XML onClick attribute requires.
     */
    public void buyPro(View view) {
        MarketTools.buy(this);
    }

    /** Called before the activity is destroyed. */
    @Override
    public void onDestroy() {
        // The banner exists only on Gingerbread and later, so the null check covers older devices.
        if (mAdView != null) {
            mAdView.destroy();
        }

        super.onDestroy();
    }

    /** Called when leaving the activity */
    @Override
    protected void onPause() {
        if (mAdView != null) {
            mAdView.pause();
        }

        super.onPause();
    }

    /** Called when returning to the activity */
    @Override
    protected void onResume() {
        // Resumes the banner after super.onResume, and on Gingerbread and later loads the main
        // interstitial on every resume so showBattUse can display it.
        super.onResume();

        if (mAdView != null) {
            mAdView.resume();
        }

        if (Utils.hasGingerbread()) {
            // Load the interstitial ad.
            AdMobInterstitalManager.getInstance(this).load(this, getString(R.string.main_interstitial_ad_unit_id));
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        // Superclass dialogs take precedence; an id known to neither returns null.
        Dialog ret = super.onCreateDialog(id);

        if (ret == null) {
            switch (id) {
                case DIALOG_UPGRADE:
                    ret = createUpgradeDialog();
                    break;
            }
        }

        return ret;
    }

    /**
     * Yes and No push the next prompt ninety days away (Yes also opens the purchase flow); Later
     * and Back push it two days away.
     */
    protected AlertDialog createUpgradeDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Used only for the day count in the message.
        long firstRunTime = mSpInternal.getLong("first_run_time", 0);

        builder.setCancelable(true);
        builder.setPositiveButton(getString(R.string.dialog_yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
                delayUpgrade(UPGRADE_ASK_AFTER);
                MarketTools.buy(BatteryFreeActivity.this);
            }
        });
        builder.setNeutralButton(getString(R.string.dialog_later), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
                delayUpgrade(UPGRADE_ASK_DELAY);
            }
        });
        builder.setNegativeButton(getString(R.string.dialog_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int id) {
                di.dismiss();
                delayUpgrade(UPGRADE_ASK_AFTER);
            }
        });
        // Back acts like Later; returning true for every key consumes all key events, so Back
        // never reaches the default cancel handling.
        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface di, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    di.dismiss();
                    delayUpgrade(UPGRADE_ASK_DELAY);
                }
                return true;
            }
        });
        builder.setTitle(getString(R.string.upgrade));
        builder.setMessage(String.format(getString(R.string.upgrade_question), getString(R.string.app_name),
                String.valueOf((System.currentTimeMillis() - firstRunTime) / 86400000L)));
        builder.setIcon(R.drawable.ic_wnd_upgrade);

        return builder.create();
    }

    /**
     * Stores now minus ninety days plus time, so onStart's test (now - stored > ninety days) comes
     * true exactly time ms later; time of two days stores now minus 88 days.
     */
    private void delayUpgrade(long time) {
        SharedPreferences.Editor editor = mSpInternal.edit();
        editor.putLong("upgrade_ask_last_time", (System.currentTimeMillis() - UPGRADE_ASK_AFTER + time));
        editor.commit();
    }

    /**
     * Runs eight prompt checks in fixed order: handwrite, night mode, speedometer, alarms,
     * compass, myjump, mirror, upgrade. Each seeds its missing last-ask time with first_run_time
     * even when an earlier check already showed a dialog. Only the first prompt that is due and
     * not declined for good is shown, because each one sets shownStartupDialog and the later
     * checks skip when it is set.
     */
    @Override
    protected void onStart() {
        super.onStart();

        long firstRunTime = mSpInternal.getLong("first_run_time", 0);

        // Skipped on the Samsung store build and below Jelly Bean; due 24 hours after the last-ask
        // time unless never_handwrite_ask is set.
        if ((ApkConfig.TARGET_MARKET != ApkConfig.TargetMarket.SAMSUNG_APPS) && Utils.hasJellyBean()) {
            long handwriteAskDate = mSpInternal.getLong("handwrite_ask_last_time", 0);
            if (handwriteAskDate == 0) {
                handwriteAskDate = firstRunTime;
                SharedPreferences.Editor editor = mSpInternal.edit();
                editor.putLong("handwrite_ask_last_time", handwriteAskDate);
                editor.commit();
            }
            if (!shownStartupDialog) {
                boolean never = mSpInternal.getBoolean("never_handwrite_ask", false);
                // The hour products are int arithmetic; the largest here, eight days, is
                // 691,200,000 and fits, but a wait past about 24 days would overflow before
                // widening to long.
                if (!never && (System.currentTimeMillis() - handwriteAskDate > 24 * 3600000)) {
                    shownStartupDialog = true;
                    showDialog(20);
                }
            }
        }
        // Night-mode prompt: Jelly Bean and up, due after 48 hours.
        if ((ApkConfig.TARGET_MARKET != ApkConfig.TargetMarket.SAMSUNG_APPS) && Utils.hasJellyBean()) {
            long nightmodeAskDate = mSpInternal.getLong("nightmode_ask_last_time", 0);
            if (nightmodeAskDate == 0) {
                nightmodeAskDate = firstRunTime;
                SharedPreferences.Editor editor = mSpInternal.edit();
                editor.putLong("nightmode_ask_last_time", nightmodeAskDate);
                editor.commit();
            }
            if (!shownStartupDialog) {
                boolean never = mSpInternal.getBoolean("never_nightmode_ask", false);
                if (!never && (System.currentTimeMillis() - nightmodeAskDate > 48 * 3600000)) {
                    shownStartupDialog = true;
                    showDialog(19);
                }
            }
        }
        // Speedometer prompt: Jelly Bean and up, due after 72 hours.
        if ((ApkConfig.TARGET_MARKET != ApkConfig.TargetMarket.SAMSUNG_APPS) && Utils.hasJellyBean()) {
            long speedometerAskDate = mSpInternal.getLong("speedometer_ask_last_time", 0);
            if (speedometerAskDate == 0) {
                speedometerAskDate = firstRunTime;
                SharedPreferences.Editor editor = mSpInternal.edit();
                editor.putLong("speedometer_ask_last_time", speedometerAskDate);
                editor.commit();
            }
            if (!shownStartupDialog) {
                boolean never = mSpInternal.getBoolean("never_speedometer_ask", false);
                if (!never && (System.currentTimeMillis() - speedometerAskDate > 72 * 3600000)) {
                    shownStartupDialog = true;
                    showDialog(18);
                }
            }
        }
        // The alarms prompt needs only Honeycomb; it is due after six days.
        if ((ApkConfig.TARGET_MARKET != ApkConfig.TargetMarket.SAMSUNG_APPS) && Utils.hasHoneycomb()) {
            long alarmsAskDate = mSpInternal.getLong("alarms_ask_last_time", 0);
            if (alarmsAskDate == 0) {
                alarmsAskDate = firstRunTime;
                SharedPreferences.Editor editor = mSpInternal.edit();
                editor.putLong("alarms_ask_last_time", alarmsAskDate);
                editor.commit();
            }
            if (!shownStartupDialog) {
                boolean never = mSpInternal.getBoolean("never_alarms_ask", false);
                if (!never && (System.currentTimeMillis() - alarmsAskDate > 6 * 24 * 3600000)) {
                    shownStartupDialog = true;
                    showDialog(17);
                }
            }
        }
        // The compass, myjump and mirror prompts have no API check and are due after five, eight
        // and seven days.
        if (ApkConfig.TARGET_MARKET != ApkConfig.TargetMarket.SAMSUNG_APPS) {
            long compassAskDate = mSpInternal.getLong("compass_ask_last_time", 0);
            if (compassAskDate == 0) {
                compassAskDate = firstRunTime;
                SharedPreferences.Editor editor = mSpInternal.edit();
                editor.putLong("compass_ask_last_time", compassAskDate);
                editor.commit();
            }
            if (!shownStartupDialog) {
                boolean never = mSpInternal.getBoolean("never_compass_ask", false);
                if (!never && (System.currentTimeMillis() - compassAskDate > 5 * 24 * 3600000)) {
                    shownStartupDialog = true;
                    showDialog(16);
                }
            }
        }
        if (ApkConfig.TARGET_MARKET != ApkConfig.TargetMarket.SAMSUNG_APPS) {
            long myJumpAskDate = mSpInternal.getLong("myjump_ask_last_time", 0);
            if (myJumpAskDate == 0) {
                myJumpAskDate = firstRunTime;
                SharedPreferences.Editor editor = mSpInternal.edit();
                editor.putLong("myjump_ask_last_time", myJumpAskDate);
                editor.commit();
            }
            if (!shownStartupDialog) {
                boolean never = mSpInternal.getBoolean("never_myjump_ask", false);
                if (!never && (System.currentTimeMillis() - myJumpAskDate > 8 * 24 * 3600000)) {
                    shownStartupDialog = true;
                    showDialog(15);
                }
            }
        }
        if (ApkConfig.TARGET_MARKET != ApkConfig.TargetMarket.SAMSUNG_APPS) {
            long mirrorAskDate = mSpInternal.getLong("mirror_ask_last_time", 0);
            if (mirrorAskDate == 0) {
                mirrorAskDate = firstRunTime;
                SharedPreferences.Editor editor = mSpInternal.edit();
                editor.putLong("mirror_ask_last_time", mirrorAskDate);
                editor.commit();
            }
            if (!shownStartupDialog) {
                boolean never = mSpInternal.getBoolean("never_mirror_ask", false);
                if (!never && (System.currentTimeMillis() - mirrorAskDate > 7 * 24 * 3600000)) {
                    shownStartupDialog = true;
                    showDialog(14);
                }
            }
        }

        // Checked last, so any due promotion wins; this prompt has no never flag and is due ninety
        // days after its stored time, which delayUpgrade shifts.
        if (ApkConfig.TARGET_MARKET != ApkConfig.TargetMarket.SAMSUNG_APPS) {
            long upgradeAskDate = mSpInternal.getLong("upgrade_ask_last_time", 0);
            if (upgradeAskDate == 0) {
                upgradeAskDate = firstRunTime;
                SharedPreferences.Editor editor = mSpInternal.edit();
                editor.putLong("upgrade_ask_last_time", upgradeAskDate);
                editor.commit();
            }
            if (!shownStartupDialog && (System.currentTimeMillis() - upgradeAskDate > UPGRADE_ASK_AFTER)) {
                shownStartupDialog = true;
                showDialog(DIALOG_UPGRADE);
            }
        }
    }

    @Override
    protected Intent getAboutIntent() {
        return new Intent(this, AboutFreeActivity.class);
    }

    @Override
    protected Intent getLikeItIntent() {
        return new Intent(this, LikeItFreeActivity.class);
    }

    @Override
    protected void rateApp() {
        MarketTools.rateFree(this);
    }

    @Override
    protected MainMenuBase createMainMenu() {
        return new MainMenuFree(this, findViewById(R.id.viewMainMenuAnchor));
    }

    @Override
    public void showTranslationsWindow(View view) {
        startActivity(new Intent(this, TranslationsFreeActivity.class));
    }

        /**
         * Shows the main interstitial and opens power usage when it closes; if show returns false
         * the screen opens at once. Any exception is caught and ignored, in which case the screen
         * may not open.
         */
        @Override
        public void showBattUse(View view) {
           try {
                    if (!AdMobInterstitalManager.getInstance(this).show(getString(R.string.main_interstitial_ad_unit_id), new AdListener() {
                        @Override
                        public void onAdClosed() {
                            BatteryFreeActivity.this.startActivity(mPowerUsageSummaryIntent);
                        }
                    }))
            {
               startActivity(mPowerUsageSummaryIntent);
            }
           }
           catch (Exception ignored) {

           }

        }



}
