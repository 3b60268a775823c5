/*
 * Lists events as item_event rows showing the type name and icon, the date range, the location and
 * the price. The name and the icon both come from the event type code, which runs from 1 to 6: the
 * name from typeArray and the icon from the switch. Tapping a row opens StudioListActivity with
 * that Event as the "event" extra.
 */
package com.prilaria.eventdesire.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.activity.StudioListActivity;
import com.prilaria.eventdesire.model.Event;

import java.util.ArrayList;

public class EventsAdapter extends RecyclerView.Adapter<EventsAdapter.CustomViewHodler> {

    ArrayList<Event> eventList;
    /**
     * Names are in type-code order, so code 1 reads index 0, "Birthday", and code 6 reads index 5,
     * "Kids".
     */
    private String[] typeArray = {"Birthday", "Wedding", "Pre Wedding", "Engagement", "Maternity", "Kids"};
    private Context mContext;
    private int selectedPosition = 0;

    public EventsAdapter(Context mContext, ArrayList<Event> eventList) {
        this.mContext = mContext;
        this.eventList = eventList;
    }

    @Override
    public CustomViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_event, parent, false);
        return new CustomViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHodler holder, int position) {
        final Event event = eventList.get(position);
        // Subtracting 1 maps the 1-based code to the array index, so code 3 gives typeArray[2],
        // "Pre Wedding". A code outside 1..6 throws ArrayIndexOutOfBoundsException here, before
        // the switch runs.
        holder.eventTypeTV.setText(typeArray[event.getEvent_type()-1]);

        // The cases follow the same order as typeArray, so the name and the icon shown for a row
        // always agree.
        switch (event.getEvent_type()) {
            case 1:
                holder.eventTypeIV.setImageResource(R.mipmap.birthday);
                break;
            case 2:
                holder.eventTypeIV.setImageResource(R.mipmap.wedding);
                break;
            case 3:
                holder.eventTypeIV.setImageResource(R.mipmap.prewedding);
                break;
            case 4:
                holder.eventTypeIV.setImageResource(R.mipmap.engagement);
                break;
            case 5:
                holder.eventTypeIV.setImageResource(R.mipmap.maternity);
                break;
            case 6:
                holder.eventTypeIV.setImageResource(R.mipmap.kids);
                break;
        }

        // Joins the two date strings as the model holds them, with " to " between, and does no
        // date formatting.
        holder.eventDateTV.setText(event.getStart_date()+" to "+event.getEnd_date());
        holder.locationTV.setText(event.getLocation());
        // Concatenating with "" makes a String, so setText shows the number as text. An int passed
        // directly to setText would be taken as a string resource id.
        holder.priceTV.setText(event.getPrice()+"");

        // The listener is set again on each bind, so it captures this row's event rather than one
        // from an earlier binding of the same recycled view.
        holder.box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mContext, StudioListActivity.class);
                // The whole Event goes across as an extra, so its type must be Serializable or
                // Parcelable for putExtra to accept it.
                in.putExtra("event",event);
                mContext.startActivity(in);
            }
        });
    }

    @Override
    public int getItemCount() {
        return eventList.size();
    }


    public class CustomViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View box;
        private ImageView eventTypeIV;
        private TextView eventTypeTV,eventDateTV,locationTV,priceTV;

        public CustomViewHodler(View itemView) {
            super(itemView);

            box = itemView;
            eventTypeIV = itemView.findViewById(R.id.eventTypeIV);
            eventTypeTV = itemView.findViewById(R.id.eventTypeTV);
            eventDateTV = itemView.findViewById(R.id.eventDateTV);
            locationTV = itemView.findViewById(R.id.locationTV);
            priceTV = itemView.findViewById(R.id.priceTV);

        }

        @Override
        public void onClick(View v) {
        }
    }
}
