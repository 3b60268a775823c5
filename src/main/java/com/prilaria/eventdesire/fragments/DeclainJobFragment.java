/*
 * Lists EventJob items through a DeclainEventJobAdapter in the shared fragment_studio_list layout,
 * showing nodataIV in place of the RecyclerView when there are none. The fragment itself holds the
 * job list. onCreate sets an empty list if none was given, and setEventJobList can replace it
 * before or after the view exists. onCreateView then binds whatever list is stored at that moment.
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
import com.prilaria.eventdesire.adapter.DeclainEventJobAdapter;
import com.prilaria.eventdesire.model.EventJob;

import java.util.ArrayList;

public class DeclainJobFragment extends Fragment {

    private RecyclerView recyclerView;
    private DeclainEventJobAdapter eventJobADP;
    private ArrayList<EventJob> eventJobList;
    private ImageView nodataIV;
    private boolean isViewCreate = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Guarded so that a list passed in earlier through setEventJobList survives onCreate.
        if (eventJobList == null) {
            eventJobList = new ArrayList<>();
            eventJobList.clear();
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studio_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        nodataIV = view.findViewById(R.id.nodataIV);
        Log.e("dec TAB","CREATE VIE");
        // The adapter receives the stored list object itself, so it shows that list as it is when
        // the view is built.
        eventJobADP = new DeclainEventJobAdapter(getActivity(), eventJobList);
        recyclerView.setAdapter(eventJobADP);
        Log.e("DEC CC", "ee " + eventJobList.size());
        if (eventJobList != null && eventJobList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            nodataIV.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            nodataIV.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void setEventJobList(ArrayList<EventJob> eventJobList) {
        Log.e("DEC CC", "YES");
        this.eventJobList = eventJobList;
        // The replacement adapter is made even when there is no view yet; it is attached only once
        // recyclerView exists, and onCreateView otherwise builds its own from the stored list. The
        // argument must not be null, since size() is called on it.
        eventJobADP = new DeclainEventJobAdapter(getActivity(), this.eventJobList);
        if (recyclerView != null) {
            recyclerView.setAdapter(eventJobADP);
            Log.e("DEC CC", "ee " + this.eventJobList.size());
            if (this.eventJobList != null && this.eventJobList.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                nodataIV.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                nodataIV.setVisibility(View.VISIBLE);
            }
        }


        Log.e("DEC CC", "qq " + this.eventJobList.size());
    }

}
