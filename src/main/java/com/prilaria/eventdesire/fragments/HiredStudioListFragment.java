/*
 * Shows Studio entries in a RecyclerView through HiredStudioAdapter, passing each adapter the
 * current event_id, with nodataIV shown when the list is empty. setEvent_id must come before
 * onCreateView or setListData, because the id is copied into an adapter only when that adapter is
 * made. addStudioUser appends one studio to the current list, while setListData swaps both the
 * list and the adapter.
 */
package com.prilaria.eventdesire.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.adapter.HiredStudioAdapter;
import com.prilaria.eventdesire.model.Studio;

import java.util.ArrayList;

public class HiredStudioListFragment extends Fragment {

    private RecyclerView recyclerView;
    private HiredStudioAdapter studioADP;
    private ArrayList<Studio> studioList;
    private ImageView nodataIV;
    /**
     * Stays 0 if setEvent_id was never called, and adapters then receive 0.
     */
    private int event_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // onCreate always starts a new empty list here, with no null check.
        studioList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studio_list, container,false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        nodataIV = view.findViewById(R.id.nodataIV);
        studioADP = new HiredStudioAdapter(getActivity(),studioList);
        studioADP.setEventId(event_id);
        recyclerView.setAdapter(studioADP);
        if (studioList != null && studioList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            nodataIV.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            nodataIV.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void setEvent_id(int event_id) {
        this.event_id = event_id;
    }

    /**
     * Only valid after onCreateView, because studioADP is first created there.
     */
    public void addStudioUser(Studio studio){
        // Adds to the list studioADP wraps; after setListData that is the caller's own list, so
        // the caller's list grows too.
        studioList.add(studio);
        studioADP.notifyDataSetChanged();
        // After an add the list holds at least one entry, so the empty image is hidden without a
        // size check.
        recyclerView.setVisibility(View.VISIBLE);
        nodataIV.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * recyclerView is used without a null check, so this must run after onCreateView; the list's
     * size picks which of the two views is shown.
     */
    public void setListData(ArrayList<Studio> list)
    {
        this.studioList = list;

        studioADP = new HiredStudioAdapter(getActivity(),list);
        studioADP.setEventId(event_id);
        recyclerView.setAdapter(studioADP);
        if (studioList != null && studioList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            nodataIV.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            nodataIV.setVisibility(View.VISIBLE);
        }
    }

}
