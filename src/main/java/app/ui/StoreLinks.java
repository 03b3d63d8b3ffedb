/*
 * Opens store pages for this app, its pro edition and related apps, choosing each URI by the
 * statically imported currentStore. Each public opener picks a primary URI and a fallback web URL
 * and passes them to openUrl, or in two SAMSUNG_APPS branches to openSamsungAppsIntent. Both
 * helpers try the primary URI, then the fallback, and swallow any exception from either attempt.
 * buildStoreUrl and getMarketCode build the pro-page fallback from the current store's two-letter
 * code.
 */
package app.ui;

import static com.lorvonix.batteryindicator.AppVersion.currentStore;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lorvonix.batteryindicator.AppVersion.Store;

public abstract class StoreLinks {

    /**
     * All three branches use buildStoreUrl(true) as the fallback, so it always carries the current
     * store's market code; only the primary URI and the helper differ.
     */
    public static final void openProPage(Context context) {
        if (currentStore == Store.SAMSUNG_APPS) {
            openSamsungAppsIntent(
                context, "samsungapps://ProductDetail/com.vendorapps.batteryindicatorpro", buildStoreUrl(true)
            );
        } else if (currentStore == Store.AMAZON_APPSTORE) {
            openUrl(context, "amzn://apps/android?p=com.vendorapps.batteryindicatorpro", buildStoreUrl(true));
        } else {
            openUrl(
                context,
                "market://details?id=com.vendorapps.batteryindicatorpro&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dbuy%26utm_campaign%3Dbuy",
                buildStoreUrl(true)
            );
        }
    }

    public static final void openAlarmsPage(Context context) {
        if (currentStore != Store.SAMSUNG_APPS && currentStore != Store.AMAZON_APPSTORE) {
            openUrl(
                context,
                "market://details?id=com.vendorapps.alarms&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk",
                "http://www.vendorapps.example/alarms/redirect.php?target=download&market=gp"
            );
        }
    }

    /**
     * Uses the same store filter as openAlarmsPage, so it is silent under SAMSUNG_APPS and
     * AMAZON_APPSTORE.
     */
    public static final void openCompassPage(Context context) {
        if (currentStore != Store.SAMSUNG_APPS && currentStore != Store.AMAZON_APPSTORE) {
            openUrl(
                context,
                "market://details?id=com.vendorapps.compass&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk",
                "http://www.vendorapps.example/compass/redirect.php?target=download&market=gp"
            );
        }
    }

    public static final void openHandwritePage(Context context) {
        openUrl(
            context,
            "market://details?id=com.vendorapps.handwrite&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk",
            "http://www.vendorapps.example/handwrite/redirect.php?target=download&market=gp"
        );
    }

    public static final void openMirrorPage(Context context) {
        if (currentStore != Store.SAMSUNG_APPS) {
            if (currentStore == Store.AMAZON_APPSTORE) {
                openUrl(
                    context,
                    "amzn://apps/android?p=com.vendorapps.mirror2",
                    "http://www.vendorapps.example/mirror/redirect.php?target=download&market=aa"
                );
            } else {
                openUrl(
                    context,
                    "market://details?id=com.vendorapps.mirror2&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk",
                    "http://www.vendorapps.example/mirror/redirect.php?target=download&market=gp"
                );
            }
        }
    }

    /**
     * Follows the same three-way store split as openMirrorPage.
     */
    public static final void openMyJumpPage(Context context) {
        if (currentStore != Store.SAMSUNG_APPS) {
            if (currentStore == Store.AMAZON_APPSTORE) {
                openUrl(
                    context,
                    "amzn://apps/android?p=com.vendorapps.myjump",
                    "http://www.vendorapps.example/myjump/redirect.php?target=download&market=aa"
                );
            } else {
                openUrl(
                    context,
                    "market://details?id=com.vendorapps.myjump&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk",
                    "http://www.vendorapps.example/myjump/redirect.php?target=download&market=gp"
                );
            }
        }
    }

    /**
     * Like openHandwritePage, this opens under every store with no check.
     */
    public static final void openNightModePage(Context context) {
        openUrl(
            context,
            "market://details?id=com.vendorapps.nightmode&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk",
            "http://www.vendorapps.example/nightmode/redirect.php?target=download&market=gp"
        );
    }

