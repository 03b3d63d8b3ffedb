/*
 * Pins ChargeTimeEstimator's full and empty times, DurationFormatter's compact text and
 * BatteryInfo's temperature unit. Fixed instants and levels are used, so no result depends on the
 * clock or the device.
 */
package app.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import androidx.preference.PreferenceManager;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.DefaultContextExtKt;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The estimate, its compact text and the temperature units that the notification shows. */
@RunWith(RobolectricTestRunner.class)
public class EstimateRulesTest {

    /**
     * One hour in milliseconds, the unit every elapsed time here is built from.
     */
    private static final long HOUR = 3600000L;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A fixed start instant, with every other time an offset from it.
     */
    private final Date start = new Date(1_000_000_000_000L);

    /**
     * Koin's container is global in the JVM, and stopping it lets the next test's application
     * start it again.
     */
    @After
    public void stopKoin() {
        DefaultContextExtKt.stopKoin();
    }

    /**
     * Builds an estimator whose first and last readings both sit at start and level from, then
     * feeds one reading of level to, millis later.
     */
    private ChargeTimeEstimator after(int status, int from, long millis, int to, float powerRate) {
        ChargeTimeEstimator estimator = new ChargeTimeEstimator(start, start, from, from, status, powerRate);
        estimator.update(new Date(start.getTime() + millis), to);
        return estimator;
    }

    @Test
    public void estimatesFullAndEmptyFromTheMeasuredRate() {
        // 50 to 60 in one hour is 10 points an hour, so the 40 points left take 4 hours from the
        // reading at start+1h, and full is at start+5h.
        ChargeTimeEstimator charging = after(BatteryManager.BATTERY_STATUS_CHARGING, 50, HOUR, 60, 0);
        assertEquals(start.getTime() + 5 * HOUR, charging.getEstimatedEnd().getTime());
        assertFalse(charging.isPowerBased());

        // 80 to 60 in two hours is again 10 an hour, so the 60 points left take 6 hours from
        // start+2h, and empty is at start+8h.
        ChargeTimeEstimator discharging = after(BatteryManager.BATTERY_STATUS_DISCHARGING, 80, 2 * HOUR, 60, 0);
        assertEquals(start.getTime() + 8 * HOUR, discharging.getEstimatedEnd().getTime());
    }

    @Test
    public void aStalledReadingUsesTheLastSpeedWhenThereIsOne() {
        // One point in three minutes counts as stalled here, and with no power rate the estimate
        // stays at the last reading's time.
        ChargeTimeEstimator stalled = after(BatteryManager.BATTERY_STATUS_CHARGING, 50, 3 * 60000L, 51, 0);
        assertTrue(stalled.isStalled());
        assertEquals(stalled.getEndTime(), stalled.getEstimatedEnd());

        // With a power rate of 14, the 49 points left take 49/14 = 3.5 hours after the reading, so
        // the rate acts as points per hour.
        ChargeTimeEstimator powered = after(BatteryManager.BATTERY_STATUS_CHARGING, 50, 3 * 60000L, 51, 14);
        assertTrue(powered.isPowerBased());
        assertFalse(powered.isStalled());
        assertEquals(powered.getEndTime().getTime() + 49 * HOUR / 14, powered.getEstimatedEnd().getTime());
    }

    @Test
    public void compactTextShowsTheTimeLeftOrWhyThereIsNone() {
        DurationFormatter formatter = new DurationFormatter(app);
        BatteryInfo options = new BatteryInfo(app);
        ChargeTimeEstimator charging = after(BatteryManager.BATTERY_STATUS_CHARGING, 50, HOUR, 60, 0);
        // At the reading, start+1h, the estimated end of start+5h is 4 hours away.
        assertEquals("4h 0m left", formatter.formatCompact(charging, charging.getEndTime(), options));
        // At start+9h the end has passed, and the text stops at 0m instead of going negative.
        assertEquals("0m left", formatter.formatCompact(charging, new Date(start.getTime() + 9 * HOUR), options));

        // No level change after a minute gives no speed, so the text says the value is still being
        // estimated.
        ChargeTimeEstimator stalled = after(BatteryManager.BATTERY_STATUS_CHARGING, 50, 60000L, 50, 0);
        assertEquals("Estimating…", formatter.formatCompact(stalled, stalled.getEndTime(), options));
        // A full battery has nothing to count down and gets no text.
        ChargeTimeEstimator full = after(BatteryManager.BATTERY_STATUS_FULL, 100, HOUR, 100, 0);
        assertEquals("", formatter.formatCompact(full, full.getEndTime(), options));
    }

    @Test
    public void temperatureFollowsTheChosenUnit() {
        // The temperature extra is in tenths of a degree Celsius, so 312 is 31.2 °C.
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 312);
        BatteryInfo info = new BatteryInfo(app, intent);
        assertEquals("31.2 °C", info.getTemperatureText());
        // The unit is read at each call: 31.2 × 9/5 + 32 = 88.16, shown as 88.2 °F.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("temperature_units", "F").commit();
        assertEquals("88.2 °F", info.getTemperatureText());
    }
}
