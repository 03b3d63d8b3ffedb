// Stand-in for the ad network's error (the ads SDK is not served).
package adevents

class AdError(val code: Int, val message: String)
