/*
 * Shows and edits the signed-in user's bank details through one BankTask class. It calls
 * end_user/get_bank_detail when the screen opens, and end_user/save_bank_detail once all four
 * fields are non-empty. The user id is read once from the "event" shared preferences and sent with
 * both calls. A load fills the fields from the reply's data. A successful save shows a toast and
 * closes the screen; a failed save shows the server message, and a failed load shows nothing.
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
import android.widget.Toast;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.web.WebCommunication;

import org.json.JSONObject;

/**
 * The user's bank details: loads what was saved and saves changes.
 */
public class PaymentDetailActivity extends AppCompatActivity {

    private EditText holderET, accountET, ifscET, bankET;
    private Button saveBT;
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_detail);

        ((TextView) findViewById(R.id.toolbar_lbl)).setText("Bank Details");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        holderET = findViewById(R.id.holderET);
        accountET = findViewById(R.id.accountET);
        ifscET = findViewById(R.id.ifscET);
        bankET = findViewById(R.id.bankET);
        saveBT = findViewById(R.id.saveBT);

        // Read before either task can start, since doInBackground sends it for both loads and
        // saves.
        userId = getSharedPreferences("event", MODE_PRIVATE).getString("user_id", "");

        saveBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isValidate = true;
                // Parallel arrays: names[x] labels fields[x] in the error text, e.g. an empty
                // ifscET shows "Please fill IFSC code".
                EditText[] fields = {holderET, accountET, ifscET, bankET};
                String[] names = {"account holder", "account number", "IFSC code", "bank name"};
                for (int x = 0; x < fields.length; x++) {
                    if (fields[x].getText().toString().isEmpty()) {
                        fields[x].setError("Please fill " + names[x]);
                        isValidate = false;
                    }
                }
                if (isValidate) {
                    BankTask task = new BankTask();
                    task.execute("save_bank_detail");
                }
            }
        });

        // Started after the views are bound, because its onPostExecute writes into them.
        BankTask task = new BankTask();
        task.execute("get_bank_detail");
    }

    /**
     * Runs end_user/get_bank_detail or end_user/save_bank_detail, named by the argument.
     */
    class BankTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        /**
         * Set in doInBackground and read in onPostExecute, so each task knows whether it loaded or
         * saved.
         */
        boolean isSave;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(PaymentDetailActivity.this);
            // The same text is shown while saving as while loading.
            pd.setMessage("Bank Detail Loading ...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            WebCommunication comm = new WebCommunication();
            String response;
            // Any other first argument counts as a load and sends only end_user_id.
            isSave = strings[0].equals("save_bank_detail");
            try {
                JSONObject ob = new JSONObject();
                ob.put("end_user_id", userId);
                if (isSave) {
                    // Values are read from the fields when the task runs, not at the moment Save
                    // was tapped.
                    ob.put("account_holder", holderET.getText().toString());
                    ob.put("account_no", accountET.getText().toString());
                    ob.put("ifsc_code", ifscET.getText().toString());
                    ob.put("bank_name", bankET.getText().toString());
                }
                response = comm.getStringResponse("https://backend.example/webservice/end_user/" + strings[0], ob);
                Log.e("Bank response", response);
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
                        if (isSave) {
                            Toast.makeText(PaymentDetailActivity.this, "Bank Detail Saved", Toast.LENGTH_SHORT).show();
                            finish();
                        } else {
                            JSONObject data = obj.getJSONObject("data");
                            // A missing key throws and stops filling at that point. For example,
                            // without ifsc_code the holder and account fields are set, while IFSC
                            // and bank stay as they were; the error is only logged.
                            holderET.setText(data.getString("account_holder"));
                            accountET.setText(data.getString("account_no"));
                            ifscET.setText(data.getString("ifsc_code"));
                            bankET.setText(data.getString("bank_name"));
                        }
                    } else if (isSave) {
                        Toast.makeText(PaymentDetailActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Bank Err", e.getMessage());
                }
            }
        }
    }
}
