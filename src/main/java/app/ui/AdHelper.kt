/*
 * Caches the display metrics in the shared instance. getDisplayMetrics fills the cache on first
 * use, prepare overwrites it with fresh values, and getDensity reads the density through that
 * cache.
 */
package app.ui

import android.content.Context
import android.util.DisplayMetrics

/** Display measures for placing ads and popups, read again by prepare(). */
class AdHelper private constructor() {
    private var metrics: DisplayMetrics? = null

    fun getDisplayMetrics(context: Context): DisplayMetrics =
        metrics ?: context.resources.displayMetrics.also { metrics = it }

    companion object {
        @JvmStatic
        val instance = AdHelper()

        @JvmStatic
        fun prepare(context: Context) {
            instance.metrics = context.resources.displayMetrics
        }

        @JvmStatic
        fun getDensity(context: Context) = instance.getDisplayMetrics(context).density
    }
}
