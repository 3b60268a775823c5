/*
 * Runs the app's main screen: a toolbar, a navigation drawer and a frame that shows one of six
 * fragments at a time. Drawer clicks and the launch intent both go through setDrawer, which maps a
 * position to a fragment swap, a share sheet or a logout prompt. pushFragments swaps the fragment
 * and shows or hides the toolbar icons for that screen. Session data comes from the "event"
 * preferences file. On logout, part of that file is cleared, LogOutTask posts the former user id
 * and then restarts at the login screen, while ImageTask loads the drawer avatar off the main
 * thread.
 */
package com.prilaria.eventdesire.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.constant.Constants;
import com.prilaria.eventdesire.adapter.DrawerAdapter;
import com.prilaria.eventdesire.fragments.AboutUsFragment;
import com.prilaria.eventdesire.fragments.ContactUsFragment;
import com.prilaria.eventdesire.fragments.HistoryFragment;
import com.prilaria.eventdesire.fragments.HomeFragment;
import com.prilaria.eventdesire.fragments.NotificationFragment;
import com.prilaria.eventdesire.fragments.UpdateProfileFragment;
import com.prilaria.eventdesire.model.DrawerItems;
import com.prilaria.eventdesire.util.DrawerHelper;
import com.prilaria.eventdesire.web.WebCommunication;

import java.util.List;

