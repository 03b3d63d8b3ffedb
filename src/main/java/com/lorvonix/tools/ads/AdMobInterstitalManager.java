/*
 * Keeps one process-wide instance that maps each ad unit id to an interstitial that is loading or
 * loaded, so a unit never has more than one pending ad. The load overloads request an ad only when
 * the unit has no entry, optionally gated by a random draw against a probability and by a minimum
 * delay since that unit's last show, read from private preferences. show displays a loaded ad,
 * drops its entry and records the current time, which the delay gates read next time. A failed
 * load also drops the entry, so load must be called again before a later show can succeed.
 */
package com.lorvonix.tools.ads;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * 
 * Generic class to load and show AdMob Interstitials, limiting how often
 * they are loaded by delay and probability.
 *
 */
public class AdMobInterstitalManager {

    /**
     * Created once by getInstance; later calls return it whatever context they pass.
     */
    private static AdMobInterstitalManager mInstance;
    /**
     * A present key blocks new loads for that unit until show, unload or a failed load removes it.
     */
    private Map<String,InterstitialAd> mInterstitials = new HashMap<String, InterstitialAd>();
    /**
     * Stores, per ad unit id, the time in milliseconds of the last successful show.
     */
    private SharedPreferences mPrefs;
    
    private AdMobInterstitalManager(Context context) {
        mPrefs = context.getSharedPreferences("amInterstitials", Context.MODE_PRIVATE);
    }
    
    /**
     * Synchronized so concurrent first calls create a single instance; only the first caller's
     * context opens the preferences.
     */
    public static synchronized AdMobInterstitalManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new AdMobInterstitalManager(context);
        }
        return mInstance;
    }
    
    private void loadAd(Context context, final String adUnitId) {
        InterstitialAd interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId(adUnitId);
        // A failed load frees the unit, so a later load call requests it again.
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                mInterstitials.remove(adUnitId);
            }
        });
        
        AdRequest adRequest = AdMobTestDevices.buildAdRequest();
        
        try {
            interstitial.loadAd(adRequest);
        } catch (NoClassDefFoundError e) {
            // ads library classes missing at runtime; keep going without the ad
        }   
        
        // Stored even when loadAd threw, so the unit counts as pending until show or unload
        // removes it.
        mInterstitials.put(adUnitId, interstitial);        
    }

    public void load(Context context, String adUnitId) {
        if (!mInterstitials.containsKey(adUnitId)) {            
            loadAd(context, adUnitId);
        }
    }

    public void load(Context context, String adUnitId, float probability) {
        if (!mInterstitials.containsKey(adUnitId)) {      
            
            // nextFloat is in [0,1), so probability 0.3 loads on about 30% of calls, 1 or more
            // always loads and 0 or less never does.
            float val = new Random().nextFloat();
            
            if (val < probability) {
                loadAd(context, adUnitId);
            }
        }
    }

    public void load(Context context, String adUnitId, long minDelay) {
        if (!mInterstitials.containsKey(adUnitId)) {
            
            // A value of -1 means the unit was never shown, which skips the delay check.
            long lastTimeStamp = mPrefs.getLong(adUnitId, -1);
            
            // With minDelay 60000 and the last show 90000 ms ago, 90000 > 60000 and the ad loads;
            // exactly 60000 does not.
            if (lastTimeStamp == -1 || System.currentTimeMillis() - lastTimeStamp > minDelay) {
                loadAd(context, adUnitId); 
            }
        }        
    }

    public void load(Context context, String adUnitId, long minDelay,
            float probability) {
        
        if (!mInterstitials.containsKey(adUnitId)) {
            
            long lastTimeStamp = mPrefs.getLong(adUnitId, -1);
            
            // The delay gate runs first, so the random draw happens only once the delay has
            // passed.
            if (lastTimeStamp == -1 || System.currentTimeMillis() - lastTimeStamp > minDelay) {
                float val = new Random().nextFloat();
                
                if (val < probability) {
                    loadAd(context, adUnitId);
                }
            }
        }
        
    }

    public boolean show(String adUnitId) {
        
        boolean shown = false;
        
        InterstitialAd interstitial = mInterstitials.get(adUnitId);
        
        // An ad still loading returns false and keeps its entry, so a later show may still
        // succeed.
        if (interstitial != null && interstitial.isLoaded()) {
            interstitial.show();
            mInterstitials.remove(adUnitId);
            
            SharedPreferences.Editor e = mPrefs.edit();
            // This timestamp feeds the minDelay checks in the load overloads.
            e.putLong(adUnitId, System.currentTimeMillis());
            e.commit();
            
            shown = true;
        }           
        
        return shown;
    }
    
    
    public boolean show(String adUnitId, AdListener listener) {
        
        boolean shown = false;
        
        InterstitialAd interstitial = mInterstitials.get(adUnitId);
        
        if (interstitial != null) {
            // Replaces the listener set in loadAd, so a later load failure of this ad no longer
            // removes its entry.
            interstitial.setAdListener(listener);
            // If the ad is not loaded yet, onAdClosed fires at once so the caller proceeds as if
            // it closed; with no entry at all the listener is never called.
            if (!show(adUnitId)) {
                listener.onAdClosed();
            } else {
                shown = true;
            }
        }          
        
        return shown;
    }
    
    /**
     * Drops the entry so the next load call requests a new ad.
     */
    public void unload(String adUnitId) {
        if (mInterstitials.containsKey(adUnitId)) {
            mInterstitials.remove(adUnitId);
        }
    }

}
