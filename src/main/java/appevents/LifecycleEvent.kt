/*
 * Defines what travels on the lifecycle bus: the step itself and an optional action. That action
 * receives the screen together with the event's payload.
 */
package appevents

import android.app.Activity

/** Something to do with the screen when an event reaches it. */
fun interface EventAction {
    fun perform(activity: Activity, payload: Any?)
}

/** The main screen's lifecycle steps, as it reports them to the bus. */
enum class LifecycleEvent {
    Paused,
    Resumed,
}

/** An event on the bus: the lifecycle step and what to do with it, if anything. */
class BusEvent(val event: LifecycleEvent, private val action: EventAction?, private val payload: Any?) {
    fun getAction() = action

    fun getPayload() = payload
}
