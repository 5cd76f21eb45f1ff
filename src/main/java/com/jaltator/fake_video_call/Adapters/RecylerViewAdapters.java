/*
 * Shows each entry of a RecylerViewDataModel list as a card with its title, phone number, video
 * duration and an image from the app assets. Tapping a card opens DetailsActivity with that
 * entry's four fields. getItemViewType returns the position, so RecyclerView creates a separate
 * holder for each position, and onCreateViewHolder hands that view type to the holder as its
 * position. The adapter reads the model's list directly on every bind and every tap, so the entry
 * at a bound position must still exist when its card is tapped.
 */
package com.jaltator.fake_video_call.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltator.fake_video_call.Activitys.DetailsActivity;
import com.jaltator.fake_video_call.Model.RecylerViewDataModel;
import com.jaltator.fake_video_call.Model.RecylerViewMVC;
import com.jaltator.fake_video_call.R;
import com.jaltator.fake_video_call.Utils.GetVideoDuration;

import java.io.IOException;
import java.io.InputStream;

public class RecylerViewAdapters extends RecyclerView.Adapter<RecylerViewAdapters.HolidayHolder> {

    Activity activity;
    LayoutInflater layoutInflater;
    int anInt;
    /**
     * Holds the model reference from the constructor; the list is read by index at bind and click
     * time, never cached here.
     */
    RecylerViewDataModel recylerViewDataModel;


    /**
     * The same activity is used for inflating rows, opening assets, reading string resources and
     * starting DetailsActivity.
     */
    public RecylerViewAdapters(Activity context, RecylerViewDataModel recylerViewDataModel) {
        layoutInflater = LayoutInflater.from(context);
        activity = context;
        this.recylerViewDataModel = recylerViewDataModel;
    }

    // The view type equals the position (see getItemViewType), so it is passed on as the item position.
    @Override
    public HolidayHolder onCreateViewHolder(ViewGroup viewGroup, final int position) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = layoutInflater.inflate(R.layout.recylerview_layout, viewGroup, false);
        return new HolidayHolder(view, position);
    }

    /**
     * Holds the position given at creation. Each position has its own view type, so a holder is
     * only rebound for that same position and the stored index stays in step with its row.
     */
    class HolidayHolder extends RecyclerView.ViewHolder {
        TextView tvNumber, tvTitle, tvDuration;
        ImageView circularImageView;
        CardView cardView;

        public HolidayHolder(final View itemView, final int position) {
            super(itemView);

            tvNumber = itemView.findViewById(R.id.tvNumber);
            tvDuration = itemView.findViewById(R.id.tvDuration);
            circularImageView = itemView.findViewById(R.id.circularImageView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            cardView = itemView.findViewById(R.id.cardview);

            // The list is read when the card is tapped, not when it is bound. The four fields go
            // out as string extras under TITLE, PHONE, IMAGE and VIDEO, the same keys
            // TimerReceiver reads and forwards.
            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, DetailsActivity.class);
                    intent.putExtra("TITLE",recylerViewDataModel.getRecylerViewArrayList().get(position).VideoTitle);
                    intent.putExtra("PHONE",recylerViewDataModel.getRecylerViewArrayList().get(position).PhoneNumber);
                    intent.putExtra("IMAGE",recylerViewDataModel.getRecylerViewArrayList().get(position).ImagePath);
                    intent.putExtra("VIDEO",recylerViewDataModel.getRecylerViewArrayList().get(position).VideoPath);
                    activity.startActivity(intent);
                }
            });
        }
    }


    @Override
    public void onBindViewHolder(HolidayHolder holidayHolder, final int position) {
        setData(holidayHolder, position);
        Log.i("Marduk Size",String.valueOf(recylerViewDataModel.getRecylerViewArrayList().size()));
    }

    /**
     * Fills the row in order: title, phone, duration, image. If any step throws, the exception is
     * swallowed and the later fields of that row stay unset.
     */
    private void setData(HolidayHolder holidayHolder, int position) {
        try {

            holidayHolder.tvTitle.setText(recylerViewDataModel.getRecylerViewArrayList().get(position).VideoTitle);
            holidayHolder.tvNumber.setText(recylerViewDataModel.getRecylerViewArrayList().get(position).PhoneNumber);
            // The text is the GetVideoDuration.Duration result, a space, then the R.string.second
            // resource; a result of 12 gives "12 " followed by that label.
            holidayHolder.tvDuration.setText(GetVideoDuration.Duration(activity,recylerViewDataModel.getRecylerViewArrayList().get(position).VideoPath)+" "+activity.getResources().getString(R.string.second));
            SetBitmapImage(holidayHolder, position);
        } catch (Exception ex) {
        }
    }
    /**
     * Opens "images/" plus ImagePath from the assets, so an ImagePath of "a.png" reads
     * "images/a.png", and decodes it at full size. On IOException the stack trace is printed and
     * the view keeps its current image.
     */
    public void SetBitmapImage(HolidayHolder holidayHolder, int position){
        try {
            InputStream ims = activity.getAssets().open("images/"+recylerViewDataModel.getRecylerViewArrayList().get(position).ImagePath);
            Bitmap bmp = BitmapFactory.decodeStream(ims);
            holidayHolder.circularImageView.setImageBitmap(bmp);
            ims.close();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The count follows the live list size, so entries added later appear after notifying the
        // adapter.
        return recylerViewDataModel.getRecylerViewArrayList().size();
    }

    @Override
    public long getItemId(int position) {
        // The item id is the position itself, so ids shift if entries are inserted earlier in the
        // list.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position stops holders being reused across rows, which the
        // holder's stored position depends on.
        return position;
    }
}
