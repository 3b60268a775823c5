/*
 * Sets a new password, after OTP verification, for the mobile number passed in the "mobile" extra.
 * Pressing done validates the password and its confirmation with UIValidation. Only if both pass
 * does ForgotChangeTask post contact_no and new_password to the forgot_password endpoint in the
 * background. A JSON reply with status 200 and message "success" (any case) shows a success dialog
 * whose OK starts LoginActivity in a fresh task. Any other parsed reply shows an error dialog, and
 * replies that cannot be parsed fall back to a toast.
 */
package com.prilaria.eventdesire.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.util.UIValidation;
import com.prilaria.eventdesire.web.WebCommunication;

import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    private TextView label;
    private EditText passET,cpassET;
    private Button doneBT;

    private String mobile,password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        // Stops the keyboard from popping up when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        label = findViewById(R.id.label);
        passET = findViewById(R.id.passET);
        cpassET = findViewById(R.id.cpassET);
        doneBT = findViewById(R.id.doneBT);


        formatting();

        // Read once at creation; getStringExtra gives null if the caller did not supply the extra,
        // and the task then receives null.
        mobile = getIntent().getStringExtra("mobile");

        doneBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both checks run even when the first fails, so each field can show its own error
                // at once; this flag records whether any check failed.
                boolean isValidate = true;

                password = passET.getText().toString();
                String passwordValidateMSG = UIValidation.passwordValidate(password,true);

                Log.e("Pass Val",passwordValidateMSG);

                if (!passwordValidateMSG.equalsIgnoreCase("success")){
                    passET.setError(passwordValidateMSG);
                    isValidate = false;
                }

                String cpassword = cpassET.getText().toString();
                // The confirmation is validated together with the password just read, and its
                // message goes on cpassET.
                String cpasswordValidateMSG = UIValidation.confirmPasswordValidate(cpassword,password,true);

                Log.e("CPass Val",cpasswordValidateMSG);

                if (!cpasswordValidateMSG.equalsIgnoreCase("success")){
                    cpassET.setError(cpasswordValidateMSG);
                    isValidate = false;
                }

                if (isValidate){
                    ForgotChangeTask task = new ForgotChangeTask();
                    // Arguments are positional: in doInBackground, strings[0] is the mobile number
                    // and strings[1] the new password.
                    task.execute(mobile,password);
                }
            }
        });


    }
    private void formatting(){

        Typeface bahamaslt = Typeface.createFromAsset(getAssets(),"font/bahamaslt.ttf");
        Typeface opensans_light = Typeface.createFromAsset(getAssets(),"font/opensans_light.ttf");
        Typeface opensans_semibold = Typeface.createFromAsset(getAssets(),"font/opensans_semibold.ttf");

        label.setTypeface(bahamaslt);
        passET.setTypeface(opensans_light);
        cpassET.setTypeface(opensans_light);
        doneBT.setTypeface(opensans_semibold);

    }
    class ForgotChangeTask extends AsyncTask<String,Void,String> {
        ProgressDialog pd;
        @Override
        protected void onPreExecute() {

            // A non-cancelable dialog covers the screen until the reply arrives, so done cannot be
            // pressed again meanwhile.
            pd = new ProgressDialog(ForgotPasswordActivity.this);
            pd.setMessage("Reset Password  ...");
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

                ob.put("contact_no",strings[0]);
                ob.put("new_password",strings[1]);

                response = comm.getStringResponse("https://partyplanner.example/webservice/Password/forgot_password",ob);

                Log.e("Change response",response);

            } catch (Exception e) {
                e.printStackTrace();
                // A failed request yields the exception message instead of JSON. onPostExecute
                // either cannot parse it and shows the toast, or ignores it if it is null.
                response = e.getMessage();
            }


            return response;
        }

        @Override
        protected void onPostExecute(String s) {

            Log.e("Sign UP OTP ",String.valueOf(s));

            // Closed before parsing, so the dialog does not stay up if parsing throws.
            pd.cancel();

            try {
                if (s!=null) {

                    JSONObject obj = new JSONObject(s);

                    int status = obj.getInt("status");

                    String message = obj.getString("message");


                    // Unlike the OTP request screen, the message is compared here ignoring case.
                    if (status==200 && message.equalsIgnoreCase("success")){
                        new SweetAlertDialog(ForgotPasswordActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Password Reset !")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        Intent in = new Intent(ForgotPasswordActivity.this,LoginActivity.class);
                                        // NEW_TASK with CLEAR_TASK empties the existing back
                                        // stack, so Back from the login screen cannot return to
                                        // the reset screens.
                                        in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                        startActivity(in);
                                    }
                                })
                                .show();
                    }else{
                        new SweetAlertDialog(ForgotPasswordActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Password Reset Failed; Try Again !")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // Only closes the dialog; both fields keep their text so
                                        // the user can retry at once.
                                        sDialog.dismissWithAnimation();

                                    }
                                })
                                .show();
                    }

                }

            } catch (Exception e) {
                // Reached when the reply is not JSON or lacks an int status or a message string.
                Toast.makeText(ForgotPasswordActivity.this, "Password not reset, please try again !", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
