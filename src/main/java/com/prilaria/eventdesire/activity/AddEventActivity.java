/*
 * Collects an event's details from two spinners and six text fields and checks that none of the
 * text fields is empty. It then posts the details as JSON to the end_user/add_event web service
 * from a background AsyncTask. The signed-in user's id is read from the "event" shared
 * preferences. A reply with status 200 and message "success" reopens HomeActivity with clear-top
 * and closes this screen. Any other reply that parses shows its message as a toast, and a reply
 * that fails to parse is only logged.
 */
package com.prilaria.eventdesire.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.web.WebCommunication;

import org.json.JSONObject;

public class AddEventActivity extends AppCompatActivity {

    private Spinner typeSP, shootSP;
    private EditText locationET, venueET, startDateET, endDateET, descET, priceET;
    private Button saveBT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_event);

        ((TextView) findViewById(R.id.toolbar_lbl)).setText("Add Event");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        typeSP = findViewById(R.id.typeSP);
        shootSP = findViewById(R.id.shootSP);
        locationET = findViewById(R.id.locationET);
        venueET = findViewById(R.id.venueET);
        startDateET = findViewById(R.id.startDateET);
        endDateET = findViewById(R.id.endDateET);
        descET = findViewById(R.id.descET);
        priceET = findViewById(R.id.priceET);
        saveBT = findViewById(R.id.saveBT);

        saveBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every field is checked, so each empty one shows its own message.
                boolean isValidate = true;
                // fields and names are parallel arrays: index x of one is labelled by index x of
                // the other, so a new field needs its name at the same index.
                EditText[] fields = {locationET, venueET, startDateET, endDateET, descET, priceET};
                String[] names = {"location", "venue", "start date", "end date", "description", "price"};
                for (int x = 0; x < fields.length; x++) {
                    if (fields[x].getText().toString().isEmpty()) {
                        fields[x].setError("Please fill " + names[x]);
                        isValidate = false;
                    }
                }
                // The task starts only when the loop found no empty field; the spinner choices are
                // not checked here.
                if (isValidate) {
                    AddEventTask task = new AddEventTask();
                    task.execute();
                }
            }
        });
    }

    /**
     * Reads the views itself in doInBackground rather than taking arguments, which is why
     * execute() is called with none.
     */
    class AddEventTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled, so it blocks the screen until onPostExecute closes
            // it.
            pd = new ProgressDialog(AddEventActivity.this);
            pd.setMessage("Event Saving ...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            WebCommunication comm = new WebCommunication();
            String response;
            try {
                JSONObject ob = new JSONObject();
                // If no user_id was stored, an empty string is sent as end_user_id.
                ob.put("end_user_id", getSharedPreferences("event", MODE_PRIVATE).getString("user_id", ""));
                // Event and shoot types are 1-based, in the order of their arrays.
                ob.put("event_type", typeSP.getSelectedItemPosition() + 1);
                ob.put("location", locationET.getText().toString());
                ob.put("venue", venueET.getText().toString());
                ob.put("start_date", startDateET.getText().toString());
                ob.put("end_date", endDateET.getText().toString());
                // shootSP is sent the same way, so its first entry goes as 1 and its third as 3.
                ob.put("type", shootSP.getSelectedItemPosition() + 1);
                ob.put("description", descET.getText().toString());
                ob.put("price", priceET.getText().toString());
                response = comm.getStringResponse("https://backend.example/webservice/end_user/add_event", ob);
                Log.e("Add event response", response);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the exception message becomes the result. It is not JSON, so the
                // parse below throws and the error is only logged; a null message skips the
                // handling altogether.
                response = e.getMessage();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is closed before any parsing, so it goes away whatever the outcome.
            pd.cancel();
            if (s != null) {
                try {
                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");
                    // Both conditions must hold. A status of 200 with any message other than
                    // "success" still ends in the toast branch, showing that message.
                    if (status == 200 && message.equalsIgnoreCase("success")) {
                        Toast.makeText(AddEventActivity.this, "Event Added", Toast.LENGTH_SHORT).show();
                        // Home is started anew so that its list loads the new event.
                        Intent in = new Intent(AddEventActivity.this, HomeActivity.class);
                        // With CLEAR_TOP, an existing HomeActivity in the task is brought back and
                        // any activities above it are removed.
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(in);
                        finish();
                    } else {
                        Toast.makeText(AddEventActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A reply that is not JSON or lacks status or message ends here, with a log
                    // entry and no message to the user.
                    Log.e("Add event Err", e.getMessage());
                }
            }
        }
    }
}
