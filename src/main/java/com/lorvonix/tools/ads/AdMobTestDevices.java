/*
 * Builds the request used by every interstitial load in AdMobInterstitalManager, registering a
 * fixed list of device ids as test devices so those devices receive test ads instead of live ones.
 */
package com.lorvonix.tools.ads;

import com.google.android.gms.ads.AdRequest;

/**
 * 
 * Builds ad requests that return test ads on the listed test devices.
 *
 */
public class AdMobTestDevices {
    /**
     * A new request is built on each call; devices not in this list get ordinary ads, and changing
     * the list means editing this chain.
     */
    public static AdRequest buildAdRequest() {
        return new AdRequest.Builder()
        .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
        .addTestDevice("45C5DD46C8A448783EF0B06D2F1F6072")
        .addTestDevice("A086BC916115625A85A510235F77F5F1")
        .addTestDevice("6AE0B5CCB98DE3203FA921792C355728")
        .addTestDevice("A2BEE22432BF4D5CED2D516189567ECA")
        .addTestDevice("3C77EB2C9E03A999C800204BDDEB1F49")
        .addTestDevice("0006746E50AF27DFCD1DB69148B310B0")
        .addTestDevice("AB83B397AD7E2BD139117C6BABA3F47D")
        .addTestDevice("B2E1AD53A3416FBD2DF2489C171AE37F")
        .addTestDevice("6D532E4D9626DCBBFC6569BC89B3BFB5")
        .addTestDevice("99C1E733C839329679F563FB673B9F2A")
        .addTestDevice("07129187A4C878435B5C101A62D4507E")
        .addTestDevice("587635D0CA6D314FB00F4F9258FF7011")
        .addTestDevice("6FE2E9C2A288465D10D1FECDAB3B19DD")
        .addTestDevice("1F008DF89D8863DDE128C5EB8A2A2E45")
        .addTestDevice("42B1D9D9D7FA16C862276C24EBD6B6DF")
        .addTestDevice("379C8A091F5C02FF691F5724F9FD98DD")
        .build();
    }
}
