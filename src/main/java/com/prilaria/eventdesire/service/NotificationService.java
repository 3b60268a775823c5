/*
 * Polls a web endpoint for the logged-in user's notification history and posts one system
 * notification when unread items of certain types exist. Each start checks a login flag in the
 * "event" preferences. If the flag is set, LoadTask fetches the history in the background, and its
 * post-execute step parses the JSON reply into the shared notificationArrayList. sendNotification
 * then filters that list, and the service stops itself. onPreExecute rebuilds the list for every
 * run.
 */
package com.prilaria.eventdesire.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.activity.HomeActivity;
import com.prilaria.eventdesire.model.Notification;
import com.prilaria.eventdesire.web.WebCommunication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotificationService extends Service {

    private int msgCounter=0;
    /**
     * Written by LoadTask.onPostExecute and read by sendNotification, both on the main thread;
     * onPreExecute resets it before each fetch.
     */
    private ArrayList<Notification> notificationArrayList;

    public NotificationService() {



    }

    @Override
    public void onCreate() {
        Log.e("Noti Ser", "created");
        super.onCreate();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        SharedPreferences sp=getSharedPreferences("event", Context.MODE_PRIVATE);
        Log.e("Noti Ser", "start");
        // Without the login flag there is no user to query, so the service stops at once instead
        // of fetching.
        if (sp.getBoolean("login", false)){
            LoadTask task=new LoadTask();
            task.execute();
        }else {
            Log.e("Noti Task", "Not Run");
            stopSelf();
        }
        // One check a start; the service stops when it is done and is not restarted.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Keeps items with read status 0 whose type passes checkType; if any qualify, it posts one
     * generic alert that opens HomeActivity and carries no message text. For example, (unread,
     * type 3) and (read, type 2) leave one qualifying item, so one alert is posted.
     */
    private void sendNotification(){

        ArrayList<Notification> sendNotificationList=new ArrayList<>();
        for (Notification noti:notificationArrayList){
            if (noti.getReadStatus()==0){
                if (checkType(noti)){
                    sendNotificationList.add(noti);
                }
            }

        }


        if (sendNotificationList.size()>0){
            // The cast keeps the clock's low 32 bits, giving this PendingIntent its request code.
            int requestID = (int) System.currentTimeMillis();

            Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            NotificationManager mNotificationManager =
                    (NotificationManager) getApplication().getSystemService(NOTIFICATION_SERVICE);

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
            mBuilder.setContentTitle("New Message");
            mBuilder.setContentText("You've received new message.");
            mBuilder.setTicker("Event Desire Messages!");
            mBuilder.setSmallIcon(R.mipmap.appicon);
            // Sound and ticker play only when a notification with this ID is not already showing.
            mBuilder.setOnlyAlertOnce(true);
            mBuilder.setAutoCancel(true);

            Intent resultIntent=new Intent(NotificationService.this,HomeActivity.class);

            // With CLEAR_TOP plus SINGLE_TOP, an existing HomeActivity is reused and gets the
            // extra through onNewIntent instead of being recreated.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Opens the notifications fragment in HomeActivity
            resultIntent.putExtra("frag", 4);

            TaskStackBuilder stackBuilder=TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(resultIntent);
            PendingIntent resultPendingIntent=PendingIntent.getActivity(this,requestID,resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);


            mBuilder.setSound(alarmSound);
            mBuilder.setContentIntent(resultPendingIntent);


            // Fixed ID 1 means a later alert replaces the earlier one instead of stacking beside
            // it.
            mNotificationManager.notify(1,mBuilder.build());
        }



    }
    /**
     * True only for types 2, 3 and 4; for example, type 3 matches, while type 1 or 5 returns
     * false.
     */
    private boolean checkType( Notification noti){
        boolean check=false;
        ArrayList<Integer> typeList=new ArrayList<>();
        typeList.add(2);
        typeList.add(4);
        typeList.add(3);

        for (int val:typeList){
            if (val==noti.getType()){
                check=true;
            }
        }

        return check;
    }









    /**
     * Performs one fetch and reaches the outer service's list and stopSelf through the inner-class
     * reference.
     */
    class LoadTask extends AsyncTask<String,String,String> {


        private String url="https://events-service.example/webservice/Notification/notification_history_enduser";

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the fetch, so items from an earlier run are
            // discarded.
            notificationArrayList=new ArrayList<>();
            Log.e("Noti Ser", "task pre run");
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            WebCommunication comm=new WebCommunication();
            JSONObject ob;
            String s=null;
            String end_user_id=getSharedPreferences("event",Context.MODE_APPEND)
                    .getString("user_id","");
            try{
                // With no stored user ID, the result is the marker "fail". It is not JSON, so
                // onPostExecute lands in its catch and the empty list posts nothing.
                if (end_user_id.isEmpty()){
                    s="fail";
                }else {
                    Log.e("Noti Ser fetch", "running");
                    ob=new JSONObject();
                    ob.put("end_user_id",end_user_id);
                    Log.e("noti para", ob.toString());
                    s=comm.getStringResponse(url,ob);
                    Log.e("noti response", s);
                }
            }catch (Exception e){
                e.printStackTrace();
                // The error text stands in as the response. It fails JSON parsing later, or, if
                // null, takes the else branch.
                s=e.getMessage();
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("noti response", String.valueOf(s));
            if (s!=null){
                try{
                    JSONObject obj=new JSONObject(s);
                    int status=obj.getInt("status");
                    String message=obj.getString("message");
                    // Only a reply with status 200 and message "success" is read; any other reply
                    // leaves the list empty.
                    if (status==200 && message.equals("success")){
                        JSONArray dataArray=obj.getJSONArray("data");
                        for (int x=0;x<dataArray.length();x++){
                            JSONObject dataObj=dataArray.getJSONObject(x);
                            Notification notification=new Notification();
                            notification.setNotificationId(dataObj.getInt("id"));
                            notification.setDate(dataObj.getString("date"));
                            notification.setEnduserId(dataObj.getInt("end_user_id"));
                            notification.setStudioId(dataObj.getInt("studio_id"));
                            notification.setMessage(dataObj.getString("msg"));
                            notification.setQuoteId(dataObj.getInt("quote_id"));
                            notification.setType(dataObj.getInt("type"));
                            notification.setReadStatus(dataObj.getInt("read_status"));
                            // Each getInt or getString throws if its key is missing or of the
                            // wrong type, which ends the loop; items added before that point stay
                            // in the list.
                            notificationArrayList.add(notification);
                        }

                    }
                }catch (Exception e){
                    Log.e("Noti Err", e.getMessage());
                }finally {
                    // Runs even after a parse error, so items added before the failure are still
                    // checked.
                    sendNotification();
                }
            }else {
                sendNotification();
            }


            super.onPostExecute(s);
            // Ends the service after this single fetch, consistent with the non-sticky start.
            stopSelf();
        }
    }

}
