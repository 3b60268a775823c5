/*
 * Verifies the one-time password sent to the mobile number given in the intent extra "mobile". The
 * number and the entered code are posted to the Password/verify_otp service in a background task.
 * On a reply with status 200 and message "success", it opens ForgotPasswordActivity with the same
 * number and closes itself. Other parsed replies show the server message as a toast, and
 * unparseable ones are only logged.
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
import android.widget.TextView;
import android.widget.Toast;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.web.WebCommunication;

import org.json.JSONObject;

public class OTPActivity extends AppCompatActivity {

    private EditText otpET;
    private Button verifyBT;
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otp);

        // Null if the caller set no extra, in which case the label reads "OTP sent to null".
        mobile = getIntent().getStringExtra("mobile");

        ((TextView) findViewById(R.id.mobileTV)).setText("OTP sent to " + mobile);
        otpET = findViewById(R.id.otpET);
        verifyBT = findViewById(R.id.verifyBT);

        findViewById(R.id.backIV).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        verifyBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String otp = otpET.getText().toString();
                // Only emptiness is checked here; length and content are left to the server.
                if (otp.isEmpty()) {
                    otpET.setError("Please fill OTP");
                } else {
                    VerifyTask task = new VerifyTask();
                    // mobile arrives as strings[0] and the code as strings[1].
                    task.execute(mobile, otp);
                }
            }
        });
    }

    class VerifyTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(OTPActivity.this);
            pd.setMessage("OTP Verifying ...");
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
                ob.put("contact_no", strings[0]);
                ob.put("otp", strings[1]);
                response = comm.getStringResponse("https://partyplanner.example/webservice/Password/verify_otp", ob);
                Log.e("OTP verify response", response);
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message replaces the response and then fails JSON parsing in
                // onPostExecute, so it is only logged.
                response = e.getMessage();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            pd.cancel();
            if (s != null) {
                try {
                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");
                    if (status == 200 && message.equalsIgnoreCase("success")) {
                        Intent in = new Intent(OTPActivity.this, ForgotPasswordActivity.class);
                        // The verified number is passed on under the same "mobile" key for the
                        // password reset screen.
                        in.putExtra("mobile", mobile);
                        startActivity(in);
                        finish();
                    } else {
                        Toast.makeText(OTPActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("OTP Err", e.getMessage());
                }
            }
        }
    }
}
