/*
 * Lets a user enter a mobile number to start a password reset. The number is capped at ten
 * characters while typing and checked by UIValidation when the verify button is pressed. OtpTask
 * then sends it to the forgot-password OTP endpoint off the main thread. The entered number is
 * kept in the mobile field so the response handler can pass it on. A JSON reply with status 200
 * and message "success" opens OTPActivity with the number and a forChangePassword flag; otherwise
 * the server message or a fallback toast is shown.
 */
package com.prilaria.eventdesire.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.util.UIValidation;
import com.prilaria.eventdesire.web.WebCommunication;

import org.json.JSONObject;

public class ForgotMobileActivity extends AppCompatActivity {

    private TextView label,label2;
    private Button verifyBT;
    private EditText mobET;
    private ImageView backIV;

    /**
     * Holds the number from the last verify click; OtpTask's onPostExecute reads it, so a later
     * click overwrites what gets forwarded.
     */
    private String mobile;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot);


        // Keeps the keyboard closed when the screen opens, until the user taps the number field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        label = findViewById(R.id.label);
        label2 = findViewById(R.id.label2);
        verifyBT = findViewById(R.id.verifyBT);
        backIV = findViewById(R.id.backIV);

        mobET = findViewById(R.id.mobET);

        // Runs after every view lookup above, since formatting sets typefaces on those fields.
        formatting();

        mobET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Limit the number to 10 digits by dropping the last typed character
                if (mobET.getText().toString().length()>10){
                    String s = mobET.getText().toString();
                    // Removes the final character of the text, wherever the cursor was. setText
                    // fires this watcher again, so a pasted 12-digit number is cut from 12 to 11
                    // to 10 over repeated calls.
                    mobET.setText(s.substring(0, s.length() - 1));
                }
            }
        });

        backIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        verifyBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At most ten characters here because of the watcher; format checks are left to
                // UIValidation.
                mobile = mobET.getText().toString();

                String mobileValidateMSG = UIValidation.mobileValidate(mobile,true);

                // Any validator result other than "success" (any case) is treated as an error
                // message and shown on the field, and no request is sent.
                if (!mobileValidateMSG.equalsIgnoreCase("success")){
                       mobET.setError(mobileValidateMSG);

                    }else{
                    OtpTask task = new OtpTask();
                    task.execute(mobile);
                }
            }
        });
    }


    private void formatting(){

        Typeface bahamaslt = Typeface.createFromAsset(getAssets(),"font/bahamaslt.ttf");
        Typeface opensans_light = Typeface.createFromAsset(getAssets(),"font/opensans_light.ttf");
        Typeface opensans_semibold = Typeface.createFromAsset(getAssets(),"font/opensans_semibold.ttf");

        label.setTypeface(bahamaslt);
        label2.setTypeface(opensans_light);
        verifyBT.setTypeface(opensans_semibold);
        mobET.setTypeface(opensans_light);

    }

    class OtpTask extends AsyncTask<String,Void,String> {
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {

            // Non-cancelable, so the user cannot dismiss it while the request runs; onPostExecute
            // closes it.
            pd = new ProgressDialog(ForgotMobileActivity.this);
            pd.setMessage("OTP Re-Sending ...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            String response;

            WebCommunication comm = new WebCommunication();

            try {
                JSONObject ob = new JSONObject();
                // The request body carries only the number, under contact_no.
                ob.put("contact_no",strings[0]);

                response = comm.getStringResponse("https://partyplanner.example/webservice/Password/forgotgetOtp",ob);

                Log.e("OTP response",response);

            } catch (Exception e) {
                e.printStackTrace();
                // On failure the exception message replaces the reply. If it is not JSON,
                // onPostExecute lands in its catch and shows the generic toast; if it is null,
                // nothing is shown.
                response = e.getMessage();
            }


            return response;
        }

        @Override
        protected void onPostExecute(String s) {

            Log.e("Sign UP OTP ",String.valueOf(s));

            pd.cancel();

            try {
            if (s!=null) {

                JSONObject obj = new JSONObject(s);

                int status = obj.getInt("status");

                String message = obj.getString("message");


                // Here the message must equal "success" exactly, case included.
                if (status==200 && message.equals("success")){
                    Intent in = new Intent(ForgotMobileActivity.this,OTPActivity.class);
                    in.putExtra("forChangePassword",true);
                    in.putExtra("mobile",mobile);
                    startActivity(in);
                }else{
                    Toast.makeText(ForgotMobileActivity.this,message,Toast.LENGTH_SHORT).show();
                }

            }

            } catch (Exception e) {
                Toast.makeText(ForgotMobileActivity.this, "OTP not sent, please try again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
