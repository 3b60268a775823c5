/*
 * Builds pager pages from a list of bitmaps: each page is a new center-cropped ImageView added to
 * the container and returned as the page key, so key and view are the same object and removing a
 * page just detaches that view.
 */
package com.prilaria.eventdesire.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One image page per bitmap, for the studio banner.
 */
public class BannerPagerAdapter extends PagerAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied; after the caller changes the list, notifyDataSetChanged must
     * be called for the pager to see the new count.
     */
    private ArrayList<Bitmap> bmList;

    public BannerPagerAdapter(Context mContext, ArrayList<Bitmap> bmList) {
        this.mContext = mContext;
        this.bmList = bmList;
    }

    @Override
    public int getCount() {
        return bmList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageBitmap(bmList.get(position));
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
