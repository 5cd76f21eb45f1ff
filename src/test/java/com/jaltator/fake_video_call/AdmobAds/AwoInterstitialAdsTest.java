/*
 * Tests the static interstitial helper. Showing with no ad loaded only requests one, while showing
 * a loaded ad toasts, clears the field, and requests the next ad once it closes. An interval
 * counter, read through GetSharedPrefForAdmob, shows an ad on every third call and then resets.
 */
package com.jaltator.fake_video_call.AdmobAds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AwoInterstitialAdsTest {
    Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // interstitialAd is static, so it is cleared to start each test with no ad loaded.
        AwoInterstitialAds.interstitialAd = null;
    }

    @Test
    public void showRequestsAnAdWhenNoneIsLoadedAndShowsALoadedOne() {
        // With no ad loaded there is no toast; the requested ad arrives only after the main looper
        // idles.
        AwoInterstitialAds.ShowInterstitialAds(activity);
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AwoInterstitialAds.interstitialAd);

        AwoInterstitialAds.ShowInterstitialAds(activity);
        assertEquals("Now Ad Showing!", ShadowToast.getTextOfLatestToast());
        // The field is cleared as soon as the ad shows, so the same ad is not shown again.
        assertNull(AwoInterstitialAds.interstitialAd);
        // Closing the ad requests the next one.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AwoInterstitialAds.interstitialAd);
    }

    @Test
    public void intervalShowsOnEveryThirdCall() {
        // Preloads an ad so that the third call has one to show.
        AwoInterstitialAds.AdmobInterstitialRequest(activity);
        shadowOf(Looper.getMainLooper()).idle();

        AwoInterstitialAds.ShowInterstitialWithInterval(activity);
        AwoInterstitialAds.ShowInterstitialWithInterval(activity);
        // Two calls only count up to 2 and show nothing.
        assertEquals(2, AwoInterstitialAds.GetSharedPrefForAdmob(activity));
        assertNull(ShadowToast.getLatestToast());

        AwoInterstitialAds.ShowInterstitialWithInterval(activity);
        assertEquals("Now Ad Showing!", ShadowToast.getTextOfLatestToast());
        // The third call reaches the interval, shows the ad and resets the counter to 0; the
        // fourth call counts 1 again.
        assertEquals(0, AwoInterstitialAds.GetSharedPrefForAdmob(activity));

        AwoInterstitialAds.ShowInterstitialWithInterval(activity);
        assertEquals(1, AwoInterstitialAds.GetSharedPrefForAdmob(activity));
    }
}
