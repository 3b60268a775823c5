/*
 * Lists declined event jobs as read-only rows. It reuses the item_event_job row layout and a
 * matching holder, but hides the chat icon, check icon and action button on every bind, so a row
 * offers no tap action. Each row shows the type icon, studio name, date range, location with
 * venue, and quote amount of the EventJob at its position.
 */
package com.prilaria.eventdesire.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.model.EventJob;

import java.util.ArrayList;

public class DeclainEventJobAdapter extends RecyclerView.Adapter<DeclainEventJobAdapter.CustomViewHodler> {

    private Context mContext;
    /**
     * Kept by reference; getItemCount reads its size on each call.
     */
    private ArrayList<EventJob> eventJobList;
    private String[] typeArray = new String[]{
            "Birthday",
            "Wedding",
            "Pre Wedding",
            "Engagement",
            "Maternity",
            "Kids"
    };

    public DeclainEventJobAdapter(Context mContext, ArrayList<EventJob> eventJobList) {
        this.mContext = mContext;
        this.eventJobList = eventJobList;
    }

    @Override
    public CustomViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_event_job, parent, false);

        return new CustomViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHodler holder, int position) {
        final EventJob eventJob = eventJobList.get(position);
        Log.e("DEc ADP", "YY");
        holder.chatIV.setVisibility(View.GONE);
        holder.checkIV.setVisibility(View.GONE);
        // The shared item_event_job layout carries an action button that CompleteEventJobAdapter
        // uses as its Rating button; here it is hidden on each bind.
        holder.actionBT.setVisibility(View.GONE);

        // Codes 1 to 6 pick an icon. Other codes set none, so a recycled view keeps its earlier
        // image.
        switch (eventJob.getEventType()) {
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
        Log.e("DEc ADP", "YY");
        holder.studioNameTV.setText(eventJob.getStudioName());
        holder.eventDateTV.setText(eventJob.getStartDate() + " to " + eventJob.getEndDate());
        // Location and venue are joined with " , " as given; a null part prints as "null".
        holder.locationTV.setText(eventJob.getEventLocation() + " , " + eventJob.getEventVenue());
        holder.priceTV.setText(eventJob.getQuoteAmount() + "");
        Log.e("DEc ADP", "YY");
    }

    @Override
    public int getItemCount() {
        return eventJobList.size();
    }

    /**
     * Looks up the same views as the rating adapter's holder. Its onClick is empty, and the holder
     * is never registered as a listener.
     */
    public class CustomViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView eventTypeIV;
        TextView studioNameTV;
        TextView eventDateTV;
        TextView locationTV;
        TextView priceTV;
        Button actionBT;
        ImageView checkIV;
        ImageView chatIV;

        public CustomViewHodler(View itemView) {
            super(itemView);
            eventTypeIV = itemView.findViewById(R.id.eventTypeIV);
            studioNameTV = itemView.findViewById(R.id.studioNameTV);
            eventDateTV = itemView.findViewById(R.id.eventDateTV);
            locationTV = itemView.findViewById(R.id.locationTV);
            priceTV = itemView.findViewById(R.id.priceTV);
            actionBT = itemView.findViewById(R.id.actionBT);
            checkIV = itemView.findViewById(R.id.checkIV);
            chatIV = itemView.findViewById(R.id.chatIV);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
