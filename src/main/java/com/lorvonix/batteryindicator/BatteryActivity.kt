/*
 * Runs the main battery screen: it binds to BatteryService for the charge estimator and the last
 * charging and discharging records, shows ads through an AdMobDelegate, and on each start offers
 * at most one prompt dialog. setUpViews must create the launch intent and service connection
 * before refreshBatteryState binds. onCreate must create the presenter before the lifecycle, menu
 * and battery-usage paths use it. Each prompt block in onStart checks and sets the shared
 * isDialogShowing flag, so the first block whose interval has passed wins and the rest wait.
 */
package com.lorvonix.batteryindicator

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import app.battery.AdPopupMenu
import app.battery.ChargeRecord
import app.battery.ChargeTimeEstimator
import app.battery.DrawableIds
import batterylib.InfoPopup
import app.battery.PopupMenuBase
import app.battery.StringIds
import app.battery.ViewIds
import app.ui.StoreLinks
import app.ui.isJellyBeanOrLater
import adevents.AdCallback
import adevents.AdError
import ads.AdMobDelegate
import ads.AdsRepository
import dialogutil.DialogExtensions
import com.lorvonix.batteryindicator.settings.BatterySettingsActivity
import com.lorvonix.batteryindicator.settings.ReminderPreferences
import org.koin.android.ext.android.inject

class BatteryActivity : BatteryBaseActivity() {

    /**
     * Injected lazily by Koin and handed to the AdMobDelegate built in onCreate.
     */
    private val repository: AdsRepository by inject()

    private var buyProButton: Button? = null
    private var presenter: AdMobDelegate? = null

    /**
     * Created in setUpViews, bound in refreshBatteryState and unbound in onDestroyHook.
     */
    private var serviceConnection: BatteryServiceConnection? = null

    override fun onDestroyHook() {
        // Pairs with the bindService in refreshBatteryState; serviceConnection must be set, or this
        // throws.
        unbindService(serviceConnection!!)
    }

    /**
     * Builds the pro reminder, and every way out postpones it: buying or No thanks pushes it 90
     * days out, while Later or cancelling pushes it 2 days out.
     */
    protected fun createReminderDialog(): AlertDialog {
        val builder = AlertDialog.Builder(this)
        // With no stored first run, the default 0 makes the day count in the message run from the
        // epoch.
        val firstRunTime = mSpInternal.getLong("first_run_time", 0)
        builder.setCancelable(true)
        // The Int part 3*30*24*60*60 is 7,776,000, and only the final multiply by the Long 1000
        // reaches 7,776,000,000 ms, so nothing overflows Int; the dialog is dismissed before the
        // store page opens.
        builder.setPositiveButton(getString(StringIds.reminderBuy)) { dialog, which ->
            dialog.dismiss()
            // +90 days
            postponeReminder(3 * 30 * 24 * 60 * 60 * 1000.toLong())
            StoreLinks.openProPage(this)
        }
        // For Later, 24*60*60*1000 is 86,400,000 as an Int, and times 2L it gives 172,800,000 ms.
        builder.setNegativeButton(getString(StringIds.reminderLater)) { dialog, which ->
            dialog.dismiss()
            // +2 day
            postponeReminder(24 * 60 * 60 * 1000 * 2.toLong())
        }
        builder.setNeutralButton(getString(StringIds.reminderNoThanks)) { dialog, which ->
            dialog.dismiss()
            // +90 days
            postponeReminder(3 * 30 * 24 * 60 * 60 * 1000.toLong())
        }
        builder.setTitle(getString(StringIds.reminderTitle))
        val msg = getString(StringIds.reminderMessage)
        // Whole days since first run come from integer division, so 95.6 days elapsed gives 95;
        // msg needs two placeholders, with the pro app name first and the day count second.
        val message = String.format(msg, getString(StringIds.proAppName), ((System.currentTimeMillis() - firstRunTime) / (24 * 60 * 60 * 1000)).toString())
        builder.setMessage(message)
        builder.setIcon(DrawableIds.reminderIcon)
        val dlg = builder.create()
        // Cancelling the dialog (Back or a tap outside) postpones the reminder by 2 days.
        DialogExtensions.setOnCancel(dlg) { dialog ->
            dialog.dismiss()
            // +2 day
            postponeReminder(24 * 60 * 60 * 1000 * 2.toLong())
        }
        return dlg
    }

