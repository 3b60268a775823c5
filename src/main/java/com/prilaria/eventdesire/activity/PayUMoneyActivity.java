/*
 * Reads an EventJob, a stage number and an amount from the starting intent and shows them. On Pay,
 * it calls PaymentGateway.pay with a transaction id built from the current time. A true result
 * forwards the same extras plus that id to WelcomePageActivity and finishes. A false result keeps
 * the user here with a status line and a toast, so they can tap Pay again.
 */
package com.prilaria.eventdesire.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.model.EventJob;

import gateway.PaymentGateway;

/**
 * Pays one stage of a quote through the payment gateway. A paid stage goes on to
 * WelcomePageActivity, which records it (and for stage 1 accepts the quote first).
 */
public class PayUMoneyActivity extends AppCompatActivity {

    private EventJob eventJob;
    private int stage;
    private double amount;
    private TextView statusTV;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payu);

        eventJob = (EventJob) getIntent().getSerializableExtra("eventJob");
        // Missing extras default to stage 0 and amount 0.0.
        stage = getIntent().getIntExtra("stage", 0);
        amount = getIntent().getDoubleExtra("amount", 0);

        ((TextView) findViewById(R.id.toolbar_lbl)).setText("Payment");
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.stageTV)).setText("Stage " + stage + " payment to " + eventJob.getStudioName());
        ((TextView) findViewById(R.id.amountTV)).setText("Amount : " + amount);
        statusTV = findViewById(R.id.statusTV);

        findViewById(R.id.payBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id is "TXN" followed by the millisecond clock, e.g. a clock of 1234 gives
                // "TXN1234". Each tap builds a fresh one.
                String randomString = "TXN" + System.currentTimeMillis();
                if (PaymentGateway.pay(randomString, amount)) {
                    Intent in = new Intent(PayUMoneyActivity.this, WelcomePageActivity.class);
                    in.putExtra("eventJob", eventJob);
                    in.putExtra("stage", stage);
                    in.putExtra("amount", amount);
                    in.putExtra("randomString", randomString);
                    // Since this screen finishes right after, FORWARD_RESULT hands any result it
                    // was asked for on to WelcomePageActivity.
                    in.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
                    startActivity(in);
                    finish();
                } else {
                    // The same text goes to the status line and the toast, so it stays visible
                    // after the toast fades.
                    statusTV.setText("Payment did not go through.");
                    Toast.makeText(PayUMoneyActivity.this, "Payment did not go through.", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
