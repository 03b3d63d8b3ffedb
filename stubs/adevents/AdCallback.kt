// Stand-in for the ad network's full-screen ad callback (the ads SDK is not served): told when an
// interstitial ends or could not be shown.
package adevents

abstract class AdCallback {
    abstract fun onFinished()

    abstract fun onError(adError: AdError)
}
