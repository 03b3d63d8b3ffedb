/*
 * Describes a finished charge or discharge, so callers can read its duration, levels and rate.
 */
package app.battery;

/** A finished charge or discharge: how long it took, between which levels, at which rate. */
public interface Elapsed {
	long getElapsedMillis();

	int getStartLevel();

	int getEndLevel();

	/** Percent per hour, or -99 when there is none. */
	float getRate();
}
