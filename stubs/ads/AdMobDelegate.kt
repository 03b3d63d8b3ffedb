// Stand-in for the ad network's banner and interstitial presenter (the ads SDK is not served). No
// ad is ever available: the banner area stays empty, and an interstitial request reports failure
// at once so the caller goes on to its screen.
package ads

import android.app.Activity
import android.view.ViewGroup
import adevents.AdCallback
import adevents.AdError
import appevents.PluggedStateHolder

class AdMobDelegate(
    activity: Activity,
    adUnitId: String,
    pluggedState: PluggedStateHolder,
    repository: AdsRepository,
    mode: Mode,
    private val adLayout: ViewGroup,
    extraText: String,
) {
    enum class Mode { Standard }

    fun start() {
        adLayout.removeAllViews()
    }

    fun pause() {}

    fun resume() {}

    fun destroy() {}

    fun showAd(callback: AdCallback) {
        callback.onError(AdError(NO_FILL, "No ad available"))
    }

    private companion object {
        const val NO_FILL = 3
    }
}
