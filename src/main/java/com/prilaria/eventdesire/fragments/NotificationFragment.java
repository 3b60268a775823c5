/*
 * Lists the user's notification history and reports how many are unread to the hosting
 * HomeActivity. onCreateView binds the list to an adapter over an empty notificationList. It then
 * either asks a user with no stored id to log in again or starts LoadTask. LoadTask posts the
 * stored user id to the notification service in the background and appends each returned item to
 * notificationList. It counts items with read_status 0 in counter, and in every outcome it
 * refreshes the adapter and passes counter to the activity.
 */
package com.prilaria.eventdesire.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.activity.HomeActivity;
import com.prilaria.eventdesire.activity.LoginActivity;
import com.prilaria.eventdesire.adapter.NotificationAdapter;
import com.prilaria.eventdesire.model.Notification;
import com.prilaria.eventdesire.web.WebCommunication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationFragment extends Fragment {
    private RecyclerView recyclerView;
    private ImageView nodataIV;
    private ArrayList<Notification> notificationList;
    private NotificationAdapter notificationAdapter;
    private String end_user_id;
    /**
     * Number of unread notifications in the latest load; reset to 0 when LoadTask starts.
     */
    private int counter = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        nodataIV = view.findViewById(R.id.nodataIV);
        // LoadTask appends to this same list and then notifies this adapter rather than building a
        // new one.
        notificationList = new ArrayList<>();
        notificationAdapter = new NotificationAdapter(getActivity(), notificationList);
        recyclerView.setAdapter(notificationAdapter);
        // An empty id means no stored session; nothing is loaded and the count in the activity is
        // left unchanged.
        end_user_id = getActivity().getSharedPreferences("event", Context.MODE_PRIVATE).getString("user_id", "");
        if (end_user_id.isEmpty()) {
            new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                    .setTitleText("Session Expired !")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            Intent in = new Intent(getActivity(), LoginActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(in);
                        }
                    })
                    .show();
        } else {
            // Run with no arguments; doInBackground reads end_user_id from the fragment instead.
            LoadTask task = new LoadTask();
            task.execute();
        }
        return view;
    }

    /**
     * Fetches all notifications for end_user_id; the progress dialog is shown on every run and
     * cancelled first thing in onPostExecute.
     */
    class LoadTask extends AsyncTask<String, String, String> {
        ProgressDialog pd;
        private String url = "https://backend.example/webservice/Notification/all_notification_history_enduser_studio";

        @Override
        protected void onPreExecute() {
            // Reset here, on the main thread, so the count reflects only this load.
            counter = 0;
            Log.e("Noti Ser", "task pre run");
            pd = new ProgressDialog(getActivity());
            pd.setCancelable(false);
            pd.setMessage("Notification Loading ....");
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            WebCommunication comm = new WebCommunication();
            String stringResponse;
            try {
                JSONObject ob;
                Log.e("Noti Ser fetch", "running");
                ob = new JSONObject();
                ob.put("end_user_id", end_user_id);
                Log.e("noti para", ob.toString());
                stringResponse = comm.getStringResponse(url, ob);
                Log.e("noti response", stringResponse);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request returns the exception message, which then fails JSON parsing
                // below, or is null and takes the else branch.
                stringResponse = e.getMessage();
            }
            return stringResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            JSONArray dataArray;
            Log.e("noti response", String.valueOf(s));
            pd.cancel();
            if (s != null) {
                try {
                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");
                    // A reply other than status 200 with "success" adds nothing but still reaches
                    // the finally block, so the count sent is 0.
                    if (status == 200 && message.equals("success")) {
                        dataArray = obj.getJSONArray("data");
                        for (int x = 0; x < dataArray.length(); x++) {
                            JSONObject dataObj = dataArray.getJSONObject(x);
                            Notification notification = new Notification();
                            notification.setNotificationId(dataObj.getInt("id"));
                            notification.setDate(dataObj.getString("date"));
                            notification.setEnduserId(dataObj.getInt("end_user_id"));
                            notification.setStudioId(dataObj.getInt("studio_id"));
                            notification.setMessage(dataObj.getString("msg"));
                            notification.setQuoteId(dataObj.getInt("quote_id"));
                            notification.setType(dataObj.getInt("type"));
                            notification.setReadStatus(dataObj.getInt("read_status"));
                            // For example, items with read_status 0, 1 and 0 give a counter of 2.
                            if (dataObj.getInt("read_status") == 0) {
                                counter++;
                            }
                            notificationList.add(notification);
                        }
                    }
                } catch (Exception e) {
                    // Items parsed before a bad entry stay in the list and are still counted in
                    // counter.
                    Log.e("Noti Err", e.getMessage());
                } finally {
                    // Runs whether parsing succeeded or not, so the list and the activity's count
                    // match what was added.
                    notificationAdapter.notifyDataSetChanged();
                    // The host must be a HomeActivity, or this cast throws.
                    HomeActivity act= (HomeActivity) getActivity();
                    // The user may have left the screen before the reply came.
                    if (act != null) act.setNotificationCount(counter);
                }
            } else {
                // A null reply adds nothing, but the adapter and activity are still updated, with
                // counter at 0.
                notificationAdapter.notifyDataSetChanged();
                HomeActivity act= (HomeActivity) getActivity();
                if (act != null) act.setNotificationCount(counter);
            }
            super.onPostExecute(s);
        }
    }
}
