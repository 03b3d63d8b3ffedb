/*
 * Opens store pages for this app, its paid edition and other apps of the same publisher, and
 * AppVersion.currentStore picks the store. Each public entry point chooses a store-specific URI
 * and a fallback, then hands both to startMarketActivity or, for SAMSUNG_APPS deep links, to
 * startMarketActivitySA. The helpers try the first URI and fall back to the second on any
 * exception. A second failure is swallowed, so callers never see an error. getMarketWebLink builds
 * buy's fallback web link from the paid flag and the store code.
 */
package com.lorvonix.tools;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import com.lorvonix.batteryindicator.AppVersion;

import java.util.List;

/**
 * Helper methods for opening market pages of the apps.
 */
public class MarketTools {
	
	private static final String TAG = "MarketTools";
	
	/**
	 * Scans every installed package and stops at the first name match; flag 0 asks for no extra
	 * fields. A null name or a null list gives false.
	 */
	private static final boolean isApplicationIstalledByPackageName(Context context, String packageName) {
		boolean ret = false;
		List<PackageInfo> appList = context.getPackageManager().getInstalledPackages(0);
		if (appList != null && packageName != null) {
			for (PackageInfo pi : appList) {
				if (packageName.equals(pi.packageName)) {
					ret = true;
					break;
				}
			}
		}
		return ret;
	}
	
	/**
	 * True only if the package with this hard-coded name appears in the installed list.
	 */
	public final static boolean isSAMInstalled(Context context) {
		return MarketTools.isApplicationIstalledByPackageName(context, "com.slideme.sam.manager");
	}
	
	/**
	 * Example: with isPro true and SLIDE_ME current, the result is the base link followed by
	 * &version=pro&market=sm. Any store not mapped below gets market=gp.
	 */
	public final static String getMarketWebLink(boolean isPro) {
		String ret = "http://www.app-maker.example/batteryindicator_redirect.php?target=download";
		//append the version type to the base one
		if (isPro) {
			ret = ret + "&version=pro";
		}else {
			ret = ret + "&version=free";
		}
		//append the market code
		ret = ret + "&market=" + getMarketWebCode();
		return ret;
	}
	
	public final static String getMarketWebCode() {
		// SAMSUNG_APPS maps to "sa", SLIDE_ME to "sm" and AMAZON_APPSTORE to "aa". Every other
		// store falls through to "gp".
		return AppVersion.currentStore == AppVersion.Store.SAMSUNG_APPS ? "sa" : (AppVersion.currentStore == AppVersion.Store.SLIDE_ME ? "sm" : (AppVersion.currentStore == AppVersion.Store.AMAZON_APPSTORE ? "aa" : "gp"));
	}
	
	/**
	 * Any exception from the first launch, such as no activity for the scheme, triggers the
	 * fallback. With a null fallback, Uri.parse throws inside the inner try and nothing opens.
	 */
	private final static void startMarketActivity(Context context, String baseURL, String alternativeURL){
		Intent i = null;
		try {
			//open android market
			i = new Intent(Intent.ACTION_VIEW,Uri.parse(baseURL));
			context.startActivity(i);
		} catch(Exception e){
			//open web browser
			try {
				i = new Intent(Intent.ACTION_VIEW,Uri.parse(alternativeURL));
				context.startActivity(i);
			} catch(Exception e1){}
		}		
	}
	
