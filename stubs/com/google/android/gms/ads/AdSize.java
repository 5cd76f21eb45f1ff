// Stand-in for the Google Mobile Ads SDK (an ad service): only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    /**
     * Width is ignored here, while the SDK sizes the banner from it.
     */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerSize(Context context, int width) {
        return new AdSize();
    }
}
