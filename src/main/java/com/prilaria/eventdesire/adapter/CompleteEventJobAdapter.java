/*
 * Lists finished event jobs and lets the user rate each one. onBindViewHolder fills a row from its
 * job, hides the chat and check icons, and turns the action button into a Rating button. Tapping
 * that button opens a dialog with a rating bar. Done starts RatingTask with the chosen rating and
 * closes the dialog. RatingTask posts the rating with the job's ids, then shows a success alert or
 * a toast on the main thread. Every dialog, progress spinner and toast is built on the adapter's
 * context.
 */
package com.prilaria.eventdesire.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.constant.Constants;
import com.prilaria.eventdesire.model.EventJob;
import com.prilaria.eventdesire.web.WebCommunication;

import java.util.ArrayList;

import org.json.JSONObject;

public class CompleteEventJobAdapter extends RecyclerView.Adapter<CompleteEventJobAdapter.CustomViewHodler> {

    private Context mContext;
    /**
     * Kept by reference; row count and contents follow the caller's list.
     */
    private ArrayList<EventJob> eventJobList;
    private String[] typeArray = new String[]{
            "Birthday",
            "Wedding",
            "Pre Wedding",
            "Engagement",
            "Maternity",
            "Kids"
    };

    public CompleteEventJobAdapter(Context mContext, ArrayList<EventJob> eventJobList) {
        this.mContext = mContext;
        this.eventJobList = eventJobList;
    }

    @Override
    public CustomViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_event_job, parent, false);

        return new CustomViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHodler holder, int position) {
        final EventJob eventJob = eventJobList.get(position);
        // Hidden on every bind, so a recycled holder never shows them in this list.
        holder.chatIV.setVisibility(View.GONE);
        holder.checkIV.setVisibility(View.GONE);

        // Type codes 1 to 6 pick an icon. Any other code sets no image, so the view keeps the
        // drawable it held before.
        switch (eventJob.getEventType()) {
            case 1:
                holder.eventTypeIV.setImageResource(R.mipmap.birthday);
                break;
            case 2:
                holder.eventTypeIV.setImageResource(R.mipmap.wedding);
                break;
            case 3:
                holder.eventTypeIV.setImageResource(R.mipmap.prewedding);
                break;
            case 4:
                holder.eventTypeIV.setImageResource(R.mipmap.engagement);
                break;
            case 5:
                holder.eventTypeIV.setImageResource(R.mipmap.maternity);
                break;
            case 6:
                holder.eventTypeIV.setImageResource(R.mipmap.kids);
                break;
        }
        holder.studioNameTV.setText(eventJob.getStudioName());
        // Start and end are joined with " to " exactly as the model returns them, with no
        // formatting.
        holder.eventDateTV.setText(eventJob.getStartDate() + " to " + eventJob.getEndDate());
        holder.locationTV.setText(eventJob.getEventLocation() + " , " + eventJob.getEventVenue());
        // Concatenating with "" turns the amount into a String, so setText takes it as text
        // whatever its numeric type.
        holder.priceTV.setText(eventJob.getQuoteAmount() + "");
        holder.actionBT.setText("Rating");
        holder.actionBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built for each tap. eventJob is captured as final, so Done rates
                // the tapped row even if the holder is rebound meanwhile.
                final Dialog dialog = new Dialog(mContext, R.style.customDialog);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.item_rating);
                // Touches outside do not close it; the cross icon and Done do.
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setLayout(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));

                ImageView crossIV = dialog.findViewById(R.id.crossIV);
                crossIV.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                final RatingBar ratingBar = dialog.findViewById(R.id.ratingBar);
                Button done = dialog.findViewById(R.id.doneBT);
                done.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        RatingTask task = new RatingTask();
                        task.setEvent(eventJob);
                        // The float rating becomes a string: 3.5 stars sends "3.5" and 4 stars
                        // sends "4.0". It arrives in doInBackground as values[0].
                        task.execute(ratingBar.getRating() + "");

                        // The dialog closes at once; RatingTask shows the progress and the
                        // outcome.
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return eventJobList.size();
    }

    public class CustomViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView eventTypeIV;
        TextView studioNameTV;
        TextView eventDateTV;
        TextView locationTV;
        TextView priceTV;
        Button actionBT;
        ImageView checkIV;
        ImageView chatIV;

        public CustomViewHodler(View itemView) {
            super(itemView);
            eventTypeIV = itemView.findViewById(R.id.eventTypeIV);
            studioNameTV = itemView.findViewById(R.id.studioNameTV);
            eventDateTV = itemView.findViewById(R.id.eventDateTV);
            locationTV = itemView.findViewById(R.id.locationTV);
            priceTV = itemView.findViewById(R.id.priceTV);
            actionBT = itemView.findViewById(R.id.actionBT);
            checkIV = itemView.findViewById(R.id.checkIV);
            chatIV = itemView.findViewById(R.id.chatIV);
        }

        @Override
        public void onClick(View view) {

        }
    }

    /**
     * setEvent must be called before execute, because doInBackground reads event's ids. Exactly
     * one string argument, the rating, is expected.
     */
    class RatingTask extends AsyncTask<String, String, String> {

        ProgressDialog pd;
        EventJob event;

        public void setEvent(EventJob event) {
            this.event = event;
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(mContext);
            pd.setMessage("Rating Save");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... values) {
            String stringResponse;
            WebCommunication comm = new WebCommunication();
            try {
                JSONObject ob = new JSONObject();
                ob.put("user_id", event.getEndUserId());
                ob.put("quote_id", event.getQuoteId());
                // Identifies the rater as an end user to the rating service.
                ob.put("user_type", Constants.ENDUSER_TYPE);
                ob.put("rate", values[0]);

                stringResponse = comm.getStringResponse("https://studiobooking.example/webservice/Contact/rating", ob);
                Log.e("rating res", stringResponse);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the exception message is returned instead. It fails JSON parsing, so
                // the user gets the retry toast, unless it is null, in which case only the spinner
                // closes.
                stringResponse = e.getMessage();
            }
            return stringResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            pd.cancel();
            if (s != null) {
                try {

                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");
                    // Success needs status 200 and a message equal to "success" in any case;
                    // otherwise the server's message is shown as a toast.
                    if (status == 200 && message.equalsIgnoreCase("success")) {

                        new SweetAlertDialog(mContext, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Rating Saved !")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    } else {
                        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {
                    Log.e("rating Err", e.getMessage());
                    Toast.makeText(mContext, "Rating not saved, please try again !", Toast.LENGTH_SHORT).show();
                }

            }
            super.onPostExecute(s);
        }
    }
}
