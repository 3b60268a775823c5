/*
 * Shows a contact form with a navigation drawer and sends the entered name, email and message to a
 * web service. onCreate wires the views, fills the drawer from DrawerHelper and shows the stored
 * first name from the "event" preferences. The save button checks that all three fields are
 * filled, then SaveTask posts them off the UI thread along with the stored user id, keeping a
 * blocking progress dialog up until the reply is handled. Drawer rows open HomeActivity with a
 * "frag" extra, start a share chooser, or confirm a logout that clears the stored session and
 * restarts at LoginActivity. A missing user id, reported as "fail", also sends the user back to
 * login.
 */
package com.prilaria.eventdesire.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.constant.Constants;
import com.prilaria.eventdesire.adapter.DrawerAdapter;
import com.prilaria.eventdesire.model.DrawerItems;
import com.prilaria.eventdesire.util.DrawerHelper;
import com.prilaria.eventdesire.web.WebCommunication;

import java.util.List;

import org.json.JSONObject;

/**
 * The activity is its own listener only for the drawer toggle. The save button and the drawer rows
 * use their own listeners.
 */
public class ContactUsActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView tablbl;
    private RecyclerView mDrawerList;
    private LinearLayout layoutDrawer;
    private DrawerLayout mDrawerLayout;
    /**
     * Kept as a field so the drawer click listener can mark the chosen row and refresh the list.
     */
    DrawerAdapter drawerAdapter;
    EditText nameET, emailET,msgET;
    Button saveBT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        tablbl = findViewById(R.id.toolbar_lbl);
        tablbl.setText("Contact Us");


        mDrawerList = findViewById(R.id.left_drawer);
        layoutDrawer = findViewById(R.id.layout_drawer);
        mDrawerLayout = findViewById(R.id.drawer);

        mDrawerList.setLayoutManager(new LinearLayoutManager(this));


        nameET = findViewById(R.id.nameET);
        emailET = findViewById(R.id.emailET);
        msgET = findViewById(R.id.msgET);
        saveBT = findViewById(R.id.saveBT);
        formatting();

        // The "event" preferences hold the session that SaveTask and the logout dialog also read
        // or reset. An empty name label results when "fname" was never stored.
        SharedPreferences sp = getSharedPreferences("event",MODE_PRIVATE);
        TextView userNameTV = findViewById(R.id.userNameTV);
        Typeface opensans_regular = Typeface.createFromAsset(getAssets(), "font/opensans_regular.ttf");
        userNameTV.setTypeface(opensans_regular);
        userNameTV.setText(sp.getString("fname",""));

        List<DrawerItems> itemList = DrawerHelper.getList();
        // clickListener is a field initializer, so it is already set when onCreate runs and can be
        // handed to the adapter here.
        drawerAdapter = new DrawerAdapter(this, itemList, clickListener);
        mDrawerList.setAdapter(drawerAdapter);


        findViewById(R.id.toggle).setOnClickListener(this);

        // Every field is checked before deciding, so each empty field gets its own error. For
        // example, with name and message empty, two errors show and no task starts. Only emptiness
        // is checked, so a field holding just spaces passes.
        saveBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isValidate=true;
                String name = nameET.getText().toString();
                if(name.isEmpty()){
                    isValidate=false;
                    nameET.setError("Please fill name");
                }
                String email = emailET.getText().toString();
                if(email.isEmpty()){
                    isValidate=false;
                    emailET.setError("Please fill email");
                }
                String msg = msgET.getText().toString();
                if(msg.isEmpty()){
                    isValidate=false;
                    msgET.setError("Please fill message");
                }
                if(isValidate){
                    SaveTask task = new SaveTask();
                    // The argument order matters: doInBackground reads strings[0], [1] and [2] as
                    // name, email and message.
                    task.execute(name,email,msg);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        // The toggle is the only view registered with this listener, so no other case is needed.
        switch (v.getId()) {
            case R.id.toggle:
                mDrawerLayout.openDrawer(layoutDrawer);
                break;
        }
    }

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

    /**
     * Position mapping: 0 opens HomeActivity with no extra; 1, 2, 4 and 5 open it with "frag" set
     * to the same number; 3 shares plain text; 7 asks about logout. Any other position, such as 6,
     * only updates the selection and closes the drawer.
     */
    DrawerAdapter.DrawerClickListener clickListener = new DrawerAdapter.DrawerClickListener() {
        @Override
        public void onClick(int position) {
            drawerAdapter.setSelectedPosition(position);
            Log.e("POOSSSS",""+position);


            switch (position)
            {
                case 0:
                    Intent in0 = new Intent(ContactUsActivity.this,HomeActivity.class);
                    startActivity(in0);
                    break;
                case 1:
                    Intent in1 = new Intent(ContactUsActivity.this,HomeActivity.class);
                    in1.putExtra("frag",1);
                    startActivity(in1);
                    break;
                case 2:
                    Intent in = new Intent(ContactUsActivity.this,HomeActivity.class);
                    in.putExtra("frag",2);
                    startActivity(in);
                    break;
                case 3:
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject Here");
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, "Available Soon");
                    startActivity(sharingIntent);
                    break;
                case 4:
                    Intent in4 = new Intent(ContactUsActivity.this,HomeActivity.class);
                    in4.putExtra("frag",4);
                    startActivity(in4);
                    break;
                case 5:
                    Intent in5 = new Intent(ContactUsActivity.this,HomeActivity.class);
                    in5.putExtra("frag",5);
                    startActivity(in5);
                    break;
                case 7:

                    AlertDialog.Builder build = new AlertDialog.Builder(ContactUsActivity.this);
                    build.setMessage("Are You Sure To Log Out ?");
                    build.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Logout resets each session key to an empty or zero value, so
                            // SaveTask later sees an empty user id. The NEW_TASK and CLEAR_TASK
                            // flags drop the existing back stack, so Back cannot return to this
                            // screen.
                            SharedPreferences sp = getSharedPreferences("event",MODE_PRIVATE);
                            SharedPreferences.Editor edit = sp.edit();
                            edit.putString("user_id","");
                            edit.putInt("user_type",0);
                            edit.putInt("eventCount",0);
                            edit.putBoolean("signup",false);
                            edit.putBoolean("login",false);
                            edit.putString("fname","");
                            edit.putString("lname","");
                            edit.putString("mobile","");
                            edit.apply();
                            edit.commit();
                            Intent in7 = new Intent(ContactUsActivity.this, LoginActivity.class);
                            in7.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(in7);
                        }
                    });
                    build.setNegativeButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    AlertDialog dlg = build.create();
                    dlg.show();
                    break;
            }

            // This runs after every case, including 7, so the drawer closes while the logout
            // dialog stays open on top.
            drawerAdapter.notifyDataSetChanged();
            mDrawerLayout.closeDrawer(layoutDrawer);
        }
    };
    /**
     * As an inner class it uses the activity's context for the dialog, the preferences and the
     * toasts, so it depends on the activity still being around when it finishes.
     */
    class SaveTask extends AsyncTask<String,String,String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            // Not cancelable, so the user cannot touch the form until onPostExecute closes the
            // dialog.
            pd= new ProgressDialog(ContactUsActivity.this);
            pd.setMessage("Save Data...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on a worker thread, so the network request here does not block the UI.
            String url= "https://api.example/webservice/Contact/contact_us";
            WebCommunication comm = new WebCommunication();
            // An empty user id is the "fail" case that onPostExecute turns into a session-expired
            // redirect.
            SharedPreferences sp = getSharedPreferences("event",MODE_PRIVATE);
            String userId = sp.getString("user_id","");
            String s;
            // no stored user id means the session is gone
            if(userId.isEmpty()){
                s="fail";
            } else{
                try {
                    JSONObject ob = new JSONObject();
                    ob.put("user_id",userId);
                    // user_type is sent as ENDUSER_TYPE, not the value stored under "user_type".
                    ob.put("user_type",Constants.ENDUSER_TYPE);
                    ob.put("name",strings[0]);
                    ob.put("email",strings[1]);
                    ob.put("message",strings[2]);
                    // Whatever string comes back is handed unchanged to onPostExecute, which must
                    // parse it as JSON.
                    s = comm.getStringResponse(url,ob);
                    Log.e("contact us response",s);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The exception text goes to onPostExecute in place of a response. It then
                    // fails JSON parsing, and the user is told the message was not sent.
                    s=e.getMessage();
                }
            }
            return s;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is closed first, so it goes away on every path below, including a null
            // result.
            pd.cancel();
            Log.e("res",String.valueOf(s));

            // A null result, such as an exception with no message, only closes the dialog and
            // shows nothing to the user.
            if(s!=null){
                // The match ignores case, so a reply of "FAIL" is treated the same as the marker
                // set in doInBackground.
                if(s.equalsIgnoreCase("fail")){
                    Toast.makeText(ContactUsActivity.this, "Session Expired !", Toast.LENGTH_LONG).show();
                    Intent in = new Intent(ContactUsActivity.this,LoginActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in);
                } else{
                    try {
                        // The reply needs an integer "status" and a string "message". If either
                        // key is missing, a JSONException goes to the same catch as unparsable
                        // text, and the user gets the not-sent toast.
                        JSONObject obj = new JSONObject(s);
                        int status = obj.getInt("status");
                        String message = obj.getString("message");
                        if(status==200){
                            if(message.equals("success")){

                            }
                        }
                    } catch (Exception e) {
                        Log.e("contact rr",e.getMessage());
                        Toast.makeText(ContactUsActivity.this, "Message not sent, please try again !", Toast.LENGTH_LONG).show();
                    }
                }
            }



            super.onPostExecute(s);
        }
    }


}
