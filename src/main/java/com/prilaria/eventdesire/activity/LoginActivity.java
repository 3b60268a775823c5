/*
 * Signs an end user in with a mobile number and password, or skips the form when the "event"
 * shared preferences already record a login. Validated credentials are posted to the Login/login
 * service in a background task. On success, the user's id and profile fields and the login flag
 * are written to those preferences. openHome then starts NotificationService and HomeActivity and
 * closes this screen. Other parsed replies appear as a toast.
 */
package com.prilaria.eventdesire.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.prilaria.eventdesire.constant.Constants;
import com.prilaria.eventdesire.service.NotificationService;
import com.prilaria.eventdesire.util.UIValidation;
import com.prilaria.eventdesire.web.WebCommunication;

import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private EditText mobET, passET;
    private Button loginBT;
    private TextView forgotTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A user still signed in goes straight to Home.
        SharedPreferences sp = getSharedPreferences("event", MODE_PRIVATE);
        // The early return keeps onCreate from inflating the form and wiring listeners on an
        // activity that openHome has already finished.
        if (sp.getBoolean("login", false)) {
            openHome();
            return;
        }

        // Views are looked up only on the signed-out path, so the fields below exist only when the
        // form is shown.
        setContentView(R.layout.activity_login);
        mobET = findViewById(R.id.mobET);
        passET = findViewById(R.id.passET);
        loginBT = findViewById(R.id.loginBT);
        forgotTV = findViewById(R.id.forgotTV);

        forgotTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(LoginActivity.this, ForgotMobileActivity.class));
            }
        });

        loginBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isValidate = true;
                String mobile = mobET.getText().toString();
                // Both fields are validated on every tap, so each can show its own error at once.
                String mobileValidateMSG = UIValidation.mobileValidate(mobile, true);
                if (!mobileValidateMSG.equalsIgnoreCase("success")) {
                    mobET.setError(mobileValidateMSG);
                    isValidate = false;
                }
                String password = passET.getText().toString();
                String passwordValidateMSG = UIValidation.passwordValidate(password, true);
                if (!passwordValidateMSG.equalsIgnoreCase("success")) {
                    passET.setError(passwordValidateMSG);
                    isValidate = false;
                }
                if (isValidate) {
                    LoginTask task = new LoginTask();
                    // Mobile goes as strings[0] and password as strings[1], matching the keys set
                    // in doInBackground.
                    task.execute(mobile, password);
                }
            }
        });
    }

    /**
     * Shared by the stored-login path and a successful sign-in, so the notification service is
     * started in both cases before Home opens.
     */
    private void openHome() {
        startService(new Intent(this, NotificationService.class));
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    class LoginTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(LoginActivity.this);
            pd.setMessage("Signing In ...");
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
                ob.put("password", strings[1]);
                // Three values from Constants go with the credentials as user_type, device_type
                // and login_type; the same ENDUSER_TYPE is later stored locally.
                ob.put("user_type", Constants.ENDUSER_TYPE);
                ob.put("device_type", Constants.ANDROID);
                ob.put("login_type", Constants.MANAUAL_LOGIN_TYPE);
                response = comm.getStringResponse("https://backend.example/webservice/Login/login", ob);
                Log.e("Login response", response);
            } catch (Exception e) {
                e.printStackTrace();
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
                        // A missing key in data makes getString throw before commit. Nothing is
                        // then saved, the user stays on this screen, and the error is only logged.
                        JSONObject data = obj.getJSONObject("data");
                        SharedPreferences.Editor edit = getSharedPreferences("event", MODE_PRIVATE).edit();
                        edit.putString("user_id", data.getString("id"));
                        edit.putInt("user_type", Constants.ENDUSER_TYPE);
                        edit.putString("fname", data.getString("first_name"));
                        edit.putString("lname", data.getString("last_name"));
                        edit.putString("mobile", data.getString("contact_no"));
                        edit.putString("email", data.getString("email"));
                        edit.putString("profile_image", data.getString("profile_image"));
                        // This flag is what onCreate checks on the next launch to skip the form.
                        edit.putBoolean("login", true);
                        // commit writes synchronously, so the values are stored before openHome
                        // starts the next screens.
                        edit.commit();
                        openHome();
                    } else {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // Unparseable replies, including an exception message from doInBackground, end
                    // here with only a log entry.
                    Log.e("Login Err", e.getMessage());
                }
            }
        }
    }
}
