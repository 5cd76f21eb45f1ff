/*
 * Returns the length of a raw-resource video as whole seconds in a string. It resolves the
 * resource name to an id, loads the video through an android.resource URI into
 * MediaMetadataRetriever, and truncates the millisecond duration.
 */
package com.jaltator.fake_video_call.Utils;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

public class GetVideoDuration {

    public static String Duration(Activity activity, String videofile) throws IOException {

        MediaMetadataRetriever rt = new MediaMetadataRetriever();
        int RawClip = activity.getResources().getIdentifier(videofile, "raw", activity.getPackageName());

        rt.setDataSource(activity, Uri.parse("android.resource://" + activity.getPackageName() + "/" + RawClip));

        String DURA = rt.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        long dur = Long.parseLong( DURA );
        // Integer division drops the remainder, so 65432 ms becomes "65".
        long seconds = dur / 1000;
        Log.i("MARDUK",String.valueOf(seconds));
        rt.release();
        return String.valueOf(seconds);
    }
}
