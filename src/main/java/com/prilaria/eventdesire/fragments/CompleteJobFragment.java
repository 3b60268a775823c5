/*
 * Shows a list of EventJob items in a RecyclerView from the fragment_studio_list layout, with
 * nodataIV shown instead when the list is empty. onCreate supplies an empty list if none was set,
 * and setEventJobList can replace the list at any time. If the view already exists, the new list
 * appears at once; otherwise onCreateView binds the stored list when it inflates.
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
import com.prilaria.eventdesire.adapter.CompleteEventJobAdapter;
import com.prilaria.eventdesire.model.EventJob;

import java.util.ArrayList;

public class CompleteJobFragment extends Fragment {

    private RecyclerView recyclerView;
    private CompleteEventJobAdapter eventJobADP;
    private ArrayList<EventJob> eventJobList;
    private ImageView nodataIV;

    private boolean isViewCreate=false;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // The null check keeps a list handed in through setEventJobList before onCreate from being
        // replaced by an empty one.
        if(eventJobList==null) {
            eventJobList = new ArrayList<>();
            eventJobList.clear();
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_studio_list, container,false);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        nodataIV = view.findViewById(R.id.nodataIV);
        eventJobADP = new CompleteEventJobAdapter(getActivity(),eventJobList);
        recyclerView.setAdapter(eventJobADP);
        Log.e("DEC CC","ee "+eventJobList.size());
        // An empty list hides the RecyclerView (GONE) and shows nodataIV; one or more items do the
        // reverse.
        if (eventJobList != null && eventJobList.size() != 0) {
            recyclerView.setVisibility(View.VISIBLE);
            nodataIV.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            nodataIV.setVisibility(View.VISIBLE);
        }

        return view;
    }

    public void setEventJobList(ArrayList<EventJob> eventJobList)
    {
        Log.e("com CC","YES");
        this.eventJobList = eventJobList;
        // A fresh adapter is built on every call instead of updating the old one, so it always
        // wraps the passed list; the argument must not be null, since size() is called on it
        // below.
        eventJobADP = new CompleteEventJobAdapter(getActivity(),this.eventJobList);
        // Before onCreateView recyclerView is still null, so only the stored list changes and
        // onCreateView shows it later.
        if(recyclerView!=null) {
            recyclerView.setAdapter(eventJobADP);
            Log.e("com CC", "ee " + this.eventJobList.size());
            if (this.eventJobList != null && this.eventJobList.size() != 0) {
                recyclerView.setVisibility(View.VISIBLE);
                nodataIV.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                nodataIV.setVisibility(View.VISIBLE);
            }
        }

        Log.e("com CC","qq "+this.eventJobList.size());
    }

}
