/*
 * Reads the installed app's version code and name from the package manager and tags the name with
 * a suffix chosen by the compile-time store constant.
 */
package com.lorvonix.batteryindicator;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;

public class AppVersion {

    public enum Store {
        GOOGLE_PLAY,
        SLIDE_ME,
        SAMSUNG_APPS,
        AMAZON_APPSTORE
    }

    /**
     * With GOOGLE_PLAY the store suffix is empty, so version names are returned unchanged.
     */
    public static final Store currentStore = Store.GOOGLE_PLAY;

    private static final AppVersion instance = new AppVersion();

    private AppVersion() {
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            // A failed lookup of the app's own package yields 0 rather than an exception.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        String versionName;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            return "";
        }
        String storeSuffix = getStoreSuffix();
        // A non-empty suffix is joined with one space; for example, name "2.1" under SAMSUNG_APPS
        // becomes "2.1 SA".
        if (storeSuffix.length() > 0) versionName = versionName + " " + storeSuffix;
        return versionName;
    }

    public static String getStoreSuffix() {
        String suffix = "";
        if (AppVersion.currentStore == Store.SAMSUNG_APPS)
            suffix += "SA";
        else if (AppVersion.currentStore == Store.SLIDE_ME)
            suffix += "SM";
        else if (AppVersion.currentStore == Store.AMAZON_APPSTORE)
            suffix += "AA";
        return suffix;
    }

}
