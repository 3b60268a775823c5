/*
 * Shows the studios for one event in two tabs, "Quoted Studio" and "Studio", with the event taken
 * from the launching intent. onCreate builds one fragment per tab and starts two AsyncTasks. Each
 * task posts the event id as JSON to a web service, parses the reply into hiredStudioList or
 * studioList, and passes that list to its fragment. A polling thread closes the progress dialog
 * once both tasks have set their volatile flags. The filter menu reruns the studio load with a new
 * filterValue, and onActivityResult either moves a studio into the quoted list or passes
 * acceptance back to the caller.
 */
package com.prilaria.eventdesire.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.constant.Constants;
import com.prilaria.eventdesire.adapter.ViewPagerAdapter;
import com.prilaria.eventdesire.fragments.HiredStudioListFragment;
import com.prilaria.eventdesire.fragments.StudioListFragment;
import com.prilaria.eventdesire.model.Event;
import com.prilaria.eventdesire.model.Studio;
import com.prilaria.eventdesire.web.WebCommunication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudioListActivity extends AppCompatActivity {

  /**
   * The filter button starts invisible and is shown only while the second tab is selected.
   */
  private ImageView filter, back;
  public Studio viewStudioObj;
  private ViewPagerAdapter adapter;
  private Event event;
  private ImageView eventIV;
  private ViewPager viewPager;
  private TabLayout tabLayout;
  private TextView tablbl;
  /**
   * The activity owns both lists and hands the same references to the fragments through
   * setListData, so the load tasks and addHiredStudioUser change what the fragments were given.
   */
  private ArrayList<Studio> hiredStudioList, studioList;
  private int event_id;
  private ProgressDialog pd;
  /**
   * volatile because onPostExecute writes these flags on the main thread while the polling thread
   * reads them.
   */
  private volatile boolean isStudioLoad = false, isHiredLoad = false;
  private int eventType;


  @SuppressLint({"ResourceType", "LongLogTag"})
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_studio_list);

    filter = findViewById(R.id.filter);
    filter.setVisibility(View.INVISIBLE);

    back = findViewById(R.id.back);

    back.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        StudioListActivity.this.finish();
      }
    });

    eventIV = findViewById(R.id.eventIV);
    eventIV.setVisibility(View.GONE);
    viewPager = findViewById(R.id.viewpager);
    tabLayout = findViewById(R.id.tabs);
    tabLayout.setupWithViewPager(viewPager);
    adapter = new ViewPagerAdapter(getSupportFragmentManager());
    tablbl = findViewById(R.id.tablbl);

    // The "event" extra is required: a missing extra makes getSerializableExtra return null, and
    // the next line then throws while the activity is starting.
    event = (Event) getIntent().getSerializableExtra("event");
    event_id = event.getEventId();
    eventType = event.getEvent_type();

    Log.e("EVENT : ", event_id + "");

    // Event types 1 to 6 each pick an icon; any other value leaves the image unset.
    switch (eventType) {
      case 1:
        eventIV.setImageResource(R.mipmap.birthday);
        break;

      case 2:
        eventIV.setImageResource(R.mipmap.wedding);
        break;

      case 3:
        eventIV.setImageResource(R.mipmap.prewedding);
        break;

      case 4:
        eventIV.setImageResource(R.mipmap.engagement);
        break;

      case 5:
        eventIV.setImageResource(R.mipmap.maternity);
        break;

      case 6:
        eventIV.setImageResource(R.mipmap.kids);
        break;
    }

    // Tapping the icon opens EventActivity with the same event object.
    eventIV.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        Intent in = new Intent(StudioListActivity.this, EventActivity.class);
        in.putExtra("event", event);
        startActivity(in);
      }
    });

    // Not cancelable, so the dialog stays until the polling thread sees both loads finished.
    pd = new ProgressDialog(this);
    pd.setMessage("Studio Loading ...");
    pd.setCancelable(false);
    pd.show();

    // Dismiss the progress dialog once both lists have finished loading
    new Thread(new Runnable() {
      @Override
      public void run() {
        // The flags are checked every 2 seconds, so the dialog can stay up to about 2 seconds
        // after the last load. An interrupt is swallowed, and if either flag is never set the loop
        // keeps running.
        while (true) {
          try {
            Thread.sleep(2000);
          } catch (Exception e) {

          }
          if (isStudioLoad && isHiredLoad) {
            pd.cancel();
            break;
          }
        }
      }
    }).start();


    // Adding the quoted fragment first fixes it at tab position 0 and the studio fragment at
    // position 1; onTabSelected relies on this order.
    hlf = new HiredStudioListFragment();
    hlf.setEvent_id(event_id);
    adapter.addFragment(hlf, "Quoted Studio");

    slf = new StudioListFragment();
    slf.setEvent_id(event_id);
    adapter.addFragment(slf, "Studio");

    viewPager.setAdapter(adapter);
    // The tabs exist at this point because setupWithViewPager creates them once the adapter is
    // set, here two. Each tab gets an inflated TextView whose text color comes from a selector.
    for (int i = 0; i < tabLayout.getTabCount(); i++) {
      TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_tab_textview, null);
      Typeface opensans_semibold = Typeface.createFromAsset(getAssets(), "font/opensans_semibold.ttf");
      tv.setTextSize(15f);
      tv.setTextColor(getResources().getColorStateList(R.drawable.selector_textview));
      tabLayout.getTabAt(i).setCustomView(tv);
    }

    // The lists must exist before the tasks run, because onPostExecute and addHiredStudioUser
    // write into them.
    studioList = new ArrayList<>();
    studioList.clear();
    LoadStudioTask loadStudiosTask = new LoadStudioTask();
    loadStudiosTask.execute();



    hiredStudioList = new ArrayList<>();
    hiredStudioList.clear();
    // The two loads run independently, and either one may finish first.
    HiredLoadStudioTask hloadStudiosTask = new HiredLoadStudioTask();
    hloadStudiosTask.execute();


    filter.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PopupMenu popup = new PopupMenu(StudioListActivity.this, filter);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.filter, popup.getMenu());

        //registering popup with OnMenuItemClickListener
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
          // nearItem sets filterValue to 1 and priceItem sets it to 2; any other item keeps the
          // previous value but still reloads. The reload replaces studioList because onPostExecute
          // clears it first.
          public boolean onMenuItemClick(MenuItem item) {
            if (item.getItemId() == R.id.nearItem) {
              filterValue = 1;
            }
            if (item.getItemId() == R.id.priceItem) {
              filterValue = 2;
            }
            LoadStudioTask loadStudiosTask = new LoadStudioTask();
            loadStudiosTask.execute();
            return true;
          }
        });

        popup.show(); //showing popup menu
      }
    }); //closing the setOnClickListener method

    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
      @Override
      public void onTabSelected(TabLayout.Tab tab) {
        int pos = tab.getPosition();
        Log.e("Tab Pos", pos + "");
        // Position 0 is the quoted tab, so the filter is hidden there and shown on every other
        // tab.
        if (pos == 0) {
          filter.setVisibility(View.INVISIBLE);
        } else {
          filter.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onTabUnselected(TabLayout.Tab tab) {

      }

      @Override
      public void onTabReselected(TabLayout.Tab tab) {

      }
    });
  }

  /**
   * status is a View visibility constant such as View.VISIBLE or View.GONE.
   */
  public void setFilterVisibility(int status) {
    filter.setVisibility(status);
  }

  /**
   * remove relies on Studio.equals. If no match is found, studioList is unchanged but the studio
   * is still appended to the quoted list, and both fragments are refreshed.
   */
  public void addHiredStudioUser(Studio studio) {
    studioList.remove(studio);
    hiredStudioList.add(studio);
    hlf.setListData(hiredStudioList);
    slf.setListData(studioList);
  }

  /**
   * Sets the tab label in OpenSans bold loaded from the app's assets.
   */
  private void formatting() {

    Typeface bahamas = Typeface.createFromAsset(getAssets(), "font/bahamas.ttf");
    Typeface bahamas_light = Typeface.createFromAsset(getAssets(), "font/bahamas_light.ttf");
    Typeface bahamaslt = Typeface.createFromAsset(getAssets(), "font/bahamaslt.ttf");
    Typeface opensans_regular = Typeface.createFromAsset(getAssets(), "font/opensans_regular.ttf");
    Typeface opensans_light = Typeface.createFromAsset(getAssets(), "font/opensans_light.ttf");
    Typeface opensans_semibold = Typeface.createFromAsset(getAssets(), "font/opensans_semibold.ttf");
    Typeface opensans_bold = Typeface.createFromAsset(getAssets(), "font/opensans_bold.ttf");
    tablbl.setTypeface(opensans_bold);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // viewStudioObj must be set before the activity for REQUEST_VIEW_STUDIO is started, because
    // RESULT_REQUEST_SEND moves that object into the quoted list. RESULT_ACCEPT is passed on to this
    // activity's caller.
    if (requestCode == Constants.REQUEST_VIEW_STUDIO && resultCode == Constants.RESULT_REQUEST_SEND) {
      addHiredStudioUser(viewStudioObj);
    }
    if (requestCode == Constants.REQUEST_VIEW_STUDIO && resultCode == Constants.RESULT_ACCEPT) {
      setResult(Constants.RESULT_ACCEPT);
      finish();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Both fragments are assigned in onCreate before either task starts, so the tasks and
   * addHiredStudioUser can use them.
   */
  HiredStudioListFragment hlf;
  StudioListFragment slf;

  ///// Fetching Hired Studios
  @SuppressLint("LongLogTag")
  class HiredLoadStudioTask extends AsyncTask<String, Void, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
      // Posts {"event_id": id}. If the request throws, the exception message is returned instead,
      // and it may be null.
      WebCommunication comm = new WebCommunication();
      String stringResponse = "";
      try {
        JSONObject ob = new JSONObject();
        ob.put("event_id", event_id);
        stringResponse = comm.getStringResponse("https://studio-service.example/webservice/Quote/Studio_list_quote", ob);

        Log.e("Hired Studio response", stringResponse);
      } catch (Exception e) {
        e.printStackTrace();
        stringResponse = e.getMessage();
      }
      return stringResponse;
    }

    @Override
    protected void onPostExecute(String s) {
      // A null result skips parsing but still sets isHiredLoad, so the dialog can close.
      if (s != null) {
        try {
          JSONObject obj = new JSONObject(s);
          int status = obj.getInt("status");
          String message = obj.getString("message");
          if (status == 200 && message.equals("success")) {
            JSONArray data = obj.getJSONArray("data");
            for (int x = 0; x < data.length(); x++) {
              JSONObject studioObj = data.getJSONObject(x);

              // Entries with status 4 are dropped, and the rest keep their status as the quote
              // status. For example, data with statuses [1, 4] yields one studio.
              if (studioObj.getInt("status") != 4) {

                Studio studio = new Studio();
                studio.setId(studioObj.getInt("studio_id"));
                studio.setStudioName(studioObj.getString("studio_name"));
                studio.setStartingPrice(studioObj.getString("starting_price"));
                studio.setLocation(studioObj.getString("location"));
                studio.setProfileImage(studioObj.getString("profile_image"));
                studio.setQuote_id(studioObj.getInt("quote_id"));
                // An empty rating becomes 0.0 and "4.5" becomes 4.5f. A non-numeric rating throws,
                // which ends the loop and falls into the catch, where the studios parsed so far
                // are still shown.
                if (studioObj.getString("rating").isEmpty()) {
                  studio.setRating(0.0f);
                } else {
                  studio.setRating(Float.parseFloat(studioObj.getString("rating")));
                }

                studio.setQuoteStatus(studioObj.getInt("status"));
                // Appends without clearing first, unlike the studio task; this task is started
                // only once, from onCreate.
                hiredStudioList.add(studio);
              }
            }
            Log.e("Hired Studio size", hiredStudioList.size() + "");
            hlf.setListData(hiredStudioList);
          } else {
            hlf.setListData(hiredStudioList);
          }
        } catch (Exception ex) {
          // On a parse error the fragment still gets the list, so it shows whatever was added
          // before the error.
          hlf.setListData(hiredStudioList);
          Log.e("Hired Studio ERRR", ex.getMessage());
        }
      }
      // Set whether the load succeeded, failed or returned nothing.
      isHiredLoad = true;
    }
  }


  //// Fetching All Studios
  @SuppressLint("LongLogTag")
  class LoadStudioTask extends AsyncTask<String, Void, String> {

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... strings) {
      WebCommunication comm = new WebCommunication();
      String stringResponse = "";
      try {
        JSONObject ob = new JSONObject();
        ob.put("event_id", event_id);
        // filterValue is sent with every load: 1 after the nearItem choice, 2 after priceItem, and
        // 1 before any choice.
        ob.put("filter", filterValue);
        stringResponse = comm.getStringResponse("https://studio-service.example/webservice/Quote/Studio_quote_notsend", ob);

        Log.e("All Studio response", stringResponse);
      } catch (Exception e) {
        e.printStackTrace();
        stringResponse = e.getMessage();
      }
      return stringResponse;
    }

    @Override
    protected void onPostExecute(String s) {
      // Clearing first makes a filter reload replace the old entries. When s is null the list is
      // cleared but the fragment is not told.
      studioList.clear();
      if (s != null) {
        try {
          JSONObject obj = new JSONObject(s);
          int status = obj.getInt("status");
          String message = obj.getString("message");
          if (status == 200 && message.equals("success")) {
            JSONArray data = obj.getJSONArray("data");
            for (int x = 0; x < data.length(); x++) {
              JSONObject studioObj = data.getJSONObject(x);

              Studio studio = new Studio();
              // This reply uses the key "id" for the studio id, while the quoted reply uses
              // "studio_id".
              studio.setId(studioObj.getInt("id"));
              studio.setStudioName(studioObj.getString("studio_name"));
              studio.setStartingPrice(studioObj.getString("starting_price"));
              studio.setLocation(studioObj.getString("location"));
              studio.setProfileImage(studioObj.getString("profile_image"));
              if (studioObj.getString("rating").isEmpty()) {
                studio.setRating(0.0f);
              } else {
                studio.setRating(Float.parseFloat(studioObj.getString("rating")));
              }

              studioList.add(studio);
            }
            Log.e("All Studio size", studioList.size() + "");
            slf.setListData(studioList);
          } else {
            slf.setListData(studioList);
          }
        } catch (Exception ex) {
          slf.setListData(studioList);
          Log.e("All Studio ERRR", ex.getMessage());
          // Only this load shows a toast on failure; the quoted load only logs.
          Toast.makeText(StudioListActivity.this, "Studios not loaded, please try again !", Toast.LENGTH_SHORT).show();
        }
      }
      isStudioLoad = true;
    }
  }

  /**
   * Initialized before onCreate runs, so the first load uses filter 1.
   */
  int filterValue = 1;
}
