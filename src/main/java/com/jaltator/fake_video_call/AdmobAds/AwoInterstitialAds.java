/*
 * Loads and shows a single full-screen interstitial, held in the static interstitialAd that all
 * callers share. AdmobInterstitialRequest starts an asynchronous load when
 * Configs.SHOW_INTERSTITIAL is true. When the ad is shown the reference is cleared, and when it is
 * dismissed a new load begins, so one ad is prepared after another. ShowInterstitialAds shows the
 * cached ad, or starts a load without showing one if nothing is cached.
 * ShowInterstitialWithInterval counts its calls in private SharedPreferences and shows the cached
 * ad only when the stored count has reached 2, then resets the count.
 */
package com.jaltator.fake_video_call.AdmobAds;

import android.app.Activity;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.jaltator.fake_video_call.Config.Configs;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class AwoInterstitialAds {
    /**
     * Preference key under which the call counter for ShowInterstitialWithInterval is stored.
     */
    public static final String KEY_INT = "KEY_ADMOB";
    public static final String KEY_RATE = "KEY_RATE";
    public static String TAG = "Ads interstitial ";
    /**
     * Null until a load succeeds, and null again after the ad is shown or a load fails.
     */
    public static InterstitialAd interstitialAd;
    public static int interstitialCount;


    /**
     * Returns at once; the result arrives later through the callbacks below, so calling show right
     * after this finds no ad yet.
     */
    public static void AdmobInterstitialRequest(final Activity activity) {
        if (Configs.SHOW_INTERSTITIAL) {

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            InterstitialAd.load(activity, Configs.INTERSTITIAL_ID, adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd loadedAd) {
                            interstitialAd= loadedAd;
                            Log.i(TAG, "onAdLoaded");
                            super.onAdLoaded(interstitialAd);

                            // Attached as soon as the ad loads, so it covers whichever later call
                            // shows this ad.
                            interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback(){
                                @Override
                                public void onAdDismissedFullScreenContent() {
                                    // Starts the next load with the same activity, so an ad can be
                                    // ready for the next show call.
                                    AdmobInterstitialRequest(activity);
                                    // Called when fullscreen content is dismissed.
                                    Log.d(TAG, "The ad was closed.");
                                }


                                @Override
                                public void onAdFailedToShowFullScreenContent(AdError adError) {
                                    // Called when fullscreen content failed to show.
                                    Log.d(TAG, "The interstitial ad failed to show.");
                                    Log.d(TAG, adError.toString());
                                }


                                @Override
                                public void onAdShowedFullScreenContent() {
                                    // Make sure to set your reference to null so you don't
                                    // show it a second time.
                                    interstitialAd = null;
                                    // Shows a short toast each time an ad appears.
                                    Toast.makeText(activity, "Now Ad Showing!", Toast.LENGTH_SHORT).show();
                                    Log.d(TAG, "The ad was shown.");
                                }
                            });
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.i(TAG,loadAdError.getMessage());
                            // Clearing the reference makes ShowInterstitialAds start a new load
                            // instead of showing.
                            interstitialAd = null;

                        }
                    });
        }
    }

    /**
     * Does not wait for a load; when nothing is cached this call shows nothing.
     */
    public static void ShowInterstitialAds(Activity activity){

        if (Configs.SHOW_INTERSTITIAL){

            if (interstitialAd != null){
                interstitialAd.show(activity);
            }else{
                AdmobInterstitialRequest(activity);
            }
        }

    }


    public static void PutSharedPrefForAdmob(Activity activity, int intInterstitial) {
        // The preference file name is the package name plus "_sharedAdmob.xml", shared by the get,
        // put and clear methods.
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName() + "_sharedAdmob.xml", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(KEY_INT, intInterstitial);
        // commit writes synchronously, so the next GetSharedPrefForAdmob call sees the new value.
        editor.commit();
    }



    public static int GetSharedPrefForAdmob(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName() + "_sharedAdmob.xml", Activity.MODE_PRIVATE);
        // Returns 0 when no value is stored, including right after ClearSharedPrefForAdmob.
        return sp.getInt(KEY_INT, 0);
    }

    public static void ClearSharedPrefForAdmob(Activity activity) {
        SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName() + "_sharedAdmob.xml", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Removes every key in the file, which brings the counter back to 0.
        editor.clear();
        editor.commit();
    }



    /**
     * The stored count goes 0 to 1, then 1 to 2; the third call finds 2, clears it and shows. An
     * ad is therefore attempted on every third call.
     */
    public static void ShowInterstitialWithInterval(final Activity activity) {

        int savedInterstitial = GetSharedPrefForAdmob(activity);

        if (savedInterstitial >= 2) {
            ClearSharedPrefForAdmob(activity);
            // When no ad is cached, the counter is still reset and this method starts no load.
            if (interstitialAd != null){
                interstitialAd.show(activity);
            }else{
                if (Configs.SHOW_INTERSTITIAL){
                }
            }
        } else {
            interstitialCount = GetSharedPrefForAdmob(activity);
            // The pre-increment stores the read value plus one, e.g. 1 becomes 2.
            PutSharedPrefForAdmob(activity, ++interstitialCount);
        }
    }



}
