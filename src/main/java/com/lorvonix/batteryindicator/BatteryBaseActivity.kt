/*
 * Drives the main battery screen that subclasses share. onCreate loads theme attributes and two
 * preference files, builds the layout with insets and themed panel handles, wires two battery
 * views to their updaters, and starts the foreground service in launchIntent. While the screen is
 * resumed, one receiver turns battery broadcasts into updater values and labels, and another
 * refreshes the last charge and discharge times; onPause unregisters both. onStart may show one
 * prompt. The build*Dialog methods store the user's choice as a timestamp or a never flag in
 * spInternal, which later onStart calls read.
 */
package com.lorvonix.batteryindicator

import appevents.LifecycleBus
import appevents.LifecycleEvent
import appevents.PluggedStateHolder
import app.base.ThemedActivity
import app.battery.BatteryInfo
import app.battery.BatteryLabelUpdater
import app.battery.BatteryLevelUpdater
import app.battery.DurationFormatter
import app.battery.Elapsed
import batterylib.InfoPopup
import app.battery.PopupMenuBase
import batterylib.R
import batterylib.ReminderScheduler
import app.battery.Session
import dialogutil.DialogExtensions
import org.miscwidgets.interpolator.EasingType
import org.miscwidgets.interpolator.ExpoInterpolator
import preferences.PreferencesStore
import preferences.StoreRequest
import startup.UnitState
import localization.LocaleProvider
import localization.LocaleTag
import app.ui.isAtLeastMarshmallow
import app.ui.isAtLeastTiramisu
import app.ui.StoreLinks
import app.insets.addWindowInsets
import org.miscwidgets.widget.Panel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.res.TypedArray
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.BatteryManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.preference.PreferenceManager
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.util.Date
import java.util.Locale
import android.view.ViewTreeObserver

abstract class BatteryBaseActivity : ThemedActivity() {
  /**
   * Private "spInternal" file: prompt timestamps, never flags, the moto flags and whether the
   * panel is expanded.
   */
  protected lateinit var mSpInternal: SharedPreferences
  /**
   * Default shared preferences, read by loadColorPrefs for the four battery colour styles.
   */
  protected lateinit var mPreferences: SharedPreferences
  protected var isDialogShowing = false
  /**
   * Both receivers are created in onCreate, registered in onResume and unregistered in onPause.
   */
  private var pluggedStateReceiver: BroadcastReceiver? = null
  private var plugReceiver: BroadcastReceiver? = null
  protected lateinit var mUpdateBattery: BatteryLabelUpdater
  protected lateinit var mUpdateSmallBattery: BatteryLevelUpdater
  /**
   * One toast passed to every InfoPopup.show call in this class, and cancelled in onPause.
   */
  protected lateinit var mInfoToast: Toast
  /**
   * Set in onCreate from the manufacturer string. While it is true and motoHackFailed is false,
   * the plug receiver reads the level from sysfs.
   */
  protected var isMoto = false
    private set
  /**
   * Becomes true on the first failed sysfs read. After that, this instance uses the broadcast
   * level.
   */
  protected var motoHackFailed = false
    private set

  /**
   * Bound to the main thread in onCreate; all its pending callbacks are dropped in onDestroy.
   */
  protected lateinit var mHandler: Handler
  private var optionsMenu: PopupMenuBase? = null
  /**
   * BatteryTheme attribute array obtained in onCreate. The handle, status background and plug icon
   * lookups in this class read it.
   */
  protected lateinit var mThemeAttrs: TypedArray
  /**
   * Last battery status from the plug receiver; panelRefresher uses it to pick the status
   * background. It starts as unknown, which takes the else branch there.
   */
  protected var panelState = BatteryManager.BATTERY_STATUS_UNKNOWN
  /**
   * Set by setUpViews, which onCreate calls before it dereferences this with !! and passes it to
   * startForegroundService.
   */
  var launchIntent: Intent? = null

  /**
   * Koin injects the stores. lifecycleBus is a view model scoped to this activity, so it survives
   * configuration changes.
   */
  private val preferencesStore: PreferencesStore by inject()
  private val unitState: UnitState by inject()
  private val lifecycleBus: LifecycleBus by viewModel()
  protected val pluggedStateHolder: PluggedStateHolder by inject()

