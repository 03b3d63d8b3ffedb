/*
 * Every screen built on this class takes its theme from the "pref_theme" setting and its language
 * from LocaleProvider before anything is drawn, then listens on the local broadcast bus for
 * THEME_CHANGED and LOCALE_CHANGED. Either broadcast recreates the screen, and the new instance
 * runs attachBaseContext and onCreate again, so both choices are read afresh. Subclasses override
 * the three open members to switch edge-to-edge drawing, the window background and the Up button;
 * onCreate reads each of them once.
 */
package app.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.TypedArray
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.PreferenceManager
import localization.LocaleProvider

/**
 * Base of the app's screens: shows them in the theme and the language the settings chose, and
 * recreates them when either changes.
 */
abstract class ThemedActivity : AppCompatActivity() {
    /** The theme's AppTheme attributes. */
    lateinit var themeAttrs: TypedArray

    /** Content drawn behind the system bars; the screen applies the insets itself. */
    open val isEdgeToEdge = false

    /** Content that covers the whole window needs no window background. */
    open fun isOpaqueWindow() = false

    /** Shows the Up button, which goes back. */
    open fun isBackNavigationEnabled() = false

    /**
     * Registered in onCreate and removed in onDestroy, so it listens exactly as long as the screen
     * exists.
     */
    private val settingsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            recreate()
        }
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(LocaleProvider.wrap(newBase))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val theme = PreferenceManager.getDefaultSharedPreferences(this).getString("pref_theme", "dark_blue")
        // Only "blue_alt" picks the alternative theme; "dark_blue", any other value or a missing
        // string gives the dark blue one. setTheme must come before super.onCreate so that the
        // window and its views are built in the chosen theme.
        setTheme(if (theme == "blue_alt") app.battery.R.style.AppTheme_BlueAlt else app.battery.R.style.AppTheme_DarkBlue)
        super.onCreate(savedInstanceState)
        themeAttrs = obtainStyledAttributes(app.battery.R.styleable.AppTheme)
        WindowCompat.setDecorFitsSystemWindows(window, !isEdgeToEdge)
        if (isOpaqueWindow()) window.setBackgroundDrawable(null)
        if (isBackNavigationEnabled()) supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val filter = IntentFilter(THEME_CHANGED)
        filter.addAction(LOCALE_CHANGED)
        LocalBroadcastManager.getInstance(this).registerReceiver(settingsReceiver, filter)
    }

    override fun onSupportNavigateUp(): Boolean {
        // Without the Up button the default handling applies; with it, Up behaves exactly like
        // Back.
        if (!isBackNavigationEnabled()) return super.onSupportNavigateUp()
        onBackPressedDispatcher.onBackPressed()
        return true
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(settingsReceiver)
        super.onDestroy()
    }

    companion object {
        const val THEME_CHANGED = "com.lorvonix.tools.themes.intent.action.THEME_CHANGED"
        const val LOCALE_CHANGED = "com.lorvonix.tools.localization.intent.action.LOCALE_CHANGED"
    }
}
