/*
 * Shows the studios for one event as item_hired_studio rows with name, location, starting price,
 * rating and a profile image. The image is loaded off the main thread by ImageTask. A check mark
 * appears when the studio's quote status is 2 or 6. Tapping the row opens StudioDetailActivity for
 * a result through the hosting StudioListActivity, and tapping the chat icon opens ChatActivity.
 * Both taps pass the event id set through setEventId, which stays 0 until that setter is called.
 * ImageView tags tie each download to the row it was started for, because holders are reused while
 * scrolling.
 */
package com.prilaria.eventdesire.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.constant.Constants;
import com.prilaria.eventdesire.activity.ChatActivity;
import com.prilaria.eventdesire.activity.StudioDetailActivity;
import com.prilaria.eventdesire.activity.StudioListActivity;
import com.prilaria.eventdesire.customview.CircleImageView;
import com.prilaria.eventdesire.model.Studio;
import com.prilaria.eventdesire.web.WebCommunication;

import java.util.ArrayList;

public class HiredStudioAdapter extends RecyclerView.Adapter<HiredStudioAdapter.CustomViewHodler> {


    private Context mContext;
    private String endUserId, studioUserId;
    private ArrayList<Studio> studioList;
    /**
     * Sent with both row taps and chat taps, so callers should set it before the list can be
     * tapped.
     */
    private int eventId;
    private String desc;

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }


    public HiredStudioAdapter(Context mContext, ArrayList<Studio> studioList) {
        this.mContext = mContext;
        this.studioList = studioList;

        // Preference file "event". The user id falls back to "0" when none is stored.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("event", Context.MODE_PRIVATE);
        endUserId = sharedPreferences.getString("user_id", "0");

    }

    @Override
    public CustomViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_hired_studio, parent, false);
        return new CustomViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHodler holder, int position) {

        final Studio studio = studioList.get(position);

        studioUserId = studio.getId() + "";

        holder.studioNameTV.setText(studio.getStudioName());

        // A null location clears the text view, so a recycled row does not keep another's.
        if (studio.getLocation() != null) {
            holder.locationTV.setText(studio.getLocation());
        } else {
            holder.locationTV.setText("");
        }
        holder.priceTV.setText(studio.getStartingPrice());
        holder.ratingBar.setRating(studio.getRating());

        // The image is fetched only for a non-null, non-empty profile image path. The view is
        // cleared first, and tagged so that a late download lands only on its own studio's row.
        holder.studioIV.setImageDrawable(null);
        holder.studioIV.setTag(studio.getId());
        if (studio.getProfileImage() != null && !studio.getProfileImage().isEmpty()) {
            ImageTask task = new ImageTask(studio, holder.studioIV);
            // Each bind that has an image starts a new download. Earlier downloads for the same
            // view still finish, but the tag check in onPostExecute discards them.
            task.execute();
        }

        int qStatus = studio.getQuoteStatus();

        // Quote status codes 2 and 6 both show the check; any other value, including 0, hides it.
        // Both branches are needed because a recycled row may still show the state of the previous
        // studio.
        if (qStatus == 2 || qStatus == 6) {
            holder.checkIV.setVisibility(View.VISIBLE);
        } else {
            holder.checkIV.setVisibility(View.GONE);
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mContext, StudioDetailActivity.class);
                in.putExtra("studio", studio);
                in.putExtra("eventId", eventId);
                ((StudioListActivity) mContext).startActivityForResult(in, Constants.REQUEST_VIEW_STUDIO);
            }
        });

        holder.chatIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Chat opens with the studio id and name, the event id under the key "event", and
                // the studio's quote id.
                Intent in = new Intent(mContext, ChatActivity.class);
                in.putExtra("studioID", studio.getId());
                in.putExtra("studioName", studio.getStudioName());
                in.putExtra("event", eventId);
                in.putExtra("quoteId", studio.getQuote_id());
                mContext.startActivity(in);
                Log.e("Chat click", studio.getStudioName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return studioList.size();
    }


    public class CustomViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {

        CircleImageView studioIV;
        TextView studioNameTV;
        TextView locationTV;
        TextView priceTV;
        ImageView chatIV;
        RatingBar ratingBar;
        ImageView checkIV;
        View view;

        public CustomViewHodler(View itemView) {
            super(itemView);

            studioIV = itemView.findViewById(R.id.studioIV);
            studioNameTV = itemView.findViewById(R.id.studioNameTV);
            locationTV = itemView.findViewById(R.id.locationTV);
            priceTV = itemView.findViewById(R.id.priceTV);
            chatIV = itemView.findViewById(R.id.chatIV);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            checkIV = itemView.findViewById(R.id.checkIV);
            view = itemView;
        }

        @Override
        public void onClick(View v) {
        }
    }


    /**
     * Downloads one studio's profile image through WebCommunication on a background thread. Back
     * on the main thread it sets the image only if the view still belongs to that studio. The
     * varargs are ignored; the image path comes from the Studio passed to the constructor.
     */
    class ImageTask extends AsyncTask<String, Void, Bitmap> {

        private Studio studio;
        private CircleImageView imageIV;

        ImageTask(Studio studio, CircleImageView imageIV) {
            this.studio = studio;
            this.imageIV = imageIV;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... img) {
            WebCommunication comm = new WebCommunication();
            Bitmap bitmap = null;

            try {
                bitmap = comm.getBitmap(studio.getProfileImage());
                // If getBitmap returns null, this log call throws and the catch below also leaves
                // bitmap null. Either way onPostExecute receives null.
                Log.e("Free BM", bitmap.toString());
            } catch (Exception e) {
                Log.e("Studio Image Error", e.getMessage());
                e.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            // Runs on the main thread. A null bitmap, or a row that now shows another studio,
            // leaves the image view unchanged.
            if (bm != null && imageIV.getTag().equals(studio.getId())) {
                try {
                    imageIV.setImageBitmap(bm);
                } catch (Exception ex) {
                    Log.e("Errorrrr", "Studio image .. " + ex.getMessage());
                }
            }
            super.onPostExecute(bm);
        }

    }
}
