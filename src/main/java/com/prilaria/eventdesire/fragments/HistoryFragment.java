/*
 * Shows a user's event jobs in four tabbed pages, each filled by its own network request.
 * onCreateView builds the pager with four child pages and reads the stored user id. If the id is
 * empty it offers a fresh login; otherwise it shows a blocking progress dialog and starts four
 * AsyncTasks that each post the id to a list endpoint. Each task parses its reply into EventJob
 * entries on the main thread, hands the list to its page and sets its volatile flag. A separate
 * polling thread waits for all four flags, then closes the dialog, and onDestroy removes the four
 * pages from the activity's fragment manager.
 */
package com.prilaria.eventdesire.fragments;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.activity.HomeActivity;
import com.prilaria.eventdesire.activity.LoginActivity;
import com.prilaria.eventdesire.adapter.ViewPagerAdapter;
import com.prilaria.eventdesire.model.EventJob;
import com.prilaria.eventdesire.web.WebCommunication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class HistoryFragment extends Fragment {

    public HistoryFragment() {
    }

    /**
     * Loading dialog shown while the four requests run. It is not cancelable, so only the polling
     * thread started in onCreateView closes it.
     */
    private ProgressDialog pd;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ViewPagerAdapter adapter;

    /**
     * The four page fragments are created in onCreateView, receive their lists from the matching
     * task's onPostExecute, and are removed again in onDestroy.
     */
    public WaitingJobFragment waitingJobFragment;
    /**
     * Each list is created fresh in onCreateView just before its task starts. It is appended to
     * only in that task's onPostExecute, which runs on the main thread.
     */
    private ArrayList<EventJob> waitingEventJobList;

    public ProcessJobFragment processJobFragment;
    private ArrayList<EventJob> processEventJobList;

    public DeclainJobFragment declainJobFragment;
    private ArrayList<EventJob> declainEventJobList;

    public CompleteJobFragment completeJobFragment;
    private ArrayList<EventJob> completeEventJobList;

    /**
     * Each flag is set once, in the finally block of its task's onPostExecute on the main thread,
     * and read by the polling thread; volatile makes those writes visible there. The flags are set
     * whether the request succeeded or failed, so they mean finished, not loaded successfully.
     */
    volatile boolean waitingLoad = false;
    volatile boolean processLoad = false;
    volatile boolean declainLoad = false;
    volatile boolean completeLoad = false;


    /**
     * Only logs this lifecycle step; all setup happens in onCreateView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e("History Frag", "Create");
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("ResourceType")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history, container, false);
        viewPager = view.findViewById(R.id.viewpager);
        tabLayout = view.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // The adapter is given the activity's fragment manager rather than this fragment's child
        // manager, which is why onDestroy removes the pages through the activity's manager.
        adapter = new ViewPagerAdapter(getActivity().getSupportFragmentManager());

        Log.e("History Frag", "CreateView");

        // Pages are added in this order, so the tab positions are 0 Waiting, 1 Process, 2 Declain
        // and 3 Complete.
        waitingJobFragment = new WaitingJobFragment();
        adapter.addFragment(waitingJobFragment, "Waiting");
        processJobFragment = new ProcessJobFragment();
        adapter.addFragment(processJobFragment, "Process");
        declainJobFragment = new DeclainJobFragment();
        adapter.addFragment(declainJobFragment, "Declain");
        completeJobFragment = new CompleteJobFragment();
        adapter.addFragment(completeJobFragment, "Complete");

        SharedPreferences pref = getActivity().getSharedPreferences("event", Context.MODE_PRIVATE);
        // An id stored as empty or missing from the event preferences counts as an expired
        // session. In that case no progress dialog or request is started, the flags stay false and
        // the pages get no list.
        final String end_user_id = pref.getString("user_id", "");
        if (end_user_id.isEmpty()) {
            SweetAlertDialog sd = new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE);
            sd.setTitleText("Session Expired !")
                    .setConfirmText("OK")
                    .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sDialog) {
                            sDialog.dismissWithAnimation();
                            // Clearing the task starts the login screen with nothing behind it, so
                            // Back cannot return to this screen.
                            Intent in = new Intent(getActivity(), LoginActivity.class);
                            in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(in);
                        }
                    })
                    .show();
        } else {
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Loading Data ...");
            pd.setCancelable(false);
            pd.show();

            // Polls the four flags every 2 seconds instead of waiting on the tasks directly. The
            // dialog therefore closes up to about 2 seconds after the last task finishes; a task
            // that finishes at 4.5 s is only seen at the check near 6 s. The loop exits only
            // through the break.
            new Thread(new Runnable() {
                public void run() {
                    boolean loading = true;
                    while (loading) {
                        //Turn ProgressBar off once all four lists are loaded
                        try {
                            Thread.sleep(2000);
                        } catch (Exception e) {
                        }
                        if (waitingLoad) {
                            if (processLoad) {
                                if (declainLoad) {
                                    if (completeLoad) {
                                        pd.cancel();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }).start();

            ///Start Waiting
            waitingEventJobList = new ArrayList<EventJob>();
            waitingEventJobList.clear();
            // The list field must exist before execute(), because this task's onPostExecute
            // appends to it and then publishes it.
            WaitingTask waitingTask = new WaitingTask();
            // execute() uses AsyncTask's default serial executor, so the four requests run one
            // after another, not in parallel.
            waitingTask.execute(end_user_id);

            ///Start Process
            processEventJobList = new ArrayList<EventJob>();
            processEventJobList.clear();
            ProcessTask processTask = new ProcessTask();
            processTask.execute(end_user_id);

            //Start Declain
            declainEventJobList = new ArrayList<EventJob>();
            declainEventJobList.clear();
            DeclainTask declainTask = new DeclainTask();
            declainTask.execute(end_user_id);

            ///Start Complete
            completeEventJobList = new ArrayList<EventJob>();
            completeEventJobList.clear();
            CompleteTask completeTask = new CompleteTask();
            completeTask.execute(end_user_id);

        }

        // The tab layout builds one tab per adapter page once the adapter is set. The styling loop
        // below must come after this line, since before it getTabCount would report no pages to
        // style.
        viewPager.setAdapter(adapter);

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            //noinspection ConstantConditions
            TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_tab_textview, null);
            @SuppressLint("ResourceType")
            Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/opensans_semibold.ttf");
            tv.setTypeface(tf);
            tv.setTextSize(15f);
            // The color is a state list, so the label color follows the tab's selected state.
            tv.setTextColor(getResources().getColorStateList(R.drawable.selector_textview));
            tabLayout.getTabAt(i).setCustomView(tv);
        }

        return view;
    }


    /**
     * onPause and onStop only log the lifecycle step.
     */
    @Override
    public void onPause() {
        Log.e("History Frag", "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.e("History Frag", "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e("History Frag", "onDestroy");
        adapter.clear();
        // The cast assumes the host is HomeActivity; any other host throws ClassCastException
        // here. The pages are removed only while the host's isDestroy flag is false.
        HomeActivity act = (HomeActivity) getActivity();
        if (!act.isDestroy) {
            // All four pages are removed in one transaction on the same activity-level manager the
            // adapter was given.
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.remove(waitingJobFragment);
            ft.remove(processJobFragment);
            ft.remove(declainJobFragment);
            ft.remove(completeJobFragment);
            ft.commit();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Fetches the waiting list for the user id passed as the single execute() argument, and fills
     * waitingEventJobList with one entry per studio quote.
     */
    class WaitingTask extends AsyncTask<String, Void, String> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The id is sent as a JSON object with the single key end_user_id.
            String url = "https://app-backend.example/webservice/end_user/waiting_list_event";

            String resposnse = null;
            WebCommunication comm = new WebCommunication();
            try {
                JSONObject ob = new JSONObject();
                ob.put("end_user_id", strings[0]);
                resposnse = comm.getStringResponse(url, ob);
                Log.e("waiting response", resposnse);
            } catch (Exception e) {
                e.printStackTrace();
                // On any exception the exception's message is returned in place of a reply.
                // onPostExecute treats it like a reply: a null message skips parsing, and other
                // text goes to the parse attempt and its catch.
                resposnse = e.getMessage();
            }

            return resposnse;
        }

        @Override
        protected void onPostExecute(String s) {

            // Runs on the main thread. Only a reply with status 200 and a message of exactly
            // success is read. Any other reply, a null result or a parse error leaves the list as
            // far as it got, and the finally block still publishes it.
            try {
                if (s != null) {
                    JSONObject obj = new JSONObject(s);

                    int status = obj.getInt("status");
                    String message = obj.getString("message");

                    if (status == 200 && message.equals("success")) {
                        JSONArray data = obj.getJSONArray("data");

                        for (int x = 0; x < data.length(); x++) {
                            JSONObject dataObj = data.getJSONObject(x);

                            // In this reply the event id and user id sit under the keys id and
                            // user_id; the process and complete replies use event_id and
                            // end_user_id instead.
                            int eventId = dataObj.getInt("id");
                            int endUserId = dataObj.getInt("user_id");
                            int eventType = dataObj.getInt("event_type");
                            String eventLoc = dataObj.getString("location");
                            String eventVenue = dataObj.getString("venue");
                            String startDate = dataObj.getString("start_date");
                            String endDate = dataObj.getString("end_date");
                            int shootType = dataObj.getInt("type");
                            int eventPrice = dataObj.getInt("price");

                            // Each event carries a studio array of quotes and yields one EventJob
                            // per quote, with the event fields copied into each. For example, two
                            // events with 3 quotes and 0 quotes give 3 entries, and the second
                            // event does not appear at all.
                            JSONArray studioArr = dataObj.getJSONArray("studio");
                            if (studioArr.length() != 0) {
                                for (int y = 0; y < studioArr.length(); y++) {
                                    JSONObject studioObj = studioArr.getJSONObject(y);
                                    int quoteId = studioObj.getInt("id");
                                    int studioId = studioObj.getInt("studio_id");
                                    String quoteMsg = studioObj.getString("quote_msg");
                                    String studioName = studioObj.getString("studio_name");
                                    int quoteAmount = studioObj.getInt("amount");
                                    // Quote status comes from the quote object's own status key,
                                    // not from a quote_status field.
                                    int quoteStatus = studioObj.getInt("status");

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

                                    waitingEventJobList.add(eventJob);

                                }
                            }
                        }
                        Log.e("waiting size", "" + waitingEventJobList.size());
                    }
                }

            } catch (Exception e) {
                // A missing key or a non-numeric value throws JSONException and lands here.
                // Entries added before the failing one stay in the list.
                Log.e("waiting ERRR", e.getMessage());
            } finally {
                // Publishing in finally means the page always gets a list, possibly empty, before
                // the flag tells the polling thread this task is done.
                waitingJobFragment.setEventJobList(waitingEventJobList);
                waitingLoad = true;
            }
        }
    }

    /**
     * Fetches the in-progress list. Its reply is flat, one row per event and quote pair, so each
     * row becomes exactly one EventJob.
     */
    class ProcessTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String url = "https://app-backend.example/webservice/end_user/inprogress_list_event";

            String resposnse = null;
            WebCommunication comm = new WebCommunication();
            try {
                JSONObject ob = new JSONObject();
                ob.put("end_user_id", strings[0]);
                Log.e("Pro Job para", ob.toString());
                resposnse = comm.getStringResponse(url, ob);
                Log.e("Pro Job response", resposnse);
            } catch (Exception e) {
                e.printStackTrace();
                // As in the other tasks, a failed request returns the exception's message, which
                // onPostExecute then handles like any reply.
                resposnse = e.getMessage();
            }
            return resposnse;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // A null result skips parsing; the finally block still hands over the empty list
                // and sets processLoad.
                if (s != null) {
                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");
                    if (status == 200 && message.equals("success")) {
                        JSONArray data = obj.getJSONArray("data");
                        for (int x = 0; x < data.length(); x++) {
                            JSONObject dataObj = data.getJSONObject(x);

                            // Keys differ from the waiting reply: event_id and end_user_id name
                            // the event and user, and quote_id, studio_id, amount and quote_status
                            // sit on the row itself, not in a nested studio array.
                            int eventId = dataObj.getInt("event_id");
                            int endUserId = dataObj.getInt("end_user_id");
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
                            int quoteAmount = dataObj.getInt("amount");
                            // Quote status here is read from quote_status, while the nested
                            // replies read a plain status key.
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

                            // With N rows in data this adds N entries; a failure on row k keeps
                            // the first k entries.
                            processEventJobList.add(eventJob);
                        }
                        Log.e("Pro Job size", "" + processEventJobList.size());
                    }
                }

            } catch (Exception e) {
                Log.e("Pro Job ERRR", e.getMessage());

            } finally {
                // Set in finally even after a failure, so the dialog does not wait for this task
                // forever.
                processJobFragment.setEventJobList(processEventJobList);
                processLoad = true;
            }
        }
    }


    /**
     * Fetches the cancel list endpoint. Its reply has the same nested studio layout as the waiting
     * list and is parsed the same way into declainEventJobList.
     */
    class DeclainTask extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String url = "https://app-backend.example/webservice/end_user/cancel_list_event";

            String resposnse = null;
            WebCommunication comm = new WebCommunication();
            try {
                JSONObject ob = new JSONObject();
                ob.put("end_user_id", strings[0]);
                resposnse = comm.getStringResponse(url, ob);
                Log.e("decl response", resposnse);
            } catch (Exception e) {
                e.printStackTrace();
                resposnse = e.getMessage();
            }

            return resposnse;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (s != null) {
                    JSONObject obj = new JSONObject(s);

                    int status = obj.getInt("status");
                    String message = obj.getString("message");

                    // A reply that fails this check leaves the list empty but still published, so
                    // the page shows no entries.
                    if (status == 200 && message.equals("success")) {
                        JSONArray data = obj.getJSONArray("data");

                        for (int x = 0; x < data.length(); x++) {
                            JSONObject dataObj = data.getJSONObject(x);

                            // Event id and user id come from the id and user_id keys, as in the
                            // waiting reply.
                            int eventId = dataObj.getInt("id");
                            int endUserId = dataObj.getInt("user_id");
                            int eventType = dataObj.getInt("event_type");
                            String eventLoc = dataObj.getString("location");
                            String eventVenue = dataObj.getString("venue");
                            String startDate = dataObj.getString("start_date");
                            String endDate = dataObj.getString("end_date");
                            int shootType = dataObj.getInt("type");
                            int eventPrice = dataObj.getInt("price");

                            // An event whose studio array is empty adds no entry to the list.
                            JSONArray studioArr = dataObj.getJSONArray("studio");
                            if (studioArr.length() != 0) {
                                for (int y = 0; y < studioArr.length(); y++) {
                                    JSONObject studioObj = studioArr.getJSONObject(y);
                                    int quoteId = studioObj.getInt("id");
                                    int studioId = studioObj.getInt("studio_id");
                                    String quoteMsg = studioObj.getString("quote_msg");
                                    String studioName = studioObj.getString("studio_name");
                                    int quoteAmount = studioObj.getInt("amount");
                                    int quoteStatus = studioObj.getInt("status");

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

                                    declainEventJobList.add(eventJob);

                                }
                            }
                        }
                        Log.e("decl size", "" + declainEventJobList.size());

                    }
                }
            } catch (Exception e) {
                // Reached on a missing key or a malformed reply; entries already added are kept.
                Log.e("decl ERRR", e.getMessage());

            } finally {
                // The page receives the list and declainLoad is set whether or not parsing
                // succeeded.
                declainJobFragment.setEventJobList(declainEventJobList);
                declainLoad = true;
            }

        }
    }

    /**
     * Fetches the complete list. Its reply is flat like the in-progress list, with the same key
     * names and one EventJob per row.
     */
    class CompleteTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String url = "https://app-backend.example/webservice/end_user/complete_list_event";

            String resposnse = null;
            WebCommunication comm = new WebCommunication();
            try {
                JSONObject ob = new JSONObject();
                ob.put("end_user_id", strings[0]);
                resposnse = comm.getStringResponse(url, ob);
                Log.e("complete  response", resposnse);
            } catch (Exception e) {
                e.printStackTrace();
                resposnse = e.getMessage();
            }

            return resposnse;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (s != null) {
                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");
                    // Only a status of 200 together with the exact message success leads to
                    // reading the data array.
                    if (status == 200 && message.equals("success")) {
                        JSONArray data = obj.getJSONArray("data");

                        for (int x = 0; x < data.length(); x++) {
                            JSONObject dataObj = data.getJSONObject(x);

                            // Same flat key layout as ProcessTask: event_id, end_user_id, and the
                            // quote fields quote_id, studio_id, amount and quote_status on each
                            // row.
                            int eventId = dataObj.getInt("event_id");
                            int endUserId = dataObj.getInt("end_user_id");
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
                            int quoteAmount = dataObj.getInt("amount");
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

                            // Rows are appended in reply order, so the page shows them in the
                            // order the server sent them.
                            completeEventJobList.add(eventJob);
                        }
                        Log.e("complete size", "" + completeEventJobList.size());

                    }
                }

            } catch (Exception e) {
                // A parse failure ends the loop early; rows already added stay in
                // completeEventJobList.
                Log.e("complete ERRR", e.getMessage());
            } finally {
                // This is the last of the four flags the polling thread waits for; once all are
                // true, it cancels the dialog on its next check.
                completeJobFragment.setEventJobList(completeEventJobList);
                completeLoad = true;
            }

        }
    }
}
