/*
 * Turns a broadcast carrying TITLE, PHONE, IMAGE and VIDEO extras into a launch of
 * CallScreenActivity with the same four extras, in a new task. A broadcast with no extras bundle
 * starts nothing.
 */
package com.jaltator.fake_video_call.BroadCastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jaltator.fake_video_call.Activitys.CallScreenActivity;

public class TimerReceiver extends BroadcastReceiver {
    String title;
    String phone;
    String image;
    String video;

    @Override
    public void onReceive(Context context, Intent intent) {
        // getExtras is null when the intent carries no extras; in that case nothing is launched.
        if(intent.getExtras() != null){
            title = intent.getExtras().getString("TITLE");
            phone = intent.getExtras().getString("PHONE");
            image = intent.getExtras().getString("IMAGE");
            video = intent.getExtras().getString("VIDEO");
            Intent callScreenIntent = new Intent(context, CallScreenActivity.class);
            callScreenIntent.putExtra("TITLE",title);
            callScreenIntent.putExtra("PHONE",phone);
            callScreenIntent.putExtra("IMAGE",image);
            callScreenIntent.putExtra("VIDEO",video);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            callScreenIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.i("Android 10","Receiver çalıştı");
            context.startActivity(callScreenIntent);
        }
    }
}
