/*
 * Runs as a foreground service that watches ACTION_BATTERY_CHANGED broadcasts and keeps a
 * notification, an icon bitmap and two widgets in step with the battery level. It also plays
 * threshold sounds and keeps charge statistics. onCreate loads settings, the last charging and
 * discharging records and the saved estimate, in that order. onStartCommand goes foreground,
 * handles the current sticky battery intent and registers NotificationUpdateReceiver. Each
 * broadcast then passes through processBatteryIntent, which compares the new reading with cached
 * fields (lastLevel, wasCharging, lastPlugState, lastIconRes) to decide what to redraw, and
 * finally reposts notification 2517. Subclasses supply the widget refreshes and the notifier and
 * display setup.
 */
package com.lorvonix.batteryindicator

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.ServiceInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.LayerDrawable
import android.os.BatteryManager
import android.os.Build
import android.preference.PreferenceManager
import android.widget.RemoteViews
import app.battery.BatteryIconRenderer
import app.battery.BatteryInfo
import app.battery.ChargeRecord
import app.battery.ChargeTimeEstimator
import app.battery.DrawableIds
import app.battery.DurationFormatter
import app.battery.LayoutIds
import app.battery.ViewIds
import app.settings.AppSettingsFragment
import app.state.FeatureFlags
import app.ui.isImmutablePendingIntentSupported
import app.ui.isStatusBarIconSupported
import com.lorvonix.batteryindicator.notificationsound.NotificationRingService
import org.koin.java.KoinJavaComponent
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.IOException
import java.util.Date

abstract class BatteryIndicatorService : Service() {
    /**
     * ICON_STATUS_BAR is chosen when the "notification_info_icon_type" setting is "statusbar"; any
     * other value gives ICON_BATTERY, which BatteryIconRenderer draws.
     */
    private enum class IconType {
        ICON_STATUS_BAR,
        ICON_BATTERY
    }

    /**
     * RIGHT and LEFT pin the notification timestamp one year before or after the moment the
     * settings load. NOT_MANAGED stamps the current time on each redraw instead.
     */
    private enum class IconPosition {
        RIGHT,
        LEFT,
        NOT_MANAGED
    }

    /**
     * Bitmap shown in the notification's batteryImage view. The canvas draws into it, and both are
     * recreated in loadSettings when the icon mode changes.
     */
    private var iconBitmap: Bitmap? = null
    private var iconCanvas: Canvas? = null
    /**
     * In status bar mode the size comes from the drawable's minimum size. In battery mode it is
     * 63x40 dp times the display density.
     */
    private var iconWidth = 0
    private var iconHeight = 0
    private var batteryIcon: BatteryIconRenderer? = null
    private var displayIcon = false
    /**
     * Thresholds are inclusive (level <= threshold). Defaults are 30 and 15.
     */
    private var warningLevel = 0
    private var lowLevel = 0
    /**
     * Index 0 is charging, 1 is normal discharging, 2 is warning and 3 is low. levelColors holds
     * color indexes parsed from settings, not ARGB values.
     */
    private val levelIcons = IntArray(4)
    private val levelColors = IntArray(4)
    private var iconType: IconType? = null
    private var iconPosition: IconPosition? = null
    /**
     * Set by loadSettings so that the next processBatteryIntent redraws the icon even if the level
     * did not change. Cleared at the end of that pass.
     */
    private var settingsChanged = false
    /**
     * -1 means no reading yet. playRingtone treats a negative previous level as the first reading.
     */
    private var lastLevel = -1
    private var wasCharging = false
    /**
     * Stays -1 until the first battery intent is processed. Until then the widget time refreshes
     * do nothing.
     */
    private var lastIconRes = -1
    private var lastIconColor = 0
    /**
     * Drawable levels are set to percent * 100. In battery mode the same layer is handed to
     * BatteryIconRenderer.
     */
    private var statusBarLayer: LayerDrawable? = null
    /**
     * onCreate overwrites it from the saved estimate.
     */
    private var lastPlugState = BatteryManager.BATTERY_STATUS_UNKNOWN
    /**
     * Records of the last finished discharging and charging sessions. They are loaded from
     * internalPrefs in onCreate, replaced in onPluggedStateChanged and written back by
     * saveLastChargingInfo.
     */
    lateinit var lastDischargingInfo: ChargeRecord
        private set
    lateinit var lastChargingInfo: ChargeRecord
        private set
    /**
     * Describes the current session since the last plug state change. It is rebuilt on every
     * change, and its estimatedEnd drives the remaining-time values.
     */
    lateinit var estimator: ChargeTimeEstimator
        private set
    private var iconStyle = 0
    /**
     * Read from "widget_text_bkg_display" (default true) for subclasses that draw widgets.
     */
    @JvmField
    protected var widgetTextBackground = false
    /**
     * On Motorola devices the level is read from sysfs until one read fails. After that
     * motoHackFailed stays true for the rest of the service's life.
     */
    private var motoMode = false
    private var motoHackFailed = false
    /**
     * Sound URIs sent as the "soundUri" extra to NotificationRingService. A null value skips that
     * sound.
     */
    private var fullRingtone: String? = null
    private var warningRingtone: String? = null
    private var lowRingtone: String? = null
    private var chargerConnectedRingtone: String? = null
    private var chargerDisconnectedRingtone: String? = null
    private val updateReceiver: BroadcastReceiver = NotificationUpdateReceiver()
    private val batteryFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
    /**
     * Resolved through Koin only on first use. It mirrors whether the service is running.
     */
    private val featureFlags: Lazy<FeatureFlags> = KoinJavaComponent.inject(FeatureFlags::class.java)
    private lateinit var notificationManager: NotificationManager
    private lateinit var settings: SharedPreferences
    private lateinit var internalPrefs: SharedPreferences

