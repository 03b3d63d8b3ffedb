/*
 * Exposes one battery reading: its average rate, status, start level and start time.
 */
package app.battery;

import java.util.Date;

/** A battery reading since a start point, as DurationFormatter shows it. */
public interface Reading {
	float getAverageRate();

	int getStatus();

	int getStartLevel();

	Date getStartTime();
}