	/**
	 * Builds an intent with only data and no action, so the system resolves it by URI scheme.
	 * NEW_TASK lets a non-activity context launch it, and CLEAR_TOP closes activities above an
	 * existing instance of the target.
	 */
	private final static void startMarketActivitySA(Context context, String baseURL, String alternativeURL){
		try {
			//open samsung apps market
			Intent intent = null;
	        intent = new Intent();
	        intent.setData(Uri.parse(baseURL));
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        // The SDK check limits the flag to platform levels that define it.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
	        	//on android 3.1+ also reach packages that are stopped
	        	intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
	        }
	        context.startActivity(intent);
		} catch(Exception e){
			//open web browser
			try {
				Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(alternativeURL));
				context.startActivity(i);
			} catch(Exception e1){}
		}		
	}
	
	/**
	 * On failure, every store falls back to the web link for the paid edition, whose market
	 * parameter reports the current store.
	 */
	public final static void buy(Context context){
		String marketCode = getMarketWebLink(true);
		if (AppVersion.currentStore == AppVersion.Store.SAMSUNG_APPS) {
			MarketTools.startMarketActivitySA(context, "samsungapps://ProductDetail/com.lorvonix.batteryindicatorpro", marketCode);
		}else if (AppVersion.currentStore == AppVersion.Store.AMAZON_APPSTORE) {
			MarketTools.startMarketActivity(context, "amzn://apps/android?p=com.lorvonix.batteryindicatorpro", marketCode);
		}else {
			MarketTools.startMarketActivity(context, "market://details?id=com.lorvonix.batteryindicatorpro&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dbuy%26utm_campaign%3Dbuy",marketCode);
		}
	}
	
	/**
	 * Rating passes no fallback, so if the store URI cannot be opened, nothing is shown.
	 */
	public final static void rateFree(Context context){
		if (AppVersion.currentStore == AppVersion.Store.SAMSUNG_APPS) {
			MarketTools.startMarketActivitySA(context, "samsungapps://ProductDetail/com.lorvonix.batteryindicator",null);
		}else if (AppVersion.currentStore == AppVersion.Store.AMAZON_APPSTORE) {
			MarketTools.startMarketActivity(context, "amzn://apps/android?p=com.lorvonix.batteryindicator", null);
		}else {
			MarketTools.startMarketActivity(context, "market://details?id=com.lorvonix.batteryindicator&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Drate%26utm_campaign%3Drate", null);
		}
	}
	
	/**
	 * Same routing as rateFree, aimed at the paid edition's package.
	 */
	public final static void ratePro(Context context){
		if (AppVersion.currentStore == AppVersion.Store.SAMSUNG_APPS) {
			MarketTools.startMarketActivitySA(context, "samsungapps://ProductDetail/com.lorvonix.batteryindicatorpro",null);
		}else if (AppVersion.currentStore == AppVersion.Store.AMAZON_APPSTORE) {
			MarketTools.startMarketActivity(context, "amzn://apps/android?p=com.lorvonix.batteryindicatorpro", null);
		}else {
			MarketTools.startMarketActivity(context, "market://details?id=com.lorvonix.batteryindicatorpro&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Drate%26utm_campaign%3Drate", null);
		}
	}
	
	/**
	 * SAMSUNG_APPS gets a web page through the plain helper, so a browser handles it instead of a
	 * store deep link.
	 */
	public final static void moreApps(Context context){
		if (AppVersion.currentStore == AppVersion.Store.SAMSUNG_APPS) {
			MarketTools.startMarketActivity(context, "http://www.app-maker.example/more_apps_sa.html", null);
		}else if (AppVersion.currentStore == AppVersion.Store.AMAZON_APPSTORE) {
			MarketTools.startMarketActivity(context, "amzn://apps/android?s=com.lorvonix", null);
		}else {
			MarketTools.startMarketActivity(context, "market://search?q=pub:Fulmine Software", null);
		}
	}
	
	/**
	 * Does nothing for SAMSUNG_APPS. AMAZON_APPSTORE and every other store get a store link plus a
	 * web fallback tagged with their own market code.
	 */
	public final static void downloadMirror(Context context) {
		if (AppVersion.currentStore != AppVersion.Store.SAMSUNG_APPS) {
			if (AppVersion.currentStore == AppVersion.Store.AMAZON_APPSTORE) {
				MarketTools.startMarketActivity(context, "amzn://apps/android?p=com.lorvonix.mirror2", "http://www.app-maker.example/mirror/redirect.php?target=download&market=aa");
			} else {
				MarketTools.startMarketActivity(context, "market://details?id=com.lorvonix.mirror2&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk", "http://www.app-maker.example/mirror/redirect.php?target=download&market=gp");
			}
		}
	}
	
	/**
	 * Same store handling as downloadMirror, for a different package.
	 */
	public final static void downloadMyJump(Context context) {
		if (AppVersion.currentStore != AppVersion.Store.SAMSUNG_APPS) {
			if (AppVersion.currentStore == AppVersion.Store.AMAZON_APPSTORE) {
				MarketTools.startMarketActivity(context, "amzn://apps/android?p=com.lorvonix.myjump", "http://www.app-maker.example/myjump/redirect.php?target=download&market=aa");
			} else {
				MarketTools.startMarketActivity(context, "market://details?id=com.lorvonix.myjump&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk", "http://www.app-maker.example/myjump/redirect.php?target=download&market=gp");
			}
		}
	}
	
	/**
	 * Acts only outside SAMSUNG_APPS and AMAZON_APPSTORE; on those two stores the call does
	 * nothing.
	 */
	public final static void downloadCompass(Context context) {
		if (AppVersion.currentStore != AppVersion.Store.SAMSUNG_APPS && AppVersion.currentStore != AppVersion.Store.AMAZON_APPSTORE) {
			MarketTools.startMarketActivity(context, "market://details?id=com.lorvonix.compass&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk", "http://www.app-maker.example/compass/redirect.php?target=download&market=gp");
		}
	}
	
	/**
	 * Same store filter and fallback pattern as downloadCompass.
	 */
	public final static void downloadAlarms(Context context) {
		if (AppVersion.currentStore != AppVersion.Store.SAMSUNG_APPS && AppVersion.currentStore != AppVersion.Store.AMAZON_APPSTORE) {
			MarketTools.startMarketActivity(context, "market://details?id=com.lorvonix.alarms&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk", "http://www.app-maker.example/alarms/redirect.php?target=download&market=gp");
		}
	}
	
	/**
	 * Same two-store exclusion, pointing at the speedometer package.
	 */
	public final static void downloadSpeedometer(Context context) {
		if (AppVersion.currentStore != AppVersion.Store.SAMSUNG_APPS && AppVersion.currentStore != AppVersion.Store.AMAZON_APPSTORE) {
			MarketTools.startMarketActivity(context, "market://details?id=com.lorvonix.speedometer&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk","http://www.app-maker.example/speedometer/redirect.php?target=download&market=gp");
		}
	}
	
	/**
	 * No store check here: every store, SAMSUNG_APPS and AMAZON_APPSTORE included, gets the same
	 * market URI and web fallback.
	 */
	public final static void downloadNightMode(Context context) {
		MarketTools.startMarketActivity(context, "market://details?id=com.lorvonix.nightmode&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk", "http://www.app-maker.example/nightmode/redirect.php?target=download&market=gp");
	}
	
	/**
	 * Same unconditional launch as downloadNightMode, for another package.
	 */
	public final static void downloadHandwrite(Context context) {
		MarketTools.startMarketActivity(context, "market://details?id=com.lorvonix.handwrite&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk", "http://www.app-maker.example/handwrite/redirect.php?target=download&market=gp");
	}
}
