/*
 * Backs a BaseAdapter-driven view with a list of CardItem objects. Each position's view comes from
 * the item_card layout, inflated only when no recycled view is offered. The view's cardIV image is
 * then set to that position's drawable. The adapter keeps the caller's list, so its count and
 * items follow that list directly.
 */
package com.prilaria.eventdesire.FreelancerSwipableCards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prilaria.eventdesire.R;

import java.util.ArrayList;

/**
 * The Home offer cards, one image each.
 */
public class CardsAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<CardItem> cardItems;

    public CardsAdapter(Context mContext, ArrayList<CardItem> cardItems) {
        this.mContext = mContext;
        this.cardItems = cardItems;
    }

    @Override
    public int getCount() {
        return cardItems.size();
    }

    @Override
    public CardItem getItem(int position) {
        return cardItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, e.g. the third card has id 2.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused as is, and only the image is reset below. So each bound
        // position shows its own drawable, never the previous occupant's.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_card, parent, false);
        }
        ImageView cardIV = convertView.findViewById(R.id.cardIV);
        cardIV.setImageResource(cardItems.get(position).getDrawable());
        return convertView;
    }
}
