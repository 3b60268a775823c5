/*
 * Finishes a quote booking after a payment screen passes in the event, stage, amount and a
 * transaction string as intent extras. onCreate reads those extras and starts a chain of
 * background tasks. For stage 1, AcceptEventTask posts the quote acceptance and starts
 * PaymentEntryTask only on a success reply; every other stage goes straight to PaymentEntryTask.
 * PaymentEntryTask reads the activity's fields directly, so they must be filled before either task
 * runs. A successful payment save sets a result code by stage and finishes; a failure leaves the
 * screen open with a toast.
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
import android.widget.Toast;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.constant.Constants;
import com.prilaria.eventdesire.model.EventJob;
import com.prilaria.eventdesire.web.WebCommunication;

import org.json.JSONObject;

public class WelcomePageActivity extends AppCompatActivity {

    SharedPreferences sp;
    /**
     * Event from the "eventJob" extra; both tasks read its user, quote and studio ids, and its
     * quote status is changed after a stage-1 payment is saved.
     */
    EventJob eventJob;
    /**
     * Payment stage from the intent, 0 when the extra is absent; 0 skips the accept step and sets
     * no result code after saving.
     */
    int stage;
    double amount;
    /**
     * Sent to the payment service as the transaction id; null if the extra is missing.
     */
    String randomString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        sp = getSharedPreferences("event", MODE_PRIVATE);
        final Button doneBT = findViewById(R.id.doneBT);
        // Done closes the screen at once, without waiting for a task that is still running.
        doneBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        Intent in = getIntent();
        eventJob = (EventJob) in.getSerializableExtra("eventJob");
        stage = in.getIntExtra("stage", 0);
        amount = in.getDoubleExtra("amount", 0);
        randomString = in.getStringExtra("randomString");

        // Stage 1 accepts the quote first and then records the payment
        if (stage == 1) {
            Log.e("Payu onPageFinished", "AcceptEventTask RUN");
            AcceptEventTask task = new AcceptEventTask();
            task.setEvent(eventJob);
            task.execute();
        } else {
            PaymentEntryTask task = new PaymentEntryTask();
            task.execute();
        }
    }

    /**
     * Posts the end user and quote ids to the accept-quote service and hands off to
     * PaymentEntryTask on a status 200 "success" reply. setEvent must be called before execute, or
     * doInBackground reads a null event.
     */
    class AcceptEventTask extends AsyncTask<String, Void, String> {
        private EventJob event;
        ProgressDialog pd;

        public void setEvent(EventJob event) {
            this.event = event;
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(WelcomePageActivity.this);
            pd.setMessage("Accepting Job ...");
            // The spinner cannot be dismissed while the request runs; onPostExecute cancels it.
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            WebCommunication comm = new WebCommunication();
            String stringResponse;
            try {
                JSONObject ob = new JSONObject();
                ob.put("end_user_id", event.getEndUserId());
                ob.put("quote_id", event.getQuoteId());
                stringResponse = comm.getStringResponse("https://studiobooking.example/webservice/Quote/enduser_accept_quote", ob);
                Log.e("Accept response", stringResponse);
            } catch (Exception e) {
                e.printStackTrace();
                // The exception message replaces the response. It is not JSON, so onPostExecute
                // falls into its catch and shows the retry toast, or does nothing but close the
                // spinner if the message is null.
                stringResponse = e.getMessage();
            }
            return stringResponse;
        }

        @Override
        protected void onPostExecute(String s) {
            pd.cancel();
            if (s != null) {
                try {
                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");
                    // Both checks must hold. For example, status 200 with "Success" passes because
                    // case is ignored, while status 200 with "failed" shows "failed" as a toast.
                    if (status == 200 && message.equalsIgnoreCase("success")) {
                        Log.e("Payu Accept", "Done RUN");
                        PaymentEntryTask task = new PaymentEntryTask();
                        task.execute();
                    } else {
                        Toast.makeText(WelcomePageActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {

                    Log.e("Accept Stage 1 err", e.getMessage());
                    Toast.makeText(WelcomePageActivity.this, "Quote not accepted, please try again !", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Saves the payment record with ids from eventJob plus stage, amount and randomString, all
     * read from the enclosing activity rather than passed in.
     */
    class PaymentEntryTask extends AsyncTask<String, Void, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            Log.e("Payu PaymentEntryTask", "PaymentEntryTask RUN");
            pd = new ProgressDialog(WelcomePageActivity.this);
            pd.setMessage("Payment Detail Saving ...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            WebCommunication comm = new WebCommunication();
            String stringResponse;
            try {
                JSONObject ob = new JSONObject();
                ob.put("end_user_id", eventJob.getEndUserId());
                ob.put("quote_id", eventJob.getQuoteId());
                ob.put("studio_id", eventJob.getStudioId());
                ob.put("stage", stage);
                ob.put("transection_id", randomString);
                // Sent as a JSON number; 0 when the intent carried no amount.
                ob.put("amount", amount);
                stringResponse = comm.getStringResponse("https://studiobooking.example/webservice/Payment/end_user_payto_studio", ob);
                Log.e("payment save response", stringResponse);
            } catch (Exception e) {
                e.printStackTrace();
                stringResponse = e.getMessage();
            }
            return stringResponse;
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
                        // Stage 1 marks the event as in process and returns RESULT_STAGE1_PAYMENT.
                        // Stage 2 returns 23, and any other stage sets no result before finishing.
                        if (stage == 1) {
                            eventJob.setQuoteStatus(Constants.PROCESS_EVENT);
                            setResult(Constants.RESULT_STAGE1_PAYMENT);
                        }

                        if (stage == 2) {
                            setResult(23);
                        }

                        // Only the success path finishes; on any other reply the screen stays open
                        // behind the toast.
                        finish();
                    } else {
                        Toast.makeText(WelcomePageActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Accept Stage 1 err", e.getMessage());
                    Toast.makeText(WelcomePageActivity.this, "Payment detail not saved, please try again !", Toast.LENGTH_LONG).show();
                }
            }
        }
    }
}
