/*
 * Adds validity, elapsed time, stall and power flags and an estimated end to a reading.
 */
package app.battery;

import java.util.Date;

/** A running charge or discharge with its estimated end. */
public interface Session extends Reading {
	boolean isValid();

	long getElapsedMillis();

	boolean isStalled();

	boolean isPowerBased();

	Date getEstimatedEnd();
}
