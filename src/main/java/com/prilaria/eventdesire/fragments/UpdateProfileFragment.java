/*
 * Loads first name, last name, email, mobile and picture from the private "event" preferences.
 * Saving checks the three editable fields and, when none is empty, runs UpdateTask to post them
 * with the stored user id; on a success reply the server's values go back into the preferences and
 * the activity's name label. A camera or gallery picture arrives in onActivityResult, is shown,
 * passed to the hosting HomeActivity and stored as Base64 PNG. Mobile is only displayed, never
 * sent.
 */
package com.prilaria.eventdesire.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.activity.HomeActivity;
import com.prilaria.eventdesire.constant.Constants;
import com.prilaria.eventdesire.web.WebCommunication;

import java.io.ByteArrayOutputStream;

import org.json.JSONObject;

/**
 * The signed-in user's profile: names and email saved through the web service and into the
 * "event" preferences, and a picture from the camera or the gallery kept as Base64 in "pic".
 */
public class UpdateProfileFragment extends Fragment {

    private ImageView picIV;
    private EditText fnameET, lnameET, emailET;
    private Button saveBT;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_update_profile, container, false);
        picIV = view.findViewById(R.id.picIV);
        fnameET = view.findViewById(R.id.fnameET);
        lnameET = view.findViewById(R.id.lnameET);
        emailET = view.findViewById(R.id.emailET);
        saveBT = view.findViewById(R.id.saveBT);

        SharedPreferences sp = getActivity().getSharedPreferences("event", Context.MODE_PRIVATE);
        fnameET.setText(sp.getString("fname", ""));
        lnameET.setText(sp.getString("lname", ""));
        emailET.setText(sp.getString("email", ""));
        ((TextView) view.findViewById(R.id.mobileTV)).setText(sp.getString("mobile", ""));
        // The picture is stored with Base64.NO_WRAP in onActivityResult, so it is decoded with the
        // same flag; when no picture was saved, picIV keeps what the layout sets.
        String pic = sp.getString("pic", "");
        if (!pic.isEmpty()) {
            byte[] profilePic = Base64.decode(pic, Base64.NO_WRAP);
            picIV.setImageBitmap(BitmapFactory.decodeByteArray(profilePic, 0, profilePic.length));
        }

        view.findViewById(R.id.cameraLBL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an output location the camera app returns only a small bitmap in the
                // "data" extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), Constants.CAMERA_REQUEST);
            }
        });
        view.findViewById(R.id.gallLBL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                photoPickerIntent.setType("image/*");
                startActivityForResult(photoPickerIntent, Constants.GALLERY_REQUEST);
            }
        });

        saveBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every field is checked without stopping at the first empty one, so all missing
                // fields show their error together; with first name and email empty, both get an
                // error and no request is sent.
                boolean isValidate = true;
                EditText[] fields = {fnameET, lnameET, emailET};
                String[] names = {"first name", "last name", "email"};
                for (int x = 0; x < fields.length; x++) {
                    if (fields[x].getText().toString().isEmpty()) {
                        fields[x].setError("Please fill " + names[x]);
                        isValidate = false;
                    }
                }
                if (isValidate) {
                    UpdateTask task = new UpdateTask();
                    task.execute(fnameET.getText().toString(), lnameET.getText().toString(), emailET.getText().toString());
                }
            }
        });
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent leaves the current picture unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Bitmap bm = null;
        // Any failure reading the extra or opening the gallery stream is logged and leaves bm
        // null, so the picture and preferences stay as they were.
        try {
            if (requestCode == Constants.CAMERA_REQUEST) {
                bm = (Bitmap) data.getExtras().get("data");
            } else if (requestCode == Constants.GALLERY_REQUEST) {
                bm = BitmapFactory.decodeStream(getActivity().getContentResolver().openInputStream(data.getData()));
            }
        } catch (Exception e) {
            Log.e("Profile pic Err", e.getMessage());
        }
        if (bm != null) {
            // The hosting activity must be a HomeActivity, or the cast on the next line throws.
            picIV.setImageBitmap(bm);
            ((HomeActivity) getActivity()).changeProfilePic(bm);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the stored picture keeps the bitmap's pixels; the new string
            // overwrites any earlier one under "pic", and commit writes it before returning.
            bm.compress(Bitmap.CompressFormat.PNG, 100, out);
            getActivity().getSharedPreferences("event", Context.MODE_PRIVATE).edit()
                    .putString("pic", Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)).commit();
        }
    }

    /**
     * onPreExecute shows a non-cancelable progress dialog on the main thread, doInBackground posts
     * first name, last name and email in that order, and onPostExecute closes the dialog and
     * applies the reply.
     */
    class UpdateTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Profile Saving ...");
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
                // The user id is read from the "event" preferences at send time, not passed in
                // from the button handler.
                ob.put("end_user_id", getActivity().getSharedPreferences("event", Context.MODE_PRIVATE).getString("user_id", ""));
                ob.put("first_name", strings[0]);
                ob.put("last_name", strings[1]);
                ob.put("email", strings[2]);
                response = comm.getStringResponse("https://backend.example/webservice/end_user/update_profile", ob);
                Log.e("Profile response", response);
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the exception's message is returned instead of JSON, so the parse in
                // onPostExecute fails and only logs, with no toast.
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
                    // Success needs both status 200 and message "success" in any letter case; any
                    // other reply shows the server's message as a toast.
                    if (status == 200 && message.equalsIgnoreCase("success")) {
                        JSONObject data = obj.getJSONObject("data");
                        // The preferences and the name label take the values the server returns,
                        // not what was typed.
                        getActivity().getSharedPreferences("event", Context.MODE_PRIVATE).edit()
                                .putString("fname", data.getString("first_name"))
                                .putString("lname", data.getString("last_name"))
                                .putString("email", data.getString("email"))
                                .commit();
                        ((TextView) getActivity().findViewById(R.id.userNameTV)).setText(data.getString("first_name"));
                        Toast.makeText(getActivity(), "Profile Updated", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Profile Err", e.getMessage());
                }
            }
        }
    }
}
