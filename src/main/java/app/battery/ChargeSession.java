/*
 * Tracks the battery level over one charging or discharging session and derives rates in levels
 * per hour. update records a reading. It then recomputes validity, the rate since the previous
 * reading, and the session's average and usable rates, which subclasses read after refresh.
 */
package app.battery;

import android.os.BatteryManager;

import java.util.Date;

public abstract class ChargeSession implements Reading {
	protected Date startTime;
	protected Date endTime;
	protected int startLevel;
	protected int level;
	protected int status;
	protected boolean valid;
	protected boolean stalled;
	protected float rate;
	protected float currentRate;
	protected float averageRate;

	protected ChargeSession() {
		// Intentionally blank
	}

	/**
	 * Must run before update stores the new end time and level, since it measures from the
	 * previous reading.
	 */
	private void updateCurrentRate(Date endTime, int level) {
		long timePassed = endTime.getTime() - this.endTime.getTime();

		currentRate = 0;
		if (timePassed <= 0)
			return;

		int levelPassed = level - this.level;
		if (status == BatteryManager.BATTERY_STATUS_DISCHARGING)
			levelPassed *= -1;

		// Levels per hour: 10 levels over 1,800,000 ms gives 20.
		currentRate = (float) (levelPassed * 3600000L / (double) timePassed);
	}

	protected void refresh() {
		stalled = false;
		averageRate = 0;
		if (!valid) {
			rate = 0;
			return;
		}
		long timePassed = getElapsedMillis();
		int levelPassed = getLevelDelta();
		if (timePassed > 0) {
			averageRate = (float) (levelPassed * 3600000L / (double) timePassed);
		}
		if (averageRate < 0)
			averageRate = 0;
		// Marked stalled when there is no gain at all, or a gain of 1 within the first five
		// minutes; a gain of 2 or more always counts.
		if ((timePassed <= 5 * 60 * 1000 || levelPassed <= 0) && levelPassed < 2) {
			stalled = true;
			rate = 0;
			return;
		}
		rate = (float) (levelPassed * 3600000L / (double) timePassed);
	}

	public int getLevelDelta() {
		int levelPassed = level - startLevel;
		if (status == BatteryManager.BATTERY_STATUS_DISCHARGING)
			levelPassed *= -1;

		return levelPassed;
	}

	public long getElapsedMillis() {
		return endTime.getTime() - startTime.getTime();
	}

	public float getRate() {
		return rate;
	}

	public Date getStartTime() {
		return startTime;
	}

	public int getStartLevel() {
		return startLevel;
	}

	public int getStatus() {
		return status;
	}

	public Date getEndTime() {
		return endTime;
	}

	public int getLevel() {
		return level;
	}

	public float getAverageRate() {
		return averageRate;
	}

	public boolean isStalled() {
		return stalled;
	}

	public boolean isValid() {
		return valid;
	}

	public void update(Date endTime, int level) {
		updateValidity();
		updateCurrentRate(endTime, level);
		this.endTime = endTime;
		this.level = level;
		refresh();
	}

	protected void updateValidity() {
		valid = status == BatteryManager.BATTERY_STATUS_CHARGING
				|| status == BatteryManager.BATTERY_STATUS_DISCHARGING;
		// Checked against the stored end time, before update assigns the new one.
		valid = valid && getElapsedMillis() >= 0;
	}

}