    /**
     * True while the connection holds a service object; the battery getters below dereference that
     * object.
     */
    override fun isPanelVisible(): Boolean {
        return serviceConnection!!.getService() != null
    }

    override fun getBatteryUsageSettingsIntent(): Intent =
        Intent(this, BatterySettingsActivity::class.java)

    fun buyPro(view: View?) {
        StoreLinks.openProPage(this)
    }

    /**
     * Flags 0 omit BIND_AUTO_CREATE, so this binding does not create BatteryService, and
     * onServiceConnected fires only once the service is running.
     */
    override fun refreshBatteryState() {
        bindService(launchIntent!!, serviceConnection!!, 0)
    }

    override fun openRatePage() {
        StoreLinks.rateApp(this)
    }

    /**
     * Stores now minus 90 days plus millis, and onStart shows the reminder once more than 90 days
     * have passed since the stored value, so it reappears after about millis: with 2 days the
     * stored time is now minus 88 days.
     */
    private fun postponeReminder(millis: Long) {
        val editor = mSpInternal.edit()
        // the reminder shows again 90 days after the stored time
        val remindTime = System.currentTimeMillis() - 90 * 24 * 60 * 60 * 1000L + millis
        editor.putLong(ReminderPreferences.remindTimeKey, remindTime)
        // commit writes synchronously, so a following onStart reads the new value.
        editor.commit()
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Landscape joins the label and details on one line, and portrait stacks them.
        buyProButton = findViewById<View>(ViewIds.buyProButton) as Button
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            buyProButton!!.text = buyProButton!!.text.toString() + "  -  " + getString(StringIds.buyProDetails)
        } else {
            // trimIndent drops the blank first and last lines and the shared 5-space indent,
            // leaving the label, a newline, then the details.
            buyProButton!!.text = ("\n     " + buyProButton!!.text.toString() + "\n     " + getString(StringIds.buyProDetails) + "\n     ").trimIndent()
        }

        // adLayout!! requires the inflated layout to contain this view id.
        val adLayout = findViewById<ViewGroup>(ViewIds.adLayout)
        val adUnitId = getString(StringIds.adUnitId)

