/*
 * The two outcomes, Granted and Refused, passed to consent callbacks.
 */
package events

/** The user's answer to the crash-reporting question. */
enum class ConsentEvent {
    Granted,
    Refused,
}
