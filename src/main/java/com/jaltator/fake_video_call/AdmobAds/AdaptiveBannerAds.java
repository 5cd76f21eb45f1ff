/*
 * Puts an adaptive banner ad into a given container, sized to the screen width, and requests an ad
 * only when Configs enables banners; otherwise neither view is touched.
 */
package com.jaltator.fake_video_call.AdmobAds;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import com.jaltator.fake_video_call.Config.Configs;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdaptiveBannerAds {

    public static void AdaptiveBannerAds(AdView adView, FrameLayout frameLayout, Activity activity) {
        if (Configs.SHOW_BANNER) {
            adView.setAdUnitId(Configs.BANNER_ID);
            frameLayout.addView(adView);

            DisplayMetrics outMetrics = activity.getResources().getDisplayMetrics();
            // The adaptive size expects density-independent units, so pixels are divided by
            // density, e.g. 1080 px at density 3.0 gives 360.
            int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
            adView.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerSize(activity, adWidth));

            adView.loadAd(new AdRequest.Builder().build());
        }
    }
}