import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
    private String user_id, profileImgPath;
    private DrawerLayout mDrawerLayout;
    private RecyclerView mDrawerList;
    /**
     * Set true by the first back press and reset to false by a delayed runnable 2000 ms later, so
     * only a second press inside that window exits.
     */
    boolean doubleBackToExitPressedOnce = false;
    private LinearLayout layoutDrawer;
    TextView userNameTV;
    DrawerAdapter drawerAdapter;
    /**
     * Set to true in onDestroy and public, so code holding a reference to this activity can check
     * it.
     */
    public boolean isDestroy = false;
    /**
     * These fragment instances are built once in onCreate and reused by setDrawer, so returning to
     * a screen puts the same instance back into the frame.
     */
    HomeFragment homeFragment;
    UpdateProfileFragment updateProfileFragment;
    AboutUsFragment aboutUsFragment;
    ContactUsFragment contactUsFragment;
    NotificationFragment notificationFragment;
    HistoryFragment historyFragment;
    private ImageView userPicIV, addEventIV, settingIV, circleIV;
    private TextView homeLBL, countTV;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        homeFragment = new HomeFragment();
        updateProfileFragment = new UpdateProfileFragment();
        aboutUsFragment = new AboutUsFragment();
        contactUsFragment = new ContactUsFragment();
        notificationFragment = new NotificationFragment();
        historyFragment = new HistoryFragment();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toolbar title is hidden because the screen name is written to homeLBL by setDrawer.
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        mDrawerList = findViewById(R.id.left_drawer);
        layoutDrawer = findViewById(R.id.layout_drawer);
        mDrawerLayout = findViewById(R.id.drawer);
        mDrawerList.setLayoutManager(new LinearLayoutManager(this));

        // The "event" preferences file holds the session; the logout branch of setDrawer clears
        // keys in this same file.
        SharedPreferences sp = getSharedPreferences("event", Context.MODE_PRIVATE);
        user_id = sp.getString("user_id", "");

        userNameTV = findViewById(R.id.userNameTV);

        Typeface opensans_regular = Typeface.createFromAsset(getAssets(), "font/opensans_regular.ttf");
        userNameTV.setTypeface(opensans_regular);
        userNameTV.setText(sp.getString("fname", ""));
        userPicIV = findViewById(R.id.userPicIV);

        List<DrawerItems> itemList = DrawerHelper.getList();
        // clickListener is a field initializer, so it is already assigned when onCreate passes it
        // to the adapter.
        drawerAdapter = new DrawerAdapter(this, itemList, clickListener);
        mDrawerList.setAdapter(drawerAdapter);

        findViewById(R.id.toggle).setOnClickListener(this);

        countTV = findViewById(R.id.countTV);
        homeLBL = findViewById(R.id.homeLBL);
        addEventIV = findViewById(R.id.addEventIV);
        settingIV = findViewById(R.id.settingIV);
        circleIV = findViewById(R.id.circleIV);
        // The badge text stays empty until setNotificationCount supplies a number.
        countTV.setText("");



        // formatting needs userNameTV and homeLBL, and setDrawer needs drawerAdapter and the
        // toolbar icons, so both calls must come after the findViewById lookups above.
        formatting();
        // The "frag" extra chooses the first screen and defaults to 0, which is Home; for example
        // 4 opens Notifications. A value of 3 or 7 starts the share sheet or the logout prompt
        // instead of showing a screen.
        int position = getIntent().getIntExtra("frag", 0);
        setDrawer(position);

        profileImgPath = sp.getString("profile_image", "");
        Log.e("END PP", profileImgPath);

        userNameTV.setText(sp.getString("fname", ""));
        // A remote "profile_image" path takes priority over the Base64 "pic" value; if both are
        // empty, the layout's default image stays.
        if (profileImgPath != null && !profileImgPath.isEmpty()) {
            ImageTask task = new ImageTask(userPicIV);
            task.execute();
        } else {
            String pic = sp.getString("pic", "");
            if (!pic.isEmpty()) {
                byte[] profilePic = Base64.decode(pic, Base64.NO_WRAP);
                // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable
                // image, and a null bitmap clears the view.
                userPicIV.setImageBitmap(BitmapFactory.decodeByteArray(profilePic, 0, profilePic.length));
            }
        }

        addEventIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(HomeActivity.this, AddEventActivity.class);
                startActivity(in);
            }
        });

        settingIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is anchored to settingIV, which pushFragments shows only on the
                // profile screen.
                PopupMenu popup = new PopupMenu(HomeActivity.this, settingIV);
                popup.getMenuInflater().inflate(R.menu.profile, popup.getMenu());


                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.changepass) {
                            Intent in = new Intent(HomeActivity.this, ChangePasswordActivity.class);
                            startActivity(in);
                        }
                        if (item.getItemId() == R.id.bank) {
                            Intent in = new Intent(HomeActivity.this, PaymentDetailActivity.class);
                            startActivity(in);
                        }
                        // Returns true for every item, so the click counts as handled even when
                        // neither menu id matches.
                        return true;
                    }
                });

                popup.show(); //showing popup menu
            }
        });
    }


    /**
     * Lets other code replace the drawer avatar directly with a bitmap it already holds.
     */
    public void changeProfilePic(Bitmap bm) {
        userPicIV.setImageBitmap(bm);
    }

    @Override
    public void onPause() {
        Log.e("Home Activity", "onPause");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.e("HomeActivity", "onStop");
        super.onStop();
    }

    @Override
    public void onDestroy() {
        Log.e("HomeActivity", "onDestroy");
        isDestroy = true;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            super.onBackPressed();
            return;
        }
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
        // new Handler() binds to the calling thread's looper, here the main thread, so the reset
        // runs on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    /**
     * Each toolbar icon is tied to one fragment type: add-event shows only for HomeFragment,
     * settings only for UpdateProfileFragment, and the badge only for NotificationFragment. All
     * three are hidden for any other fragment.
     */
    public void pushFragments(Fragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();


        if (fragment instanceof HomeFragment)
        {
            addEventIV.setVisibility(View.VISIBLE);
        } else {
            addEventIV.setVisibility(View.GONE);
        }

        if (fragment instanceof UpdateProfileFragment)
        {
            settingIV.setVisibility(View.VISIBLE);
        } else {
            settingIV.setVisibility(View.GONE);
        }

        if (fragment instanceof NotificationFragment)
        {
            circleIV.setVisibility(View.VISIBLE);
            countTV.setVisibility(View.VISIBLE);
        } else {
            circleIV.setVisibility(View.GONE);
            countTV.setVisibility(View.GONE);
        }

        // replace removes whatever fragment currently occupies R.id.frame before adding this one.
        ft.replace(R.id.frame, fragment);
        // commit schedules the transaction, so the new fragment appears on a later pass of the
        // main thread, not inside this call.
        ft.commit();
    }

    public void setNotificationCount(int count) {
        // Concatenating with "" turns the int into text; for example, 3 shows as "3".
        countTV.setText("" + count);
    }

    @Override
    public void onClick(View v) {
        // Only the drawer toggle button is registered with this listener, so other ids fall
        // through without effect.
        switch (v.getId()) {
            case R.id.toggle:
                mDrawerLayout.openDrawer(layoutDrawer);
                break;
        }
    }

    DrawerAdapter.DrawerClickListener clickListener = new DrawerAdapter.DrawerClickListener() {
        @Override
        public void onClick(int position) {
            setDrawer(position);
        }
    };

    public void setDrawer(int position) {
        // The highlight moves even for positions 3 and 7, which leave the current fragment and
        // homeLBL unchanged.
        drawerAdapter.setSelectedPosition(position);
        Log.e("POOSSSS", "" + position);
        switch (position) {
            case 0:
                homeLBL.setText("Home");
                pushFragments(homeFragment);
                break;
            case 1:
                homeLBL.setText("Profile");
                pushFragments(updateProfileFragment);
                break;
            case 2:
                homeLBL.setText("History");
                pushFragments(historyFragment);
                break;
            case 3:

                // The share case pushes no fragment and leaves homeLBL as it was, so the current
                // screen stays behind the system chooser.
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Available Soon");
                startActivity(sharingIntent);
                break;

            case 4:
                homeLBL.setText("Notifications");
                pushFragments(notificationFragment);
                break;


            case 5:
                homeLBL.setText("About Us");
                pushFragments(aboutUsFragment);
                break;

            case 6:
                homeLBL.setText("Contact Us");
                pushFragments(contactUsFragment);
                break;

            case 7:

                // Preferences are left untouched until the user confirms with "Yes"; "No" only
                // dismisses the dialog.
                new SweetAlertDialog(HomeActivity.this, SweetAlertDialog.NORMAL_TYPE)
                        .setTitleText("Are You Sure To Log Out ?")
                        .setConfirmText("Yes")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();

                                SharedPreferences sp = getSharedPreferences("event", Context.MODE_PRIVATE);
                                // read before the session data is cleared below
                                String loggedOutUserId = sp.getString("user_id", "");
                                // Only the keys listed here are reset; "profile_image" and "pic"
                                // are left in the file.
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("user_id", "");
                                edit.putInt("user_type", 0);
                                edit.putInt("eventCount", 0);
                                edit.putBoolean("signup", false);
                                edit.putBoolean("login", false);
                                edit.putString("fname", "");
                                edit.putString("lname", "");
                                edit.putString("mobile", "");
                                edit.apply();
                                edit.commit();

                                // The task receives the id read before clearing. LogOutTask skips
                                // the request and yields "fail" when that id is empty.
                                LogOutTask task = new LogOutTask();
                                task.execute(loggedOutUserId);

                            }
                        })
                        .setCancelText("No")
                        .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sDialog) {
                                sDialog.dismissWithAnimation();
                            }
                        })
                        .show();


                break;
        }



        // notifyDataSetChanged redraws the rows so the new selected position is highlighted.
        drawerAdapter.notifyDataSetChanged();
        // The drawer closes after every choice, including when the share sheet or the logout
        // dialog opens.
        mDrawerLayout.closeDrawer(layoutDrawer);
    }




    /**
     * Runs after onCreate has already given userNameTV the opensans face, so the bahamaslt face
     * set here replaces it.
     */
    private void formatting() {
        Typeface bahamas = Typeface.createFromAsset(getAssets(), "font/bahamas.ttf");
        Typeface bahamas_light = Typeface.createFromAsset(getAssets(), "font/bahamas_light.ttf");
        Typeface bahamas_semi = Typeface.createFromAsset(getAssets(), "font/bahamaslt.ttf");
        Typeface opensans_regular = Typeface.createFromAsset(getAssets(), "font/opensans_regular.ttf");
        Typeface opensans_light = Typeface.createFromAsset(getAssets(), "font/opensans_light.ttf");
        Typeface opensans_semibold = Typeface.createFromAsset(getAssets(), "font/opensans_semibold.ttf");
        Typeface opensans_bold = Typeface.createFromAsset(getAssets(), "font/opensans_bold.ttf");

        userNameTV.setTypeface(bahamas_semi);
        homeLBL.setTypeface(opensans_bold);


    }


    /**
     * Takes the user id as its first argument and returns the server response text, "fail" or an
     * exception message. Whatever the result, onPostExecute moves to the login screen.
     */
    class LogOutTask extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... strings) {
            WebCommunication comm = new WebCommunication();
            // A call with no arguments or a null first argument is treated as an empty id.
            String end_user_id = (strings.length > 0 && strings[0] != null) ? strings[0] : "";
            String s;
            if (end_user_id.isEmpty()) {
                s = "fail";
            } else {
                try {
                    // The request body carries two fields, user_id (for example "42") and
                    // user_type.
                    JSONObject ob = new JSONObject();
                    ob.put("user_id", end_user_id);
                    // user_type is always sent as ENDUSER_TYPE, whatever value was stored in
                    // preferences before logout.
                    ob.put("user_type", Constants.ENDUSER_TYPE);
                    s = comm.getStringResponse("https://backend.example/webservice/Login/logout", ob);
                } catch (Exception e) {
                    e.printStackTrace();
                    // On failure, the result becomes the exception's message, which can be null;
                    // String.valueOf in onPostExecute then logs "null".
                    s = e.getMessage();
                }
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {

            Log.e("Logout response", String.valueOf(s));
            // The login screen opens whatever the response. NEW_TASK together with CLEAR_TASK
            // removes this activity from the back stack, so back cannot return to it.
            Intent in7 = new Intent(HomeActivity.this, LoginActivity.class);
            in7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

            startActivity(in7);
            super.onPostExecute(s);
        }
    }

    /**
     * Loads the bitmap at profileImgPath in the background and sets it on the ImageView passed to
     * the constructor.
     */
    class ImageTask extends AsyncTask<String, Void, Bitmap> {
        private ImageView imageIV;

        ImageTask(ImageView imageIV) {
            this.imageIV = imageIV;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... img) {
            WebCommunication comm = new WebCommunication();
            Bitmap bitmap;
            try {
                bitmap = comm.getBitmap(profileImgPath);
                // If getBitmap returns null, toString throws here, and the catch block turns the
                // result into null.
                Log.e("Free BM", bitmap.toString());
            } catch (Exception e) {
                Log.e("Freelancer Image Error", e.getMessage());
                e.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bm) {
            // A null result keeps whatever image the view already shows.
            if (bm != null) {
                try {
                    imageIV.setImageBitmap(bm);
                } catch (Exception ex) {
                    Log.e("Errorrrr", " image .. " + ex.getMessage());
                }

            }
            super.onPostExecute(bm);
        }
    }


}
