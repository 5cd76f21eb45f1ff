/*
 * Exercises CallScreenActivity under Robolectric. setUp gives the emulated device a ringtone with
 * media info, a ring volume and two cameras. ring() launches the activity with a caller's extras
 * and drains the main looper, and surfaceReady drives the preview surface's callbacks. The tests
 * cover ringing with camera permission, ringing without it, and answering, with the in-call
 * buttons.
 */
package com.jaltator.fake_video_call.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.impl.CameraDeviceImpl;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.jaltator.fake_video_call.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = CallScreenActivityTest.ShadowCameraDevice.class)
public class CallScreenActivityTest {

    /** The device's camera: a null handler means the calling thread's looper, as on a phone. */
    @Implements(CameraDeviceImpl.class)
    public static class ShadowCameraDevice extends ShadowCameraDeviceImpl {
        /**
         * Delegates with a concrete handler so the parent shadow always gets one bound to the
         * current thread's looper, which in these tests is the main looper.
         */
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler) throws CameraAccessException {
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    /**
     * Set fresh in setUp before each test.
     */
    Application application;
    /**
     * Kept so the answer test can read the music stream volume that the mute button changes.
     */
    AudioManager audioManager;

    /** The phone's ringtone setting, its media, ring volume and two cameras, as a device has them. */
    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Registering media info for this URI lets ShadowMediaPlayer prepare the ringtone: 30000
        // ms duration, 0 ms preparation delay.
        Uri ringtone = Uri.parse("content://media/internal/audio/media/1");
        Settings.System.putString(application.getContentResolver(), Settings.System.RINGTONE, ringtone.toString());
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(application, ringtone), new ShadowMediaPlayer.MediaInfo(30000, 0));
        audioManager = (AudioManager) application.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        CameraManager cameraManager = (CameraManager) application.getSystemService(Context.CAMERA_SERVICE);
        // Camera ids 0 and 1; the permission test expects the activity to open id 1.
        shadowOf(cameraManager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameraManager).addCamera("1", ShadowCameraCharacteristics.newCameraCharacteristics());
    }

    /**
     * setup() runs create, start, resume and visible with the caller's extras; idling the main
     * looper then runs any posted work before the tests assert.
     */
    CallScreenActivity ring() {
        Intent intent = new Intent(application, CallScreenActivity.class)
                .putExtra("TITLE", "Boss").putExtra("PHONE", "+1 555 0102")
                .putExtra("IMAGE", "caller2.png").putExtra("VIDEO", "video2");
        CallScreenActivity activity = Robolectric.buildActivity(CallScreenActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The display makes the preview's surface ready. */
    void surfaceReady(CallScreenActivity activity) {
        SurfaceView preview = activity.findViewById(R.id.SurfaceViewPreview);
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Calls each registered callback as the display would, created first and then changed,
        // with format 0 and a 480 by 640 size.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 640);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void incomingCallRingsShowsTheCallerAndPreviewsTheFrontCamera() {
        // Granted before launch, so the permission is already in place when the activity starts.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        CallScreenActivity activity = ring();

        assertTrue(activity.defaultRingtone.isPlaying());
        assertEquals("Boss", ((TextView) activity.findViewById(R.id.tvTitleCaller)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.circularImageView)).getDrawable());
        // The test expects camera id 1, and no capture session until the preview surface is ready.
        assertEquals("1", activity.mCameraDevice.getId());
        assertNull(activity.mCaptureSession);

        surfaceReady(activity);
        assertNotNull(activity.mCaptureSession);

        // DeclineCall is called directly with a null view; the test expects it to stop the
        // ringtone and finish the activity.
        activity.DeclineCall(null);
        assertFalse(activity.defaultRingtone.isPlaying());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutCameraPermissionTheCallRingsWithNoCamera() {
        // With no permission granted, the test expects no camera device and no session even after
        // the surface is ready, while the ringtone still plays.
        CallScreenActivity activity = ring();
        surfaceReady(activity);

        assertTrue(activity.defaultRingtone.isPlaying());
        assertNull(activity.mCameraDevice);
        assertNull(activity.mCaptureSession);

        // Back ends the ringing call, so the ringtone must stop.
        activity.onBackPressed();
        assertFalse(activity.defaultRingtone.isPlaying());
    }

    @Test
    public void answerPlaysTheCallersVideoAndTheButtonsWork() {
        CallScreenActivity activity = ring();
        // Answering swaps the ringing layout for the in-call one and plays the video named by the
        // VIDEO extra.
        activity.findViewById(R.id.btnAnswer).performClick();

        assertFalse(activity.defaultRingtone.isPlaying());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.consAnswer).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.consCall).getVisibility());
        VideoView videoView = activity.findViewById(R.id.videoView);
        assertEquals(View.VISIBLE, videoView.getVisibility());
        assertEquals("android.resource://" + application.getPackageName() + "/" + R.raw.video2, shadowOf(videoView).getVideoURIString());
        MediaPlayer player = new MediaPlayer();
        // Fires the prepared listener with a new player to check that the activity makes playback
        // loop.
        shadowOf(videoView).getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        SurfaceView preview = activity.findViewById(R.id.SurfaceViewPreview);
        // After answering, the preview is expected at a fixed 240 by 320 px.
        assertEquals(240, preview.getLayoutParams().width);
        assertEquals(320, preview.getLayoutParams().height);

        // Unmuting is expected to restore the music stream to its maximum, not to its earlier
        // volume.
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        ImageView mute = activity.findViewById(R.id.imgMute);
        mute.performClick();
        // Drawables are compared by constant state, since each getDrawable call returns a new
        // instance.
        assertEquals(activity.getDrawable(R.drawable.ic_mute_on).getConstantState(), mute.getDrawable().getConstantState());
        assertEquals(0, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        mute.performClick();
        assertEquals(activity.getDrawable(R.drawable.ic_mute_off).getConstantState(), mute.getDrawable().getConstantState());
        assertEquals(maxVolume, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Switching from the camera in use is expected to announce the back camera in a toast.
        activity.ChangeCamera(null);
        assertEquals(application.getString(R.string.back_camera_toast), ShadowToast.getTextOfLatestToast());
        activity.CloseCall(null);
        assertTrue(activity.isFinishing());
    }
}
