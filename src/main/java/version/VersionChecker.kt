/*
 * Detects an app update by comparing the installed version code with the one saved in
 * "spInternal". It then saves the new code, so the next start sees no change.
 */
package version

import android.content.Context
import com.lorvonix.batteryindicator.AppVersion

/** Compares the installed version code with the one stored at the last start, and stores it. */
class VersionChecker(private val context: Context) {
    /** Returns whether the version changed, and the previous version code (0 before any). */
    fun check(): Pair<Boolean, Long> {
        val prefs = context.getSharedPreferences("spInternal", Context.MODE_PRIVATE)
        val previous = prefs.getLong(KEY, 0L)
        val current = AppVersion.getVersionCode(context).toLong()
        // commit writes before returning. Example: stored 45 and installed 50 gives (true, 45) and
        // stores 50, the next call gives (false, 50), and a fresh install reads 0.
        if (previous != current) prefs.edit().putLong(KEY, current).commit()
        return Pair(previous != current, previous)
    }

    private companion object {
        const val KEY = "version_code"
    }
}