        // onPause, onResume, onDestroy, showBattUse and createOptionsMenu use presenter!!, so they
        // rely on onCreate having run.
        presenter = AdMobDelegate(this, adUnitId, pluggedStateHolder, repository, AdMobDelegate.Mode.Standard, adLayout!!, getString(StringIds.adExtraText))
        presenter!!.start()
    }

    /**
     * Defers to the base class first; only when it returns null does id 100 build the reminder,
     * and other ids stay null.
     */
    override fun onCreateDialog(id: Int): Dialog? {
        var dialog = super.onCreateDialog(id)
        if (dialog == null) {
            when (id) {
                REMIND_LATER_DIALOG_ID -> {
                    dialog = createReminderDialog()
                }
                else -> {
                    // unknown dialog id
                }
            }
        }
        return dialog
    }

    override fun onDestroy() {
        // The presenter is torn down or paused before super, and in onResume it is resumed after
        // super.
        presenter!!.destroy()
        super.onDestroy()
    }

    override fun onPause() {
        presenter!!.pause()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        presenter!!.resume()
    }

    /**
     * Walks a fixed chain of prompts and then the pro reminder, skipping all of them on the
     * Samsung store. Each prompt seeds its last-ask time with firstRunTime when unset. It then
     * shows only if no dialog is up, its never flag is false and its interval has passed. Example:
     * first run 10 days ago with a 7-day interval shows that prompt, unless an earlier block
     * already set isDialogShowing.
     */
    override fun onStart() {
        super.onStart()
        // This is a var because the reminder block may replace it with the stored remind time.
        var firstRunTime = mSpInternal.getLong("first_run_time", 0)
        val isSamsungStore = AppVersion.currentStore == AppVersion.Store.SAMSUNG_APPS
        if (!isSamsungStore && isJellyBeanOrLater) {
            var lastHandwriteAskTime = mSpInternal.getLong("handwrite_ask_last_time", 0)
            // A stored 0 means never asked; seeding with firstRunTime counts the first interval
            // from the first run rather than from the epoch.
            if (lastHandwriteAskTime == 0L) {
                val editor = mSpInternal.edit()
                lastHandwriteAskTime = firstRunTime
                editor.putLong("handwrite_ask_last_time", lastHandwriteAskTime)
                editor.commit()
            }
            if (!isDialogShowing && !mSpInternal.getBoolean("never_handwrite_ask", false)
                    && System.currentTimeMillis() - lastHandwriteAskTime > handwriteAskInterval) {

                // Set before showDialog, so every later block in this onStart sees a dialog and
                // stays quiet.
                isDialogShowing = true
                showDialog(handwriteDialogId)
            }
        }
        if (!isSamsungStore && isJellyBeanOrLater) {
            var lastNigthmodeAskTime = mSpInternal.getLong("nightmode_ask_last_time", 0)
            if (lastNigthmodeAskTime == 0L) {
                val editor = mSpInternal.edit()
                lastNigthmodeAskTime = firstRunTime
                editor.putLong("nightmode_ask_last_time", lastNigthmodeAskTime)
                editor.commit()
            }
            if (!isDialogShowing && !mSpInternal.getBoolean("never_nightmode_ask", false)
                    && System.currentTimeMillis() - lastNigthmodeAskTime > nightmodeAskInterval) {

                isDialogShowing = true
                showDialog(nightmodeDialogId)
            }
        }
        if (!isSamsungStore && isJellyBeanOrLater) {
            var lastSpeedometerAskTime = mSpInternal.getLong("speedometer_ask_last_time", 0)
            if (lastSpeedometerAskTime == 0L) {
                val editor = mSpInternal.edit()
                lastSpeedometerAskTime = firstRunTime
                editor.putLong("speedometer_ask_last_time", lastSpeedometerAskTime)
                editor.commit()
            }
            if (!isDialogShowing && !mSpInternal.getBoolean("never_speedometer_ask", false)
                    && System.currentTimeMillis() - lastSpeedometerAskTime > speedometerAskInterval) {

                isDialogShowing = true
                showDialog(speedometerDialogId)
            }
        }
        if (!isSamsungStore && isJellyBeanOrLater) {
            var lastAlarmsAskTime = mSpInternal.getLong("alarms_ask_last_time", 0)
            if (lastAlarmsAskTime == 0L) {
                val editor = mSpInternal.edit()
                lastAlarmsAskTime = firstRunTime
                editor.putLong("alarms_ask_last_time", lastAlarmsAskTime)
                editor.commit()
            }
            if (!isDialogShowing && !mSpInternal.getBoolean("never_alarms_ask", false)
                    && System.currentTimeMillis() - lastAlarmsAskTime > alarmsAskInterval) {

                isDialogShowing = true
                showDialog(alarmsDialogId)
            }
        }
        // Compass, myjump and mirror prompts skip the isJellyBeanOrLater check.
        if (!isSamsungStore) {
            var lastCompassAskTime = mSpInternal.getLong("compass_ask_last_time", 0)
            if (lastCompassAskTime == 0L) {
                val editor = mSpInternal.edit()
                lastCompassAskTime = firstRunTime
                editor.putLong("compass_ask_last_time", lastCompassAskTime)
                editor.commit()
            }
            if (!isDialogShowing && !mSpInternal.getBoolean("never_compass_ask", false)
                    && System.currentTimeMillis() - lastCompassAskTime > compassAskInterval) {
                isDialogShowing = true
                showDialog(compassDialogId)
            }
        }
        if (!isSamsungStore) {
            var lastMyJumpAskTime = mSpInternal.getLong("myjump_ask_last_time", 0)
            if (lastMyJumpAskTime == 0L) {
                val editor = mSpInternal.edit()
                lastMyJumpAskTime = firstRunTime
                editor.putLong("myjump_ask_last_time", lastMyJumpAskTime)
                editor.commit()
            }
            if (!isDialogShowing && !mSpInternal.getBoolean("never_myjump_ask", false)
                    && System.currentTimeMillis() - lastMyJumpAskTime > myjumpAskInterval) {
                isDialogShowing = true
                showDialog(myjumpDialogId)
            }
        }
        if (!isSamsungStore) {
            var lastMirrorAskTime = mSpInternal.getLong("mirror_ask_last_time", 0)
            if (lastMirrorAskTime == 0L) {
                val editor = mSpInternal.edit()
                lastMirrorAskTime = firstRunTime
                editor.putLong("mirror_ask_last_time", lastMirrorAskTime)
                editor.commit()
            }
            if (!isDialogShowing && !mSpInternal.getBoolean("never_mirror_ask", false)
                    && System.currentTimeMillis() - lastMirrorAskTime > mirrorAskInterval) {
                isDialogShowing = true
                showDialog(mirrorDialogId)
            }
        }
        if (!isSamsungStore) {
            // ask for 3+ months
            val remindTime = mSpInternal.getLong(ReminderPreferences.remindTimeKey, ReminderPreferences.remindTimeDefault)
            // On the first pass the key is set to firstRunTime, so the reminder counts from the
            // first run. After that, the stored value, written here or by postponeReminder,
            // becomes the base.
            if (remindTime == ReminderPreferences.remindTimeDefault) {
                // never - default value
                val editor = mSpInternal.edit()
                editor.putLong(ReminderPreferences.remindTimeKey, firstRunTime)
                editor.commit()
            } else {
                firstRunTime = remindTime
            }
            if (!isDialogShowing) {
                // 3*30 days is 7,776,000,000 ms, the same 90 days that postponeReminder subtracts.
                if (System.currentTimeMillis() - firstRunTime > 3 * 30 * 24 * 60 * 60 * 1000.toLong()) {
                    isDialogShowing = true
                    showDialog(REMIND_LATER_DIALOG_ID)
                }
            }
        }
    }

    /**
     * Shows an ad first, and both finishing and failing open the battery usage screen, so the
     * screen opens whether or not an ad plays.
     */
    override fun showBattUse(view: View) {
        presenter!!.showAd(object : AdCallback() {
            override fun onFinished() {
                startBatteryDetailsActivity()
            }

            override fun onError(adError: AdError) {
                startBatteryDetailsActivity()
            }

            private fun startBatteryDetailsActivity() {
                // If no activity handles batteryUsageIntent, an info popup says battery usage is
                // unavailable instead of letting the exception escape.
                try {
                    startActivity(batteryUsageIntent)
                } catch (e: ActivityNotFoundException) {
                    val toast = InfoPopup(this@BatteryActivity, "", getString(StringIds.batteryUsageUnavailable))
                    toast.show(mInfoToast)
                }
            }
        })
    }

    override fun showTranslationsWindow(view: View) {
        startActivity(Intent(this, TranslationsActivity::class.java))
    }

    override fun getAboutIntent(): Intent =
        Intent(this, AboutActivity::class.java)

    /**
     * Reads from the service held by the connection, so it is meant for times when isPanelVisible
     * is true.
     */
    override fun getBatteryData(): ChargeTimeEstimator =
        serviceConnection!!.getService().estimator

    override fun setUpViews() {
        launchIntent = Intent(this, BatteryService::class.java)
        // refreshBatteryState, isPanelVisible and the battery getters dereference serviceConnection,
        // so this must run before them.
        serviceConnection = object : BatteryServiceConnection() {
            // After super handles the binding, queues panelRefresher and then textRefresher on the
            // UI thread, so both redraw from the newly connected service.
            override fun onServiceConnected(name: ComponentName, service: IBinder) {
                super.onServiceConnected(name, service)
                runOnUiThread(panelRefresher)
                runOnUiThread(textRefresher)
            }
        }
    }

    override fun getLastChargingInfo(): ChargeRecord =
        serviceConnection!!.getService().lastChargingInfo

    override fun getLastDischargingInfo(): ChargeRecord =
        serviceConnection!!.getService().lastDischargingInfo

    override fun createOptionsMenu(): PopupMenuBase {
        val view = findViewById<View>(ViewIds.menuAnchor)
        // The popup menu gets the ad presenter through presenter!!, so onCreate must have run
        // first.
        return AdPopupMenu(this, view, presenter!!)
    }

    override fun getLikeItIntent(): Intent {
        return Intent(this, LikeItActivity::class.java)
    }

    companion object {
        /**
         * Passed to showDialog in onStart and matched in onCreateDialog to build the reminder.
         */
        private const val REMIND_LATER_DIALOG_ID = 100
    }
}