    /**
     * Intent started when the notification is tapped.
     */
    @JvmField
    protected var mainIntent: Intent? = null
    private lateinit var batteryStateReader: BatteryInfo
    private lateinit var notificationHelper: NotificationSpec
    private var remoteViews: RemoteViews? = null
    /**
     * Order matters here. loadSettings calls into notificationHelper, so the helper is created
     * first. loadLastChargingInfo builds the estimator through loadEstimate, and restorePlugState
     * then reads that estimator's status.
     */
    override fun onCreate() {
        // Removes any notification left under id 2517, the same id used by startForeground and the
        // receiver.
        cancelNotification()
        batteryStateReader = BatteryInfo(this)
        settings = PreferenceManager.getDefaultSharedPreferences(this)
        internalPrefs = getSharedPreferences("spInternal", Context.MODE_PRIVATE)
        notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        motoMode = Build.MANUFACTURER.equals("motorola", ignoreCase = true)
        // commit writes synchronously, so the flag is on disk before setup continues.
        internalPrefs.edit()?.apply {
            putBoolean("moto_mode", motoMode)
        }?.commit()

        notificationHelper = ChannelNotification(this)

        // Subclass hook. It runs after the helper exists but before settings are applied to it.
        initNotifier()

        loadSettings()
        loadLastChargingInfo()
        restorePlugState()
        initDisplay()
        saveServiceStarted(true)
    }

    /**
     * Records the stop time, stops listening, clears every notification posted by this app and
     * marks the service as not started.
     */
    override fun onDestroy() {
        internalPrefs.edit()
            .apply { putLong("service_stop_date", Date().time) }
            .commit()
        unregisterBatteryReceiver()
        notificationManager.cancelAll()
        saveServiceStarted(false)
        featureFlags.value.setServiceRunning(false)
        super.onDestroy()
    }

    /**
     * Id 2517 matches the id the receiver reposts under. On API 34 and later the special-use
     * foreground type is passed explicitly.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        featureFlags.value.setServiceRunning(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            startForeground(2517, notificationHelper.buildNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } else {
            startForeground(2517, notificationHelper.buildNotification())
        }
        // With a null receiver, registerReceiver just returns the current sticky battery intent.
        // Processing it right away fills the views before the next broadcast arrives.
        val batteryStatus = registerReceiver(null, batteryFilter)
        processBatteryIntent(baseContext, batteryStatus)
        registerBatteryReceiver()
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }

    /**
     * Reloading sets settingsChanged. Re-registering makes the system deliver the sticky battery
     * intent again, so the icon is redrawn with the new settings.
     */
    fun restartMonitoring() {
        loadSettings()
        unregisterBatteryReceiver()
        registerBatteryReceiver()
    }

