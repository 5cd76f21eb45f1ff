/*
 * Waits a given number of seconds in the background, then broadcasts stored call details to
 * TimerReceiver and stops itself. onStartCommand copies the TITLE, PHONE, IMAGE, VIDEO and DURA
 * extras into fields, promotes the service to the foreground on API 26 and above, and starts a
 * CountDownTimer that ticks each second. The timer's onFinish reads those shared fields to build
 * the broadcast. onDestroy cancels any pending timer, so no broadcast fires after the service is
 * destroyed.
 */
package com.jaltator.fake_video_call.Services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.jaltator.fake_video_call.BroadCastReceivers.TimerReceiver;

public class BroadcastService extends Service {

    Intent receiverIntent;
    String title,phone,image,video;
    int DURA;
    /**
     * Holds the running timer so onDestroy can cancel it; it stays null until the first start
     * command.
     */
    CountDownTimer countdowntimer = null;

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy(){
        if (countdowntimer != null) {
            countdowntimer.cancel();
        }
        super.onDestroy();
    }

    private void startMyOwnForeground(){
        // The package name doubles as the channel id, so every start reuses the same channel.
        final String NOTIFICATION_CHANNEL_ID = getPackageName();

        // With IMPORTANCE_NONE, the notification that foreground status requires is kept out of
        // the user's view.
        NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "My Background Service", NotificationManager.IMPORTANCE_NONE);
        notificationChannel.setLightColor(Color.BLUE);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.createNotificationChannel(notificationChannel);

        NotificationCompat.Builder notificationBuilder;
        notificationBuilder = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID);
        Notification notification = notificationBuilder.setOngoing(true)
                .setContentTitle("")
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        // Notification id 2 marks this service as foreground, which makes the system less likely
        // to kill it while the timer runs.
        startForeground(2, notification);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent comes when the system recreates the service after START_STICKY. With no
        // extras there is nothing to time, so the service stops and asks not to be restarted.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        title = intent.getExtras().getString("TITLE");
        phone = intent.getExtras().getString("PHONE");
        image = intent.getExtras().getString("IMAGE");
        video = intent.getExtras().getString("VIDEO");
        // DURA is 0 when the extra is missing, which gives a timer that finishes almost at once.
        DURA = intent.getExtras().getInt("DURA");

        super.onCreate();


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startMyOwnForeground();
            Log.i("Android 10","Servis Çalıştı");
        }


        // Seconds become milliseconds here: a DURA of 5 gives 5000 ms, with log ticks about once a
        // second.
        countdowntimer =  new CountDownTimer(DURA * 1000,1000){

            @Override
            public void onTick(long millisUntilFinished) {

                Log.i("Android 10","Sayaç çalışıyor");

            }

            @Override
            public void onFinish() {
                Log.i("Android 10","Sayaç bitti");

                // The extras come from the fields at finish time, so a later start command that
                // overwrote them changes what gets sent.
                receiverIntent = new Intent(BroadcastService.this, TimerReceiver.class);
                receiverIntent.putExtra("TITLE",title);
                receiverIntent.putExtra("PHONE",phone);
                receiverIntent.putExtra("IMAGE",image);
                receiverIntent.putExtra("VIDEO",video);
                sendBroadcast(receiverIntent);
                // Stopping triggers onDestroy, where cancelling the already finished timer has no
                // effect.
                stopSelf();
            }
        }.start();

        // START_STICKY lets the system recreate the service after a kill, and that restart takes
        // the null-intent branch above.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; callers reach the service only through start intents.
        return null;
    }
}
