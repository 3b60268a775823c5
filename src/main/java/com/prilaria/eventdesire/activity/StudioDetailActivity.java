/*
 * Shows one studio's details to an end user and lets them request, accept or leave a quote. The
 * Studio comes in the launching intent. onCreate shows a placeholder banner, then starts
 * LoadStudio, whose result fills the text views and starts LoadPhotoTask and LoadVideoTask. Those
 * two build their lists on a background thread and append them to the shared adapter lists on the
 * main thread. The buttons are chosen from the studio's quote id and status: SendQuoteTask and
 * AcceptEventTask post to the backend and, on success, set a result code and finish. The desc
 * field carries the dialog's message to SendQuoteTask's background thread.
 */
package com.prilaria.eventdesire.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.constant.Constants;
import com.prilaria.eventdesire.adapter.BannerPagerAdapter;
import com.prilaria.eventdesire.adapter.BitmapAdapter;
import com.prilaria.eventdesire.customview.AutoScrollViewPager;
import com.prilaria.eventdesire.model.Studio;
import com.prilaria.eventdesire.web.WebCommunication;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StudioDetailActivity extends AppCompatActivity {

    private ImageView backIV;
    private TextView tablbl;

    /**
     * These views are filled from the "data" object that LoadStudio receives; photoLBL and
     * videoLBL are relabelled when a gallery is empty.
     */
    private TextView studioNameTV,nameTV,startPriceTV,addressTV,emailTV,phoneTV,photoLBL,videoLBL,totalTV;
    private RecyclerView photoRV,videoRV;

    /**
     * Read from the "studio" intent extra in onCreate; every task dereferences it, so the extra
     * must be present.
     */
    private Studio studio;
    /**
     * eventId comes from the "eventId" extra and defaults to 0 when absent; only SendQuoteTask
     * sends it.
     */
    private int studioId,eventId;

    private Button actionBT,cancelBT;
    private  int quoteId;

    //Slider section
    private AutoScrollViewPager viewPager;
    private CirclePageIndicator pageIndicator;


    public  int updatePosition;

    /**
     * Each adapter owns the list it was built with, so later additions to these lists must be
     * followed by notifyDataSetChanged. videoURLList runs in parallel with videoBMList, index for
     * index.
     */
    private BitmapAdapter photoADP,videoADP;
    private ArrayList<Bitmap> photoBMList;
    private ArrayList<Bitmap> videoBMList;
    private ArrayList<String> videoURLList;

    //payment
    private int paymentStage = 0;

    private int PHOTO_CAMERA_REQUEST = 15;
    private int PHOTO_GALLERY_REQUEST = 16;
    public int PHOTO_UPDATE_CAMERA_REQUEST = 17;
    public int PHOTO_UPDATE_GALLERY_REQUEST = 18;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_studio_detail);


        // Both sections stay hidden on this screen for every quote state.
        findViewById(R.id.receiveLay).setVisibility(View.GONE);
        findViewById(R.id.totalLay).setVisibility(View.GONE);


        backIV = findViewById(R.id.back);
        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tablbl = findViewById(R.id.toolbar_lbl);
        tablbl.setText("Detail");


        studioNameTV = findViewById(R.id.studioNameTV);
        nameTV = findViewById(R.id.nameTV);
        startPriceTV = findViewById(R.id.startPriceTV);
        addressTV = findViewById(R.id.addressTV);
        emailTV = findViewById(R.id.emailTV);
        phoneTV = findViewById(R.id.phoneTV);


        photoLBL = findViewById(R.id.photoLBL);
        photoRV = findViewById(R.id.photoRV);

        videoLBL = findViewById(R.id.videoLBL);
        videoRV = findViewById(R.id.videoRV);

        totalTV  =  findViewById(R.id.totalTV);


        // The cast result is used at once on the next line, so a missing extra fails here in
        // onCreate.
        studio = (Studio)getIntent().getSerializableExtra("studio");

        studioId = studio.getId();
        quoteId = studio.getQuote_id();

        // Both galleries scroll horizontally and start empty; the load tasks fill them later.
        photoRV.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        photoBMList = new ArrayList<>();
        photoADP = new BitmapAdapter(this,photoBMList,false);
        photoADP.setPhoto(true);
        photoRV.setAdapter(photoADP);

        videoURLList = new ArrayList<>();
        videoRV.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        videoBMList = new ArrayList<>();
        videoADP = new BitmapAdapter(this,videoBMList,false);
        videoADP.setVideo(true);
        videoRV.setAdapter(videoADP);



        // The placeholder banner shows until LoadPhotoTask rebuilds the pager from the downloaded
        // photos, or for good when the studio has none.
        ArrayList<Bitmap> list = new ArrayList<>();
        list.add(BitmapFactory.decodeResource(getResources(), R.drawable.studio_banner));
        bindView(list);


        // The id is sent as a string because it travels through the AsyncTask's String varargs
        // into the request JSON.
        LoadStudio task = new LoadStudio();
        task.execute(studioId+"");

        // Reading eventId after starting LoadStudio is fine, since only SendQuoteTask uses it and
        // that starts from a later click.
        eventId = getIntent().getIntExtra("eventId",0);


        // Replaces the "Detail" title set earlier with the studio's name.
        tablbl.setText(studio.getStudioName());

        actionBT = findViewById(R.id.actionBT);
        cancelBT = findViewById(R.id.cancelBT);

        // A quote id of 0 means no quote exists yet, so the user is offered a request; any other
        // id leads to the status-based branch below.
        if(studio.getQuote_id()==0)
        {
            actionBT.setText("Request Quote");
            cancelBT.setText("Not Interested");

            actionBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    final Dialog dialog = new Dialog(StudioDetailActivity.this, R.style.customDialog);

                    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialog.setContentView(R.layout.item_send_quote_by_enduser);
                    // The dialog closes only through the cross icon or a non-empty send, never by
                    // an outside tap.
                    dialog.setCanceledOnTouchOutside(false);


                    // The window is resized after setContentView so the dialog spans the screen
                    // width and wraps its content height.
                    dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


                    ImageView crossIV = dialog.findViewById(R.id.crossIV);
                    crossIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });


                    final EditText msgET =  dialog.findViewById(R.id.msgET);

                    Button sendQuoteBT = dialog.findViewById(R.id.sendQuoteBT);
                    sendQuoteBT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Stored in the activity field rather than passed to the task, because
                            // SendQuoteTask reads desc in doInBackground.
                            desc = msgET.getText().toString();
                            // Only a truly empty message is rejected; a message of spaces passes
                            // this check.
                            if(desc.isEmpty())
                            {
                                Toast.makeText(StudioDetailActivity.this,"Please Fill Message !",Toast.LENGTH_LONG)
                                        .show();
                            }
                            else {
                                SendQuoteTask task = new SendQuoteTask();
                                // The task needs the studio before execute(), since doInBackground
                                // reads its id.
                                task.setStudio(studio);
                                task.execute();

                                // The dialog closes as soon as the request starts; the outcome is
                                // shown later by the task's progress dialog and toast or finish.
                                dialog.dismiss();
                            }
                        }
                    });


                    dialog.show();

                }
            });

            cancelBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        else
        {
            // Only quote statuses 2 and 6 make the action button an Accept that runs
            // AcceptEventTask.
            if(studio.getQuoteStatus()==2 || studio.getQuoteStatus()==6)
            {
                actionBT.setText("Accept");
                actionBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        AcceptEventTask task = new AcceptEventTask();
                        task.execute();

                    }
                });
                cancelBT.setText("Declain");
            }
            else
            {
                // In this branch only the label of actionBT changes; cancelBT finishes the screen.
                actionBT.setText("Declain");
                cancelBT.setText("Cancel");
                cancelBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                });
            }
        }


    }


    /**
     * Posts the end user's quote request. It needs setStudio before execute and reads eventId and
     * desc from the activity.
     */
    class SendQuoteTask extends AsyncTask<String,Void,String>{



        private Studio studio;

        public void setStudio(Studio studio) {
            this.studio = studio;
        }


        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            // The progress dialog cannot be cancelled by the user; it stays up until onPostExecute
            // cancels it.
            pd = new ProgressDialog(StudioDetailActivity.this);
            pd.setMessage("Sending Quote ...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            WebCommunication comm = new WebCommunication();

            // The end user id comes from the "event" preferences and is sent as an empty string if
            // it was never stored.
            SharedPreferences sp = getSharedPreferences("event", Context.MODE_PRIVATE);

            try{
                JSONObject ob = new JSONObject();
                ob.put("studio_user_id",studio.getId());
                ob.put("enduser_id",sp.getString("user_id",""));
                ob.put("event_id",eventId);
                ob.put("quote_msg",desc);

                Log.e("SE QU Para",ob.toString());


                // The request body is the JSON built above; the response string is handed straight
                // to onPostExecute.
                String stringResponse = comm.getStringResponse("https://backend.example/webservice/Quote/quote_enduser_to_studio",ob);

                Log.e("Send Quote response" , stringResponse);


                return stringResponse;

            }
            catch (Exception e){
                e.printStackTrace();
                // On an exception the message text is returned in place of a response; it does not
                // parse as JSON, so onPostExecute shows the retry toast, or does nothing if the
                // message is null.
                return  e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String s) {

            Log.e("Send Quote  " , String.valueOf(s));
            pd.cancel();

            // A null result only dismisses the progress dialog, with no toast.
            if(s!=null) {
                try {

                    JSONObject obj = new JSONObject(s);

                    int status = obj.getInt("status");
                    String message = obj.getString("message");

                    // Success needs both status 200 and a message of exactly "success", compared
                    // case-sensitively here, unlike LoadStudio.
                    if(status==200 && message.equals("success")){

                        // The result code lets the calling screen know a quote was sent before
                        // this activity closes.
                        setResult(Constants.RESULT_REQUEST_SEND);
                        finish();

                    }else{
                        Toast.makeText(StudioDetailActivity.this,message,Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Log.e("Send QU Err : ", e.getMessage());
                    Toast.makeText(StudioDetailActivity.this,"Quote not sent, please try again !",Toast.LENGTH_SHORT).show();
                }
            }

        }
    }

    /**
     * Accepts the existing quote by posting the stored end user id and the studio's quote id, then
     * finishes with RESULT_ACCEPT on success.
     */
    class AcceptEventTask extends AsyncTask<String,Void,String>{


        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(StudioDetailActivity.this);
            pd.setMessage("Accepting Job ...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            WebCommunication comm = new WebCommunication();

            SharedPreferences sp = getSharedPreferences("event", Context.MODE_PRIVATE);

            try{
                JSONObject ob = new JSONObject();
                ob.put("end_user_id",sp.getString("user_id",""));
                ob.put("quote_id",studio.getQuote_id());


                String stringResponse = comm.getStringResponse("https://backend.example/webservice/Quote/enduser_accept_quote",ob);

                Log.e("Accept response" , stringResponse);


                return stringResponse;

            }
            catch (Exception e){
                e.printStackTrace();
                return  e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String s) {

            pd.cancel();

            if(s!=null) {
                try {

                    JSONObject obj = new JSONObject(s);

                    int status = obj.getInt("status");
                    String message = obj.getString("message");

                    if(status==200 && message.equals("success")){

                        setResult(Constants.RESULT_ACCEPT);
                        finish();

                    }else{

                        Toast.makeText(StudioDetailActivity.this,message,Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    // Unlike SendQuoteTask, a parse failure here is only logged and the user sees
                    // no toast.
                    Log.e("Accept Err", e.getMessage());
                }
            }

        }
    }



    /**
     * strings[0] must be the JSON array text from the studio's "ph" field. Each entry is a URL
     * whose image is downloaded in order into loaded.
     */
    class LoadPhotoTask extends AsyncTask<String,String,String>{

        ProgressDialog pd;
        // Filled off the main thread, then handed to the adapter's list on it.
        ArrayList<Bitmap> loaded = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(StudioDetailActivity.this);
            pd.setMessage("Photo Loading...");
            pd.setCancelable(false);
            pd.show();


            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            WebCommunication comm = new WebCommunication();

            try {
                JSONArray arr = new JSONArray(strings[0]);

                for(int x=0;x<arr.length();x++)
                {

                    String path = arr.getString(x);
                    // replace removes every ".webp" in the path, so ".../a.webp" becomes ".../a"
                    // before download.
                    if(path.contains(".webp")){
                        path = path.replace(".webp","");
                    }

                    Log.e("Image URL",path);

                    // Each download result is appended in array order, so the gallery order
                    // follows the JSON order.
                    Bitmap bm =  comm.getBitmap(path);
                    loaded.add(bm);
                }


            }catch (JSONException e1)
            {
                Log.e("J Err",e1.getMessage());
            }
            catch (Exception e)
            {
                Log.e(" Err",e.getMessage());
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            pd.cancel();
            // The shared list is changed only here, on the main thread, and then the adapter is
            // told.
            photoBMList.addAll(loaded);
            photoADP.notifyDataSetChanged();

            // The banner is rebuilt from the gallery list, replacing the placeholder set in
            // onCreate.
            bindView(photoBMList);
            super.onPostExecute(s);
        }
    }


    /**
     * Downloads nothing. Each URL in the JSON array is paired with the same placeholder video
     * bitmap, so index i of the bitmap list matches index i of the URL list.
     */
    class LoadVideoTask extends AsyncTask<String,String,String>{

        ProgressDialog pd;
        // Filled off the main thread, then handed to the adapter's lists on it.
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<Bitmap> bitmaps = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(StudioDetailActivity.this);
            pd.setMessage("Video Loading...");
            pd.setCancelable(false);
            pd.show();


            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            WebCommunication comm = new WebCommunication();
            try {
                JSONArray arr = new JSONArray(strings[0]);

                for (int x = 0; x < arr.length(); x++) {

                    String path = arr.getString(x);
                    Log.e("Video path ", path);

                    urls.add(path);
                    // The placeholder is decoded again for each entry, so three URLs give three
                    // separate bitmaps.
                    Bitmap bm = BitmapFactory.decodeResource(getResources(),R.drawable.video);
                    bitmaps.add(bm);
                }


            } catch (JSONException e1) {
                Log.e("J Err", e1.getMessage());
            } catch (Exception e) {
                Log.e(" Err", e.getMessage());
            }


            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            pd.cancel();
            videoURLList.addAll(urls);
            videoBMList.addAll(bitmaps);
            // The adapter gets the URL list so a tapped item can be matched to its video by
            // position.
            videoADP.setVideoURLList(videoURLList);
            videoADP.notifyDataSetChanged();


            super.onPostExecute(s);
        }
    }

    /**
     * Removes by index, so a position outside 0..size-1 throws IndexOutOfBoundsException. The
     * banner is not rebuilt here.
     */
    public void deletePhotoBMList(int position) {

        photoBMList.remove(position);
        photoADP.notifyDataSetChanged();

    }

    /**
     * Fetches the full record for the id in strings[0], fills the text views and decides for each
     * gallery whether to show an empty state or start its load task.
     */
    class LoadStudio extends AsyncTask<String,String,String>{

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(StudioDetailActivity.this);
            pd.setMessage("Studio Data Loading...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            WebCommunication comm = new WebCommunication();

            try{
                JSONObject ob = new JSONObject();
                ob.put("studio_id",strings[0]);

                Log.e("get stu para",ob.toString());


                String stringResponse = comm.getStringResponse("https://backend.example/webservice/studio/single_studio",ob);

                Log.e("get studio response" , stringResponse);


                return stringResponse;

            }
            catch (Exception e){
                e.printStackTrace();
                return  e.getMessage();
            }

        }

        @Override
        protected void onPostExecute(String s) {

            pd.cancel();

            if(s!=null) {
                try {

                    JSONObject obj = new JSONObject(s);

                    int status = obj.getInt("status");
                    String message = obj.getString("message");

                    // Here the message check ignores case, so "Success" also counts as success.
                    if (status == 200 && message.equalsIgnoreCase("success")) {

                        // A missing "data" object or any missing field below throws, which lands
                        // in the catch and shows the retry toast.
                        JSONObject data = obj.getJSONObject("data");

                        studioNameTV.setText(data.getString("studio_name"));
                        nameTV.setText(data.getString("first_name"));
                        startPriceTV.setText(data.getString("starting_price"));
                        addressTV.setText(data.getString("location"));
                        emailTV.setText(data.getString("email"));
                        phoneTV.setText(data.getString("phone"));

                        // "ph" holds either the sentinel text tested next or a JSON array string
                        // that LoadPhotoTask parses.
                        String photostring = data.getString("ph");

                        // Photos are compared against the same sentinel text as videos. On a
                        // match, a no-data icon is added, the list is hidden, and the banner is
                        // reset to the default image.
                        if(photostring.equalsIgnoreCase("No video Added Yet !")){

                            Bitmap bm = BitmapFactory.decodeResource(getResources(),R.mipmap.no_data_icon);
                            photoBMList.add(bm);
                            photoADP.notifyDataSetChanged();

                            // The list is hidden even though the placeholder icon was just added,
                            // so only the label tells the user there are no photos.
                            photoRV.setVisibility(View.GONE);
                            photoLBL.setText("Photo Gallary (No Photo Available.)");


                            ArrayList<Bitmap> list = new ArrayList<>();
                            list.add(BitmapFactory.decodeResource(getResources(), R.drawable.studio_banner));
                            bindView(list);

                        }
                        else{
                            LoadPhotoTask task = new LoadPhotoTask();
                            task.execute(photostring);
                        }



                        // "vdo" follows the same shape as "ph": the sentinel text or a JSON array
                        // of video paths for LoadVideoTask.
                        String videostring = data.getString("vdo");

                        if(videostring.equalsIgnoreCase("No video Added Yet !")){
                            Bitmap bm = BitmapFactory.decodeResource(getResources(),R.mipmap.no_data_icon);
                            videoBMList.add(bm);
                            videoRV.setVisibility(View.GONE);
                            videoADP.notifyDataSetChanged();

                            videoLBL.setText("Video Gallary (No Video Available.)");

                        }
                        else{
                            Log.e("videostring",videostring);
                            // Made visible explicitly before LoadVideoTask fills the list.
                            videoRV.setVisibility(View.VISIBLE);
                            LoadVideoTask task = new LoadVideoTask();
                            task.execute(videostring);
                        }



                    }
                    else{
                        Toast.makeText(StudioDetailActivity.this,message,Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    // Covers JSON parse errors and missing keys; the progress dialog was already
                    // cancelled above.
                    Log.e("Get studio Err",e.getMessage());
                    Toast.makeText(StudioDetailActivity.this,"Studio not loaded, please try again !",Toast.LENGTH_SHORT).show();
                }

            }
            super.onPostExecute(s);
        }
    }


    /**
     * Loads typefaces from the assets "font/" folder and applies them to the detail views and
     * buttons. It dereferences the view fields, so it can only run after onCreate has looked them
     * up.
     */
    private void formatting() {

        Typeface bahamas =
                Typeface.createFromAsset(getAssets(), "font/bahamas.ttf");

        Typeface bahamas_light =
                Typeface.createFromAsset(getAssets(), "font/bahamas_light.ttf");

        Typeface bahamaslt =
                Typeface.createFromAsset(getAssets(), "font/bahamaslt.ttf");

        Typeface opensans_regular =
                Typeface.createFromAsset(getAssets(), "font/opensans_regular.ttf");

        Typeface opensans_light =
                Typeface.createFromAsset(getAssets(), "font/opensans_light.ttf");

        Typeface opensans_semibold =
                Typeface.createFromAsset(getAssets(), "font/opensans_semibold.ttf");

        Typeface opensans_bold =
                Typeface.createFromAsset(getAssets(), "font/opensans_bold.ttf");

        studioNameTV.setTypeface(opensans_semibold);
        nameTV.setTypeface(opensans_light);
        startPriceTV.setTypeface(opensans_light);
        addressTV.setTypeface(opensans_light);
        emailTV.setTypeface(opensans_light);
        phoneTV.setTypeface(opensans_light);
        photoLBL.setTypeface(opensans_light);
        videoLBL.setTypeface(opensans_light);
        actionBT.setTypeface(opensans_semibold);
        cancelBT.setTypeface(opensans_semibold);

    }


    /**
     * Looks up the pager and indicator on every call and gives them a new BannerPagerAdapter, so
     * it can be called again to swap the banner images. The pager auto-scrolls every 3000 ms,
     * wraps around, and stops when touched; the indicator starts at page index 1.
     */
    private void bindView(ArrayList<Bitmap> list) {

        viewPager = findViewById(R.id.autoPager);
        pageIndicator = findViewById(R.id.indicator);
        viewPager.startAutoScroll();
        viewPager.setInterval(3000);
        viewPager.setCycle(true);
        viewPager.setStopScrollWhenTouch(true);

        BannerPagerAdapter adp = new BannerPagerAdapter(this,list);

        viewPager.setAdapter(adp);
        pageIndicator.setViewPager(viewPager,1);
    }

    /**
     * Written on the main thread by the send button and read by SendQuoteTask.doInBackground; it
     * stays null until a message is sent.
     */
    private String desc;
}
