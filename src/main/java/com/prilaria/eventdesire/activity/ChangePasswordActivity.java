/*
 * Lets the signed-in user replace their password. The old password, the new one and its
 * confirmation are each checked with UIValidation. Only when all three pass are the old and new
 * passwords posted, with the user id from the "event" shared preferences, to the
 * Password/change_password service in a background task. A success reply shows a success dialog
 * whose OK closes the screen; any other parsed reply shows the server message in an error dialog.
 */
package com.prilaria.eventdesire.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.util.UIValidation;
import com.prilaria.eventdesire.web.WebCommunication;

import org.json.JSONObject;

public class ChangePasswordActivity extends AppCompatActivity {

    private EditText oldPassET, passET, cpassET;
    private Button doneBT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        ((TextView) findViewById(R.id.toolbar_lbl)).setText("Change Password");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        oldPassET = findViewById(R.id.oldPassET);
        passET = findViewById(R.id.passET);
        cpassET = findViewById(R.id.cpassET);
        doneBT = findViewById(R.id.doneBT);

        doneBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every check runs even after one fails, so all invalid fields get their own error
                // in the same tap.
                boolean isValidate = true;

                String oldPassword = oldPassET.getText().toString();
                String oldValidateMSG = UIValidation.passwordValidate(oldPassword, true);
                // UIValidation gives back "success" (compared ignoring case) when the value
                // passes, and otherwise the message that is shown on the field.
                if (!oldValidateMSG.equalsIgnoreCase("success")) {
                    oldPassET.setError(oldValidateMSG);
                    isValidate = false;
                }

                String password = passET.getText().toString();
                String passwordValidateMSG = UIValidation.passwordValidate(password, true);
                if (!passwordValidateMSG.equalsIgnoreCase("success")) {
                    passET.setError(passwordValidateMSG);
                    isValidate = false;
                }

                // The confirmation is compared against the new password just read from passET, not
                // against the old one.
                String cpasswordValidateMSG = UIValidation.confirmPasswordValidate(cpassET.getText().toString(), password, true);
                if (!cpasswordValidateMSG.equalsIgnoreCase("success")) {
                    cpassET.setError(cpasswordValidateMSG);
                    isValidate = false;
                }

                if (isValidate) {
                    ChangeTask task = new ChangeTask();
                    // The old password goes as strings[0] and the new one as strings[1], the order
                    // doInBackground reads them in.
                    task.execute(oldPassword, password);
                }
            }
        });
    }

    class ChangeTask extends AsyncTask<String, Void, String> {
        /**
         * Shown in onPreExecute and cancelled first thing in onPostExecute.
         */
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(ChangePasswordActivity.this);
            pd.setMessage("Changing Password ...");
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
                ob.put("user_id", getSharedPreferences("event", MODE_PRIVATE).getString("user_id", ""));
                ob.put("old_password", strings[0]);
                ob.put("new_password", strings[1]);
                response = comm.getStringResponse("https://partyplanner.example/webservice/Password/change_password", ob);
                Log.e("Change response", response);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed request returns the exception message, which is not JSON and so ends in
                // the catch of onPostExecute.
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
                    // Success needs both status 200 and the message "success"; anything else goes
                    // to the error dialog with the server's message as its title.
                    if (status == 200 && message.equalsIgnoreCase("success")) {
                        new SweetAlertDialog(ChangePasswordActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Password Changed !")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        // The screen closes only once the user confirms the
                                        // success dialog, not when the reply arrives.
                                        sDialog.dismissWithAnimation();
                                        finish();
                                    }
                                })
                                .show();
                    } else {
                        // The error dialog only shows the message; the screen stays open so the
                        // user can try again.
                        new SweetAlertDialog(ChangePasswordActivity.this, SweetAlertDialog.ERROR_TYPE)
                                .setTitleText(message)
                                .setConfirmText("OK")
                                .show();
                    }
                } catch (Exception e) {
                    // Unparseable replies are only logged, and the screen stays as it was.
                    Log.e("Change Err", e.getMessage());
                }
            }
        }
    }
}
