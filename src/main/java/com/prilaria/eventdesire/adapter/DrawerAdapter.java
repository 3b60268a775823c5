/*
 * Backs a RecyclerView of navigation drawer rows. Each DrawerItems entry supplies a title and an
 * image resource id, which are shown in an item_drawer row with the Open Sans Light font loaded
 * from assets. The adapter does not act on taps itself. Each row's holder passes the tapped row's
 * index to the DrawerClickListener given at construction, and the caller decides what the tap
 * means.
 */
package com.prilaria.eventdesire.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.model.DrawerItems;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.CustomViewHodler> {

    List<DrawerItems> itemList;
    private Context mContext;
    private int selectedPosition = 0;
    /**
     * Called from every holder's onClick with the tapped index, so a null listener would throw on
     * the first tap.
     */
    private final DrawerClickListener clickListener;

    public DrawerAdapter(Context mContext, List<DrawerItems> itemList, DrawerClickListener clickListener) {
        this.mContext = mContext;
        this.itemList = itemList;
        this.clickListener = clickListener;
    }

    @Override
    public CustomViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_drawer, parent, false);
        return new CustomViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHodler holder, int position) {

        // Loads the font from assets again on every bind and applies it to the title, on top of
        // the font the holder set when it was created.
        Typeface opensans_light = Typeface.createFromAsset(mContext.getAssets(), "font/opensans_light.ttf");

        holder.titleTextView.setTypeface(opensans_light);

        String item = itemList.get(position).getTitle();

        holder.titleTextView.setText(item);
        // getImgId() is taken as a drawable resource id, not as an index.
        holder.img.setImageResource(itemList.get(position).getImgId());


    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }


    /**
     * One holder is made per inflated row view and reused while scrolling. The constructor makes
     * the whole row its own click target, so a tap anywhere on the row reaches onClick.
     */
    public class CustomViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView titleTextView;
        ImageView img;

        Typeface opensans_light = Typeface.createFromAsset(mContext.getAssets(), "font/opensans_light.ttf");

        public CustomViewHodler(View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.textView_drawer_item);
            img = itemView.findViewById(R.id.img);

            titleTextView.setTypeface(opensans_light);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() gives the row's current index in itemList. While a layout
            // update is pending it can be RecyclerView.NO_POSITION (-1), and then the tap is dropped.
            if (getAdapterPosition() != RecyclerView.NO_POSITION)
                clickListener.onClick(getAdapterPosition());
        }
    }


    /**
     * Implemented by the owner of the drawer. The position it receives is the adapter index into
     * itemList.
     */
    public interface DrawerClickListener {
        void onClick(int position);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
