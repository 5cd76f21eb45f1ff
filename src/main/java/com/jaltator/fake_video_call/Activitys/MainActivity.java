/*
 * Shows a list of callers: onCreate fills one data model through JsonReader, then gives that same
 * model to the list adapter. The model is filled before the adapter is built, so the adapter is
 * created over the populated instance.
 */
package com.jaltator.fake_video_call.Activitys;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltator.fake_video_call.Adapters.RecylerViewAdapters;
import com.jaltator.fake_video_call.Model.RecylerViewDataModel;
import com.jaltator.fake_video_call.R;
import com.jaltator.fake_video_call.Utils.JsonReader;

public class MainActivity extends Activity {
    RecyclerView recyclerView;
    /**
     * Created with the activity and shared: the reader fills this instance and the adapter reads
     * it.
     */
    RecylerViewDataModel recylerViewDataModel = new RecylerViewDataModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new JsonReader(this).JsonReader(recylerViewDataModel);

        recyclerView = findViewById(R.id.recyclerView);
        // A RecyclerView lays out no rows without a layout manager; this one stacks them
        // vertically.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new RecylerViewAdapters(this, recylerViewDataModel));
    }
}
