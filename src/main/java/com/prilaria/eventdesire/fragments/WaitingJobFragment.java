/*
 * Shows EventJob items in a RecyclerView, or an empty-state image when there are none. The list
 * can arrive through setEventJobList before or after the view exists: the field stays on the
 * fragment, onCreate makes an empty list only when none was set, and onCreateView builds the
 * adapter from whatever list is held at that moment.
 */
package com.prilaria.eventdesire.fragments;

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

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.adapter.WaitingEventJobAdapter;
import com.prilaria.eventdesire.model.EventJob;

import java.util.ArrayList;

public class WaitingJobFragment extends Fragment {
    private RecyclerView recyclerView;
    private ImageView nodataIV;
    private ArrayList<EventJob> eventJobList;
    private WaitingEventJobAdapter eventJobADP;
    private boolean isViewCreate = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Skipped when setEventJobList already ran before onCreate, so an early list is not
        // replaced by an empty one.
        if (eventJobList == null) {
            eventJobList = new ArrayList<>();
            eventJobList.clear();
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studio_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        nodataIV = view.findViewById(R.id.nodataIV);
        eventJobADP = new WaitingEventJobAdapter(getActivity(), eventJobList);
        recyclerView.setAdapter(eventJobADP);
        Log.e("wait CC", "ee " + eventJobList.size());
        // Example: a list of 0 jobs hides the RecyclerView and shows nodataIV; 1 or more does the
        // reverse.
        if (eventJobList == null || eventJobList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            nodataIV.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            nodataIV.setVisibility(View.GONE);
        }
        return view;
    }

    public void setEventJobList(ArrayList<EventJob> eventJobList) {
        Log.e("wait CC", "YES");
        this.eventJobList = eventJobList;
        // A new adapter is built on every call instead of updating the old one, so the
        // RecyclerView shows the new list once it is attached below.
        eventJobADP = new WaitingEventJobAdapter(getActivity(), this.eventJobList);
        // The view may not be created yet; onCreateView picks up the list then
        if (recyclerView != null) {
            recyclerView.setAdapter(eventJobADP);
            Log.e("wait CC", "ee " + this.eventJobList.size());
            if (this.eventJobList == null || this.eventJobList.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                nodataIV.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                nodataIV.setVisibility(View.GONE);
            }
        }
        Log.e("wait CC", "qq " + this.eventJobList.size());
    }

}
