/*
 * Publishes lifecycle steps as LiveData. dispatch wraps each step in a BusEvent with no action and
 * no payload and sets it directly, so it has to be called on the main thread.
 */
package appevents

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Carries the main screen's lifecycle steps to whoever observes them. */
class LifecycleBus : ViewModel() {
    private val events = MutableLiveData<BusEvent?>()

    fun getEvents(): LiveData<BusEvent?> = events

    fun dispatch(event: LifecycleEvent) {
        events.value = BusEvent(event, null, null)
    }
}