  /**
   * Builds the closed and opened handles for the panel, each a StateListDrawable with pressed,
   * focused and default entries. For each state it loads the themed LayerDrawable, sets the right
   * inset of layer index 1 where the API allows, and makes layer 0's bitmap repeat horizontally.
   * Entries go in pressed, focused, then the empty set: a StateListDrawable takes the first match,
   * and the empty set matches anything, so it must come last.
   */
  private fun setPanelHandles(panel: Panel, inset: Int) {
    val res = resources

    var lDrawable = res.getDrawable(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelHandleClosed, 0)) as LayerDrawable
    setLayerInsetForApi(lDrawable, inset)
    var bDrawable = lDrawable.getDrawable(0) as BitmapDrawable
    bDrawable.tileModeX = Shader.TileMode.REPEAT
    lDrawable.setDrawableByLayerId(0, bDrawable)
    val handleBasic: Drawable = lDrawable
    lDrawable = res.getDrawable(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelHandleClosedFocused, 0)) as LayerDrawable
    setLayerInsetForApi(lDrawable, inset)
    bDrawable = lDrawable.getDrawable(0) as BitmapDrawable
    bDrawable.tileModeX = Shader.TileMode.REPEAT
    lDrawable.setDrawableByLayerId(0, bDrawable)
    val handleFocusedBasic: Drawable = lDrawable
    lDrawable = res.getDrawable(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelHandleClosedPressed, 0)) as LayerDrawable
    setLayerInsetForApi(lDrawable, inset)
    bDrawable = lDrawable.getDrawable(0) as BitmapDrawable
    bDrawable.tileModeX = Shader.TileMode.REPEAT
    lDrawable.setDrawableByLayerId(0, bDrawable)
    val handleActiveBasic: Drawable = lDrawable
    val sld = StateListDrawable()
    sld.addState(intArrayOf(android.R.attr.state_pressed), handleActiveBasic) /* pressed */
    sld.addState(intArrayOf(android.R.attr.state_focused), handleFocusedBasic) /* focused */
    sld.addState(intArrayOf(), handleBasic) /* normal */
    panel.setClosedHandle(sld)

    //open handle
    lDrawable = res.getDrawable(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelHandleOpened, 0)) as LayerDrawable
    // The opened handle repeats the same three steps with the opened drawables.
    setLayerInsetForApi(lDrawable, inset)
    bDrawable = lDrawable.getDrawable(0) as BitmapDrawable
    bDrawable.tileModeX = Shader.TileMode.REPEAT
    lDrawable.setDrawableByLayerId(0, bDrawable)
    val handleBasic2: Drawable = lDrawable
    lDrawable = res.getDrawable(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelHandleOpenedFocused, 0)) as LayerDrawable
    setLayerInsetForApi(lDrawable, inset)
    bDrawable = lDrawable.getDrawable(0) as BitmapDrawable
    bDrawable.tileModeX = Shader.TileMode.REPEAT
    lDrawable.setDrawableByLayerId(0, bDrawable)
    val handleFocusedBasic2: Drawable = lDrawable
    lDrawable = res.getDrawable(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelHandleOpenedPressed, 0)) as LayerDrawable
    setLayerInsetForApi(lDrawable, inset)
    bDrawable = lDrawable.getDrawable(0) as BitmapDrawable
    bDrawable.tileModeX = Shader.TileMode.REPEAT
    lDrawable.setDrawableByLayerId(0, bDrawable)
    val handleActiveBasic2: Drawable = lDrawable
    val sld2 = StateListDrawable()
    sld2.addState(intArrayOf(android.R.attr.state_pressed), handleActiveBasic2) /* pressed */
    sld2.addState(intArrayOf(android.R.attr.state_focused), handleFocusedBasic2) /* focused */
    sld2.addState(intArrayOf(), handleBasic2) /* normal */
    panel.setOpenedHandle(sld2)

  }

  private fun unregisterPluggedStateReceiver() {
    unregisterReceiver(pluggedStateReceiver)
  }

  // Reads the charge level from sysfs on Motorola devices; falls back to the broadcast level
  private fun readBatteryCharge(previousCharge: Int): Int {
    // Each failure path calls markMotoHackFailed. That sets the field at once, so later broadcasts
    // skip sysfs, and it also saves the flag for the support report.
    try {
      val reader = FileReader("/sys/class/power_supply/battery/charge_counter")
      val bufReader = BufferedReader(reader)
      val charge = bufReader.readLine().toInt()
      // A reading above 115 or below 0 counts as failed and returns previousCharge. A reading from
      // 101 to 115 is clamped: 108 gives 100, while 57 gives 57.
      if (charge > 115 || charge < 0) {
        markMotoHackFailed()
        return previousCharge
      }
      return charge.coerceAtMost(100)
    } catch (e: FileNotFoundException) {
      markMotoHackFailed()
      return previousCharge
    } catch (e: IOException) {
      markMotoHackFailed()
      return previousCharge
    }

  }

  /**
   * Redraws the panel. First, panelState picks the status background and the spoken description
   * for the two panel status views. Then getBatteryData fills the level, temperature and two
   * forecast texts through a new DurationFormatter. The plug receiver posts it on the UI thread
   * only while isPanelVisible is true.
   */
  val panelRefresher = Runnable {
    val panelLevelValue = findViewById<TextView>(R.id.batteryPropsPanelLabelValue)
    val panelHealthValue = findViewById<TextView>(R.id.panelHealthValue)
    val panelTempValue = findViewById<TextView>(R.id.batteryPropsPanelLabelTempValue)
    val panelLevelButton = findViewById<TextView>(R.id.panelHealthOrLevelButton)
    when (panelState) {
      BatteryManager.BATTERY_STATUS_CHARGING -> {
        panelHealthValue.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelStatusCharging, 0))
        panelHealthValue.contentDescription = String.format(getString(R.string.format_label), getString(R.string.status_charging))
        panelLevelButton.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelStatusCharging, 0))
        panelLevelButton.contentDescription = String.format(getString(R.string.format_label), getString(R.string.status_charging))
      }
      BatteryManager.BATTERY_STATUS_DISCHARGING -> {
        panelHealthValue.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelStatusDischarging, 0))
        panelHealthValue.contentDescription = String.format(getString(R.string.format_label), getString(R.string.status_discharging))
        panelLevelButton.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelStatusDischarging, 0))
        panelLevelButton.contentDescription = String.format(getString(R.string.format_label), getString(R.string.status_discharging))
      }
      BatteryManager.BATTERY_STATUS_NOT_CHARGING -> {
        // Not charging reuses the discharging background but keeps its own description.
        panelHealthValue.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelStatusDischarging, 0))
        panelHealthValue.contentDescription = String.format(getString(R.string.format_label), getString(R.string.status_not_charging))
        panelLevelButton.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelStatusDischarging, 0))
        panelLevelButton.contentDescription = String.format(getString(R.string.format_label), getString(R.string.status_not_charging))
      }
      BatteryManager.BATTERY_STATUS_FULL -> {
        panelHealthValue.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelStatusFull, 0))
        panelHealthValue.contentDescription = String.format(getString(R.string.format_label), getString(R.string.status_full))
        panelLevelButton.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelStatusFull, 0))
        panelLevelButton.contentDescription = String.format(getString(R.string.format_label), getString(R.string.status_full))
      }
      else -> {
        panelHealthValue.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelStatusUnknown, 0))
        panelHealthValue.contentDescription = String.format(getString(R.string.format_label), getString(R.string.status_unknown))
        panelLevelButton.setBackgroundResource(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_panelStatusUnknown, 0))
        panelLevelButton.contentDescription = String.format(getString(R.string.format_label), getString(R.string.status_unknown))
      }
    }
    val durationFormatter = DurationFormatter(this)
    // One Date is shared by all four formatter calls, so the texts are computed for the same
    // moment.
    val now = Date()
    val data = getBatteryData()
    panelLevelValue.text = (durationFormatter.formatTimeParts(data, now) + durationFormatter.formatWithSubtitle(data))
    panelTempValue.text = (durationFormatter.formatDuration(data, now) + durationFormatter.formatWithDetail(data))
    val batteryForecastValue = findViewById<TextView>(R.id.panelForecastFull)
    val batteryForecastOptValue = findViewById<TextView>(R.id.panelForecastOff)
    batteryForecastValue.text = durationFormatter.formatDateTime(data, now)
    batteryForecastOptValue.text = durationFormatter.formatDateTimeShort(data, now)
  }

  private fun initPlugReceiver() {
    // Only created here. registerPlugReceiver in onResume attaches it to ACTION_BATTERY_CHANGED.
    plugReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        val batteryInfo = BatteryInfo(context, intent)
        // The broadcast level is also the fallback value passed to readBatteryCharge, so a failed
        // sysfs read leaves the level unchanged.
        var level = batteryInfo.getLevel()
        if (isMoto && !motoHackFailed) {
          level = readBatteryCharge(level)
        }
        // Both updaters get the same charging flag, scale, temperature and level. Only the small
        // one also gets health and status text.
        mUpdateBattery.setCharging(batteryInfo.isPlugged())
        mUpdateBattery.setScale(batteryInfo.getScale())
        mUpdateBattery.setTemperature(batteryInfo.getTemperature())
        mUpdateBattery.setLevel(level)
        mUpdateSmallBattery.setCharging(batteryInfo.isPlugged())
        mUpdateSmallBattery.setScale(batteryInfo.getScale())
        mUpdateSmallBattery.setTemperature(batteryInfo.getTemperature())
        mUpdateSmallBattery.setLevel(level)
        mUpdateSmallBattery.setHealthText(batteryInfo.getHealthText())
        mUpdateSmallBattery.setStatusText(batteryInfo.getStatusText())
        // The updaters are Runnables, so runOnUiThread runs them to redraw with the values just
        // set.
        runOnUiThread(mUpdateBattery)
        runOnUiThread(mUpdateSmallBattery)
        val batteryCharingStatusValue = findViewById<TextView>(R.id.batteryCharingStatusValue)
        batteryCharingStatusValue.text = batteryInfo.getStatusText()
        val batteryHealthValue = findViewById<TextView>(R.id.batteryHealthValue)
        batteryHealthValue.text = batteryInfo.getHealthText()
        val batteryTempValue = findViewById<TextView>(R.id.batteryTempValue)
        batteryTempValue.text = batteryInfo.getTemperatureText()
        val chargingValue = findViewById<TextView>(R.id.chargingValue)
        chargingValue.text = batteryInfo.getPluggedText()

        val batteryIcon = findViewById<ImageView>(R.id.batteryIcon)
        // EXTRA_PLUGGED is read straight from the intent, with -1 as default. Any value other than
        // AC or USB, including 0, -1 or wireless, takes the else branch: the battery radio and the
        // unplugged icon.
        val plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1)
        when (plugged) {
          BatteryManager.BATTERY_PLUGGED_AC ->
          {
              val plugAc = findViewById<RadioButton>(R.id.plugAc)
              plugAc.isChecked = true
              // Each branch checks one radio and rewrites all three descriptions, so exactly one
              // source is described as on.
              plugAc.contentDescription =
                getString(R.string.label_ac) + ": " + getString(R.string.label_on)
              val plugUsb = findViewById<RadioButton>(R.id.plugUsb)
              plugUsb.contentDescription =
                getString(R.string.label_usb) + ": " + getString(R.string.label_off)
              val plugNone = findViewById<RadioButton>(R.id.plugNone)
              plugNone.contentDescription =
                getString(R.string.label_battery) + ": " + getString(R.string.label_off)
              batteryIcon.setImageResource(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_iconPluggedAc, 0))
            }
          BatteryManager.BATTERY_PLUGGED_USB -> {
            val plugUsb = findViewById<RadioButton>(R.id.plugUsb)
            plugUsb.isChecked = true
            plugUsb.contentDescription =
              getString(R.string.label_usb) + ": " + getString(R.string.label_on)
            val plugAc = findViewById<RadioButton>(R.id.plugAc)
            plugAc.contentDescription =
              getString(R.string.label_ac) + ": " + getString(R.string.label_off)
            val plugNone = findViewById<RadioButton>(R.id.plugNone)
            plugNone.contentDescription =
              getString(R.string.label_battery) + ": " + getString(R.string.label_off)
            batteryIcon.setImageResource(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_iconPluggedUsb, 0))
          }
          else // plugged == 0 or unknown
          -> {
              val plugNone = findViewById<RadioButton>(R.id.plugNone)
              plugNone.isChecked = true
              plugNone.contentDescription =
                getString(R.string.label_battery) + ": " + getString(R.string.label_on)
              val plugAc = findViewById<RadioButton>(R.id.plugAc)
              plugAc.contentDescription =
                getString(R.string.label_ac) + ": " + getString(R.string.label_off)
              val plugUsb = findViewById<RadioButton>(R.id.plugUsb)
              plugUsb.contentDescription =
                getString(R.string.label_usb) + ": " + getString(R.string.label_off)
              batteryIcon.setImageResource(mThemeAttrs.getResourceId(R.styleable.BatteryTheme_iconUnplugged, 0))
            }
        }
        // Stored for panelRefresher, which runs next only while the panel is visible.
        panelState = batteryInfo.getStatus()

        if (isPanelVisible()) runOnUiThread(panelRefresher)
      }
    }
  }

  private fun initPluggedStateReceiver() {
    // Listens for the app's own plugged-state action. It only refreshes the last charge and
    // discharge texts, and only while the panel is visible.
    pluggedStateReceiver = object : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
        if (isPanelVisible()) runOnUiThread(textRefresher)
      }
    }
  }

  /**
   * Snoozes the alarms prompt. It stores a last-ask time of now minus the 6-day interval plus the
   * 1-day snooze, which is now minus 5 days. A check of now minus last time against the interval
   * therefore passes one day later. commit writes synchronously.
   */
  private fun markAlarmsAskTime() {
    val editor = mSpInternal.edit()
    editor.putLong("alarms_ask_last_time",
      System.currentTimeMillis() - alarmsAskInterval + alarmsAskSnooze)
    editor.commit()
  }

  /**
   * Compass: 5-day interval and 1-day snooze. The stored time is now minus 4 days, so the prompt
   * is due after 1 more day.
   */
  private fun markCompassAskTime() {
    val editor = mSpInternal.edit()
    editor.putLong("compass_ask_last_time",
      System.currentTimeMillis() - compassAskInterval + compassAskSnooze)
    editor.commit()
  }

  private fun registerPlugReceiver() {
    registerReceiver(plugReceiver, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
  }

  /**
   * Handwrite: the interval and the snooze are both 1 day. The stored time is simply now, due
   * again after 1 day.
   */
  private fun markHandwriteAskTime() {
    val editor = mSpInternal.edit()
    editor.putLong("handwrite_ask_last_time",
      System.currentTimeMillis() - handwriteAskInterval + handwriteAskSnooze)
    editor.commit()
  }

  private fun registerPluggedStateReceiver() {
    val filter = IntentFilter(
        "com.lorvonix.batteryindicatorcommonlib.pluggedstatechanged")
    if (isAtLeastTiramisu()) registerReceiver(pluggedStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
    else registerReceiver(pluggedStateReceiver, filter)
  }

  /**
   * Mirror: 7-day interval and 2-day snooze. The stored time is now minus 5 days, due 2 days
   * later.
   */
  private fun markMirrorAskTime() {
    val editor = mSpInternal.edit()
    editor.putLong("mirror_ask_last_time",
      System.currentTimeMillis() - mirrorAskInterval + mirrorAskSnooze)
    editor.commit()
  }

  /**
   * Myjump: 8-day interval and 2-day snooze. The stored time is now minus 6 days, due 2 days
   * later.
   */
  private fun markMyjumpAskTime() {
    val editor = mSpInternal.edit()
    editor.putLong("myjump_ask_last_time",
      System.currentTimeMillis() - myjumpAskInterval + myjumpAskSnooze)
    editor.commit()
  }

  /**
   * Nightmode: 2-day interval and 1-day snooze. The stored time is now minus 1 day, due 1 day
   * later.
   */
  private fun markNightmodeAskTime() {
    val editor = mSpInternal.edit()
    editor.putLong("nightmode_ask_last_time",
      System.currentTimeMillis() - nightmodeAskInterval + nightmodeAskSnooze)
    editor.commit()
  }

  /**
   * Rate: 4-day interval and 2-day snooze. onStart compares rate_ask_last_time with
   * rateAskInterval, so the rate dialog returns at the first onStart more than 2 days later.
   */
  private fun markRateAskTime() {
    val editor = mSpInternal.edit()
    editor.putLong("rate_ask_last_time",
      System.currentTimeMillis() - rateAskInterval + rateAskSnooze)
    editor.commit()
  }

  /**
   * Speedometer: 3-day interval and 1-day snooze. The stored time is now minus 2 days, due 1 day
   * later.
   */
  private fun markSpeedometerAskTime() {
    val editor = mSpInternal.edit()
    editor.putLong("speedometer_ask_last_time",
      System.currentTimeMillis() - speedometerAskInterval + speedometerAskSnooze)
    editor.commit()
  }

  /**
   * Translation: 9-day interval and 2-day snooze. onStart can show the translation dialog again
   * after 2 days.
   */
  private fun markTranslAskTime() {
    val editor = mSpInternal.edit()
    editor.putLong("transl_ask_last_time",
      System.currentTimeMillis() - translAskInterval + translAskSnooze)
    editor.commit()
  }

  /**
   * Uses the translation interval and snooze under its own key, to match onStart's check of
   * transl_update_ask_last_time against translAskInterval.
   */
  private fun markTranslUpdateAskTime() {
    val editor = mSpInternal.edit()
    editor.putLong("transl_update_ask_last_time",
      System.currentTimeMillis() - translAskInterval + translAskSnooze)
    editor.commit()
  }

  /**
   * Sets the field first, so the running receiver stops sysfs reads at once. It then saves
   * moto_hack_failed, which SupportActivity puts into its report.
   */
  private fun markMotoHackFailed() {
    motoHackFailed = true
    val editor = mSpInternal.edit()
    editor.putBoolean("moto_hack_failed", true)
    editor.commit()
  }

  /**
   * Both the positive and the neutral button of the alarms dialog set this flag.
   */
  private fun markNeverAlarmsAsk() {
    val editor = mSpInternal.edit()
    editor.putBoolean("never_alarms_ask", true)
    editor.commit()
  }

  private fun markNeverCompassAsk() {
    val editor = mSpInternal.edit()
    editor.putBoolean("never_compass_ask", true)
    editor.commit()
  }

  private fun markNeverHandwriteAsk() {
    val editor = mSpInternal.edit()
    editor.putBoolean("never_handwrite_ask", true)
    editor.commit()
  }

  private fun markNeverMirrorAsk() {
    val editor = mSpInternal.edit()
    editor.putBoolean("never_mirror_ask", true)
    editor.commit()
  }

  private fun markNeverMyjumpAsk() {
    val editor = mSpInternal.edit()
    editor.putBoolean("never_myjump_ask", true)
    editor.commit()
  }

  private fun markNeverNightmodeAsk() {
    val editor = mSpInternal.edit()
    editor.putBoolean("never_nightmode_ask", true)
    editor.commit()
  }

  /**
   * onStart skips the rate prompt whenever never_rate is true.
   */
  private fun markNeverRate() {
    val editor = mSpInternal.edit()
    editor.putBoolean("never_rate", true)
    editor.commit()
  }

  private fun markNeverSpeedometerAsk() {
    val editor = mSpInternal.edit()
    editor.putBoolean("never_speedometer_ask", true)
    editor.commit()
  }

  /**
   * onStart skips the translation prompt whenever never_transl_ask is true.
   */
  private fun markNeverTranslAsk() {
    val editor = mSpInternal.edit()
    editor.putBoolean("never_transl_ask", true)
    editor.commit()
  }

  /**
   * onStart skips the translation update prompt whenever never_transl_update_ask is true.
   */
  private fun markNeverTranslUpdateAsk() {
    val editor = mSpInternal.edit()
    editor.putBoolean("never_transl_update_ask", true)
    editor.commit()
  }

  /**
   * Runs on every onResume, so colour changes made in settings apply on return. Each value is
   * stored as a string and parsed with toInt, so stored values must be integer strings. The
   * defaults are "3" for charging, "0" for discharging, "1" for warning and "2" for low. Both
   * updaters get the same four styles.
   */
  private fun loadColorPrefs() {
    mUpdateBattery.setChargingStyle(mPreferences.getString("color_charging", "3")!!.toInt())
    mUpdateBattery.setNormalStyle(mPreferences.getString("color_discharging", "0")!!.toInt())
    mUpdateBattery.setWarningStyle(mPreferences.getString("color_warning", "1")!!.toInt())
    mUpdateBattery.setLowStyle(mPreferences.getString("color_low", "2")!!.toInt())
    mUpdateSmallBattery.setChargingStyle(mPreferences.getString("color_charging", "3")!!.toInt())
    mUpdateSmallBattery.setNormalStyle(mPreferences.getString("color_discharging", "0")!!.toInt())
    mUpdateSmallBattery.setWarningStyle(mPreferences.getString("color_warning", "1")!!.toInt())
    mUpdateSmallBattery.setLowStyle(mPreferences.getString("color_low", "2")!!.toInt())
  }

  /**
   * setLayerInsetRight exists only from API 23. On older releases nothing is changed and the inset
   * argument is ignored. It always targets layer index 1.
   */
  private fun setLayerInsetForApi(layerDrawable: LayerDrawable, insetRight: Int) {
    if (isAtLeastMarshmallow()) {
      layerDrawable.setLayerInsetRight(1, insetRight)
    }
  }

  /**
   * The menu is built on first use only, so LocaleProvider.init and createOptionsMenu run at
   * most once per instance.
   */
  private fun showOptionsDialog() {
    if (optionsMenu == null) {
      LocaleProvider.init(baseContext)
      optionsMenu = createOptionsMenu()
    }
    optionsMenu!!.show()
  }

  /**
   * Runs the injected UnitState use case once, with an empty callback. onStart calls it only on
   * the first run.
   */
  private fun initTemperatureUnit() {
    unitState.execute(Unit) { }
  }

  /**
   * Observes with this activity as owner, so events arrive only while it is started and stop once
   * it is destroyed. A non-null event performs its action, if it has one, with this activity and
   * the event's payload.
   */
  private fun observeBusEvents() {
    lifecycleBus.getEvents().observe(this) { event ->
      if (event != null) {
        val action = event.getAction()
        action?.perform(this, event.getPayload())
      }
    }
  }

  /**
   * Install prompt for the mirror app. Positive sets the never flag and opens the store page.
   * Negative snoozes. Neutral sets the never flag without opening anything. Cancelling by back or
   * an outside tap snoozes, like negative. The body is maindialog1, with the product title
   * inserted into the shared description and the product's icon.
   */
  protected fun buildMirrorDialog(): AlertDialog {
    val builder = AlertDialog.Builder(this)
    builder.setCancelable(true)
    builder.setPositiveButton(getString(R.string.install_agree)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverMirrorAsk()
      StoreLinks.openMirrorPage(this@BatteryBaseActivity)
    }

    builder.setNegativeButton(getString(R.string.foreground_settings)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markMirrorAskTime()
    }

    builder.setNeutralButton(getString(R.string.dismiss)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverMirrorAsk()
    }

    builder.setTitle(getString(R.string.install_mirror_title))

    val inflater = getLayoutInflater()
    // Inflated with a null parent, because Builder.setView attaches it to the dialog later.
    val dialogLayout = inflater.inflate(R.layout.maindialog1, null)
    val text = dialogLayout.findViewById<View>(R.id.maindialog1Text1) as TextView
    text.text = String.format(getString(R.string.install_main_description),
      getString(R.string.install_mirror_title))
    val imageView = dialogLayout.findViewById<View>(R.id.icon) as ImageView
    imageView.setImageResource(R.drawable.icon_mirror3)
    builder.setView(dialogLayout)

    builder.setIcon(R.drawable.ic_launcher)
    val dialog = builder.create()
    // Handles the cancel that setCancelable(true) allows. Without this, cancelling would keep the
    // old last-ask time and the prompt would stay due.
    DialogExtensions.setOnCancel(dialog) {
      it.dismiss()
      markMirrorAskTime()
    }
    return dialog
  }

  /**
   * Same layout and button rules as buildMirrorDialog, for myjump, with its own never flag and
   * 2-day snooze.
   */
  protected fun buildMyjumpDialog(): AlertDialog {
    val builder = AlertDialog.Builder(this)
    builder.setCancelable(true)
    builder.setPositiveButton(getString(R.string.install_agree)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverMyjumpAsk()
      StoreLinks.openMyJumpPage(this@BatteryBaseActivity)
    }

    builder.setNegativeButton(getString(R.string.foreground_settings)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markMyjumpAskTime()
    }

    builder.setNeutralButton(getString(R.string.dismiss)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverMyjumpAsk()
    }

    builder.setTitle(getString(R.string.install_myjump_title))

    val inflater = getLayoutInflater()
    val dialogLayout = inflater.inflate(R.layout.maindialog1, null)
    val text = dialogLayout.findViewById<View>(R.id.maindialog1Text1) as TextView
    text.text = String.format(getString(R.string.install_main_description), getString(R.string.install_myjump_title))
    val imageView = dialogLayout.findViewById<View>(R.id.icon) as ImageView
    imageView.setImageResource(R.drawable.icon_myjump)
    builder.setView(dialogLayout)

    builder.setIcon(R.drawable.ic_launcher)
    val dialog = builder.create()
    DialogExtensions.setOnCancel(dialog) {
      it.dismiss()
      markMyjumpAskTime()
    }
    return dialog
  }

  /**
   * Same pattern for nightmode: positive and neutral set never_nightmode_ask, negative and cancel
   * snooze for 1 day.
   */
  protected fun buildNightmodeDialog(): AlertDialog {
    val builder = AlertDialog.Builder(this)
    builder.setCancelable(true)
    builder.setPositiveButton(getString(R.string.install_agree)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverNightmodeAsk()
      StoreLinks.openNightModePage(this@BatteryBaseActivity)
    }
    builder.setNegativeButton(getString(R.string.foreground_settings)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNightmodeAskTime()
    }

    builder.setNeutralButton(getString(R.string.dismiss)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverNightmodeAsk()
    }

    builder.setTitle(getString(R.string.install_nightmode_title))

    val inflater = getLayoutInflater()
    val dialogLayout = inflater.inflate(R.layout.maindialog1, null)
    val text = dialogLayout.findViewById<View>(R.id.maindialog1Text1) as TextView
    text.text = String.format(getString(R.string.install_main_description),
      getString(R.string.install_nightmode_title))
    val imageView = dialogLayout.findViewById<View>(R.id.icon) as ImageView
    imageView.setImageResource(R.drawable.icon_nightmode)
    builder.setView(dialogLayout)

    builder.setIcon(R.drawable.ic_launcher)
    val dialog = builder.create()

    DialogExtensions.setOnCancel(dialog) {
      it.dismiss()
      markNightmodeAskTime()
    }
    return dialog
  }

  /**
   * No custom view, only a title and a message formatted with the app name. Positive and neutral
   * set never_rate, and positive also calls the subclass's openRatePage. Negative and cancel
   * snooze for 2 days.
   */
  protected fun buildRateDialog(): AlertDialog {
    val builder = AlertDialog.Builder(this)
    builder.setCancelable(true)
    builder.setPositiveButton(getString(R.string.install_agree)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverRate()
      openRatePage()
    }
    builder.setNegativeButton(getString(R.string.foreground_settings)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markRateAskTime()
    }

    builder.setNeutralButton(getString(R.string.dismiss)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverRate()
    }

    builder.setTitle(String.format(getString(R.string.install_title_many_apps),
      getString(R.string.app_name)))
    builder.setMessage(String.format(getString(R.string.install_many_apps_description),
      getString(R.string.app_name)))
    builder.setIcon(R.drawable.ic_launcher)
    val dialog = builder.create()

    DialogExtensions.setOnCancel(dialog) {
      it.dismiss()
      markRateAskTime()
    }
    return dialog
  }

  /**
   * Positive sets never_transl_ask and schedules a reminder through ReminderScheduler instead of
   * opening a store page. The message names the default locale's display language.
   */
  protected fun buildTranslDialog(): AlertDialog {
    val builder = AlertDialog.Builder(this)
    builder.setCancelable(true)
    builder.setPositiveButton(getString(R.string.install_agree)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverTranslAsk()
      ReminderScheduler.schedule(this@BatteryBaseActivity)
    }
    builder.setNegativeButton(getString(R.string.foreground_settings)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markTranslAskTime()
    }

    builder.setNeutralButton(getString(R.string.dismiss)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverTranslAsk()
    }

    builder.setTitle(getString(R.string.translation_title))
    // Locale.getDefault().displayLanguage is the language name in the default locale's own
    // language.
    builder.setMessage(String.format(getString(R.string.install_transl_description),
      Locale.getDefault().displayLanguage))
    builder.setIcon(R.drawable.maindialogicon)

    val dialog = builder.create()

    DialogExtensions.setOnCancel(dialog) {
      it.dismiss()
      markTranslAskTime()
    }
    return dialog
  }

  /**
   * Like buildTranslDialog, but with its own never flag and last-ask key. The language name comes
   * from LocaleProvider instead of the default locale.
   */
  protected fun buildTranslUpdateDialog(): AlertDialog {
    val builder = AlertDialog.Builder(this)
    builder.setCancelable(true)
    builder.setPositiveButton(getString(R.string.install_agree)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverTranslUpdateAsk()
      ReminderScheduler.schedule(this@BatteryBaseActivity)
    }
    builder.setNegativeButton(getString(R.string.foreground_settings)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markTranslUpdateAskTime()
    }
    builder.setNeutralButton(getString(R.string.dismiss)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverTranslUpdateAsk()
    }

    builder.setTitle(getString(R.string.translation_title))
    builder.setMessage(String.format(getString(R.string.translation_update_description),
      LocaleProvider.getLanguageName()))
    builder.setIcon(R.drawable.maindialogicon)
    val dialog = builder.create()
    DialogExtensions.setOnCancel(dialog) {
      it.dismiss()
      markTranslUpdateAskTime()
    }

    return dialog
  }

  /**
   * Alarms install prompt, following the buildMirrorDialog pattern with a 1-day snooze.
   */
  protected fun buildAlarmsDialog(): AlertDialog {
    val builder = AlertDialog.Builder(this)
    builder.setCancelable(true)
    builder.setPositiveButton(getString(R.string.install_agree)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverAlarmsAsk()
      StoreLinks.openAlarmsPage(this@BatteryBaseActivity)
    }

    builder.setNegativeButton(getString(R.string.foreground_settings)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markAlarmsAskTime()
    }

    builder.setNeutralButton(getString(R.string.dismiss)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverAlarmsAsk()
    }

    builder.setTitle(getString(R.string.install_alarms_title))

    val inflater = getLayoutInflater()
    val dialogLayout = inflater.inflate(R.layout.maindialog1, null)
    val text = dialogLayout.findViewById<View>(R.id.maindialog1Text1) as TextView
    text.text = String.format(getString(R.string.install_main_description), getString(R.string.install_alarms_title))
    val imageView = dialogLayout.findViewById<View>(R.id.icon) as ImageView
    imageView.setImageResource(R.drawable.icon_alarms_dialog)
    builder.setView(dialogLayout)

    builder.setIcon(R.drawable.ic_launcher)
    val dialog = builder.create()

    DialogExtensions.setOnCancel(dialog) {
      it.dismiss()
      markAlarmsAskTime()
    }
    return dialog
  }

  /**
   * Compass install prompt, following the buildMirrorDialog pattern with a 1-day snooze.
   */
  protected fun buildCompassDialog(): AlertDialog {
    val builder = AlertDialog.Builder(this)
    builder.setCancelable(true)
    builder.setPositiveButton(getString(R.string.install_agree)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverCompassAsk()
      StoreLinks.openCompassPage(this@BatteryBaseActivity)
    }

    builder.setNegativeButton(getString(R.string.foreground_settings)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markCompassAskTime()
    }

    builder.setNeutralButton(getString(R.string.dismiss)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverCompassAsk()
    }

    builder.setTitle(getString(R.string.install_compass_title))

    val inflater = getLayoutInflater()
    val dialogLayout = inflater.inflate(R.layout.maindialog1, null)
    val text = dialogLayout.findViewById<View>(R.id.maindialog1Text1) as TextView
    text.text = String.format(getString(R.string.install_main_description), getString(R.string.install_compass_title))
    val imageView = dialogLayout.findViewById<View>(R.id.icon) as ImageView
    imageView.setImageResource(R.drawable.icon_compass_dialog)
    builder.setView(dialogLayout)

    builder.setIcon(R.drawable.ic_launcher)
    val dialog = builder.create()
    DialogExtensions.setOnCancel(dialog) {
      it.dismiss()
      markCompassAskTime()
    }
    return dialog
  }

  /**
   * Handwrite install prompt, following the buildMirrorDialog pattern; a snooze makes it due again
   * one day later.
   */
  protected fun buildHandwriteDialog(): AlertDialog {
    val builder = AlertDialog.Builder(this)
    builder.setCancelable(true)
    builder.setPositiveButton(getString(R.string.install_agree)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverHandwriteAsk()
      StoreLinks.openHandwritePage(this@BatteryBaseActivity)
    }
    builder.setNegativeButton(getString(R.string.foreground_settings)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markHandwriteAskTime()
    }

    builder.setNeutralButton(getString(R.string.dismiss)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverHandwriteAsk()
    }

    builder.setTitle(getString(R.string.install_handwrite_title))

    val inflater = getLayoutInflater()
    val dialogLayout = inflater.inflate(R.layout.maindialog1, null)
    val text = dialogLayout.findViewById<View>(R.id.maindialog1Text1) as TextView
    text.text = String.format(getString(R.string.install_main_description),
      getString(R.string.install_handwrite_title))

    val imageView = dialogLayout.findViewById<View>(R.id.icon) as ImageView
    imageView.setImageResource(R.drawable.icon_handwrite_dialog)
    builder.setView(dialogLayout)

    builder.setIcon(R.drawable.ic_launcher)
    val dialog = builder.create()
    DialogExtensions.setOnCancel(dialog) {
      it.dismiss()
      markHandwriteAskTime()
    }
    return dialog
  }

  /**
   * Speedometer install prompt, following the buildMirrorDialog pattern with a 1-day snooze.
   */
  protected fun buildSpeedometerDialog(): AlertDialog {
    val builder = AlertDialog.Builder(this)
    builder.setCancelable(true)
    builder.setPositiveButton(getString(R.string.install_agree)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverSpeedometerAsk()
      StoreLinks.openSpeedometerPage(this@BatteryBaseActivity)
    }
    builder.setNegativeButton(getString(R.string.foreground_settings)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markSpeedometerAskTime()
    }

    builder.setNeutralButton(getString(R.string.dismiss)) { dialog: DialogInterface, _ ->
      dialog.dismiss()
      markNeverSpeedometerAsk()
    }

    builder.setTitle(getString(R.string.install_speedometer_title))

    val inflater = getLayoutInflater()
    val dialogLayout = inflater.inflate(R.layout.maindialog1, null)
    val text = dialogLayout.findViewById<View>(R.id.maindialog1Text1) as TextView
    text.text = String.format(getString(R.string.install_main_description),
      getString(R.string.install_speedometer_title))

    val imageView = dialogLayout.findViewById<View>(R.id.icon) as ImageView
    imageView.setImageResource(R.drawable.icon_speedometer_dialog)
    builder.setView(dialogLayout)

    builder.setIcon(R.drawable.ic_launcher)
    val dialog = builder.create()
    DialogExtensions.setOnCancel(dialog) {
      it.dismiss()
      markSpeedometerAskTime()
    }
    return dialog
  }

  /**
   * A plain about dialog: its title comes from app_version and its two texts are formatted with
   * the app name. Its only button cancels it, and it writes no preferences.
   */
  protected fun buildAboutDialog(): AlertDialog {
    val builder = AlertDialog.Builder(this)

    val inflater = getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    val mainDialog = inflater.inflate(R.layout.abstract_about_dialog, null)
    val label = mainDialog.findViewById<View>(R.id.about_dialog_title) as TextView
    label.text = String.format(getString(R.string.about_dialog_title1),
      getString(R.string.app_name))

    val description = mainDialog.findViewById<View>(R.id.about_dialog_description) as TextView
    description.text = String.format(getString(R.string.about_dialog_description),
      getString(R.string.app_name))
    builder.setTitle(getString(R.string.app_version))

    builder.setView(mainDialog)

    builder.setPositiveButton(getString(R.string.install_agree)) { dialog, _ ->
        dialog.cancel()
      }
    val dialog = builder.create()
    return dialog
  }

  /**
   * Fills the last charge and discharge texts from the subclass's Elapsed values. On any
   * exception, both texts show Failure and the runnable reposts itself with a growing delay.
   * Failure 1 retries after 5 s and failure 5 after 25 s. A sixth straight failure stops retrying.
   * A success resets the count.
   */
  val textRefresher = object : Runnable {
    // Counts consecutive failures across runs of this single object.
    private var retries = 0

    override fun run() {
      val lastChargeText = findViewById<TextView>(R.id.charingValue)
      val lastDischargeText = findViewById<TextView>(R.id.technologyValue)

      try {
        val durationFormatter = DurationFormatter(this@BatteryBaseActivity)
        val lastDischarge = getLastDischargingInfo()

        val lastCharge = getLastChargingInfo()

        lastDischargeText.text = durationFormatter.formatElapsed(lastDischarge)
        lastChargeText.text = durationFormatter.formatElapsed(lastCharge)
        retries = 0
      } catch (exc: Exception) {
        retries++
        lastDischargeText.text = getString(R.string.Failure)
        lastChargeText.text = getString(R.string.Failure)
        if (retries <= 5) {
          // postDelayed on a view runs the retry on the UI thread. The delay is retries × 5000 ms,
          // so failure 3 waits 15000 ms.
          lastDischargeText.postDelayed(this, (retries * 5000).toLong())
        }
      }
    }
  }

  override public fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must be obtained before setPanelHandles and the receivers read mThemeAttrs.
    mThemeAttrs = obtainStyledAttributes(R.styleable.BatteryTheme)
    // The no-argument Handler binds to the calling thread's Looper, here the main thread.
    mHandler = Handler()
    mSpInternal = getSharedPreferences("spInternal", Context.MODE_PRIVATE)
    mPreferences = PreferenceManager.getDefaultSharedPreferences(this)
    // Case-insensitive match on the manufacturer. The result is saved as moto_mode, which
    // SupportActivity puts into its report.
    isMoto = Build.MANUFACTURER.equals("motorola", ignoreCase = true)
    val editor = mSpInternal.edit()
    editor.putBoolean("moto_mode", isMoto)
    editor.commit()

    setContentView(R.layout.abstract_activity_main)
    // Each section gets only the inset sides it borders: top for donateScreen, left and right for
    // logoScreen and productsScreen, and left, right and bottom for logoObtainLinkScreen.
    var view: View = findViewById(R.id.donateScreen)
    addWindowInsets(view, top = true)
    view = findViewById(R.id.logoScreen)
    addWindowInsets(view, left = true, right = true)
    view = findViewById(R.id.logoObtainLinkScreen)
    addWindowInsets(view, left = true, right = true, bottom = true)
    view = findViewById(R.id.productsScreen)
    addWindowInsets(view, left = true, right = true)
    val panel = findViewById<Panel>(R.id.batteryMainPanel)
    // The handles are first built with the base inset. The callback below rebuilds them with the
    // right system bar width added. For example, a 48 px base and a 63 px right bar give a 111 px
    // inset.
    val inset = resources.getDimensionPixelOffset(R.dimen.abstract_activity_panel_handle_size)
    setPanelHandles(panel, inset)
    view = findViewById<View>(R.id.battStatusScreen)!!
    addWindowInsets(view) { bars ->
      setPanelHandles(panel, inset + bars.right)
    }
    view.requestFocus()
    // An empty long toast kept as the shared container for InfoPopup.
    mInfoToast = Toast.makeText(this, "", Toast.LENGTH_LONG)
    val tilesScreen = findViewById<View>(R.id.productsScreen)
    // TileBackgroundListener waits for a non-zero height before choosing the tile background.
    tilesScreen.getViewTreeObserver().addOnGlobalLayoutListener(TileBackgroundListener(tilesScreen, this))
    // Runs before the updaters are created, so setUpViews must not touch mUpdateBattery or
    // mUpdateSmallBattery. The !! below requires it to have set launchIntent.
    setUpViews()
    panel.setInterpolator(ExpoInterpolator(EasingType.Type.OUT))
    val bigBatteryView = findViewById<BatteryView>(R.id.batteryFrontBig)
    // Each BatteryView gets its updater as redrawer. The plug receiver later fills these updaters
    // and posts them.
    mUpdateBattery = BatteryLabelUpdater(this, bigBatteryView)
    bigBatteryView.setBatteryRedrawer(mUpdateBattery)

    val batteryView = findViewById<BatteryView>(R.id.batteryFrontSmall)
    val levelView = findViewById<View>(R.id.batteryIcon)
    mUpdateSmallBattery = BatteryLevelUpdater(this, batteryView, levelView)
    batteryView.setBatteryRedrawer(mUpdateSmallBattery)

    initPlugReceiver()

    // ContextCompat calls startForegroundService on Oreo and later and startService before that.
    // On Oreo and later, the service must then call startForeground promptly.
    ContextCompat.startForegroundService(this, launchIntent!!)

    // Also called in each onResume.
    refreshBatteryState()
    initPluggedStateReceiver()

    // The panel opens when nothing was saved. onPause writes panel_expanded every time.
    val expanded = mSpInternal.getBoolean("panel_expanded", true)
    if (expanded) {
      panel.setOpen(true, true)
    }

    // Observe lifecycle events
    observeBusEvents()
  }

  /**
   * Maps showDialog ids to their builders. Activity keeps each created dialog per id, so a builder
   * runs once per id unless that dialog is removed. Unknown ids return null.
   */
  override fun onCreateDialog(id: Int): Dialog? {
    if (id == aboutDialogId) {
      return buildAboutDialog()
    }
    if (id == rateDialogId) {
      return buildRateDialog()
    }
    if (id == translDialogId) {
      return buildTranslDialog()
    }
    if (id == translUpdateDialogId) {
      return buildTranslUpdateDialog()
    }
    if (id == mirrorDialogId) {
      return buildMirrorDialog()
    }
    if (id == myjumpDialogId) {
      return buildMyjumpDialog()
    }
    if (id == compassDialogId) {
      return buildCompassDialog()
    }
    if (id == alarmsDialogId) {
      return buildAlarmsDialog()
    }
    if (id == speedometerDialogId) {
      return buildSpeedometerDialog()
    }
    if (id == nightmodeDialogId) {
      return buildNightmodeDialog()
    }
    if (id == handwriteDialogId) {
      return buildHandwriteDialog()
    }
    return null
  }

  override fun onDestroy() {
    super.onDestroy()
    // The subclass hook runs after super. removeCallbacksAndMessages(null) then drops every
    // pending callback and message on mHandler.
    onDestroyHook()
    mHandler.removeCallbacksAndMessages(null)
  }

  /**
   * The hardware menu key opens the same options menu as showOptionsMenu and consumes the event.
   */
  override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
    if (keyCode == KeyEvent.KEYCODE_MENU) {
      showOptionsDialog()
      return true
    }
    return super.onKeyUp(keyCode, event)
  }

  override fun onPause() {
    // Unregisters the two receivers that onResume registered. It then saves the panel's open state
    // for the next onCreate, hides any popup and notifies the bus; super runs last.
    unregisterPlugReceiver()
    unregisterPluggedStateReceiver()
    val panel = findViewById<Panel>(R.id.batteryMainPanel)
    val editor = mSpInternal.edit()
    editor.putBoolean("panel_expanded", panel.isOpen())
    editor.commit()
    mInfoToast.cancel()
    lifecycleBus.dispatch(LifecycleEvent.Paused)
    super.onPause()
  }

  private fun unregisterPlugReceiver() {
    unregisterReceiver(plugReceiver)
  }

  override fun onResume() {
    super.onResume()
    // Colours are loaded before registration. ACTION_BATTERY_CHANGED is sticky, so the current
    // battery state is delivered right after registering, and the updaters must already have their
    // styles.
    loadColorPrefs()
    registerPlugReceiver()
    registerPluggedStateReceiver()
    refreshBatteryState()
    lifecycleBus.dispatch(LifecycleEvent.Resumed)
    // Runs the preferences store with StoreRequest(true) and ignores the result.
    val request = StoreRequest(true)
    preferencesStore.execute(request) { }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Adds a constant string entry to outState before the superclass saves its own state.
    outState.putString("WORKAROUND_FOR_BUG_19917_KEY",
      "WORKAROUND_FOR_BUG_19917_VALUE")
    super.onSaveInstanceState(outState)
  }

  /**
   * At most one prompt per start, with priority rate, then translation, then translation update.
   * isDialogShowing blocks the later ones and is reset here.
   */
  override fun onStart() {
    super.onStart()
    isDialogShowing = false
    // First run only: stores the start time and sets up the temperature unit once.
    var t = mSpInternal.getLong("first_run_time", 0L)
    if (t == 0L) {
      t = System.currentTimeMillis()
      val editor = mSpInternal.edit()
      editor.putLong("first_run_time", t)
      editor.commit()
      initTemperatureUnit()
    }

    // A missing rate_ask_last_time is seeded with now, but t stays 0. The t != 0 test below
    // therefore skips the prompt on this start, and the rate dialog can first appear more than 4
    // days later.
    t = mSpInternal.getLong("rate_ask_last_time", 0)
    if (t == 0L) {
      val editor = mSpInternal.edit()
      editor.putLong("rate_ask_last_time", System.currentTimeMillis())
      editor.commit()
    }
    if (!mSpInternal.getBoolean("never_rate", false)) {
      // Example: a last ask 5 days ago gives 5 days > 4 days, so the dialog shows unless
      // never_rate is set.
      if ((t != 0L) && (System.currentTimeMillis() - t) > rateAskInterval) {
        isDialogShowing = true
        showDialog(rateDialogId)
      }
    }
    // Built from the default locale's language and country, and checked against the translations
    // list below.
    val locale = LocaleTag(Locale.getDefault().language, Locale.getDefault().country)
    t = mSpInternal.getLong("transl_ask_last_time", 0L)
    if (t == 0L) {
      val editor = mSpInternal.edit()
      editor.putLong("transl_ask_last_time",
        System.currentTimeMillis())
      editor.commit()
    }
    if (!isDialogShowing) {
      if ((!mSpInternal.getBoolean(
          "never_transl_ask",
          false))
      ) {
        if ((t != 0L) && (System.currentTimeMillis() - t) > translAskInterval) {
          // When this locale already has a translation, no dialog is shown. The stored time
          // becomes now − 9 days + 14 days, which is now + 5 days, so the next check passes only
          // after 14 days.
          if (LocaleProvider.getTranslations().isTranslated(locale.toTag())) {
            val editor = mSpInternal.edit()
            editor.putLong("transl_ask_last_time", System.currentTimeMillis() - translAskInterval + translRenewDelay)
            editor.commit()
          } else {
            isDialogShowing = true
            showDialog(translDialogId)
          }
        }
      }
    }
    // Same seeding as for rate: the first start only stores now and leaves t at 0.
    t = mSpInternal.getLong("transl_update_ask_last_time", 0L)
    if (t == 0L) {
      val editor = mSpInternal.edit()
      editor.putLong("transl_update_ask_last_time",
        System.currentTimeMillis())
      editor.commit()
    }
    if (!isDialogShowing) {
      if ((!mSpInternal.getBoolean(
          "never_transl_update_ask",
          false))
      ) {
        if ((t != 0L) && (System.currentTimeMillis() - t) > translAskInterval) {
          // Uses LocaleProvider's current locale code, not the default locale. When no update is
          // needed, the check is put off 14 days, the same as for the translation prompt.
          if (LocaleProvider.getTranslations().needsUpdate(LocaleTag(LocaleProvider.getLocaleCode()).toTag())) {
            isDialogShowing = true
            showDialog(translUpdateDialogId)
          } else {
            val editor = mSpInternal.edit()
            editor.putLong("transl_update_ask_last_time", System.currentTimeMillis() - translAskInterval + translRenewDelay)
            editor.commit()
          }
        }
      }
    }
  }

  @Suppress("UNUSED_PARAMETER")
  fun showAboutWindow(view: View) {
    startActivity(getAboutIntent())
  }

  @Suppress("UNUSED_PARAMETER")
  open fun showBattUse(view: View) {
    // Opens the system power usage summary. When no activity handles the intent, a popup shows
    // instead.
    try {
      startActivity(batteryUsageIntent)
    } catch (ex: ActivityNotFoundException) {
      InfoPopup(this@BatteryBaseActivity, "",
        getString(R.string.tips_send_fail)).show(mInfoToast)
    }
  }

  @Suppress("UNUSED_PARAMETER")
  fun showLikeItWindow(view: View) {
    startActivity(getLikeItIntent())
  }

  @Suppress("UNUSED_PARAMETER")
  fun showMoreAppsWindow(view: View) {
    StoreLinks.openMoreApps(this@BatteryBaseActivity)
  }

  abstract fun showTranslationsWindow(view: View)

  @Suppress("UNUSED_PARAMETER")
  fun showOptionsMenu(view: View) {
    showOptionsDialog()
  }

  @Suppress("UNUSED_PARAMETER")
  fun showSettingsWindow(view: View) {
    startActivity(getBatteryUsageSettingsIntent())
  }

  /**
   * Shared click handler for the battery info views. The clicked view's id picks a label or button
   * description, which is paired with that row's current value and shown through InfoPopup with
   * the shared toast. Ids that match no branch do nothing.
   */
  fun showToast(view: View) {
    val id = view.id
    if (id == R.id.batteryIcon) {
      val batteryIcon = findViewById<ImageView>(R.id.batteryIcon)
      val text = batteryIcon.contentDescription
      InfoPopup(this, "", text.toString()).show(mInfoToast)
    } else if (id == R.id.batteryCharingStatusButton || id == R.id.batteryCharingStatusValue) {
      var text: String = getString(R.string.label_charging_status)
      val batteryCharingStatusValue = findViewById<TextView>(R.id.batteryCharingStatusValue)
      text = "$text: ${batteryCharingStatusValue.text}"
      InfoPopup(this, "", text).show(mInfoToast)
    } else if (id == R.id.batteryHealthButton || id == R.id.batteryHealthValue) {
      val batteryInfo = BatteryInfo(this)
      val batteryHealthValue = findViewById<TextView>(R.id.batteryHealthValue)
      // withVoltageFallback rewrites the health text, and the result stays in the view as well as
      // going into the popup.
      batteryHealthValue.text = batteryInfo.withVoltageFallback(batteryHealthValue.text.toString())
      var text: String = getString(R.string.label_health)
      text = "$text: ${batteryHealthValue.text}"
      InfoPopup(this, "", text).show(mInfoToast)
    } else if (id == R.id.batteryTempButton || id == R.id.batteryTempValue) {
      var text: String = getString(R.string.label_temperature)
      val batteryTempValue = findViewById<TextView>(R.id.batteryTempValue)
      text = "$text: ${batteryTempValue.text}"
      InfoPopup(this, "", text).show(mInfoToast)
    } else if (id == R.id.chargingTypeButton || id == R.id.chargingValue) {
      var text: String = getString(R.string.label_plugged)
      val chargingValue = findViewById<TextView>(R.id.chargingValue)
      text = "$text: ${chargingValue.text}"
      InfoPopup(this, "", text).show(mInfoToast)
    } else if (id == R.id.panelHealthValue || id == R.id.batteryPropsPanelLabelValue ||
      id == R.id.panelHealthOrLevelButton || id == R.id.batteryPropsPanelLabelTempValue) {
      val panelLevelButton = findViewById<TextView>(R.id.panelHealthOrLevelButton)
      val panelTempValue = findViewById<TextView>(R.id.batteryPropsPanelLabelTempValue)
      // All four panel status ids show the level button's description with the panel temperature
      // text.
      InfoPopup(this, "", "${panelLevelButton.contentDescription}:\n${panelTempValue.text}").show(mInfoToast)
    } else if (id == R.id.panelForecastButton || id == R.id.panelForecastFull ||
      id == R.id.panelForecastLabel || id == R.id.panelForecastOff) {
      val panelForecastLabel = findViewById<TextView>(R.id.panelForecastLabel)
      val panelForecastOff = findViewById<TextView>(R.id.panelForecastOff)
      // All four forecast ids show the label's description with the off forecast text.
      InfoPopup(this, "",
        "${panelForecastLabel.contentDescription}:\n${panelForecastOff.text}").
      show(mInfoToast)
    } else if (id == R.id.technologyButton || id == R.id.technologyValue) {
      val technologyButton = findViewById<TextView>(R.id.technologyButton)
      val technologyValue = findViewById<TextView>(R.id.technologyValue)
      InfoPopup(this, "",
        "${technologyButton.contentDescription}:\n${technologyValue.text}").
      show(mInfoToast)
    } else if (id == R.id.charingButton || id == R.id.charingValue) {
      val charingButton = findViewById<TextView>(R.id.charingButton)
      val charingValue = findViewById<TextView>(R.id.charingValue)
      InfoPopup(this, "",
        "${charingButton.contentDescription}:\n${charingValue.text}").
      show(mInfoToast)
    }
  }

  override fun isOpaqueWindow(): Boolean {
    return true
  }

  protected abstract fun onDestroyHook()

  protected abstract fun getBatteryUsageSettingsIntent(): Intent

  /**
   * Decides whether the two receivers post panelRefresher and textRefresher.
   */
  protected abstract fun isPanelVisible(): Boolean

  /**
   * Called at the end of onCreate and on every onResume.
   */
  protected abstract fun refreshBatteryState()

  protected abstract fun openRatePage()

  protected abstract fun getAboutIntent(): Intent

  /**
   * Session that supplies every panel text in panelRefresher.
   */
  protected abstract fun getBatteryData(): Session

  protected abstract fun setUpViews()

  /**
   * Read by textRefresher; exceptions thrown here are caught there and retried.
   */
  protected abstract fun getLastChargingInfo(): Elapsed

  protected abstract fun getLastDischargingInfo(): Elapsed

  protected abstract fun createOptionsMenu(): PopupMenuBase

  protected abstract fun getLikeItIntent(): Intent

  companion object {
    /**
     * Intervals and snoozes are milliseconds compared with System.currentTimeMillis. The
     * translation interval is 9 days and its snooze 2 days.
     */
    private const val translAskInterval = 777600000L
    private const val translAskSnooze = 172800000L
    /**
     * 4 days between rate prompts, with a 2-day snooze.
     */
    private const val rateAskInterval = 345600000L
    private const val rateAskSnooze = 172800000L
    /**
     * The product prompt intervals range from 1 to 8 days, and their snoozes are 1 or 2 days.
     */
    val mirrorAskInterval = 604800000L
    private const val mirrorAskSnooze = 172800000L
    val myjumpAskInterval = 691200000L
    private const val myjumpAskSnooze = 172800000L
    val compassAskInterval = 432000000L
    private const val compassAskSnooze = 86400000L
    val alarmsAskInterval = 518400000L
    private const val alarmsAskSnooze = 86400000L
    val speedometerAskInterval = 259200000L
    private const val speedometerAskSnooze = 86400000L
    val nightmodeAskInterval = 172800000L
    private const val nightmodeAskSnooze = 86400000L
    val handwriteAskInterval = 86400000L
    private const val handwriteAskSnooze = 86400000L
    /**
     * 14 days: how long the translation checks wait when no prompt was needed.
     */
    private const val translRenewDelay = 1209600000L
    /**
     * One shared Intent for the system power usage screen, used by showBattUse.
     */
    val batteryUsageIntent = Intent("android.intent.action.POWER_USAGE_SUMMARY")

    /**
     * Ids for showDialog and onCreateDialog; each must be unique.
     */
    private const val aboutDialogId = 10
    private const val rateDialogId = 11
    private const val translDialogId = 12
    private const val translUpdateDialogId = 13
    val mirrorDialogId = 14
    val myjumpDialogId = 15
    val compassDialogId = 16
    val alarmsDialogId = 17
    val speedometerDialogId = 18
    val nightmodeDialogId = 19
    val handwriteDialogId = 20

  }
}

/**
 * Gives the products screen a tiled background once its height is known. The theme gives the first
 * of four consecutive drawable ids, and height mod 4 picks one: a height of 1030 gives 1030 % 4 =
 * 2, so resId + 2. The chosen background must be a BitmapDrawable for the cast. A zero height
 * leaves the listener attached; the first non-zero height removes it, so it applies once.
 */
class TileBackgroundListener(
    private val view: View,
    private val activity: BatteryBaseActivity,
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        val height = view.height
        if (height > 0) {
            val resId = activity.themeAttrs.getResourceId(
                app.battery.R.styleable.AppTheme_tileBackground_oreo,
                0,
            )
            // One of four consecutive tile resources, chosen by the view height
            view.setBackgroundResource(resId + height % 4)
            (view.background as BitmapDrawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT)
            view.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
    }
}
