/*
 * Loads the message history of one quote from Chat/chat_history when created, then adds each
 * message sent through Chat/send_message. Both calls go through ChatTask, which appends the parsed
 * message objects to the shared messageList. ChatAdapter draws that list and places each message
 * left or right by its send_by value. The quote id, studio id and studio name come from the
 * starting intent, and the user id comes from the "event" shared preferences.
 */
package com.prilaria.eventdesire.activity;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prilaria.eventdesire.R;
import com.prilaria.eventdesire.constant.Constants;
import com.prilaria.eventdesire.web.WebCommunication;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Chat with the studio of one quote: the user's messages on the right, the studio's on the left.
 */
public class ChatActivity extends AppCompatActivity {

    private int studioId, quoteId;
    private String userId;
    private EditText msgET;
    private RecyclerView recyclerView;
    /**
     * Raw JSON message objects in display order. ChatTask only appends, from onPostExecute, and
     * ChatAdapter only reads; both run on the main thread.
     */
    private ArrayList<JSONObject> messageList = new ArrayList<>();
    /**
     * Created with the activity, so it reads messageList from the outer instance.
     */
    private ChatAdapter chatAdapter = new ChatAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // Missing extras fall back to 0, which is then sent as the studio or quote id.
        studioId = getIntent().getIntExtra("studioID", 0);
        quoteId = getIntent().getIntExtra("quoteId", 0);
        userId = getSharedPreferences("event", MODE_PRIVATE).getString("user_id", "");

        ((TextView) findViewById(R.id.toolbar_lbl)).setText(getIntent().getStringExtra("studioName"));
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(chatAdapter);
        msgET = findViewById(R.id.msgET);

        findViewById(R.id.sendBT).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String msg = msgET.getText().toString();
                // A message of only spaces is rejected, but a message that passes is sent with its
                // spaces intact.
                if (msg.trim().isEmpty()) {
                    msgET.setError("Please type a message");
                } else {
                    ChatTask task = new ChatTask();
                    task.execute("send_message", msg);
                }
            }
        });

        ChatTask task = new ChatTask();
        // History is requested once, when the activity is created.
        task.execute("chat_history");
    }

    /**
     * Runs Chat/chat_history, or Chat/send_message with the message as the second argument.
     */
    class ChatTask extends AsyncTask<String, Void, String> {
        /**
         * Set in doInBackground from the first argument and read in onPostExecute, which runs
         * after it, so each task remembers which call it made.
         */
        boolean isSend;

        @Override
        protected String doInBackground(String... strings) {
            WebCommunication comm = new WebCommunication();
            String response;
            // Any first argument other than "send_message" is treated as a history request, and
            // only quote_id is put in the body.
            isSend = strings[0].equals("send_message");
            try {
                JSONObject ob = new JSONObject();
                ob.put("quote_id", quoteId);
                if (isSend) {
                    ob.put("studio_id", studioId);
                    ob.put("end_user_id", userId);
                    ob.put("msg", strings[1]);
                    ob.put("send_by", Constants.SEND_BY_ENDUSER);
                }
                // The first argument also names the endpoint, e.g. "chat_history" posts to
                // Chat/chat_history.
                response = comm.getStringResponse("https://backend.example/webservice/Chat/" + strings[0], ob);
                Log.e("Chat response", response);
            } catch (Exception e) {
                e.printStackTrace();
                response = e.getMessage();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
            if (s != null) {
                try {
                    JSONObject obj = new JSONObject(s);
                    int status = obj.getInt("status");
                    String message = obj.getString("message");
                    if (status == 200 && message.equalsIgnoreCase("success")) {
                        if (isSend) {
                            // A send reply carries the stored message as one object, which is
                            // added at the end of the list and then the input is cleared.
                            messageList.add(obj.getJSONObject("data"));
                            msgET.setText("");
                        } else {
                            // History items are appended after whatever the list already holds, in
                            // the order the server returns them.
                            JSONArray data = obj.getJSONArray("data");
                            for (int x = 0; x < data.length(); x++) {
                                messageList.add(data.getJSONObject(x));
                            }
                        }
                        chatAdapter.notifyDataSetChanged();
                        // Jumps to the last item, e.g. with 5 messages it scrolls to position 4.
                        recyclerView.scrollToPosition(messageList.size() - 1);
                    } else {
                        Toast.makeText(ChatActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("Chat Err", e.getMessage());
                }
            }
        }
    }

    class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.CustomViewHodler> {

        @Override
        public CustomViewHodler onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_chat, parent, false);
            return new CustomViewHodler(itemView);
        }

        @Override
        public void onBindViewHolder(CustomViewHodler holder, int position) {
            JSONObject chat = messageList.get(position);
            holder.msgTV.setText(chat.optString("msg"));
            holder.dateTV.setText(chat.optString("date"));
            // A send_by equal to SEND_BY_ENDUSER aligns the message to the end, and any other
            // value, including a missing one read as 0, aligns it to the start. Both branches set
            // gravity and colour because a recycled holder keeps whatever the previous message
            // set.
            if (chat.optInt("send_by") == Constants.SEND_BY_ENDUSER) {
                holder.chatLay.setGravity(Gravity.END);
                holder.msgTV.setBackgroundColor(Color.parseColor("#C8E6C9"));
            } else {
                holder.chatLay.setGravity(Gravity.START);
                holder.msgTV.setBackgroundColor(Color.parseColor("#E0E0E0"));
            }
        }

        @Override
        public int getItemCount() {
            return messageList.size();
        }

        class CustomViewHodler extends RecyclerView.ViewHolder {
            LinearLayout chatLay;
            TextView msgTV, dateTV;

            /**
             * The three child views are looked up once per holder, so binding only sets their
             * contents.
             */
            CustomViewHodler(View itemView) {
                super(itemView);
                chatLay = itemView.findViewById(R.id.chatLay);
                msgTV = itemView.findViewById(R.id.msgTV);
                dateTV = itemView.findViewById(R.id.dateTV);
            }
        }
    }
}
