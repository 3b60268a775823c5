/*
 * Shows a list of bitmaps as image tiles and decides what a tap does from flags set after
 * construction. In photo mode a tap opens a full-size preview dialog, or, when isChange is true, a
 * dialog to replace or delete that picture through the hosting StudioDetailActivity. In video mode
 * a tap stores the matching entry of videoURLList under "url" in the "photo" preferences and opens
 * VideoViewActivity. Both modes start off, so taps do nothing until setPhoto or setVideo is
 * called.
 */
package com.prilaria.eventdesire.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.activity.StudioDetailActivity;
import com.prilaria.eventdesire.activity.VideoViewActivity;

import java.util.ArrayList;

public class BitmapAdapter extends RecyclerView.Adapter<BitmapAdapter.CustomViewHodler> {

    private Context mContext;
    /**
     * Backing list indexed by adapter position; the caller's list is kept by reference, so later
     * changes to it show only after a notify call.
     */
    ArrayList<Bitmap> bmList;
    private int selectedPosition = 0;
    private boolean isPhoto = false;
    private boolean isVideo = false;
    /**
     * Chooses between the edit dialog and the preview in photo mode; setChange can flip it later.
     */
    private boolean isChange;

    /**
     * Must be set, and at least as long as bmList, before video mode is used, because a tap reads
     * the entry at the same position.
     */
    private ArrayList<String> videoURLList;

    public BitmapAdapter(Context mContext, ArrayList<Bitmap> bmList, boolean isChange) {
        this.mContext = mContext;
        this.bmList = bmList;
        this.isChange = isChange;
    }

    public void setVideoURLList(ArrayList<String> videoURLList) {
        this.videoURLList = videoURLList;
    }

    @Override
    public CustomViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_image, parent, false);

        return new CustomViewHodler(itemView);
    }

    @Override
    public void onBindViewHolder(CustomViewHodler holder, final int position) {
        final Bitmap bm = bmList.get(position);
        holder.imageView.setImageBitmap(bm);
        // The listener captures the bound position but reads the flags at tap time, so flag
        // changes apply without rebinding. If both flags are true, both branches run.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isPhoto) {
                    if (isChange) {
                        loadUpdate(position);
                    } else {
                        viewImage(position);
                    }
                }

                if (isVideo) {

                    String url = videoURLList.get(position);
                    Log.e("YOU TU", url);
                    // The URL goes into the "photo" preferences rather than the intent extras, and
                    // it is written before the activity starts.
                    SharedPreferences sp = mContext.getSharedPreferences("photo", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("url", url);
                    edit.apply();
                    edit.commit();
                    Intent intent = new Intent(mContext, VideoViewActivity.class);
                    mContext.startActivity(intent);
                }
            }
        });
        Log.e("BM ", position + " : " + bm);
    }

    /**
     * Opens a title-less dialog showing the full bitmap; mContext must be a StudioDetailActivity,
     * or the cast throws ClassCastException.
     */
    private void viewImage(int position) {
        View dialogView = ((StudioDetailActivity) mContext).getLayoutInflater().inflate(R.layout.item_dlg_image, null);
        ImageView imageView = dialogView.findViewById(R.id.picIV);
        imageView.setImageBitmap(bmList.get(position));
        final Dialog dlg = new Dialog(mContext);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        ImageView crossIV = dialogView.findViewById(R.id.crossIV);
        crossIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.cancel();
            }
        });
        dlg.setContentView(dialogView);
        dlg.show();
    }

    /**
     * Offers delete, camera and gallery for one picture. Camera and gallery first store the
     * position in the activity's updatePosition, then launch with the same request code,
     * PHOTO_UPDATE_CAMERA_REQUEST. Both results therefore arrive under that one code, with
     * updatePosition naming the picture.
     */
    private void loadUpdate(final int position) {
        View dialogView = ((StudioDetailActivity) mContext).getLayoutInflater().inflate(R.layout.item_update_pic_dialog, null);
        final Dialog dlg = new Dialog(mContext);
        dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dlg.setContentView(dialogView);

        TextView cameraLBL = dialogView.findViewById(R.id.cameraLBL);
        TextView gallLBL = dialogView.findViewById(R.id.gallLBL);
        TextView delLBL = dialogView.findViewById(R.id.delLBL);

        ImageView crossIV = dialogView.findViewById(R.id.crossIV);
        crossIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dlg.cancel();
            }
        });

        // Deletion goes to the activity's deletePhotoBMList with the bound position, then the
        // dialog closes.
        delLBL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StudioDetailActivity) mContext).deletePhotoBMList(position);
                dlg.cancel();
            }
        });

        cameraLBL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StudioDetailActivity) mContext).updatePosition = position;
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                ((StudioDetailActivity) mContext).startActivityForResult(cameraIntent, ((StudioDetailActivity) mContext).PHOTO_UPDATE_CAMERA_REQUEST);

                dlg.cancel();
            }
        });

        gallLBL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((StudioDetailActivity) mContext).updatePosition = position;
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                ((StudioDetailActivity) mContext).startActivityForResult(photoPickerIntent, ((StudioDetailActivity) mContext).PHOTO_UPDATE_CAMERA_REQUEST);

                dlg.cancel();
            }
        });

        dlg.show();
    }


    @Override
    public int getItemCount() {
        Log.e("BM ADP", "" + bmList.size());
        return bmList.size();
    }

    public void setChange(boolean change) {
        isChange = change;
    }

    public void setPhoto(boolean photo) {
        isPhoto = photo;
    }

    public void setVideo(boolean video) {
        isVideo = video;
    }

    /**
     * Holds the tile's image view. Its own onClick is empty; taps are handled by the listener set
     * in onBindViewHolder.
     */
    public class CustomViewHodler extends RecyclerView.ViewHolder implements View.OnClickListener {

        ImageView imageView;

        public CustomViewHodler(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.picIV);
        }

        @Override
        public void onClick(View view) {

        }
    }
}
