/*
 * Shows the signed-in user's events in a vertical list under a looping stack of seven swipeable
 * offer cards. When the view is built, the card stack is filled from drawables and then reloadData
 * is called. reloadData reads the stored user id and, if one is present, starts LoadEventsTask.
 * That task posts the id to the event service off the main thread and fills the shared eventList
 * when the reply comes back. eventList lives as long as the fragment and is cleared before each
 * load, while dlgShow limits the progress dialog to the first load.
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
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilaria.eventdesire.FreelancerSwipableCards.CardItem;
import com.prilaria.eventdesire.FreelancerSwipableCards.CardsAdapter;
import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.activity.LoginActivity;
import com.prilaria.eventdesire.adapter.EventsAdapter;
import com.prilaria.eventdesire.model.Event;
import com.prilaria.eventdesire.web.WebCommunication;

import java.util.ArrayList;

import link.fls.swipestack.SwipeStack;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends Fragment {
    private RecyclerView recyclerView;
    private ImageView nodataIV;
    private EventsAdapter eventADP;
    private ArrayList<Event> eventList;
    /**
     * True until the first load finishes, so later reloads run without showing the progress
     * dialog.
     */
    private boolean dlgShow = true;
    private String user_id;
    private SwipeStack cardStack;
    private CardsAdapter cardsAdapter;
    private ArrayList<CardItem> cardItems;
    /**
     * Index of the card now on top of the stack: each swipe sets it to the swiped position plus
     * one, and it goes back to 0 when the stack empties and is reset.
     */
    private int currentPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Created here rather than in onCreateView so the same list survives view recreation;
        // reloadData clears it before each fetch.
        eventList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        cardStack = view.findViewById(R.id.container);
        // Needs cardStack to be found first, since the adapter is set on it.
        setCardStackAdapter();
        currentPosition = 0;

        // Add swipe listener
        cardStack.setListener(new SwipeStack.SwipeStackListener() {
            @Override
            public void onViewSwipedToLeft(int position) {
                currentPosition = position + 1;
            }

            @Override
            public void onViewSwipedToRight(int position) {
                currentPosition = position + 1;
            }

            @Override
            public void onStackEmpty() {
                // Refills the stack from the same adapter so the offers cycle; for example, after
                // the seventh card (position 6) is swiped, currentPosition is briefly 7 and is set
                // back to 0 here.
                cardStack.resetStack();
                currentPosition = 0;
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        nodataIV = view.findViewById(R.id.nodataIV);

        // Runs only after recyclerView and nodataIV are bound, because LoadEventsTask changes
        // their visibility.
        reloadData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

/**
 * Builds seven cards, one per drawable in the order added, and binds them to the swipe stack.
 */
private void setCardStackAdapter() {
    cardItems = new ArrayList<>();
    cardItems.add(new CardItem(R.drawable.offerslider1));
    cardItems.add(new CardItem(R.drawable.offerslider2));
    cardItems.add(new CardItem(R.drawable.offerslider3));
    cardItems.add(new CardItem(R.drawable.offerslider4));
    cardItems.add(new CardItem(R.drawable.offerslider4));
    cardItems.add(new CardItem(R.drawable.offerslider5));
    cardItems.add(new CardItem(R.drawable.offerslider6));

    cardsAdapter = new CardsAdapter(getActivity(), cardItems);
    cardStack.setAdapter(cardsAdapter);
}

    /**
     * Public so it can be called again while the view exists; it returns without loading when no
     * user id is stored under "user_id" in the "event" preferences.
     */
    public void reloadData() {
        user_id = getActivity().getSharedPreferences("event", Context.MODE_PRIVATE).getString("user_id", "");
        if (user_id.isEmpty()) {
            // With no id the user must sign in again; confirming the dialog starts LoginActivity
            // in a fresh task and clears the back stack.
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
            return;
        }
        // Cleared before the task starts so a reload does not append to the previous results.
        eventList.clear();
        LoadEventsTask loadEventsTask = new LoadEventsTask();
        loadEventsTask.execute(user_id);

    }

    /**
     * Sends the user id as end_user_id and renders the reply; its single string argument is the id
     * passed in by reloadData.
     */
    class LoadEventsTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            // Switches back to the list view before each load, so an earlier empty-state image
            // does not linger.
            recyclerView.setVisibility(View.VISIBLE);
            nodataIV.setVisibility(View.GONE);
            // The dialog is always built but is shown only while dlgShow is true, and the user
            // cannot dismiss it.
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Events Loading ...");
            pd.setCancelable(false);
            if (dlgShow)
                pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            WebCommunication comm = new WebCommunication();
            String stringResponse;
            try {
                JSONObject ob = new JSONObject();
                ob.put("end_user_id", strings[0]);
                stringResponse = comm.getStringResponse("https://backend.example/webservice/end_user/event_by_id", ob);
                Log.e("Events response", stringResponse);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the exception message is returned in place of a reply. It then fails
                // JSON parsing in onPostExecute and leads to the error toast, while a null message
                // skips all handling.
                stringResponse = e.getMessage();
            }
            return stringResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            // Cancels the dialog only if it was shown, then turns it off for every later load.
            if (dlgShow) {
                pd.cancel();
                dlgShow = false;
            }
            if (s != null) {
                try {
                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");
                    // Both status 200 and the message "success" are needed; any other reply shows
                    // its message as a toast along with the empty-state image.
                    if (status == 200 && message.equals("success")) {
                        JSONArray data = obj.getJSONArray("data");

                        for (int x = 0; x < data.length(); x++) {
                            JSONObject eventObj = data.getJSONObject(x);
                            int estatus = eventObj.getInt("status");
                            // Only events whose status is 0 or 4 are listed; for example, a data
                            // array with statuses 0, 2 and 4 yields two rows. If none match, the
                            // list stays visible but empty.
                            if (estatus == 0 || estatus == 4) {
                                Event event = new Event();
                                event.setEventId(eventObj.getInt("id"));
                                event.setEvent_type(eventObj.getInt("event_type"));
                                event.setLocation(eventObj.getString("location"));
                                event.setVenue(eventObj.getString("venue"));
                                event.setStart_date(eventObj.getString("start_date"));
                                event.setEnd_date(eventObj.getString("end_date"));
                                event.setShoot_type(eventObj.getInt("type"));
                                event.setDescription(eventObj.getString("description"));
                                event.setPrice(eventObj.getInt("price"));
                                eventList.add(event);
                            }
                        }

                        // A new adapter is made on every load rather than notifying the old one.
                        eventADP = new EventsAdapter(getActivity(), eventList);
                        recyclerView.setAdapter(eventADP);
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        recyclerView.setVisibility(View.GONE);
                        nodataIV.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // A missing or mistyped key in any event aborts the whole parse and switches
                    // the screen to the empty-state image.
                    Log.e("Event Erro : ", e.getMessage());
                    Toast.makeText(getActivity(), "Events not loaded, please try again !", Toast.LENGTH_SHORT).show();
                    recyclerView.setVisibility(View.GONE);
                    nodataIV.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
