/*
 * Tests DetailsActivity and BroadcastService together. Opening the details screen shows the
 * caller's fields, an interstitial if one is loaded, a banner and a spinner of delays. Start
 * without camera permission only asks for it, while Start with permission launches
 * BroadcastService, which goes to the foreground and, after the chosen delay, opens
 * CallScreenActivity with the caller's extras. setUp seeds the video duration and clears the
 * shared interstitial so that no state carries from one test to the next.
 */
package com.jaltator.fake_video_call.Activitys;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.jaltator.fake_video_call.AdmobAds.AwoInterstitialAds;
import com.jaltator.fake_video_call.R;
import com.jaltator.fake_video_call.Services.BroadcastService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowService;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest {
    Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        // Registers the duration of video2 before the activity reads it.
        MainActivityTest.setVideoDuration("video2", "7500");
        // interstitialAd is static and outlives each test; clearing it keeps an ad loaded in one
        // test from showing in another.
        AwoInterstitialAds.interstitialAd = null;
    }

    DetailsActivity openDetails() {
        Intent intent = new Intent(application, DetailsActivity.class)
                .putExtra("TITLE", "Boss").putExtra("PHONE", "+1 555 0102")
                .putExtra("IMAGE", "caller2.png").putExtra("VIDEO", "video2");
        // Idling after setup lets any posted work finish before the test looks at the views.
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Idles so that a selection notice posted through the main looper has reached the listener
     * before DURA is read.
     */
    void chooseDelay(DetailsActivity activity, int position) {
        ((Spinner) activity.findViewById(R.id.spinner)).setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailsShowTheCallerTheAdsAndTheDelays() {
        // Preloads an interstitial through a splash activity; idling delivers the load, so the
        // details screen finds an ad ready and shows it when it opens.
        AwoInterstitialAds.AdmobInterstitialRequest(Robolectric.buildActivity(SplashActivity.class).create().get());
        shadowOf(Looper.getMainLooper()).idle();

        DetailsActivity activity = openDetails();
        assertEquals("Now Ad Showing!", ShadowToast.getTextOfLatestToast());
        FrameLayout banner = activity.findViewById(R.id.frameBannerDetails);
        assertTrue(banner.getChildAt(0) instanceof AdView);

        assertEquals("Boss", ((TextView) activity.findViewById(R.id.etName)).getText().toString());
        assertEquals("+1 555 0102", ((TextView) activity.findViewById(R.id.etNumber)).getText().toString());
        // 7500 ms is shown as 7 second, so the fraction of a second is dropped.
        assertEquals("7 second", ((TextView) activity.findViewById(R.id.etDuration)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.circularImageView)).getDrawable());

        Spinner spinner = activity.findViewById(R.id.spinner);
        // Seven delay choices; position 4, "1 minute", is stored in DURA as 60 seconds.
        assertEquals(7, spinner.getAdapter().getCount());
        assertEquals("1 minute", spinner.getAdapter().getItem(4));
        chooseDelay(activity, 4);
        assertEquals(60, activity.DURA);
    }

    @Test
    public void startWithoutCameraPermissionAsksForItAndSchedulesNothing() {
        DetailsActivity activity = openDetails();
        // No camera permission has been granted in this test.
        activity.findViewById(R.id.btnStart).performClick();

        assertEquals(application.getString(R.string.permision_Error), ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 1242 and asks for exactly the camera permission.
        assertEquals(1242, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
        // Nothing is scheduled while the permission is missing.
        assertNull(shadowOf(application).getNextStartedService());

        // Refused once: the rationale is due, and the camera is asked for again.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        // Even with the rationale due, a second tap asks again with the same code and still
        // schedules nothing.
        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(1242, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(shadowOf(application).getNextStartedService());
    }

    @Test
    public void serviceRestartedWithoutItsIntentStopsItself() {
        // Android passes a null intent when it restarts a service without redelivering one; the
        // service must answer START_NOT_STICKY and stop itself.
        ServiceController<BroadcastService> controller = Robolectric.buildService(BroadcastService.class).create();
        assertEquals(Service.START_NOT_STICKY, controller.get().onStartCommand(null, 0, 2));
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        controller.destroy();
    }

    @Test
    public void startSchedulesTheCallThatArrivesAfterTheDelay() {
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        DetailsActivity activity = openDetails();
        ((TextView) activity.findViewById(R.id.etName)).setText("Big Boss");
        // Position 1 is a 5-second delay, as the toast and the DURA extra confirm.
        chooseDelay(activity, 1);
        activity.findViewById(R.id.btnStart).performClick();

        assertEquals("5 " + application.getString(R.string.after_second), ShadowToast.getTextOfLatestToast());
        Intent scheduled = shadowOf(application).getNextStartedService();
        assertEquals(BroadcastService.class.getName(), scheduled.getComponent().getClassName());
        assertEquals("Big Boss", scheduled.getStringExtra("TITLE"));
        assertEquals(5, scheduled.getIntExtra("DURA", 0));

        // Starts the service with the scheduled intent; it must go to the foreground with a
        // notification whose channel id is the package name.
        BroadcastService service = Robolectric.buildService(BroadcastService.class, scheduled).create().startCommand(0, 1).get();
        ShadowService shadowService = shadowOf(service);
        Notification notification = shadowService.getLastForegroundNotification();
        assertEquals(application.getPackageName(), notification.getChannelId());

        // 4900 ms is short of the 5 s delay, so no call has started; another 200 ms passes 5000
        // ms, so the call starts and the service stops itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertNull(shadowOf(application).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(shadowService.isStoppedBySelf());

        Intent call = shadowOf(application).getNextStartedActivity();
        assertEquals(CallScreenActivity.class.getName(), call.getComponent().getClassName());
        // The call is started from a service rather than an activity, which Android allows only
        // with FLAG_ACTIVITY_NEW_TASK.
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // All four extras are carried through, including the edited name.
        assertEquals("Big Boss", call.getStringExtra("TITLE"));
        assertEquals("+1 555 0102", call.getStringExtra("PHONE"));
        assertEquals("caller2.png", call.getStringExtra("IMAGE"));
        assertEquals("video2", call.getStringExtra("VIDEO"));
    }
}
