/*
 * Tests MainActivity's caller list. Each raw video's duration is seeded into Robolectric's
 * metadata retriever before launch. The test then checks every row's title, number, duration and
 * image, checks that a rebind with a payload keeps each row's own data, and checks that tapping a
 * card opens DetailsActivity with that row's extras. setVideoDuration is also used by
 * DetailsActivityTest.
 */
package com.jaltator.fake_video_call.Activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.jaltator.fake_video_call.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** The device's decoder knows each video's duration: set it as the device would. */
    static void setVideoDuration(String video, String millis) {
        Context context = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 for an unknown name, which would give a URI that matches no
        // video.
        int id = context.getResources().getIdentifier(video, "raw", context.getPackageName());
        // Metadata is keyed by data source, so this URI must match the one the activity reads: the
        // package name plus the raw resource's numeric id.
        Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/" + id);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, uri),
                MediaMetadataRetriever.METADATA_KEY_DURATION, millis);
    }

    @Test
    public void listShowsEachCallerAndATapOpensDetails() {
        // Durations are millisecond strings, as MediaMetadataRetriever reports them; 12000 is
        // shown as "12 second".
        setVideoDuration("video1", "12000");
        setVideoDuration("video2", "7500");
        setVideoDuration("video3", "30000");

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the list finish binding before the holders are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // One row for each of the three callers.
        assertEquals(3, list.getAdapter().getItemCount());

        String[][] callers = {
                {"Mom", "+1 555 0101", "12 second"},
                {"Boss", "+1 555 0102", "7 second"},
                {"Santa Claus", "+1 555 0103", "30 second"}};
        for (int i = 0; i < callers.length; i++) {
            // Returns null for a row that is not laid out, so all three rows must be bound for the
            // loop to pass.
            RecyclerView.ViewHolder card = list.findViewHolderForAdapterPosition(i);
            assertEquals(callers[i][0], ((TextView) card.itemView.findViewById(R.id.tvTitle)).getText().toString());
            assertEquals(callers[i][1], ((TextView) card.itemView.findViewById(R.id.tvNumber)).getText().toString());
            assertEquals(callers[i][2], ((TextView) card.itemView.findViewById(R.id.tvDuration)).getText().toString());
            assertNotNull(((ImageView) card.itemView.findViewById(R.id.circularImageView)).getDrawable());
        }

        // A holder rebound in place keeps its own row, and the others keep theirs.
        list.getAdapter().notifyItemChanged(0, "rebind");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Mom", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Santa Claus", ((TextView) list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.tvTitle)).getText().toString());

        // The click goes to the card view inside the second row.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cardview).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Boss", details.getStringExtra("TITLE"));
        assertEquals("+1 555 0102", details.getStringExtra("PHONE"));
        assertEquals("caller2.png", details.getStringExtra("IMAGE"));
        assertEquals("video2", details.getStringExtra("VIDEO"));
    }
}
