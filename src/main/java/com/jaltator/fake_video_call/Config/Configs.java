/*
 * Ad switches and ad unit IDs read by the ad code. The SHOW_ flags are non-final statics, so they
 * can be changed while the app runs; the IDs and other values are constants.
 */
package com.jaltator.fake_video_call.Config;

public class Configs {
    public static Boolean SHOW_BANNER = true;
    /**
     * Checked by AwoInterstitialAds before every load and show.
     */
    public static Boolean SHOW_INTERSTITIAL = true;
    public static Boolean SHOW_OPEN_APP = true;
    public final static String BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    public final static String  INTERSTITIAL_ID= "YOUR_ADMOB_INTERSTITIAL_ID";
    public final static String APP_OPEN_ID = "YOUR_ADMOB_APP_OPEN_ID";
    public final static String APP_ID = "YOUR_ADMOB_APP_ID";
    public final static String MORE_APP_LINK = "https://play.google.com/store/apps/developer?id=ExampleDeveloper";
    public final static int ADS_EXIT_INTERVAL=2;
}