    /**
     * Remaining time is estimatedEnd minus now, clamped at zero. For example, an end 10 minutes in
     * the past gives 0 rather than a negative value. Time is hidden while the estimate is invalid
     * or stalled, or while charging.
     */
    fun refreshLargeWidgetTime() {
        var millis = estimator.estimatedEnd.time - System.currentTimeMillis()
        if (millis < 0) millis = 0
        if (lastIconRes != -1) {
            refreshLargeWidget(
                lastLevel,
                millis,
                !estimator.isValid || estimator.isStalled || wasCharging,
                lastIconColor
            )
        }
    }

    /**
     * Same calculation as refreshLargeWidgetTime, sent to the small widget.
     */
    fun refreshSmallWidgetTime() {
        var millis = estimator.estimatedEnd.time - System.currentTimeMillis()
        if (millis < 0) millis = 0
        if (lastIconRes != -1) {
            refreshSmallWidget(
                lastLevel,
                millis,
                !estimator.isValid || estimator.isStalled || wasCharging,
                lastIconColor
            )
        }
    }

    private fun registerBatteryReceiver() {
        try {
            // Any registration failure is swallowed, so monitoring silently stays off.
            registerReceiver(updateReceiver, batteryFilter)
        } catch (e: Exception) {
            // Ignored
        }
    }

    private fun unregisterBatteryReceiver() {
        try {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered. That happens in restartMonitoring or onDestroy before the first
            // registration.
            unregisterReceiver(updateReceiver)
        } catch (e: Exception) {
            // Do nothing
        }
    }

    /**
     * level is a percentage, timeLeft is in milliseconds and color is the level color index, not
     * an ARGB value.
     */
    protected abstract fun refreshLargeWidget(
        level: Int,
        timeLeft: Long,
        hideTimeLeft: Boolean,
        color: Int
    )

    protected abstract fun refreshSmallWidget(
        level: Int,
        timeLeft: Long,
        hideTimeLeft: Boolean,
        color: Int
    )

    /**
     * Notifications will be created with the NotificationSpec.
     */
    protected abstract fun initNotifier()
    /**
     * Subclass hook. It runs after settings, records, estimate and plug state are loaded.
     */
    protected abstract fun initDisplay()

