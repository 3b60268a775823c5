/*
 * Shows a list of studios for one event, giving each adapter the current event_id, and shows an
 * image when the list is empty. Callers set the event id with setEvent_id and supply the list with
 * setListData once the view exists. The single-object overload of setListData removes one studio.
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
import com.prilaria.eventdesire.adapter.StudioAdapter;
import com.prilaria.eventdesire.model.Studio;

import java.util.ArrayList;

public class StudioListFragment extends Fragment {
    private RecyclerView recyclerView;
    private ImageView nodataIV;
    private ArrayList<Studio> studioList;
    private StudioAdapter studioADP;
    /**
     * Copied into each adapter when it is built, so it must be set before onCreateView or
     * setListData for the adapter to receive it.
     */
    private int event_id;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Starts empty on each creation, so the view shows the empty-state image until setListData
        // is called.
        studioList = new ArrayList<>();
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studio_list, container, false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        nodataIV = view.findViewById(R.id.nodataIV);
        studioADP = new StudioAdapter(getActivity(),studioList);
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

    @Override
    public void onResume() {

        super.onResume();
    }

    /**
     * Uses recyclerView directly, so it must be called only after onCreateView; a null or empty
     * list shows the image instead.
     */
    public void setListData(ArrayList<Studio> studioList) {
        studioADP = new StudioAdapter(getActivity(), studioList);
        studioADP.setEventId(event_id);
        this.studioList = studioList;
        recyclerView.setAdapter(studioADP);
        if (studioList != null && studioList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            nodataIV.setVisibility(View.GONE);
            recyclerView.setAdapter(studioADP);
        } else {
            recyclerView.setVisibility(View.GONE);
            nodataIV.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Removes the first studio equal to obj from the current list and notifies the current adapter
     * to redraw.
     */
    public void setListData(Studio obj) {
        studioList.remove(obj);
        studioADP.notifyDataSetChanged();
    }
}
