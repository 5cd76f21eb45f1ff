/*
 * Simulates an incoming video call: it rings with the default ringtone, shows the caller name and
 * an asset image taken from the intent extras, and on answer plays a looping raw video with a
 * small camera preview on top. The camera and the preview surface become ready at separate,
 * asynchronous moments. Each one posts a message to mHandler, and handleMessage builds the capture
 * session only when the device is open, the surface is ready and no session has been configured
 * yet. onStart opens the camera and onStop tears down the session and the device, so every return
 * to the screen starts the preview again from scratch.
 */
package com.jaltator.fake_video_call.Activitys;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;

import com.jaltator.fake_video_call.R;
import com.mikhaellopez.circularimageview.CircularImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CallScreenActivity extends AppCompatActivity implements SurfaceHolder.Callback, Handler.Callback {

    /**
     * Built with this activity as its Handler.Callback on the thread that creates the activity, so
     * camera-opened and surface-ready signals both end up in handleMessage on that thread.
     */
    private final Handler mHandler = new Handler(this);
    SurfaceHolder mSurfaceHolder;
    CameraDevice.StateCallback mCameraStateCB;
    CameraCaptureSession mCaptureSession;
    String[] mCameraIDsList;
    CameraManager mCameraManager;
    CameraDevice mCameraDevice;
    Ringtone defaultRingtone;
    /**
     * Set true only in surfaceChanged and false in surfaceDestroyed; it is one of the three
     * conditions checked before configureCamera runs.
     */
    boolean mSurfaceCreated = false;
    ImageView btnAnswer;
    ConstraintLayout frameCall, frameAnswer;
    ImageView imgMute;
    TextView tvTitleCaller, tvCalling;
    boolean mute = false;
    String title, image, video, phone;
    private CircularImageView circularImageView;
    VideoView videoView;
    private AudioManager mAudioManager;
    static final String TAG = "FAKE VİDEO CALL CAMERA";
    /**
     * Keeps configureCamera from starting a second session; only onStop sets it back to false.
     */
    boolean mIsCameraConfigured = false;
    private static final int MSG_CAMERA_OPENED = 1;
    private static final int MSG_SURFACE_READY = 2;
    /**
     * Holds the holder's surface, which is the only output target of the capture session and the
     * preview request; it stays null until surfaceCreated.
     */
    private Surface mCameraSurface = null;


    @Override
    public void onBackPressed() {
        // The ringtone plays apart from the activity's lifecycle, so it is stopped here before
        // leaving.
        defaultRingtone.stop();
        super.onBackPressed();

    }


    SurfaceView mSurfaceView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, so this order is required.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_call_screen);

        // The launching intent must carry extras; a key that is missing here yields null.
        title = getIntent().getExtras().getString("TITLE");
        image = getIntent().getExtras().getString("IMAGE");
        video = getIntent().getExtras().getString("VIDEO");

        tvTitleCaller = findViewById(R.id.tvTitleCaller);
        circularImageView = findViewById(R.id.circularImageView);
        btnAnswer = findViewById(R.id.btnAnswer);
        frameCall = findViewById(R.id.consAnswer);
        // frameCall is made visible when the call is answered and frameAnswer, the ringing view,
        // is hidden at the same time.
        frameAnswer = findViewById(R.id.consCall);
        videoView = findViewById(R.id.videoView);
        imgMute = findViewById(R.id.imgMute);
        tvTitleCaller = findViewById(R.id.tvTitleCaller);
        tvCalling = findViewById(R.id.tvCalling);
        mSurfaceView = findViewById(R.id.SurfaceViewPreview);


        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        //************* SET RINGTON *****************

        defaultRingtone = RingtoneManager.getRingtone(this, RingtoneManager.getActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE));
        // Rings from creation until the user answers, declines or presses Back.
        defaultRingtone.play();


        try {
            // IMAGE names a file under assets/images; if opening it fails, the error is only
            // logged and the image view keeps its layout default.
            InputStream ims = getAssets().open("images/" + image);
            Bitmap bitmap = BitmapFactory.decodeStream(ims);
            circularImageView.setImageBitmap(bitmap);
            ims.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }


        tvTitleCaller.setText(title);

        mSurfaceHolder = mSurfaceView.getHolder();
        // Registering the callback lets the surface lifecycle drive MSG_SURFACE_READY.
        mSurfaceHolder.addCallback(this);


        mCameraManager = (CameraManager) getSystemService(CAMERA_SERVICE);
        try {
            // The ID list is read once here; onStart opens the entry at index 1, and any exception
            // from that open is caught there, leaving no camera opened.
            mCameraIDsList = mCameraManager.getCameraIdList();
            for (String id : mCameraIDsList)
                Log.v(TAG, "CameraID: " + id);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        // onOpened stores the device and posts a message instead of configuring directly, so the
        // readiness check stays in handleMessage alone.
        mCameraStateCB = new CameraDevice.StateCallback() {
            @Override
            public void onOpened(@NonNull CameraDevice camera) {
                mCameraDevice = camera;
                mHandler.sendEmptyMessage(MSG_CAMERA_OPENED);
            }

            @Override
            public void onDisconnected(@NonNull CameraDevice camera) {

            }

            @Override
            public void onError(@NonNull CameraDevice camera, int error) {

            }
        };


        btnAnswer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                defaultRingtone.stop();

                frameCall.setVisibility(View.VISIBLE);
                frameAnswer.setVisibility(View.INVISIBLE);
                videoView.setVisibility(View.VISIBLE);

                int videoR = (getResources().getIdentifier(video, "raw", getPackageName()));

                String videoURI = "android.resource://" + getPackageName() + "/" + videoR;
                videoView.setVideoURI(Uri.parse(videoURI));

                // Once the player is prepared, the music stream volume is set to index 100 with no
                // UI flags, and looping keeps the video repeating until the call ends.
                videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mediaPlayer) {
                        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,100, 0);
                        mediaPlayer.setLooping(true);
                    }
                });


                // The video is drawn as a media overlay, and the camera surface is then placed
                // above it with setZOrderOnTop, so the preview appears over the video.
                videoView.setZOrderOnTop(false);
                videoView.setZOrderMediaOverlay(true);
                videoView.start();


                // Resizes the preview to 240 by 320 pixels, since LayoutParams sizes are in
                // pixels, turning it into a small inset once the call is answered.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(240, 320);
                mSurfaceView.setLayoutParams(layoutParams);
                mSurfaceView.bringToFront();
                mSurfaceView.setZOrderMediaOverlay(true);
                mSurfaceView.setZOrderOnTop(true);
            }
        });

    }


    /**
     * Opening the camera here pairs with the close in onStop. Without the camera permission it
     * returns early and the preview stays empty; the new Handler delivers device callbacks on the
     * current thread's looper.
     */
    @Override
    protected void onStart() {
        super.onStart();

        try {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
            mCameraManager.openCamera(mCameraIDsList[1], mCameraStateCB, new Handler());
        } catch (Exception e) {
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            if (mCaptureSession != null) {
                // Repeating requests are stopped before the session is closed, and the reference
                // is cleared so a new session can be built later.
                mCaptureSession.stopRepeating();
                mCaptureSession.close();
                mCaptureSession = null;
            }
            mIsCameraConfigured = false;

        } catch (CameraAccessException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } finally {
            // Runs even if the session teardown threw, so the device is always released. The
            // references are cleared so handleMessage cannot configure with a closed device.
            if (mCameraDevice != null) {
                mCameraDevice.close();
                mCameraDevice = null;
                mCaptureSession = null;
            }
        }

    }

    /**
     * Only shows a toast; the camera is not switched.
     */
    public void ChangeCamera(View view) {
        Toast.makeText(this, getResources().getString(R.string.back_camera_toast), Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Both messages take the same path, so whichever readiness event arrives second triggers
        // configuration. Returning true marks the message as handled.
        switch (msg.what) {
            case MSG_CAMERA_OPENED:
            case MSG_SURFACE_READY:
                if (mSurfaceCreated && (mCameraDevice != null) && !mIsCameraConfigured) {
                    configureCamera();
                }
                break;
            default:
                break;

        }
        return true;
    }


    /**
     * Builds a session with the single camera surface. The flag is set after the attempt whether
     * or not it threw, so later messages do not start another session until onStop clears it.
     */
    private void configureCamera() {
        List<Surface> surfaces = new ArrayList<>();

        surfaces.add(mCameraSurface);

        try {
            // A null handler makes the session callbacks run on the calling thread's looper, which
            // here is the mHandler thread.
            mCameraDevice.createCaptureSession(surfaces, new CaptureSessionListener(), null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        mIsCameraConfigured = true;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder surfaceHolder) {
        // Only records the surface; readiness is signalled from surfaceChanged, which follows
        // creation once the size is known.
        mCameraSurface = surfaceHolder.getSurface();
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder surfaceHolder, int i, int i1, int i2) {

        mCameraSurface = surfaceHolder.getSurface();
        mSurfaceCreated = true;
        mHandler.sendEmptyMessage(MSG_SURFACE_READY);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder surfaceHolder) {

        // Clearing the flag stops a later message from configuring against a surface that no
        // longer exists.
        mSurfaceCreated = false;
    }

    public void CloseCall(View view) {
        // Finishing leads to onStop, which releases the capture session and the camera.
        finish();
    }


    /**
     * The mute flag records the current state: muting sets the music stream to 0, unmuting puts it
     * back to 100, and the icon changes to match.
     */
    public void ClickMute(View view) {

        if (mute) {
            imgMute.setImageResource(R.drawable.ic_mute_off);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,100, 0);
            mute = false;
        } else {
            imgMute.setImageResource(R.drawable.ic_mute_on);
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,0, 0);
            mute = true;
        }

    }

    public void DeclineCall(View view) {
        defaultRingtone.stop();
        finish();
    }

    /**
     * When the session is configured, it is stored and a repeating preview request is started that
     * targets mCameraSurface; a failed configuration is only logged.
     */
    private class CaptureSessionListener extends CameraCaptureSession.StateCallback {

        @Override
        public void onConfigureFailed(@NonNull final CameraCaptureSession session) {
            Log.d(TAG, "CaptureSessionConfigure failed");
        }

        @Override
        public void onConfigured(@NonNull final CameraCaptureSession session) {
            Log.d(TAG, "CaptureSessionConfigure onConfigured");
            mCaptureSession = session;
            CaptureRequest.Builder builder;
            try {
                builder = mCameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                builder.addTarget(mCameraSurface);
                // With a null listener and handler, no per-frame capture results are delivered;
                // the frames only feed the preview surface.
                mCaptureSession.setRepeatingRequest(builder.build(), null, null);
            } catch (CameraAccessException e) {
                Log.d(TAG, "setting up preview failed");
                e.printStackTrace();
            }
        }
    }
}
