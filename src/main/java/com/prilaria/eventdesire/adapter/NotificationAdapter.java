/*
 * Lists notifications as item_notification rows with a date and a message. Tapping a row runs
 * EventLoadTask, which shows a blocking progress dialog and posts the notification's quote id to
 * the quote lookup service. On a reply with status 200 and message "success", it turns each
 * element of the data array into an EventJob. It then opens EventActivity for each one, marked as
 * coming from a notification and carrying the notification id. Any other status or message is
 * shown in a warning dialog, and a reply that cannot be read gives a short toast.
 */
package com.prilaria.eventdesire.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.activity.EventActivity;
import com.prilaria.eventdesire.model.EventJob;
import com.prilaria.eventdesire.model.Notification;
import com.prilaria.eventdesire.web.WebCommunication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.CustomViewHodler> {

    private Context mContext;
    private ArrayList<Notification> notificationList;

    public NotificationAdapter(Context mContext, ArrayList<Notification> notificationList) {
        this.mContext = mContext;
        this.notificationList = notificationList;
    }

    @Override
    public CustomViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_notification, parent, false);
        return new CustomViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHodler holder, int position) {

        final Notification notification = notificationList.get(position);

        holder.dateTV.setText(notification.getDate());
        holder.msgTV.setText(notification.getMessage());

        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Ids are passed as strings because the task's parameter type is String: index 0
                // is the quote id and index 1 is the notification id. A new task is made on each
                // tap, because an AsyncTask instance can run only once.
                int qid = notification.getQuoteId();
                EventLoadTask task = new EventLoadTask();
                task.execute(qid+"", notification.getNotificationId()+"");
            }
        });
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }


    public class CustomViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView msgTV, dateTV;
        View view;

        public CustomViewHodler(View itemView) {
            super(itemView);

            msgTV = itemView.findViewById(R.id.msgTV);
            dateTV = itemView.findViewById(R.id.dateTV);
            view = itemView;
        }

        @Override
        public void onClick(View v) {
        }
    }


    /**
     * Its progress dialog and startActivity calls use mContext, so the adapter must be built with
     * an Activity context. The nid field carries the notification id from the background step to
     * onPostExecute.
     */
    class EventLoadTask extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        String nid;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(mContext);
            // Not cancelable, so the user waits until onPostExecute cancels it, whatever the
            // outcome.
            pd.setCancelable(false);
            pd.setMessage("Loading Data ...");
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            WebCommunication comm = new WebCommunication();
            String stringResponse = null;

            try {
                // Read before the request is made, so the id is kept even when the request fails.
                nid = strings[1];
                Log.e("Noti Ser fetch","running");
                JSONObject ob = new JSONObject();
                // The request body is a single JSON field, for example {"quote_id":"17"} for quote
                // id 17; the id stays a string.
                ob.put("quote_id", strings[0]);
                Log.e("qu para", ob.toString());

                stringResponse = comm.getStringResponse("https://api.example/webservice/Quote/enduser_to_studio_by_quoteid", ob);

                Log.e("qu response", stringResponse);

            } catch (Exception e) {
                e.printStackTrace();
                // On failure the exception message is returned in place of a response. It does not
                // parse as JSON, which is told. A null message skips parsing entirely.
                stringResponse = e.getMessage();
            }

            return stringResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            // Closed first, so the dialog is gone on every path below, including a parse failure.
            pd.cancel();

            // A null response ends the task with no dialog or toast for the user.
            if (s != null) {

                try {

                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");

                    // Both conditions must hold. Status 200 with any other message, or "success"
                    // with any other status, goes to the warning dialog instead.
                    if (status == 200 && message.equals("success")) {

                        JSONArray data = obj.getJSONArray("data");

                        // Each element of data starts its own EventActivity, so a reply with two
                        // elements opens two screens. An empty array opens none and shows nothing.
                        for (int x = 0; x < data.length(); x++) {

                            JSONObject dataObj = data.getJSONObject(x);

                            // Every key is read with a strict getter, so one missing key, or a
                            // non-numeric value for an int field, throws to the catch below.
                            // Elements before the failing one have already opened their screens by
                            // then.
                            int eventId = dataObj.getInt("id");
                            int endUserId = dataObj.getInt("user_id");
                            int eventType = dataObj.getInt("event_type");
                            String eventLoc = dataObj.getString("location");
                            String eventVenue = dataObj.getString("venue");
                            String startDate = dataObj.getString("start_date");
                            String endDate = dataObj.getString("end_date");
                            int shootType = dataObj.getInt("type");
                            int eventPrice = dataObj.getInt("price");
                            int quoteId = dataObj.getInt("quote_id");
                            int studioId = dataObj.getInt("studio_id");
                            String quoteMsg = dataObj.getString("quote_msg");
                            String studioName = dataObj.getString("studio_name");
                            int quoteAmount = dataObj.getInt("quote_amount");
                            int quoteStatus = dataObj.getInt("quote_status");

                            EventJob eventJob = new EventJob();
                            eventJob.setEventId(eventId);
                            eventJob.setEndUserId(endUserId);
                            eventJob.setEventType(eventType);
                            eventJob.setEventLocation(eventLoc);
                            eventJob.setEventVenue(eventVenue);
                            eventJob.setStartDate(startDate);
                            eventJob.setEndDate(endDate);
                            eventJob.setShootType(shootType);
                            eventJob.setEventPrice(eventPrice);
                            eventJob.setQuoteId(quoteId);
                            eventJob.setStudioId(studioId);
                            eventJob.setQuoteMsg(quoteMsg);
                            eventJob.setStudioName(studioName);
                            eventJob.setQuoteAmount(quoteAmount);
                            eventJob.setQuoteStatus(quoteStatus);

                            Intent in = new Intent(mContext, EventActivity.class);
                            in.putExtra("eventJob", eventJob);
                            // Extras added alongside the EventJob are fromNoti set to true and
                            // notiId, the notification id string kept from doInBackground.
                            in.putExtra("fromNoti",true);
                            in.putExtra("notiId", nid);
                            mContext.startActivity(in);
                        }
                    } else {
                        // The server's message becomes the dialog title, and OK only dismisses the
                        // dialog.
                        new SweetAlertDialog(mContext, SweetAlertDialog.WARNING_TYPE)
                                .setTitleText(message)
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();
                    }

                } catch (Exception ex) {
                    // A missing key or a type mismatch anywhere in the response, or a failed
                    // request, ends here and is told.
                    Log.e("qu ERRR", ex.getMessage());
                    Toast.makeText(mContext, "Quote not loaded, please try again !", Toast.LENGTH_SHORT).show();
                }
            }
            super.onPostExecute(s);
        }
    }
}
