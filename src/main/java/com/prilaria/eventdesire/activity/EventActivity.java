package com.prilaria.eventdesire.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.constant.Constants;
import com.prilaria.eventdesire.model.EventJob;
import com.prilaria.eventdesire.web.WebCommunication;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventActivity extends AppCompatActivity {

    private TextView locationTV, dateTV, stage1TV, stage2TV, stage3TV, eventTypeTV, shootTypeTV;
    private TextView eventPriceTV, studioNameTV, saddressTV, quotePriceTV, sphoneTV, semailTV, totalTV, studioMsgTV;
    private Button acceptBT, declainBT, cancelBT;
    private EventJob event;
    private String updateAmt;
    private TextView receiveAmountTV;
    private float receivedAmount = 0;
    private TextView tablbl;
    private int paymentStage = 0;// 0-nop , 1- first , 2- second , 3- third
    private LinearLayout receivedLay;
    private ImageView back, eventTypeIV, updateIV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        try {

            event = (EventJob) getIntent().getSerializableExtra("eventJob");
            boolean fromNoti = getIntent().getBooleanExtra("fromNoti", false);
            if (fromNoti) {

                String nId = getIntent().getStringExtra("notiId");
                ReadNotiTask task = new ReadNotiTask();
                task.execute(nId);

            }


            acceptBT = findViewById(R.id.acceptBT);
            declainBT = findViewById(R.id.declainBT);
            cancelBT = findViewById(R.id.cancelBT);
            cancelBT.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            receivedLay = findViewById(R.id.receivedLay);
            studioMsgTV = findViewById(R.id.studioMsgTV);
            eventPriceTV = findViewById(R.id.eventPriceTV);
            studioNameTV = findViewById(R.id.studioNameTV);
            saddressTV = findViewById(R.id.saddressTV);
            quotePriceTV = findViewById(R.id.quotePriceTV);
            sphoneTV = findViewById(R.id.sphoneTV);
            semailTV = findViewById(R.id.semailTV);
            totalTV = findViewById(R.id.totalTV);
            eventTypeTV = findViewById(R.id.eventTypeTV);
            shootTypeTV = findViewById(R.id.shootTypeTV);
            receiveAmountTV = findViewById(R.id.receiveAmountTV);


            tablbl = findViewById(R.id.toolbar_lbl);

            tablbl = findViewById(R.id.toolbar_lbl);
            back = findViewById(R.id.back);
            updateIV = findViewById(R.id.updateIV);
            eventTypeIV = findViewById(R.id.eventTypeIV);
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            tablbl.setText("Event");


            stage1TV = findViewById(R.id.stage1TV);
            stage2TV = findViewById(R.id.stage2TV);
            stage3TV = findViewById(R.id.stage3TV);

            eventTypeTV.setText(EventJob.typeArray[event.getEventType() - 1]);
            switch (event.getShootType()) {
                case 1:
                    shootTypeTV.setText("Photoshoot");
                    break;
                case 2:
                    shootTypeTV.setText("Videoshoot");
                    break;
                case 3:
                    shootTypeTV.setText("Photoshoot, Videoshoot");
                    break;
            }
            switch (event.getEventType()) {
                case 1:
                    eventTypeIV.setImageResource(R.mipmap.birthday);
                    break;
                case 2:
                    eventTypeIV.setImageResource(R.mipmap.wedding);
                    break;
                case 3:
                    eventTypeIV.setImageResource(R.mipmap.prewedding);
                    break;
                case 4:
                    eventTypeIV.setImageResource(R.mipmap.engagement);
                    break;
                case 5:
                    eventTypeIV.setImageResource(R.mipmap.maternity);
                    break;
                case 6:
                    eventTypeIV.setImageResource(R.mipmap.kids);
                    break;

            }

            locationTV = findViewById(R.id.locationTV);
            dateTV = findViewById(R.id.dateTV);

            eventPriceTV.setText("" + event.getQuoteAmount());
            studioNameTV.setText(event.getStudioName());
            quotePriceTV.setText("" + event.getQuoteAmount());
            totalTV.setText("" + event.getQuoteAmount());


            studioMsgTV.setText(event.getQuoteMsg());

            if (event.getQuoteStatus() >= 3 && event.getQuoteStatus() != 6) {
                updateIV.setVisibility(View.GONE);
            } else {
                updateIV.setVisibility(View.VISIBLE);
            }

            updateIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final Dialog d = new Dialog(EventActivity.this, R.style.customDialogAnimation);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.item_update_quote_amount);
                    d.setCanceledOnTouchOutside(false);
                    d.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                    d.getWindow().setBackgroundDrawable(new ColorDrawable(0));


                    final ImageView crossIV = d.findViewById(R.id.crossIV);
                    final EditText amountET = d.findViewById(R.id.amountET);
                    amountET.setText("" + event.getQuoteAmount());

                    Button updateBT = d.findViewById(R.id.updateBT);
                    updateBT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String amountS = amountET.getText().toString();
                            if (amountS.isEmpty()) {
                                amountET.setError("Please fill amount.");
                            } else {
                                d.dismiss();
                                updateAmt = amountS;
                                UpdateTask upTask = new UpdateTask();
                                upTask.execute(amountS);
                            }
                        }
                    });

                    crossIV.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            d.dismiss();
                        }
                    });
                    d.show();

                }
            });
            LoadStudio task = new LoadStudio();
            task.execute("" + event.getStudioId());

            LoadPayment ptask = new LoadPayment();
            ptask.execute(event.getStudioId() + "", event.getQuoteId() + "");

            Log.e("EVENT 12: ", event.getEventType() + " " + event.getQuoteStatus());

            dateTV.setText(event.getStartDate() + " to " + event.getEndDate());
            locationTV.setText(event.getEventLocation());

            switch (event.getQuoteStatus()) {
                case 1:
                    receivedLay.setVisibility(View.GONE);
                    acceptBT.setVisibility(View.GONE);
                    declainBT.setVisibility(View.VISIBLE);
                    declainBT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeclainEventTask task = new DeclainEventTask();
                            task.setEvent(event);
                            task.execute();
                        }
                    });
                    break;
                case 2:
                case 6:

                    receivedLay.setVisibility(View.GONE);
                    acceptBT.setVisibility(View.VISIBLE);
                    declainBT.setVisibility(View.VISIBLE);
                    acceptBT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            double amount = event.getQuoteAmount() / 2.0;
                            int stage = 1;

                            Intent in = new Intent(EventActivity.this, PayUMoneyActivity.class);
                            in.putExtra("amount", amount);
                            in.putExtra("stage", stage);
                            in.putExtra("eventJob", event);
                            startActivityForResult(in, 101);
                        }
                    });
                    declainBT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DeclainEventTask task = new DeclainEventTask();
                            task.setEvent(event);
                            task.execute();
                        }
                    });

                    break;
                default:
                    receivedLay.setVisibility(View.VISIBLE);
                    acceptBT.setVisibility(View.GONE);
                    declainBT.setVisibility(View.VISIBLE);
                    declainBT.setText("Pay");

                    declainBT.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            double amount = calculatAmount();
                            Log.e("AAA mount", "" + amount);

                            if (amount == 0) {
                                Toast.makeText(EventActivity.this, "Some Data is missing !", Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                Intent in = new Intent(EventActivity.this, PayUMoneyActivity.class);
                                in.putExtra("amount", amount);
                                in.putExtra("stage", paymentStage + 1); // it is received payment form. So as per received payment stage you want to pay next
                                in.putExtra("eventJob", event);
                                startActivity(in);
                                finish();
                            }
                        }
                    });

                    break;
            }

            Log.e("QuoteIDDD", event.getQuoteId() + "");
            Log.e("StudIDDD", event.getStudioId() + "");

            formatting();


        } catch (Exception e) {
            Log.e("eee", e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private double calculatAmount() {
        if (paymentStage == 0) {
            Toast.makeText(EventActivity.this, "Some Data is missing !", Toast.LENGTH_LONG).show();
            finish();
            return 0;
        } else {
            int rate = 0;
            switch (paymentStage) {
                case 1:
                    rate = 30;
                    break;
                case 2:
                    rate = 20;
                    break;
            }
            return (double) event.getQuoteAmount() * rate / 100d;
        }
    }

    private void showPaymentStatusBox() {
        Log.e("Payment Stage", "" + paymentStage);
        if (paymentStage == 1) {
            stage1TV.setBackgroundResource(R.drawable.circle_border_green);
            stage2TV.setBackgroundResource(R.drawable.circle_border_red);
            stage3TV.setBackgroundResource(R.drawable.circle_border_gray);

        }
        if (paymentStage == 2) {
            stage1TV.setBackgroundResource(R.drawable.circle_border_green);
            stage2TV.setBackgroundResource(R.drawable.circle_border_green);
            stage3TV.setBackgroundResource(R.drawable.circle_border_red);

        }
        if (paymentStage == 3) {
            stage1TV.setBackgroundResource(R.drawable.circle_border_green);
            stage2TV.setBackgroundResource(R.drawable.circle_border_green);
            stage3TV.setBackgroundResource(R.drawable.circle_border_green);
        }
    }

    class AcceptEventTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        private EventJob event;

        public void setEvent(EventJob event) {
            this.event = event;
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(EventActivity.this);
            pd.setMessage("Accepting Job ...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            WebCommunication client = new WebCommunication();
            String strResp;
            try {

                JSONObject ob = new JSONObject();
                ob.put("end_user_id", event.getEndUserId());
                ob.put("quote_id", event.getQuoteId());

                strResp = client.getStringResponse("https://studio-booking.example/webservice/Quote/enduser_accept_quote", ob);
                Log.e("Accept response", strResp);
            } catch (Exception e) {
                e.printStackTrace();
                strResp = e.getMessage();
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(final String s) {
            pd.cancel();

            try {
                if (s != null) {

                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    final String message = obj.getString("message");


                    if (status == 200 && message.equalsIgnoreCase("success")) {
                        new SweetAlertDialog(EventActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Accepted Succesfully!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {

                                        event.setQuoteStatus(2);

                                        setResult(Constants.RESULT_ACCEPT_BY_ENDUSER);

                                        Intent in = new Intent(EventActivity.this, HomeActivity.class);
                                        in.putExtra("event", event);
                                        startActivity(in);
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();


                    } else {
                        Toast.makeText(EventActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {
            }
        }
    }

    class DeclainEventTask extends AsyncTask<String, Void, String> {
        ProgressDialog pd;
        private EventJob event;

        public void setEvent(EventJob event) {
            this.event = event;
        }

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(EventActivity.this);
            pd.setMessage("Cancel Job ...");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {

            WebCommunication client = new WebCommunication();
            String strResp;
            try {

                JSONObject ob = new JSONObject();
                ob.put("end_user_id", event.getEndUserId());
                ob.put("quote_id", event.getQuoteId());
                Log.e("DECL para", ob.toString());

                strResp = client.getStringResponse("https://studio-booking.example/webservice/Quote/enduser_cancel_studio_quote", ob);
                Log.e("DEclain response", strResp);
            } catch (Exception e) {
                e.printStackTrace();
                strResp = e.getMessage();
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(final String s) {
            pd.cancel();

            try {
                if (s != null) {

                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    final String message = obj.getString("message");


                    if (status == 200 && message.equalsIgnoreCase("success")) {
                        new SweetAlertDialog(EventActivity.this, SweetAlertDialog.SUCCESS_TYPE)
                                .setTitleText("Declined Succesfully!")
                                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {

                                        event.setQuoteStatus(Constants.DECLAIN_EVENT);
                                        setResult(Constants.RESULT_DECLAIN_BY_ENDUSER);

                                        Intent intent = new Intent(EventActivity.this, HomeActivity.class);
                                        intent.putExtra("event", event);
                                        startActivity(intent);
                                        sDialog.dismissWithAnimation();
                                    }
                                })
                                .show();


                    } else {
                        Toast.makeText(EventActivity.this, message, Toast.LENGTH_SHORT).show();
                    }

                }
            } catch (Exception e) {
                Toast.makeText(EventActivity.this, "Quote not declined, please try again !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    class ReadNotiTask extends AsyncTask<String, String, String> {


        @Override
        protected String doInBackground(String... params) {
            WebCommunication client = new WebCommunication();
            String strResp;
            try {

                JSONObject ob = new JSONObject();
                ob.put("notification_id", params[0]);

                Log.e("n para", ob.toString());

                strResp = client.getStringResponse("https://studio-booking.example/webservice/Notification/message_read", ob);
                Log.e("n response", strResp);
            } catch (Exception e) {
                e.printStackTrace();
                strResp = e.getMessage();
            }
            return strResp;
        }


    }

    @SuppressLint("NewApi")
    class LoadStudio extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            WebCommunication client = new WebCommunication();
            String strResp;
            try {

                JSONObject ob = new JSONObject();
                ob.put("studio_id", params[0]);

                Log.e("get stu para", ob.toString());

                strResp = client.getStringResponse("https://studio-booking.example/webservice/studio/single_studio", ob);
                Log.e("get studio response", strResp);
            } catch (Exception e) {
                e.printStackTrace();
                strResp = e.getMessage();
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(String s) {


            if (s != null) {
                try {

                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");

                    if (status == 200 && message.equalsIgnoreCase("success")) {

                        JSONObject data = obj.getJSONObject("data");
                        studioNameTV.setText(data.getString("studio_name"));
                        studioNameTV.setText(data.getString("first_name"));
                        saddressTV.setText(data.getString("location"));
                        semailTV.setText(data.getString("email"));
                        sphoneTV.setText(data.getString("phone"));


                    }
                } catch (Exception e) {
                    Log.e("Get studio Err", e.getMessage());
                }
            }

            super.onPostExecute(s);
        }


    }

    class LoadPayment extends AsyncTask<String, String, String> {


        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            WebCommunication client = new WebCommunication();
            String strResp;
            try {

                JSONObject ob = new JSONObject();
                ob.put("studio_id", params[0]);
                ob.put("quote_id", params[1]);

                strResp = client.getStringResponse("https://studio-booking.example/webservice/Payment/studio_payment_history", ob);
                Log.e("get payment response", strResp);
            } catch (Exception e) {
                e.printStackTrace();
                strResp = e.getMessage();
            }
            return strResp;
        }

        @Override
        protected void onPostExecute(String s) {


            if (s != null) {
                try {

                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");

                    if (status == 200 && message.equalsIgnoreCase("success")) {

                        JSONObject data = obj.getJSONObject("data");
                        float quoteAmount = (float) data.getDouble("quote_amount");

                        totalTV.setText("" + quoteAmount);
                        try {

                            if (data.getString("payment_detail").equals("0")) {
                                paymentStage = 0; //nop
                            } else {
                                JSONArray payments = data.getJSONArray("payment_detail");
                                paymentStage = payments.length();
                                for (int x = 0; x < payments.length(); x++) {
                                    JSONObject payment = payments.getJSONObject(x);
                                    double amt = payment.getDouble("amount");
                                    receivedAmount += amt;
                                }
                                receiveAmountTV.setText("" + receivedAmount);

                            }
                        } catch (Exception e) {
                            Log.e("Get inner Err", e.getMessage());
                        }
                        showPaymentStatusBox();
                    }
                } catch (Exception e) {
                    Log.e("Get payment Err", e.getMessage());
                }
            }

            super.onPostExecute(s);
        }


    }

    class UpdateTask extends AsyncTask<String, String, String> {

        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(EventActivity.this);
            pd.setMessage("Updating Amount");
            pd.setCancelable(false);
            pd.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            WebCommunication client = new WebCommunication();
            String strResp;
            try {
                JSONObject ob = new JSONObject();
                ob.put("end_user_id", event.getEndUserId());
                ob.put("quote_id", event.getQuoteId());
                ob.put("amount", params[0]);
                strResp = client.getStringResponse("https://studio-booking.example/webservice/Quote/update_quote_amount", ob);
                Log.e("update amt response", strResp);
            } catch (Exception e) {
                e.printStackTrace();
                strResp = e.getMessage();
            }
            return strResp;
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

                        event.setQuoteAmount(Integer.parseInt(updateAmt));
                        Toast.makeText(EventActivity.this, "Amount is updated.", Toast.LENGTH_LONG).show();
                        quotePriceTV.setText("" + event.getQuoteAmount());
                        totalTV.setText("" + event.getQuoteAmount());
                    }
                } catch (Exception e) {
                    Log.e("Up Amt Err", e.getMessage());
                }
            }

            super.onPostExecute(s);
        }


    }

    private void formatting() {


        Typeface bahamas = Typeface.createFromAsset(getAssets(), "font/bahamas.ttf");
        Typeface bahamas_light = Typeface.createFromAsset(getAssets(), "font/bahamas_light.ttf");
        Typeface bahamaslt = Typeface.createFromAsset(getAssets(), "font/bahamaslt.ttf");
        Typeface opensans_regular = Typeface.createFromAsset(getAssets(), "font/opensans_regular.ttf");
        Typeface opensans_light = Typeface.createFromAsset(getAssets(), "font/opensans_light.ttf");
        Typeface opensans_semibold = Typeface.createFromAsset(getAssets(), "font/opensans_semibold.ttf");
        Typeface opensans_bold = Typeface.createFromAsset(getAssets(), "font/opensans_bold.ttf");

        locationTV.setTypeface(opensans_light);
        dateTV.setTypeface(opensans_light);
        eventPriceTV.setTypeface(opensans_light);
        studioNameTV.setTypeface(opensans_light);
        saddressTV.setTypeface(opensans_light);
        quotePriceTV.setTypeface(opensans_light);
        sphoneTV.setTypeface(opensans_light);
        semailTV.setTypeface(opensans_light);
        totalTV.setTypeface(opensans_light);
        receiveAmountTV.setTypeface(opensans_light);
    }
}
