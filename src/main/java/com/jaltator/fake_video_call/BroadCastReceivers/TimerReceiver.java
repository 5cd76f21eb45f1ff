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
        if(intent.getExtras() != null){
            title = intent.getExtras().getString("TITLE");
            phone = intent.getExtras().getString("PHONE");
            image = intent.getExtras().getString("IMAGE");
            video = intent.getExtras().getString("VIDEO");
            Intent intent1 = new Intent(context, CallScreenActivity.class);
            intent1.putExtra("TITLE",title);
            intent1.putExtra("PHONE",phone);
            intent1.putExtra("IMAGE",image);
            intent1.putExtra("VIDEO",video);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Log.i("Android 10","Receiver çalıştı");
            context.startActivity(intent1);
        }
    }
}
