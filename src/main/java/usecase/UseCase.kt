/*
 * Base of the callback-style use cases: subclasses implement execute, and callers go through run.
 */
package usecase

/** A unit of app logic that takes its parameters and hands its result to a callback. */
abstract class UseCase<P, R> {
    abstract fun execute(params: P, callback: (R) -> Unit)

    @JvmOverloads
    fun run(params: P, callback: (R) -> Unit = {}) = execute(params, callback)
}
