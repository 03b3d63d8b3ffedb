/*
 * Forwards consent requests to the attached delegate. With no delegate attached, the request is
 * dropped and the callback never runs.
 */
package consent

import delegates.ConsentDelegate
import events.ConsentEvent

/** Asks the user whether crash reports may be sent, through the screen attached to ask it. */
class ConsentManager {
    private var asker: ConsentDelegate? = null

    fun attach(delegate: ConsentDelegate?) {
        asker = delegate
    }

    fun requestConsent(params: Unit, callback: (ConsentEvent) -> Unit) {
        asker?.ask(callback)
    }
}
