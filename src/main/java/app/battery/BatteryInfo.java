/*
 * Turns a battery-status Intent's extras into numbers and localized display strings. It falls back
 * to reading sysfs voltage files when the reported voltage is below 300. Every getter reads the
 * stored intent, so with the one-argument constructor setIntent must be called first. The fallback
 * keeps two static fields shared by all instances: the file path that last worked, and a flag
 * that, once both files fail, stops all further file reads.
 */
package app.battery;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class BatteryInfo implements FormatOptions {

	/**
	 * Stays empty until a voltage file has been read successfully; withVoltageFallback reads
	 * nothing while it is empty.
	 */
	private static String voltagePath = "";
	private Context context;
	private Intent intent;

	private static boolean voltageUnsupported;

	public BatteryInfo(Context context) {
		this.context = context;
		this.intent = null;
	}

	/**
	 * Returns the file value in millivolts. If the file is missing, unreadable, not a number or out of
	 * range, it sets voltageUnsupported and returns the passed-in voltage.
	 */
	private int readVoltageFile(int voltage, String path) {
		try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
			String vStr = reader.readLine();
			// Integer.valueOf throws NumberFormatException for an empty file, since readLine then
			// returns null, and for non-numeric text; both land in the catch below.
			int value = Integer.valueOf(vStr);
			if (value <= 0) {
				voltageUnsupported = true;
				return voltage;
			}
			// Example: 4150000 becomes 4150 mV. A value still above 300000 after dividing is
			// rejected.
			if (value > 300000) { // internal value is in microvolts
				value /= 1000;
				if (value > 300000) {
					voltageUnsupported = true;
					return voltage;
				}
			}
			return value;
		} catch (FileNotFoundException e) {
			voltageUnsupported = true;
			return voltage;
		} catch (IOException e) {
			voltageUnsupported = true;
			return voltage;
		} catch (NumberFormatException e) {
			voltageUnsupported = true;
			return voltage;
		}
	}

	public String getHealthText() {
		int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, -1);
		String text;
		switch (health) {
		case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
			text = context.getString(R.string.battery_health_failure);
			break;
		case BatteryManager.BATTERY_HEALTH_DEAD:
			text = context.getString(R.string.battery_health_dead);
			break;
		case BatteryManager.BATTERY_HEALTH_GOOD:
			text = context.getString(R.string.battery_health_good);
			break;
		case BatteryManager.BATTERY_HEALTH_OVERHEAT:
			text = context.getString(R.string.battery_health_overheat);
			break;
		case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
			text = context.getString(R.string.battery_health_over_voltage);
			break;
		default:
		// The default label sits on the unknown case, so unlisted codes and a missing extra (-1)
		// both get the unknown text.
		case BatteryManager.BATTERY_HEALTH_UNKNOWN:
			text = context.getString(R.string.battery_health_unknown);
			break;
		}
		return text;
	}

	/** The raw level, out of getScale(). */
	public int getLevel() {
		return intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
	}

	public int getScale() {
		return intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
	}

	/** In tenths of a degree Celsius. */
	public int getTemperature() {
		return intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
	}

	/** The status as reported, NOT_CHARGING included. */
	public int getStatus() {
		return intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
	}

	public int getLevelPercent() {
		int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
		// Integer percent, truncated: level 150 of scale 200 gives 75. A missing level, or a zero
		// or missing scale, gives -1 instead of dividing.
		return (level < 0 || scale <= 0) ? -1 : level * 100 / scale;
	}

	public String getPluggedText() {
		int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
		String text;
		switch (plugged) {
		case BatteryManager.BATTERY_PLUGGED_AC:
			text = context.getString(R.string.battery_plugged_ac);
			break;
		case BatteryManager.BATTERY_PLUGGED_USB:
			text = context.getString(R.string.battery_plugged_usb);
			break;
		default:
			text = context.getString(R.string.battery_plugged_none);
			break;
		}
		return text;
	}

	public String getStatusText() {
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		String text;
		switch (status) {
		case BatteryManager.BATTERY_STATUS_CHARGING:
			text = context.getString(R.string.battery_status_charging);
			break;
		case BatteryManager.BATTERY_STATUS_DISCHARGING:
		// Both codes share one label here, just as getStatusCode folds them together.
		case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
			text = context.getString(R.string.battery_status_not_charging);
			break;
		case BatteryManager.BATTERY_STATUS_FULL:
			text = context.getString(R.string.battery_status_full);
			break;
		default:
			text = context.getString(R.string.battery_status_unknown);
			break;
		}
		return text;
	}
	
	public String getStatusWithPlugged() {
		// Any value other than AC or USB, unplugged included, leaves the status text unchanged.
		int plugged = intent.getIntExtra("plugged", -1);
		String status = getStatusText();
		switch (plugged) {
			case BatteryManager.BATTERY_PLUGGED_AC :
				status += " (" + context.getString(R.string.battery_plugged_ac) + ")";
				break;
			case BatteryManager.BATTERY_PLUGGED_USB :
				status += " (" + context.getString(R.string.battery_plugged_usb) + ")";
				break;
		}
		return status;
	}

	public int getStatusCode() {
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		// Callers get a single code for not charging, whereas getStatus returns the value
		// unchanged.
		return status == BatteryManager.BATTERY_STATUS_NOT_CHARGING ? BatteryManager.BATTERY_STATUS_DISCHARGING : status;
	}

	public String getTechnology() {
		return intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
	}

	public String getTemperatureText() {
		int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this.context);
		String tempUnits = settings.getString("temperature_units", "C");
		String text; 
		if (tempUnits.equals("C")) {
			// Example: 253 gives "25.3 °C".
			text = (double) temperature / 10.0 + " \u00B0C";
		} else {
			// Rounds in tenths before adding 32: 253 gives round(455.4) = 455, then 45.5 + 32 =
			// "77.5 °F".
			double tempf = (double) Math.round((double)temperature * 9.0 / 5.0) / 10.0;
			tempf += 32.0;
			text = tempf + " \u00B0F";
		}
		return text;
	}

	public String getVoltageText() {
		int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
		// Extras under 300, including the -1 default, trigger the fallback: batt_vol is tried
		// first, then voltage_now, and the file that works is remembered.
		if (voltage < 300 && !voltageUnsupported) {
			String vF1 = "/sys/class/power_supply/battery/batt_vol";
			voltage = readVoltageFile(voltage, vF1);
			if (voltageUnsupported) {
				// Cleared so the second file gets its own try; if that also fails the flag stays
				// set and later calls skip both files.
				voltageUnsupported = false;
				String vF2 = "/sys/class/power_supply/battery/voltage_now";
				voltage = readVoltageFile(voltage, vF2);
				if (!voltageUnsupported) {
					voltagePath = vF2;
				}
			} else {
				voltagePath = vF1;
			}
		}
		// Example: 4150 gives "4.15 V".
		return (double) voltage / 1000.0 + " V";
	}

	/**
	 * @param current Voltage string
	 * @return The same string, or a fresh readout of the voltage file found earlier, if one is known
	 */
	public String withVoltageFallback(String current) {
		if (!(voltageUnsupported || voltagePath.equals(""))) {
			// 0 is the fallback, so a zero result means the read failed and current is kept; that
			// failure also sets voltageUnsupported, ending later fallbacks.
			int voltage = readVoltageFile(0, voltagePath);
			if (voltage != 0) {
				current = (double) voltage / 1000.0 + " V";
			}
		}
		return current;
	}

	public boolean isPlugged() {
		// A missing extra counts as unplugged.
		return intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) > 0;
	}

	/**
	 * @param intent the intent to set
	 */
	public void setIntent(Intent intent) {
		this.intent = intent;
	}

	public BatteryInfo(Context context, Intent intent) {
		this.context = context;
		this.intent = intent;
	}

}
