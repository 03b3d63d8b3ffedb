/*
 * Keeps one finished charge or discharge and exposes it as Elapsed: the duration is time, the
 * levels map directly, and the rate is realSpeed rather than speed.
 */
package app.battery

/**
 * The last charge or discharge: status, how long it took (ms), its levels, the speed used for the
 * next estimate and the measured rate (-99 when there is none), both in percent per hour.
 */
class ChargeRecord(
    val status: Int,
    val time: Long,
    val levelFrom: Int,
    val levelTo: Int,
    val speed: Float,
    val realSpeed: Float,
) : Elapsed {
    override fun getElapsedMillis() = time

    override fun getStartLevel() = levelFrom

    override fun getEndLevel() = levelTo

    override fun getRate() = realSpeed
}
