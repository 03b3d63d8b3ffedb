/*
 * Adds an estimated finish time to a charge session, projecting to level 100 while charging and to
 * 0 otherwise. When the session's own rate is stalled, it substitutes the given power-based rate,
 * measured in the same levels per hour.
 */
package app.battery;

import android.os.BatteryManager;

import java.util.Date;

public class ChargeTimeEstimator extends ChargeSession implements Session {

	private float powerRate;
	private Date estimatedEnd;
	private boolean powerBased;


	public ChargeTimeEstimator(Date startTime, Date endTime, int startLevel, int level, int status, float powerRate) {
		super();
		this.powerRate = powerRate;
		estimatedEnd = endTime;
		this.startTime = startTime;
		this.endTime = endTime;
		this.startLevel = startLevel;
		this.level = level;
		this.status = status;
		stalled = false;
		powerBased = false;
		updateValidity();
		refresh();
		if (!valid)
			return;
		computeEstimate();
	}

	@Override
	protected void refresh() {
		super.refresh();
		if (!valid)
			return;

		powerBased = false;
		if (stalled) {
			// A stalled session takes powerRate instead, and a positive powerRate also clears
			// stalled so that an estimate gets computed.
			rate = powerRate;
			powerBased = true;
		}
		if (powerRate > 0) {
			stalled = false;
		}
	}

	@Override
	public void update(Date endTime, int level) {
		super.update(endTime, level);
		if (!valid)
			return;
		computeEstimate();
	}

	protected void computeEstimate() {
		estimatedEnd = endTime;

		if (stalled) {
			return;
		}

		int remainingLevels;
		if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
			remainingLevels = 100 - level;
		} else {
			remainingLevels = level;
		}
		if (powerBased) {
			// Example: 40 levels left at 20 per hour gives 7,200,000 ms, which is two hours.
			estimatedEnd = new Date(endTime.getTime() + (long) (remainingLevels * 3600000L / powerRate));
			return;
		}
		int levelPassed = getLevelDelta();

		long timePassed = getElapsedMillis();
		// Reached only when not stalled, so levelPassed is at least 1. With 40 levels left after
		// 10 levels in 1,800,000 ms, this adds 7,200,000 ms.
		estimatedEnd = new Date(
				endTime.getTime() + remainingLevels * timePassed / levelPassed);
	}

	public Date getEstimatedEnd() {
		return estimatedEnd;
	}

	public boolean isPowerBased() {
		return powerBased;
	}

}
