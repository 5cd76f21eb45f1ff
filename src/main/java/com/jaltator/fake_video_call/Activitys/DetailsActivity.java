/*
 * Shows the settings for one fake caller before the call is scheduled: the name, number, video
 * length and image taken from the intent extras, plus a spinner of delays. Picking a spinner item
 * sets the delay in seconds in DURA. StartProgres packs the possibly edited name, the unchanged
 * phone, image and video, and DURA into an intent for BroadcastService. The service is started
 * only if the camera permission is already granted, and the task is then moved to the background.
 * It also shows an interstitial ad and a banner ad.
 */
package com.jaltator.fake_video_call.Activitys;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.jaltator.fake_video_call.AdmobAds.AdaptiveBannerAds;
import com.jaltator.fake_video_call.AdmobAds.AwoInterstitialAds;
import com.jaltator.fake_video_call.R;
import com.jaltator.fake_video_call.Services.BroadcastService;
import com.jaltator.fake_video_call.Utils.GetVideoDuration;
import com.google.android.gms.ads.AdView;
import com.google.android.material.textfield.TextInputEditText;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

public class DetailsActivity extends Activity {
    CircularImageView circularImageView;
    TextInputEditText etDuraiton, etName, etNumber;
    Spinner spinner;
    String title, phone, image, video;
    String[] spinnerArrays;
    /**
     * Delay in seconds passed to the service as DURA; it stays 0 until the spinner reports a
     * selection.
     */
    int DURA;

    /**
     * Request code used to match the camera permission result in onRequestPermissionsResult.
     */
    static final int MY_PERMISSIONS_REQUEST_CAMERA = 1242;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AwoInterstitialAds.ShowInterstitialAds(this);
        setContentView(R.layout.activity_details);

        // requireNonNull fails right away with a NullPointerException when no extras were passed,
        // and the following reads use the same extras.
        title = Objects.requireNonNull(getIntent().getExtras()).getString("TITLE");
        phone = getIntent().getExtras().getString("PHONE");
        image = getIntent().getExtras().getString("IMAGE");
        video = getIntent().getExtras().getString("VIDEO");

        ////////////////////// Banner ADS ///////////////////
        AdView mAdView= new AdView(this);
        FrameLayout frameAdView = findViewById(R.id.frameBannerDetails);
        AdaptiveBannerAds.AdaptiveBannerAds(mAdView,frameAdView,DetailsActivity.this);
        ////////////////////// Banner ADS ///////////////////

        etDuraiton = findViewById(R.id.etDuration);
        etName = findViewById(R.id.etName);
        etNumber = findViewById(R.id.etNumber);

        circularImageView = findViewById(R.id.circularImageView);
        spinner = findViewById(R.id.spinner);

        // The spinner entries come from a string array resource, and their positions map to delays
        // in the listener below, so the array order must match the switch.
        spinnerArrays = getResources().getStringArray(R.array.Spinner);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerArrays);
        spinner.setAdapter(spinnerArrayAdapter);

        etName.setText(title);

        try {
            // Shows the length of the VIDEO resource followed by a localized word for seconds; an
            // IOException is wrapped in a RuntimeException and so ends onCreate.
            etDuraiton.setText(GetVideoDuration.Duration(this, video)+" "+getResources().getString(R.string.second));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        etNumber.setText(phone);


        try {
            InputStream ims = getAssets().open("images/" + image);
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            circularImageView.setImageBitmap(bitmap);
            ims.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Maps a position to seconds: 0→1, 1→5, 2→15, 3→30, 4→60, 5→300, 6→600; for
                // example, position 3 gives a 30-second delay, and any other position leaves DURA
                // unchanged.
                switch (i) {
                    case 0:
                        DURA = 1;
                        break;
                    case 1:
                        DURA = 5;
                        break;
                    case 2:
                        DURA = 15;
                        break;
                    case 3:
                        DURA = 30;
                        break;
                    case 4:
                        DURA = 60;
                        break;
                    case 5:
                        DURA = 300;
                        break;
                    case 6:
                        DURA = 600;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

    }


    public void StartProgres(View view) {

        Intent serviceIntent = new Intent(this, BroadcastService.class);
        // The name comes from the edit field, so a user's change reaches the service, while phone,
        // image and video are passed on as received.
        serviceIntent.putExtra("TITLE", Objects.requireNonNull(etName.getText()).toString());
        serviceIntent.putExtra("PHONE", phone);
        serviceIntent.putExtra("IMAGE", image);
        serviceIntent.putExtra("VIDEO", video);
        serviceIntent.putExtra("DURA", DURA);

        // Without the camera permission, only the request dialog is shown. The result handler does
        // not start the service, so it starts only when the user taps again after granting.
        int permissionCheck = ContextCompat.checkSelfPermission(DetailsActivity.this,
                Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            Toast.makeText(this, getResources().getString(R.string.permision_Error), Toast.LENGTH_SHORT).show();

            ActivityCompat.requestPermissions(DetailsActivity.this,
                    new String[]{Manifest.permission.CAMERA}, MY_PERMISSIONS_REQUEST_CAMERA);


        } else {
            StartCamera(serviceIntent);
        }



    }


    public void StartCamera(Intent serviceIntent) {
        // From Android O on, a service started this way must call startForeground shortly after,
        // as the platform requires. In both branches moveTaskToBack hides the app so the call
        // arrives later over whatever is on screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
            moveTaskToBack(true);
            Log.i("Android 10", "Servis isteği gönderildi.");
        } else {
            startService(serviceIntent);
            moveTaskToBack(true);
        }

        // Confirms the chosen delay, for example "30" followed by the localized suffix.
        Toast.makeText(this, DURA+" "+getResources().getString(R.string.after_second), Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera request code is handled, and granting leads to no further action here.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA:
                if (ContextCompat.checkSelfPermission(DetailsActivity.this,
                        Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {

                }
                return;
        }
    }


}
