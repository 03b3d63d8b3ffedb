/*
 * Holds the service-running flag in memory, starting false; isServiceBindingEnabled simply returns
 * it.
 */
package app.state

/** App-wide switches kept while the process lives. */
class FeatureFlags {
    private var serviceRunning = false

    fun setServiceRunning(running: Boolean) {
        serviceRunning = running
    }

    /** A bind without BIND_AUTO_CREATE reaches the battery service only while it runs. */
    fun isServiceBindingEnabled() = serviceRunning
}