    /**
     * Processes a battery status intent and updates the notification, the icon and the widgets.
     */
    private fun processBatteryIntent(context: Context, intent: Intent?) {
        val currentDate = Date()
        batteryStateReader.setIntent(intent)
        // The motorola path swaps in the sysfs value, with the intent's percentage as fallback.
        var mLevel = batteryStateReader.levelPercent
        if (motoMode && !motoHackFailed) {
            mLevel = readChargeCounter(mLevel)
        }
        val plugState = batteryStateReader.statusCode
        // This must run before lastPlugState and lastLevel are updated, because it compares
        // against them.
        playRingtone(mLevel, plugState)
        // The old estimator is still in place here, so onPluggedStateChanged can close that
        // session before lastPlugState moves on.
        if (plugState != lastPlugState) {
            onPluggedStateChanged(mLevel, plugState)
            lastPlugState = plugState
        }
        var iconId: Int
        var color: Int
        val plugged = batteryStateReader.isPlugged
        // Plugged overrides the level bands. Unplugged with warning 30 and low 15: level 25 gives
        // index 2, level 15 gives index 3 and level 31 gives index 1. When nothing changed, the
        // cached resource and color are reused.
        if (settingsChanged || plugged != wasCharging || mLevel != lastLevel) {
            if (plugged) {
                iconId = levelIcons[0]
                color = levelColors[0]
            } else {
                if (mLevel <= lowLevel) {
                    iconId = levelIcons[3]
                    color = levelColors[3]
                } else if (mLevel <= warningLevel) {
                    iconId = levelIcons[2]
                    color = levelColors[2]
                } else {
                    iconId = levelIcons[1]
                    color = levelColors[1]
                }
            }
        } else {
            iconId = lastIconRes
            color = lastIconColor
        }
        val planText = mLevel.toString() + "% " + batteryStateReader.statusWithPlugged
        if (settingsChanged || plugged != wasCharging || mLevel != lastLevel) {
            if (displayIcon) {
                // Level 42 becomes 4200 on the 0..10000 drawable level scale.
                notificationHelper.setProgress(iconId, mLevel * 100)
                if (iconPosition == IconPosition.NOT_MANAGED) notificationHelper.setWhen(currentDate.time)
            }
            if (iconType == IconType.ICON_STATUS_BAR) {
                // In status bar mode this is true only when the device lacks status bar icon
                // support. Only then is the bitmap drawn here.
                if (needsBatteryIcon()) {
                    if (iconId != lastIconRes || settingsChanged) {
                        // The drawable is reloaded only when the resource or settings changed.
                        // mutate keeps the level change from reaching other drawables that share
                        // the same constant state.
                        statusBarLayer = context.resources.getDrawable(iconId) as LayerDrawable
                        statusBarLayer!!.mutate()
                        statusBarLayer!!.level = mLevel * 100
                        statusBarLayer!!.setBounds(Rect(0, 0, iconWidth, iconHeight))
                        // The canvas is cleared to transparent first, because draw composites over
                        // the previous frame.
                        iconCanvas!!.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR)
                        statusBarLayer!!.draw(iconCanvas!!)
                    } else if (mLevel != lastLevel) {
                        statusBarLayer!!.level = mLevel * 100
                        iconCanvas!!.drawColor(Color.argb(0, 0, 0, 0), PorterDuff.Mode.CLEAR)
                        statusBarLayer!!.draw(iconCanvas!!)
                    }
                }
            } else {
                batteryIcon!!.draw(iconCanvas, mLevel, plugged, settingsChanged)
            }
        }
        // The estimator only advances on level changes, so repeated broadcasts at one level do not
        // add samples.
        if (mLevel != lastLevel) {
            // Only when the level changes
            estimator.update(currentDate, mLevel)
        }
        val clock = DurationFormatter(context).formatCompact(estimator, currentDate, batteryStateReader)
        val temperatureText = batteryStateReader.temperatureText
        val voltageText = batteryStateReader.voltageText
        updateNotificationViews(planText, clock, temperatureText, voltageText, color)
        // Cached values are updated only after every comparison above has used the previous
        // reading.
        wasCharging = plugged
        lastLevel = mLevel
        lastIconRes = iconId
        lastIconColor = color
        // The remaining time is clamped at zero once the estimated end has passed.
        var millis = estimator.estimatedEnd.time - currentDate.time
        if (millis < 0) millis = 0
        updateTimes(
            mLevel,
            millis,
            !estimator.isValid || estimator.isStalled || wasCharging,
            color
        )
        // Cleared last so that every branch above saw the pending settings change.
        settingsChanged = false
    }

    /**
     * When false in status bar mode, updateNotificationViews tints the notification with setColor
     * instead of drawing a bitmap background.
     */
    private fun needsBatteryIcon(): Boolean {
        // True when status bar icons are not supported or the battery icon style is selected.
        return !isStatusBarIconSupported() || iconType != IconType.ICON_STATUS_BAR
    }

    /**
     * Missing keys give status unknown, dates at epoch 0 and levels of -1. The rate is not stored;
     * it comes from the record whose status matches, or 0 otherwise. Both records must already be
     * set.
     */
    private fun loadEstimate() {
        val status = internalPrefs.getInt("est_status", BatteryManager.BATTERY_STATUS_UNKNOWN)
        val from = Date(internalPrefs.getLong("est_date_from", 0))
        val to = Date(internalPrefs.getLong("est_date_to", 0))
        val levelFrom = internalPrefs.getInt("est_level_from", -1)
        val levelTo = internalPrefs.getInt("est_level_to", -1)
        val rate = when (status) {
            BatteryManager.BATTERY_STATUS_CHARGING -> lastChargingInfo.speed
            BatteryManager.BATTERY_STATUS_DISCHARGING -> lastDischargingInfo.speed
            else -> 0f
        }
        estimator = ChargeTimeEstimator(from, to, levelFrom, levelTo, status, rate)
    }

    /**
     * A missing real speed defaults to -99f and a missing speed to 0f. The estimate is loaded last
     * because it reads speeds from both records.
     */
    private fun loadLastChargingInfo() {
        var time = internalPrefs.getLong("last_charging_time", 0)
        var levelFrom = internalPrefs.getInt("last_charging_level_from", 0)
        var levelTo = internalPrefs.getInt("last_charging_level_to", 0)
        var speed = internalPrefs.getFloat("last_charging_speed", 0f)
        var realSpeed = internalPrefs.getFloat("last_charging_speed_real", -99f)
        lastChargingInfo = ChargeRecord(
            BatteryManager.BATTERY_STATUS_CHARGING,
            time,
            levelFrom, levelTo, speed, realSpeed
        )
        time = internalPrefs.getLong("last_discharging_time", 0)
        levelFrom = internalPrefs.getInt("last_discharging_level_from", 0)
        levelTo = internalPrefs.getInt("last_discharging_level_to", 0)
        speed = internalPrefs.getFloat("last_discharging_speed", 0f)
        realSpeed = internalPrefs.getFloat("last_discharging_speed_real", -99f)
        lastDischargingInfo = ChargeRecord(
            BatteryManager.BATTERY_STATUS_DISCHARGING,
            time,
            levelFrom, levelTo, speed, realSpeed
        )
        loadEstimate()
    }

    /**
     * A year is 31,536,000,000 ms. If the icon is hidden, RIGHT is forced whatever the setting
     * says. Colors are stored as strings and parsed to indexes.
     */
    private fun loadSettings() {
        displayIcon = settings.getBoolean("notification_display_icon", true)
        if (!displayIcon) notificationHelper.setSmallIcon(DrawableIds.emptySmallIcon)
        val position = settings.getString("notification_icon_position", "right")
        if (position == "right" || !displayIcon) {
            iconPosition = IconPosition.RIGHT
            notificationHelper.setWhen(System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 365)
        } else if (position == "left") {
            iconPosition = IconPosition.LEFT
            notificationHelper.setWhen(System.currentTimeMillis() + 1000L * 60 * 60 * 24 * 365)
        } else {
            iconPosition = IconPosition.NOT_MANAGED
        }
        val progressStyle = settings.getString("notification_icon_type", "filllevelpercentagewhite")
        warningLevel = settings.getInt("level_warning", 30)
        lowLevel = settings.getInt("level_low", 15)
        levelColors[0] =
            settings.getString("color_charging", "3")!!.toInt()
        levelColors[1] =
            settings.getString("color_discharging", "0")!!.toInt()
        levelColors[2] =
            settings.getString("color_warning", "1")!!.toInt()
        levelColors[3] =
            settings.getString("color_low", "2")!!.toInt()
        when (progressStyle) {
            "filllevelpercentagewhite" -> {
                for (i in 0..3) levelIcons[i] = DrawableIds.fillLevelPercentageWhite
                iconStyle = DrawableIds.fillLevelPercentageWhite
            }
            "filllevelpercentagecolor" -> {
                // Each color variant's id is taken as base id plus color index. For example, with
                // the default charging color "3", index 0 uses fillLevelPercentageColor + 3.
                for (i in 0..3) levelIcons[i] = DrawableIds.fillLevelPercentageColor + levelColors[i]
                iconStyle = DrawableIds.fillLevelPercentageColor
            }
            "filled" -> {
                for (i in 0..3) levelIcons[i] = DrawableIds.filled + levelColors[i]
                iconStyle = DrawableIds.filled
            }
            else -> {
                for (i in 0..3) levelIcons[i] = DrawableIds.defaultLevelIcon + levelColors[i]
                iconStyle = DrawableIds.defaultLevelIcon
            }
        }
        val infoStyle = settings.getString("notification_info_icon_type", "battery")
        if (infoStyle == "statusbar") {
            iconType = IconType.ICON_STATUS_BAR
            // A new layer and bitmap are made only when none exist or when leaving battery mode.
            // Clearing batteryIcon makes a later switch back rebuild the renderer.
            if (needsBatteryIcon() && (statusBarLayer == null || batteryIcon != null)) {
                // Only initialize if there is no layer or previously there was a batteryIcon
                statusBarLayer = resources.getDrawable(DrawableIds.filled) as LayerDrawable
                iconWidth = statusBarLayer!!.minimumWidth
                iconHeight = statusBarLayer!!.minimumHeight
                iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
                iconCanvas = Canvas(iconBitmap!!)
                batteryIcon = null
            }
        } else {
            iconType = IconType.ICON_BATTERY
            // The renderer is made once per mode switch. At density 2.0 the bitmap is 126x80 px.
            if (batteryIcon == null) {
                val layer = resources.getDrawable(DrawableIds.batteryLayers) as LayerDrawable
                statusBarLayer = layer
                batteryIcon = BatteryIconRenderer(this, layer)
                val dmetrics = resources.displayMetrics
                iconWidth = (63 * dmetrics.density).toInt()
                iconHeight = (40 * dmetrics.density).toInt()
                statusBarLayer!!.setBounds(0, 0, iconWidth, iconHeight)
                iconBitmap = Bitmap.createBitmap(iconWidth, iconHeight, Bitmap.Config.ARGB_8888)
                iconCanvas = Canvas(iconBitmap!!)
            }
            // Styles are reapplied on every load, so color changes reach an existing renderer.
            batteryIcon!!.setChargingStyle(levelColors[0])
            batteryIcon!!.setNormalStyle(levelColors[1])
            batteryIcon!!.setWarningStyle(levelColors[2])
            batteryIcon!!.setLowStyle(levelColors[3])
        }
        widgetTextBackground = settings.getBoolean("widget_text_bkg_display", true)
        fullRingtone =
            settings.getString("ringtone_full", AppSettingsFragment.defaultRingtoneFull)
        warningRingtone = settings.getString(
            "ringtone_warning", AppSettingsFragment.defaultRingtoneWarning
        )
        lowRingtone =
            settings.getString("ringtone_low", AppSettingsFragment.defaultRingtoneLow)
        chargerConnectedRingtone = settings.getString(
            "ringtone_charger_connected", AppSettingsFragment.defaultRingtoneChargerConnected
        )
        chargerDisconnectedRingtone = settings.getString(
            "ringtone_charger_disconnected",
            AppSettingsFragment.defaultRingtoneChargerDisconnected
        )
        settingsChanged = true
    }

    /**
     * Also saved to internalPrefs so the failure is recorded outside this instance.
     */
    private fun markMotoHackFailed() {
        motoHackFailed = true
        internalPrefs.edit()
            .apply { putBoolean("moto_hack_failed", true) }
            .commit()
    }

    /**
     * Returns the charge counter read from sysfs, or fallbackLevel if it cannot be read or is
     * out of range.
     */
    private fun readChargeCounter(fallbackLevel: Int): Int {
        // Values 0..100 are returned as read. Values 101..115 are clamped, so 108 gives 100.
        // Anything above 115 or below 0 disables the sysfs path and returns the fallback.
        try {
            val reader = FileReader("/sys/class/power_supply/battery/charge_counter")
            val line = BufferedReader(reader).readLine()
            val mLevel = line.toInt()
            if (mLevel > 115 || mLevel < 0) {
                markMotoHackFailed()
                return fallbackLevel
            } else if (mLevel > 100) {
                // This value is fixed to 100%
                return 100
            } else {
                return mLevel
            }
        } catch (e: FileNotFoundException) {
            markMotoHackFailed()
        } catch (e: IOException) {
            markMotoHackFailed()
        }
        return fallbackLevel
    }

    private fun updateTimes(level: Int, timeLeft: Long, hideTimeLeft: Boolean, color: Int) {
        refreshSmallWidget(level, timeLeft, hideTimeLeft, color)
        refreshLargeWidget(level, timeLeft, hideTimeLeft, color)
    }

    /**
     * Should be called when the battery level has changed to check if it is time to play a
     * ringtone.
     *
     * @param level       the new battery level.
     * @param onPlugState the current plug state.
     */
    private fun playRingtone(level: Int, onPlugState: Int) {
        // Nothing plays unless the level or plug state changed, and at most one sound plays per
        // call, in the order of the checks. With warning 30: previous 31 and now 30 plays,
        // previous 29 and now 28 does not, and a first reading of exactly 30 plays.
        val prevLevel = lastLevel
        if (level == prevLevel && onPlugState == lastPlugState) return

        // Check now each event
        // Priority:
        // 1. Full
        // 2. Warning level
        // 3. Low level
        // 4. Charger connected/disconnected
        if (onPlugState == BatteryManager.BATTERY_STATUS_FULL && fullRingtone != null) {
            val serviceIntent = Intent(this, NotificationRingService::class.java)
            serviceIntent.putExtra("soundUri", fullRingtone)
            startService(serviceIntent)
        } else if (onPlugState == BatteryManager.BATTERY_STATUS_DISCHARGING && warningRingtone != null
            && ((level <= warningLevel && prevLevel > warningLevel)
                    || (level == warningLevel && (prevLevel < 0 || onPlugState != lastPlugState)))
        ) {
            val serviceIntent = Intent(this, NotificationRingService::class.java)
            serviceIntent.putExtra("soundUri", warningRingtone)
            startService(serviceIntent)
        } else if (onPlugState == BatteryManager.BATTERY_STATUS_DISCHARGING
            && lowRingtone != null
            && ((level <= lowLevel && prevLevel > lowLevel)
                    || (level == lowLevel && (prevLevel < 0 || onPlugState != lastPlugState)))
        ) {
            val serviceIntent = Intent(this, NotificationRingService::class.java)
            serviceIntent.putExtra("soundUri", lowRingtone)
            startService(serviceIntent)
        } else if ((onPlugState == BatteryManager.BATTERY_STATUS_CHARGING || onPlugState == BatteryManager.BATTERY_STATUS_FULL)
            &&
            (lastPlugState == BatteryManager.BATTERY_STATUS_DISCHARGING || lastPlugState == BatteryManager.BATTERY_STATUS_UNKNOWN)
            && chargerConnectedRingtone != null
        ) {
            val serviceIntent = Intent(this, NotificationRingService::class.java)
            serviceIntent.putExtra("soundUri", chargerConnectedRingtone)
            startService(serviceIntent)
        } else if (onPlugState == BatteryManager.BATTERY_STATUS_DISCHARGING
            &&
            (lastPlugState == BatteryManager.BATTERY_STATUS_CHARGING || lastPlugState == BatteryManager.BATTERY_STATUS_FULL || lastPlugState == BatteryManager.BATTERY_STATUS_UNKNOWN)
            && chargerDisconnectedRingtone != null
        ) {
            val serviceIntent = Intent(this, NotificationRingService::class.java)
            serviceIntent.putExtra("soundUri", chargerDisconnectedRingtone)
            startService(serviceIntent)
        }
    }

    /**
     * Closes the session held by the old estimator and starts a new one. The record is updated
     * only if the old status was charging or discharging and some time has passed.
     */
    private fun onPluggedStateChanged(level: Int, plugState: Int) {
        val currentDate = Date()
        val oldInfo: ChargeRecord
        val timeDiff = currentDate.time - estimator.startTime.time
        var speed: Float
        if (estimator.status == BatteryManager.BATTERY_STATUS_DISCHARGING && timeDiff > 0) {
            // A discharge over an hour, or a missing previous speed, uses the measured rate.
            // Otherwise the previous speed stays; for example, a 30-minute discharge keeps it.
            // Charging uses a 5-minute cutoff instead.
            speed = if (timeDiff > 1000L * 60 * 60 || lastDischargingInfo.speed <= 0) estimator.rate else lastDischargingInfo.speed
            oldInfo = ChargeRecord(
                BatteryManager.BATTERY_STATUS_DISCHARGING,
                timeDiff,
                estimator.startLevel,
                level,
                speed,
                estimator.averageRate
            )
            lastDischargingInfo = oldInfo
        } else if (estimator.status == BatteryManager.BATTERY_STATUS_CHARGING && timeDiff > 0) {
            speed =
                if (timeDiff > 1000L * 60 * 5 || lastChargingInfo.speed <= 0) estimator.rate else lastChargingInfo.speed
            oldInfo = ChargeRecord(
                BatteryManager.BATTERY_STATUS_CHARGING,
                timeDiff,
                estimator.startLevel,
                level,
                speed,
                estimator.averageRate
            )
            lastChargingInfo = oldInfo
        }
        speed = when (plugState) {
            BatteryManager.BATTERY_STATUS_CHARGING -> lastChargingInfo.speed
            BatteryManager.BATTERY_STATUS_DISCHARGING -> lastDischargingInfo.speed
            else -> 0f
        }
        // The new session starts now at the current level and takes its speed from the record
        // matching the new status. It is 0 for other statuses.
        estimator = ChargeTimeEstimator(currentDate, currentDate, level, level, plugState, speed)
        saveLastChargingInfo()

        // Broadcast within the app so the activities can refresh the plugged state.
        Intent("com.lorvonix.batteryindicatorcommonlib.pluggedstatechanged").let {
            // setPackage limits delivery to receivers in this app.
            it.setPackage(packageName)
            sendBroadcast(it)
        }
    }

    /**
     * Keys mirror loadEstimate. The rate is left out because loadEstimate rebuilds it from the
     * records.
     */
    private fun saveEstimate() {
        internalPrefs.edit()
            .apply {
                putInt("est_status", estimator.status)
                putLong("est_date_from", estimator.startTime.time)
                putLong("est_date_to", estimator.endTime.time)
                putInt("est_level_from", estimator.startLevel)
                putInt("est_level_to", estimator.level)
            }
            .commit()
    }

    /**
     * Both records are written in one commit, then the estimate is written.
     */
    private fun saveLastChargingInfo() {
        internalPrefs.edit()
            .apply {
                putLong("last_charging_time", lastChargingInfo.time)
                putInt("last_charging_level_from", lastChargingInfo.levelFrom)
                putInt("last_charging_level_to", lastChargingInfo.levelTo)
                putFloat("last_charging_speed", lastChargingInfo.speed)
                putFloat("last_charging_speed_real", lastChargingInfo.realSpeed)
                putLong("last_discharging_time", lastDischargingInfo.time)
                putInt("last_discharging_level_from", lastDischargingInfo.levelFrom)
                putInt("last_discharging_level_to", lastDischargingInfo.levelTo)
                putFloat("last_discharging_speed", lastDischargingInfo.speed)
                putFloat("last_discharging_speed_real", lastDischargingInfo.realSpeed)
            }
            .commit()
        saveEstimate()
    }

    /**
     * Because the plug state is restored, the first intent after a restart triggers
     * onPluggedStateChanged only if the status differs from the saved session.
     */
    private fun restorePlugState() {
        // Restores the plug state from the saved estimate.
        lastPlugState = estimator.status
    }

    private fun saveServiceStarted(isStarted: Boolean) {
        internalPrefs.edit()
            .apply { putBoolean("service_started", isStarted) }
            .commit()
    }

    /**
     * A fresh RemoteViews is built on every call. color indexes STATUS_BAR_COLORS, so it must be
     * within 0..9 when setColor is used. The white style gets a colored background at
     * notificationBackgroundColored plus the color index.
     */
    protected fun updateNotificationViews(
        planText: String?, clock: String?, temperatureText: String?, voltageText: String?, color: Int
    ) {
        val remoteViews: RemoteViews
        if (iconType == IconType.ICON_STATUS_BAR) {
            remoteViews = RemoteViews(packageName, LayoutIds.notificationStatusBar)
            this.remoteViews = remoteViews
            if (!needsBatteryIcon()) {
                notificationHelper.setColor(STATUS_BAR_COLORS[color])
            } else if (iconStyle == DrawableIds.fillLevelPercentageWhite) {
                remoteViews.setInt(ViewIds.iconBackground, "setBackgroundResource", DrawableIds.notificationBackgroundColored + color)
            } else {
                remoteViews.setInt(ViewIds.iconBackground, "setBackgroundResource", DrawableIds.notificationBackground)
            }
        } else {
            remoteViews = RemoteViews(packageName, LayoutIds.notificationBattery)
            this.remoteViews = remoteViews
        }
        remoteViews.setTextViewText(ViewIds.planText, planText)
        remoteViews.setTextViewText(ViewIds.clockText, clock)
        remoteViews.setTextViewText(ViewIds.temperatureText, temperatureText)
        remoteViews.setTextViewText(ViewIds.voltageText, voltageText)
        remoteViews.setImageViewBitmap(ViewIds.batteryImage, iconBitmap)
        notificationHelper.setContentView(remoteViews)

        // FLAG_UPDATE_CURRENT with request code 0 reuses a single PendingIntent and replaces its
        // extras with those of mainIntent.
        val flags =
            if (isImmutablePendingIntentSupported()) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE else PendingIntent.FLAG_UPDATE_CURRENT
        val pending = PendingIntent.getActivity(this, 0, mainIntent, flags)
        notificationHelper.setContentIntent(pending)
    }

    private fun cancelNotification() {
        val notificationManager =
            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancel(2517)
    }

    /**
     * The notification is reposted under the foreground id, so the content view built during
     * processing becomes visible.
     */
    inner class NotificationUpdateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            processBatteryIntent(context, intent)
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.notify(2517, notificationHelper.buildNotification())
        }
    }

    companion object {
        /**
         * Indexed by the level color index, and the ten entries cover indexes 0..9.
         */
        private val STATUS_BAR_COLORS = intArrayOf(
            0xFFFDD835.toInt(),
            0xFFB36800.toInt(),
            0xFFFF2424.toInt(),
            0xFF49B9FF.toInt(),
            0xFF0AA63D.toInt(),
            0xFF61CB0C.toInt(),
            0xFF49FFF2.toInt(),
            0xFF7171F1.toInt(),
            0xFFD82DD8.toInt(),
            0xFFFF24E7.toInt()
        )
    }
}
