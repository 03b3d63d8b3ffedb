/*
 * Turns the extras of a battery status intent into numbers and localized strings for display.
 * Every getter reads mIntent, so an instance built with the context-only constructor needs
 * setIntent before any getter is called. The context supplies string resources and the
 * temperature-unit preference. Voltage can fall back to a sysfs file, and one static flag turns
 * that fallback off for all instances after its first failure.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class BatteryReadableInformation
	{
	private static boolean mVoltageHackFailed = false;
	private Intent mIntent;
	private Context mContext;
	
	public BatteryReadableInformation(Context context)
		{
		mContext = context;
		mIntent = null;
		}
	
	public BatteryReadableInformation(Context context, Intent intent)
		{
		mContext = context;
		mIntent = intent;
		}	

	public void setIntent(Intent intent)
		{
		mIntent = intent;
		}
	
	/**
	 * Gives a percentage by integer division, so level 45 on scale 50 gives 90; a missing level or
	 * a non-positive scale gives -1.
	 */
	public int getLevel()
		{
		int rawlevel = mIntent.getIntExtra("level", -1); // -1 unknown
		int scale = mIntent.getIntExtra("scale", -1); 
		int level = -1; // -1 unknown
		if (rawlevel >= 0 && scale > 0) 
			{
			level = (rawlevel * 100) / scale;
			}
		
		return level;
		}

	public int getStatusId()
		{
		// Not-charging is reported as discharging, matching getStatus, which shows both with the
		// same text.
		int ret = mIntent.getIntExtra("status", -1);
		if (ret == BatteryManager.BATTERY_STATUS_NOT_CHARGING)
			ret = BatteryManager.BATTERY_STATUS_DISCHARGING;
		return ret; 
		}

	public String getStatus()
		{
		int status = mIntent.getIntExtra("status", -1);
		String statusReadable = "";
		
		switch (status) 
			{
			case BatteryManager.BATTERY_STATUS_CHARGING:
				statusReadable = mContext.getString(R.string.bat_status_charging);
				break;
			case BatteryManager.BATTERY_STATUS_DISCHARGING:
			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				statusReadable = mContext.getString(R.string.bat_status_discharging);
				break;
			case BatteryManager.BATTERY_STATUS_FULL:
				statusReadable = mContext.getString(R.string.bat_status_full);
				break;
			case BatteryManager.BATTERY_STATUS_UNKNOWN:
			default:
				statusReadable = mContext.getString(R.string.bat_status_unknown);
				break;
			}
		
		return statusReadable;
		}
	
	public String getStatusEx()
		{
		int plugged = mIntent.getIntExtra("plugged", -1);
		String statusReadableEx = getStatus();
		
		// Only AC and USB add a plug suffix; any other plug value leaves the plain status.
		switch (plugged) 
			{
			case BatteryManager.BATTERY_PLUGGED_AC:
				statusReadableEx = statusReadableEx + " (" + mContext.getString(R.string.bat_plugged_ac) + ")";
				break;
			case BatteryManager.BATTERY_PLUGGED_USB:
				statusReadableEx = statusReadableEx + " (" + mContext.getString(R.string.bat_plugged_usb) + ")";
				break;
			}
		
		return statusReadableEx;
		}

	public boolean isPlugged()
		{
		// A missing extra defaults to 0 here, so an absent plug value counts as unplugged.
		return mIntent.getIntExtra("plugged", 0) > 0;
		}

	public String getPlugged()
		{
		int plugged = mIntent.getIntExtra("plugged", -1);
		String pluggedReadable = "";
		// Unplugged, missing (-1) and any unlisted plug value all map to the unplugged text.
		switch (plugged)
			{
			case 0:
				pluggedReadable = mContext.getString(R.string.bat_unplugged);
				break;
			case BatteryManager.BATTERY_PLUGGED_AC:
				pluggedReadable = mContext.getString(R.string.bat_plugged_ac);
				break;
			case BatteryManager.BATTERY_PLUGGED_USB:
				pluggedReadable = mContext.getString(R.string.bat_plugged_usb);
				break;
			case -1:
			default:
				pluggedReadable = mContext.getString(R.string.bat_unplugged);
				break;
			}
		
		return pluggedReadable;
		}

	public String getTemperature()
		{
		// Temperature in tenths of a degree Celsius
		int temp = mIntent.getIntExtra("temperature", -1);

		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
		String tempUnit = sharedPrefs.getString("temperature_units", "C");
		// Any stored unit other than C selects Fahrenheit.
		boolean needsF = tempUnit.equals("C") ? false : true;

		String tempReadable;
		if (!needsF)
			tempReadable = String.valueOf(temp/10.0) + " " + "\u00B0" + "C";
		else
			{
			// Converts the tenths of a degree before adding 32: 250 tenths gives 250*9/5.0 = 450,
			// shown as 45.0+32 = 77.0 °F.
			long tempF = Math.round(temp*9/5.0);
			tempReadable = String.valueOf(tempF/10.0 + 32) + " " + "\u00B0" + "F";
			}

		return tempReadable;
		}

	public String getVoltage()
		{
		// The extra is read as millivolts and shown in volts, so 4150 becomes 4.15 V.
		int volt = mIntent.getIntExtra("voltage",-1);
		// Implausibly low values: try reading the voltage from sysfs instead
		if (volt < 300 && !mVoltageHackFailed)
			{
			volt = getHackedVoltage(volt);
			}
		
	  return String.valueOf(volt/1000.0) + " V";
	  }

	/**
	 * Returns the file's value in millivolts, or on any failure the value passed in. A failure
	 * sets the static flag, so getVoltage stops trying for every instance.
	 */
	private int getHackedVoltage(int supposedVoltage)
		{
		try (BufferedReader bReader = new BufferedReader(new FileReader("/sys/class/power_supply/battery/batt_vol")))
			{
			// Only the first line is parsed; a missing file, an I/O error or a non-numeric line
			// disables the fallback.
			int voltage = Integer.valueOf(bReader.readLine());

			// Values above 300000 are taken as microvolts and divided by 1000, so 4150000 becomes
			// 4150. A result still above that bound, or a non-positive reading, disables the
			// fallback.
			if (voltage <= 0)
				mVoltageHackFailed = true;
			else if (voltage > 300000)
				{
				voltage = voltage/1000;
				if (voltage > 300000)
					mVoltageHackFailed = true;
				else
					supposedVoltage = voltage;
				}
			else
				supposedVoltage = voltage;
			}
	  catch (FileNotFoundException fnfe)
	  	{
	  	mVoltageHackFailed = true;
	  	}
	  catch (IOException e)
	  	{
	  	mVoltageHackFailed = true;
	  	}
	  catch (NumberFormatException e)
	  	{
	  	mVoltageHackFailed = true;
	  	}

		return supposedVoltage;
		}

	public String getHealth()
		{
		int health = mIntent.getIntExtra("health", -1);
		String healthReadable = "";
		// Unknown and any unlisted health code share the unknown text.
		switch (health)
			{
			case BatteryManager.BATTERY_HEALTH_DEAD:
				healthReadable = mContext.getString(R.string.bat_health_dead);
				break;
			case BatteryManager.BATTERY_HEALTH_GOOD:
				healthReadable = mContext.getString(R.string.bat_health_good);
				break;
			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				healthReadable = mContext.getString(R.string.bat_health_overheat);
				break;
			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				healthReadable = mContext.getString(R.string.bat_health_over_voltage);
				break;
			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				healthReadable = mContext.getString(R.string.bat_health_unspecified_failure);
				break;
			case BatteryManager.BATTERY_HEALTH_UNKNOWN:
			default:
				healthReadable = mContext.getString(R.string.bat_health_unknown);
				break;
			}
		
		return healthReadable;
		}

	public String getTechnology()
		{
		// Returns null when the intent carries no technology extra.
		return mIntent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
		}
	}
