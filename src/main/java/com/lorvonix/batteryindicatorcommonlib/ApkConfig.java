/*
 * Holds the build-time target store and derives the displayed version string from it.
 * getApkVersionSuffix maps the store to a short code, empty for GOOGLE_PLAY, and getApkVersionName
 * appends that code to the package's versionName after a space, so 1.2 becomes 1.2 SA for
 * SAMSUNG_APPS. A failed lookup of the app's own package yields an empty string.
 */
package com.lorvonix.batteryindicatorcommonlib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class ApkConfig
	{
	public static final TargetMarket TARGET_MARKET = TargetMarket.GOOGLE_PLAY;
	public static enum TargetMarket { GOOGLE_PLAY, SLIDE_ME, SAMSUNG_APPS };
	private static final ApkConfig mInstance = new ApkConfig();
	
	// Singleton pattern
	private ApkConfig() {};
	public static ApkConfig getInstance() { return mInstance; }
	
	// Get full apk version that also includes market specific suffix.
	public static String getApkVersionName(Context c)
		{
		String version = "";
		try 
			{
			PackageInfo pi = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
			version = pi.versionName;
			String suffix = getApkVersionSuffix();
			if (suffix.length()>0)
				version = version + " " + suffix;
			} 
		catch (PackageManager.NameNotFoundException e) 
			{
			return version;
			}
		
		return version;
		}
	
	// Get apk version suffix.
	public static String getApkVersionSuffix()
		{
		String suffix = "";

		if (TARGET_MARKET == TargetMarket.SAMSUNG_APPS)
			suffix += "SA";
		else if (TARGET_MARKET == TargetMarket.SLIDE_ME)
			suffix += "SM";			
		
		return suffix;
		}

	}
