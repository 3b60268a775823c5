/*
 * Collects a name, email and message, checks that each is non-empty, and posts them as JSON to the
 * contact web service in a background SaveTask. The click handler reads user_id from the "event"
 * shared preferences. When user_id is empty it offers a way back to LoginActivity; otherwise it
 * shows a thank-you dialog at once and starts the post alongside it. SaveTask reads user_id again
 * and returns "fail", the response body or an exception message. onPostExecute turns that result
 * into a redirect or a toast.
 */
package com.prilaria.eventdesire.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.constant.Constants;
import com.prilaria.eventdesire.activity.LoginActivity;
import com.prilaria.eventdesire.web.WebCommunication;

import org.json.JSONObject;

public class ContactUsFragment extends Fragment {
    /**
     * Bound in onCreateView; the click listener reads these fields and the success dialog clears
     * them.
     */
    EditText nameET, emailET, msgET;
    Button saveBT;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact, container, false);
        nameET = view.findViewById(R.id.nameET);
        emailET = view.findViewById(R.id.emailET);
        msgET = view.findViewById(R.id.msgET);
        saveBT = view.findViewById(R.id.saveBT);

        saveBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // chk stays true only if all three fields are filled; each empty field gets its
                // own error, so every missing field is flagged in one click instead of stopping at
                // the first.
                boolean chk = true;

                String name = nameET.getText().toString();
                if (name.isEmpty()) {
                    chk = false;
                    nameET.setError("Please fill name");
                }
                String email = emailET.getText().toString();
                if (email.isEmpty()) {
                    chk = false;
                    emailET.setError("Please fill email");
                }
                String msg = msgET.getText().toString();
                if (msg.isEmpty()) {
                    chk = false;
                    msgET.setError("Please fill message");
                }

                if(chk)
                {
                    SharedPreferences preferences = getActivity().getSharedPreferences("event", Context.MODE_PRIVATE);
                    // A missing key defaults to "", so an empty user_id is treated as no session.
                    String user_id = preferences.getString("user_id", "");

                    if(user_id.isEmpty())
                    {
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
                                .setTitleText("Session Expired !")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        sDialog.dismissWithAnimation();
                                        Intent in = new Intent(getActivity(),LoginActivity.class);
                                        // CLEAR_TASK together with NEW_TASK removes every activity
                                        // in the current task, so Back cannot return to this form
                                        // after login.
                                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(in);
                                    }
                                }).show();
                    }
                    else
                    {
                        // The thank-you appears before the server answers, and the fields are
                        // cleared only when the user taps OK, not when the post succeeds.
                        new SweetAlertDialog(getActivity(), SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Thanks For Contacting Us !")
                                .setConfirmText("OK")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        nameET.setText("");
                                        emailET.setText("");
                                        msgET.setText("");
                                        sDialog.dismissWithAnimation();
                                    }
                                }).show();
                        SaveTask post = new SaveTask();
                        // Arguments go in the fixed order name, email, message, which
                        // doInBackground reads as args[0], args[1] and args[2].
                        post.execute(name,email,msg);
                    }
                }


            }
        });

        return view;
    }

    /**
     * Runs the post off the main thread and hands back one of three kinds of string: "fail" for no
     * session, the server body, or an exception message.
     */
    class SaveTask extends AsyncTask<String, String, String> {
        // Taken while the form is shown, so the post still goes out once the user has left it.
        private final Context context = getActivity().getApplicationContext();


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String s) {
            Log.e("res", String.valueOf(s));
            // A null result, such as from an exception whose message is null, produces no toast or
            // redirect.
            if (s != null) {
                // The comparison ignores case, so a result of "FAIL" from any source would also
                // lead to LoginActivity.
                if (s.equalsIgnoreCase("fail")) {
                    Toast.makeText(getActivity(), "Session Expired !", Toast.LENGTH_LONG).show();
                    Intent in = new Intent(getActivity(),LoginActivity.class);
                    in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(in);
                } else {
                    // A failed post is told, though the thank-you was already shown.
                    try {
                        JSONObject ob = new JSONObject(s);
                        // The response must hold an integer status and a string message; if either
                        // is missing, a JSONException goes to the catch and the generic toast is
                        // shown.
                        int status = ob.getInt("status");
                        String msg = ob.getString("message");
                        // Only a non-200 status gives a toast, since the success dialog has
                        // already thanked the user.
                        if (status != 200) {
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        }
                    } catch (Exception ex) {
                        Log.e("contact rr", ex.getMessage());
                        Toast.makeText(context, "Message not sent, please try again !", Toast.LENGTH_LONG).show();
                    }
                }

            }
            super.onPostExecute(s);
        }

        @Override
        protected String doInBackground(String... args) {
            String result = "";
            String wsURL = "https://eventdesire.example/webservice/Contact/contact_us";
            WebCommunication web = new WebCommunication();

            // Uses the application context taken at construction instead of getActivity(), which
            // returns null once the fragment is detached.
            SharedPreferences preferences = context.getSharedPreferences("event", Context.MODE_PRIVATE);
            String user_id = preferences.getString("user_id", "");

            // user_id is read again here, apart from the click handler's check, and an empty value
            // yields "fail" without sending anything.
            if(user_id.isEmpty())
            {
                result = "fail";
            }
            else {
                try {
                    String name = args[0];
                    String email = args[1];
                    String message = args[2];
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("user_id", user_id);
                    // user_type is always sent as ENDUSER_TYPE (3), whatever role the signed-in
                    // user has.
                    jsonObject.put("user_type", Constants.ENDUSER_TYPE);
                    jsonObject.put("name", name);
                    jsonObject.put("email", email);
                    jsonObject.put("message", message);

                    result = web.getStringResponse(wsURL, jsonObject);

                    Log.e("contact us response", result);

                } catch (Exception e) {
                    e.printStackTrace();
                    // On an exception the message becomes the result, which fails parsing in
                    // onPostExecute and is told there.
                    result = e.getMessage();
                }
            }

            return result;
        }
    }
}
