/*
 * Shows a fullscreen splash layout, starts an interstitial ad request, and after a 2000 ms delay
 * opens MainActivity and finishes itself.
 */
package com.jaltator.fake_video_call.Activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import com.jaltator.fake_video_call.AdmobAds.AwoInterstitialAds;
import com.jaltator.fake_video_call.R;

public class SplashActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        AwoInterstitialAds.AdmobInterstitialRequest(this);
        setContentView(R.layout.activity_splash);

        // Runs on the main looper after 2000 ms.
        new Handler().postDelayed(() -> gotoMainActivity(), 2000);


    }


    private void gotoMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so Back from MainActivity does
        // not return to it.
        finish();
    }


}
