/*
 * Shows a list of studios, one row each, with name, location, starting price, rating and a profile
 * picture. The picture is downloaded in the background by ImageTask and kept in picMap by studio
 * id, so a row bound again can show it straight away. Tapping a row opens the studio detail screen
 * for a result. The quote button opens a dialog whose message SendQuoteTask posts along with the
 * end user id from shared preferences and the event id from setEventId. On a successful reply the
 * studio is marked with quote status 1, handed to the hosting StudioListActivity and removed from
 * this list, so the context must be that activity.
 */
package com.prilaria.eventdesire.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.constant.Constants;
import com.prilaria.eventdesire.activity.StudioDetailActivity;
import com.prilaria.eventdesire.activity.StudioListActivity;
import com.prilaria.eventdesire.customview.CircleImageView;
import com.prilaria.eventdesire.model.Studio;
import com.prilaria.eventdesire.web.WebCommunication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class StudioAdapter extends RecyclerView.Adapter<StudioAdapter.CustomViewHodler> {

    private Context mContext;
    private ArrayList<Studio> studioList;
    /**
     * Read once in the constructor from the "event" preferences under "user_id", and "0" when no
     * id is stored.
     */
    private String endUserId;
    /**
     * Stays 0 until setEventId is called; both the row click and SendQuoteTask read it only when
     * they run, not at bind time.
     */
    private int eventId;

    private String studioUserId;
    /**
     * Written by the send button just before a SendQuoteTask starts; the task reads this field,
     * not a copy, in its background step as quote_msg.
     */
    private String desc;

    /**
     * Points at the last studio whose quote the server accepted, the same object as its list
     * entry.
     */
    private Studio studioQuote;

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public StudioAdapter(Context context, ArrayList<Studio> list) {
        this.mContext = context;
        this.studioList = list;
        endUserId = mContext.getSharedPreferences("event", Context.MODE_PRIVATE).getString("user_id", "0");
        // Every studio id starts mapped to null; a null value and a missing key both mean no
        // picture has been downloaded yet.
        picMap = new HashMap<>();
        for (Studio std : list) {
            picMap.put(std.getId(), null);
        }
    }

    @Override
    public CustomViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_studio, parent, false);
        return new CustomViewHodler(itemView);
    }


    /**
     * Downloaded pictures by studio id, filled by ImageTask; entries are only added or replaced,
     * never removed.
     */
    private HashMap<Integer, Bitmap> picMap;
    @Override
    public void onBindViewHolder(final CustomViewHodler holder, int position) {
        final Studio studio = studioList.get(position);
        studioUserId = "" + studio.getId();

        holder.studioNameTV.setText(studio.getStudioName());
        // A null location is shown as empty text so a recycled row does not keep the previous
        // studio's location.
        if (studio.getLocation() != null)
            holder.locationTV.setText(studio.getLocation());
        else
            holder.locationTV.setText("");
        holder.priceTV.setText(studio.getStartingPrice());
        holder.ratingBar.setRating(studio.getRating());
        // A recycled row drops the last studio's picture, and a late download checks the tag.
        holder.studioIV.setImageDrawable(null);
        holder.studioIV.setTag(studio.getId());
        // Studios without a profile image keep the blank picture set above.
        if (studio.getProfileImage() != null && !studio.getProfileImage().isEmpty()) {
            // With no cached bitmap each bind starts a download, so scrolling back before the
            // first one finishes starts another for the same studio.
            if (picMap.get(studio.getId()) == null) {
                ImageTask task = new ImageTask(studio, holder.studioIV);
                task.execute();
            } else {
                holder.studioIV.setImageBitmap(picMap.get(studio.getId()));
            }
        }

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cast needs the adapter to be hosted by StudioListActivity; the studio is
                // also left on the activity's field for when the result comes back.
                StudioListActivity act = (StudioListActivity) mContext;
                act.viewStudioObj = studio;
                Intent in = new Intent(mContext, StudioDetailActivity.class);
                in.putExtra("studio", studio);
                in.putExtra("eventId", eventId);
                ((StudioListActivity) mContext).startActivityForResult(in, Constants.REQUEST_VIEW_STUDIO);
            }
        });

        //send quote
        holder.quoteBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(mContext, R.style.customDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.item_send_quote_by_enduser);
                // Touching outside does not close the dialog; only the cross icon or a successful
                // send closes it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ImageView crossIV = dialog.findViewById(R.id.crossIV);
                crossIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                final EditText msgET = dialog.findViewById(R.id.msgET);

                Button sendQuoteBT = dialog.findViewById(R.id.sendQuoteBT);

                sendQuoteBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        desc = msgET.getText().toString();
                        // The text is not trimmed, so a message of only spaces passes this check
                        // and is sent.
                        if (desc.isEmpty()) {
                            Toast.makeText(mContext, "Please Fill Message !", Toast.LENGTH_LONG).show();
                        } else {
                            SendQuoteTask task = new SendQuoteTask();
                            task.setStudio(studio);
                            task.execute();
                            // The dialog closes as soon as the task starts; the outcome shows
                            // later as a toast or as the row leaving the list.
                            dialog.dismiss();
                        }
                    }
                });

                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return studioList.size();
    }

    public class CustomViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView studioNameTV, locationTV, priceTV;
        RatingBar ratingBar;

        CircleImageView studioIV;

        Button quoteBT;

        View view;

        public CustomViewHodler(View itemView) {
            super(itemView);
            studioIV = itemView.findViewById(R.id.studioIV);
            studioNameTV = itemView.findViewById(R.id.studioNameTV);
            locationTV = itemView.findViewById(R.id.locationTV);
            priceTV = itemView.findViewById(R.id.priceTV);
            quoteBT = itemView.findViewById(R.id.quoteBT);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            view = itemView;
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * Loads one studio's picture; the studio and target view come in through the constructor, and
     * execute's arguments are ignored.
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
                // A null bitmap makes this call throw, which the catch turns into a null result.
                Log.e("Free BM", bitmap.toString());
            } catch (Exception e) {
                Log.e("Studio Image Error", e.getMessage());
                e.printStackTrace();
            }

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            if (bm != null) {
                try {
                    // The view may have been rebound to another studio during the download, so the
                    // picture is shown only while the tag still holds this studio's id.
                    if (imageIV.getTag().equals(studio.getId()))
                        imageIV.setImageBitmap(bm);
                    // Cached even when not shown, so the next bind of this studio uses it without
                    // downloading.
                    picMap.put(studio.getId(), bm);
                } catch (Exception ex) {
                    Log.e("Errorrrr", "Studio image .. " + ex.getMessage());
                }
            }
            super.onPostExecute(bm);
        }
    }

    class SendQuoteTask extends AsyncTask<String, Void, String> {
        private Studio studio;

        public void setStudio(Studio studio) {
            this.studio = studio;
        }

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            // A non-cancelable progress dialog blocks the screen until onPostExecute closes it.
            pd = new ProgressDialog(mContext);
            pd.setMessage("Sending Quote ...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            WebCommunication comm = new WebCommunication();
            String stringResponse;
            try {
                JSONObject ob = new JSONObject();
                // The studio's id is sent as text, while event_id is sent as an int.
                ob.put("studio_user_id", "" + studio.getId());
                ob.put("enduser_id", endUserId);
                ob.put("event_id", eventId);
                ob.put("quote_msg", desc);
                Log.e("SE QU Para", ob.toString());
                stringResponse = comm.getStringResponse("https://service.example/webservice/Quote/quote_enduser_to_studio", ob);
                Log.e("Send Quote response", stringResponse);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the exception message stands in for the reply; it fails JSON parsing
                // below and shows the retry toast, or shows nothing if the message is null.
                stringResponse = e.getMessage();
            }
            return stringResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("Send Quote  ", String.valueOf(s));
            // The progress dialog is closed before parsing, whatever the reply turns out to be.
            pd.cancel();
            if (s != null) {
                try {
                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");
                    // Both the status 200 and the message "success" are needed; any other parsed
                    // reply shows the server's message as a toast.
                    if (status == 200 && message.equals("success")) {
                        Log.e("Send Qu : ", "qqqqqqqqqqqqqq");
                        studioQuote = studio;
                        // Setting the status changes the very object bound to the row, since
                        // studioQuote is the list item, not a copy.
                        studioQuote.setQuoteStatus(1);
                        StudioListActivity act = (StudioListActivity) mContext;
                        Log.e("Send Qu : ", "YESSSSSSS");
                        act.addHiredStudioUser(studioQuote);
                        studioList.remove(studioQuote);
                        // A full refresh redraws every row once the studio has been removed.
                        StudioAdapter.this.notifyDataSetChanged();
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Send QU Err : ", e.getMessage());
                    Toast.makeText(mContext, "Quote not sent, please try again !", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
