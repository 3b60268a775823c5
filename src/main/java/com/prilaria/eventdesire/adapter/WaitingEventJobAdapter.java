/*
 * Lists event jobs, one row each, with an icon chosen by event type, the studio name, the date
 * range, location with venue, and the quote amount. Jobs whose quote status is 2 or 6 also get a
 * check mark and an Accept button that opens the payment screen for half the quote as stage 1; for
 * other statuses both are hidden. Tapping a row opens the event screen with the job, and the chat
 * icon opens a chat carrying the studio, event and quote ids. Every screen is started from the
 * adapter's context.
 */
package com.prilaria.eventdesire.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.activity.ChatActivity;
import com.prilaria.eventdesire.activity.EventActivity;
import com.prilaria.eventdesire.activity.PayUMoneyActivity;
import com.prilaria.eventdesire.model.EventJob;

import java.util.ArrayList;

public class WaitingEventJobAdapter extends RecyclerView.Adapter<WaitingEventJobAdapter.CustomViewHodler> {

    private Context mContext;
    private ArrayList<EventJob> eventJobList;
    /**
     * Names in the same order as the icons for event types 1 to 6 in onBindViewHolder.
     */
    private String typeArray[] = {"Birthday", "Wedding", "Pre Wedding", "Engagement", "Maternity", "Kids"};

    public WaitingEventJobAdapter(Context mContext, ArrayList<EventJob> eventJobList) {
        this.mContext = mContext;
        this.eventJobList = eventJobList;
    }

    @Override
    public CustomViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_event_job, parent, false);
        return new CustomViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(final CustomViewHodler holder, int position) {
        final EventJob eventJob = eventJobList.get(position);

        // A type outside 1 to 6 sets no icon, so a recycled row keeps the icon of the job it
        // showed before.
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

        holder.studioNameTV.setText(eventJob.getStudioName());
        // Start and end dates are joined with " to ", and location and venue with " , ", so a null
        // part shows as the text "null".
        holder.eventDateTV.setText(eventJob.getStartDate() + " to " + eventJob.getEndDate());
        holder.locationTV.setText(eventJob.getEventLocation() + " , " + eventJob.getEventVenue());
        // Concatenating with an empty string makes setText get a string built from the amount.
        holder.priceTV.setText("" + eventJob.getQuoteAmount());

        int quoteStatus = eventJob.getQuoteStatus();
        // Status is checked on every bind, and the else branch hides both views, so a recycled row
        // never keeps a button from an earlier job.
        if (quoteStatus == 2 || quoteStatus == 6) {
            //show
            holder.checkIV.setVisibility(View.VISIBLE);
            holder.actionBT.setVisibility(View.VISIBLE);
            holder.actionBT.setText("Accept");
            holder.actionBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The first payment is half the quote: an amount of 5000 sends 2500.0 as a
                    // double with stage 1.
                    double amount = eventJob.getQuoteAmount() / 2.0;
                    int stage = 1;
                    Intent in = new Intent(mContext, PayUMoneyActivity.class);
                    in.putExtra("amount", amount);
                    in.putExtra("stage", stage);
                    in.putExtra("eventJob", eventJob);
                    mContext.startActivity(in);
                }
            });

        } else {
            //hide
            holder.checkIV.setVisibility(View.GONE);
            // GONE rather than INVISIBLE, so the hidden button takes no space in the row.
            holder.actionBT.setVisibility(View.GONE);
        }

        //view
        holder.view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mContext, EventActivity.class);
                in.putExtra("eventJob", eventJob);
                mContext.startActivity(in);
            }
        });

        holder.chatIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The chat screen gets the studio's id and name, the job's event id and its quote
                // id.
                Intent in = new Intent(mContext, ChatActivity.class);
                in.putExtra("studioID", eventJob.getStudioId());
                in.putExtra("studioName", eventJob.getStudioName());
                in.putExtra("event", eventJob.getEventId());
                in.putExtra("quoteId", eventJob.getQuoteId());
                mContext.startActivity(in);
            }
        });

    }

    @Override
    public int getItemCount() {
        return eventJobList.size();
    }

    /**
     * Looks up the row's views once when the holder is created; onBindViewHolder only fills them.
     */
    public class CustomViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView studioNameTV, eventDateTV, locationTV, priceTV;

        ImageView eventTypeIV, checkIV, chatIV;

        Button actionBT;
        View view;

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
            view = itemView;
        }

        @Override
        public void onClick(View view) {

        }
    }
}