    /**
     * Silent under SAMSUNG_APPS and AMAZON_APPSTORE, like openAlarmsPage.
     */
    public static final void openSpeedometerPage(Context context) {
        if (currentStore != Store.SAMSUNG_APPS && currentStore != Store.AMAZON_APPSTORE) {
            openUrl(
                context,
                "market://details?id=com.vendorapps.speedometer&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Dquestion%26utm_campaign%3DdgAsk",
                "http://www.vendorapps.example/speedometer/redirect.php?target=download&market=gp"
            );
        }
    }

    /**
     * Maps the store to a two-letter code: SAMSUNG_APPS gives sa, SLIDE_ME gives sm and
     * AMAZON_APPSTORE gives aa. Any other value, null included, falls through to gp.
     */
    public static final String getMarketCode() {
        if (currentStore == Store.SAMSUNG_APPS) {
            return "sa";
        } else if (currentStore == Store.SLIDE_ME) {
            return "sm";
        } else {
            return currentStore == Store.AMAZON_APPSTORE ? "aa" : "gp";
        }
    }

    /**
     * Chooses the pro or free redirect URL and appends the market parameter. For example, pro
     * false under AMAZON_APPSTORE gives a URL ending in version=free&market=aa.
     */
    public static final String buildStoreUrl(boolean pro) {
        return (
                pro
                    ? "http://www.vendorapps.example/batteryindicator_redirect.php?target=download&version=pro"
                    : "http://www.vendorapps.example/batteryindicator_redirect.php?target=download&version=free"
            ) + "&market=" + getMarketCode();
    }

    /**
     * Only the default branch has a web fallback; the SAMSUNG_APPS and AMAZON_APPSTORE branches
     * pass null instead.
     */
    public static final void openMoreApps(Context context) {
        if (currentStore == Store.SAMSUNG_APPS) {
            openUrl(context, "http://www.vendorapps.example/more_apps_sa.html", null);
        } else if (currentStore == Store.AMAZON_APPSTORE) {
            openUrl(context, "amzn://apps/android?s=com.vendorapps", null);
        } else {
            openUrl(context, "market://search?q=pub:Vendor Apps", "http://www.vendorapps.example/and_apps.html");
        }
    }

    /**
     * Every branch passes null as the fallback, unlike openProPage, which falls back to
     * buildStoreUrl.
     */
    public static final void rateApp(Context context) {
        if (currentStore == Store.SAMSUNG_APPS) {
            openSamsungAppsIntent(
                context, "samsungapps://ProductDetail/com.vendorapps.batteryindicator", null
            );
        } else if (currentStore == Store.AMAZON_APPSTORE) {
            openUrl(context, "amzn://apps/android?p=com.vendorapps.batteryindicator", null);
        } else {
            openUrl(
                context,
                "market://details?id=com.vendorapps.batteryindicator&referrer=utm_source%3Dapp_batteryindicator%26utm_medium%3Drate%26utm_campaign%3Drate",
                null
            );
        }
    }

    /**
     * Starts an ACTION_VIEW intent for the primary URI. On any exception, such as no app handling
     * the scheme, it retries once with the fallback and ignores a second failure, so no Exception
     * reaches the caller.
     */
    private static final void openUrl(Context context, String uri, String fallbackUrl) {
        try {
            context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(uri)));
        } catch (Exception primaryError) {
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fallbackUrl)));
            } catch (Exception fallbackError) {
                ;
            }
        }
    }

    private static final void openSamsungAppsIntent(Context context, String uri, String fallbackUrl) {
        try {
            // The primary intent sets data but no action. Its flags start it in a new task, clear
            // activities above an existing instance and let it reach stopped packages.
            Intent intent = new Intent();
            intent.setData(Uri.parse(uri));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
            context.startActivity(intent);
        } catch (Exception primaryError) {
            // The fallback is a plain ACTION_VIEW intent without those flags, and its failure is
            // ignored as in openUrl.
            try {
                context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fallbackUrl)));
            } catch (Exception fallbackError) {
                ;
            }
        }
    }
}
