/*
 * End-to-end tests of the signed-in user's quotes: the four History tabs, rating a completed job,
 * opening a quote from a notification, updating, declining and accepting a quote on the event
 * screen, the payment and welcome screens, and the quote chat. Each test acts through the screens
 * with the AppTestBase helpers, then checks the outcome both in the views and on the service,
 * which it reads directly through quote() and call(). Quotes are picked by id from the service's
 * seeded data, and job() rebuilds one as the eventJob extra that EventActivity is opened with.
 * PaymentGateway.setPaid decides whether a payment succeeds and is reset after each test.
 */
package com.prilaria.eventdesire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.prilaria.eventdesire.activity.ChatActivity;
import com.prilaria.eventdesire.activity.EventActivity;
import com.prilaria.eventdesire.activity.HomeActivity;
import com.prilaria.eventdesire.activity.PayUMoneyActivity;
import com.prilaria.eventdesire.activity.WelcomePageActivity;
import com.prilaria.eventdesire.fragments.HistoryFragment;
import com.prilaria.eventdesire.model.EventJob;

import gateway.PaymentGateway;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class HistoryTest extends AppTestBase {

    /**
     * setPaid is called statically, so without this reset the flag would stay set and later tests
     * would pay successfully.
     */
    @After
    public void unpay() {
        PaymentGateway.setPaid(false);
    }

    private static HomeActivity home(int frag) {
        // The session comes first so HomeActivity opens signed in; frag picks the screen, with 2
        // used below for History and 4 for notifications.
        signIn();
        return open(HomeActivity.class, new Intent().putExtra("frag", frag));
    }

    /** The quote as the stand-in holds it, built into an EventJob as the app's lists build it. */
    private static EventJob job(int quoteId) throws Exception {
        // Reads the quote back from the service, so the EventJob carries current values such as an
        // amount changed earlier in the test; the event id is not set here.
        JSONObject q = quote(quoteId);
        EventJob job = new EventJob();
        job.setEndUserId(q.getInt("user_id"));
        job.setEventType(q.getInt("event_type"));
        job.setEventLocation(q.getString("location"));
        job.setStartDate(q.getString("start_date"));
        job.setEndDate(q.getString("end_date"));
        job.setShootType(q.getInt("type"));
        job.setQuoteId(quoteId);
        job.setStudioId(q.getInt("studio_id"));
        job.setStudioName(q.getString("studio_name"));
        job.setQuoteMsg(q.getString("quote_msg"));
        job.setQuoteAmount(q.getInt("quote_amount"));
        job.setQuoteStatus(q.getInt("quote_status"));
        return job;
    }

    private static JSONObject quote(int quoteId) throws Exception {
        // Takes element 0 of the reply's data array; an empty array throws.
        return call("Quote/enduser_to_studio_by_quoteid", "quote_id", quoteId).getJSONArray("data").getJSONObject(0);
    }

    private static String text(View parent, int id) {
        // Like AppTestBase.text, but looks inside a row view instead of an activity.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Shows History tab i and gives its list. */
    private static RecyclerView tab(HomeActivity home, int i) {
        HistoryFragment history = (HistoryFragment) home.getSupportFragmentManager().findFragmentById(R.id.frame);
        ((ViewPager) history.getView().findViewById(R.id.viewpager)).setCurrentItem(i);
        idle();
        // The index order matches the titles checked below: Waiting, Process, Declain, Complete.
        Object[] tabs = {history.waitingJobFragment, history.processJobFragment, history.declainJobFragment, history.completeJobFragment};
        return ((android.support.v4.app.Fragment) tabs[i]).getView().findViewById(R.id.recyclerView);
    }

    @Test
    public void historyTabsListTheQuotesByStatus() {
        HomeActivity home = home(2);
        TabLayout tabs = home.findViewById(R.id.tabs);
        String[] titles = {"Waiting", "Process", "Declain", "Complete"};
        // Tab titles are custom TextViews, not the TabLayout's own tab text.
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView()).getText().toString());
        }
        RecyclerView waiting = tab(home, 0);
        assertEquals(3, waiting.getAdapter().getItemCount());
        // In seeded order, the first waiting quote has no action button and the other two do.
        int[] accept = {View.GONE, View.VISIBLE, View.VISIBLE};
        for (int i = 0; i < 3; i++) {
            assertEquals(accept[i], row(waiting, i).findViewById(R.id.actionBT).getVisibility());
        }
        // Clicking the button on row 1 starts the pay activity with that quote's amount as a
        // double extra, 10000.0 here.
        row(waiting, 1).findViewById(R.id.actionBT).performClick();
        Intent pay = shadowOf(home).getNextStartedActivity();
        assertEquals(PayUMoneyActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(10000.0, pay.getDoubleExtra("amount", 0), 0);

        RecyclerView process = tab(home, 1);
        assertEquals(1, process.getAdapter().getItemCount());
        assertEquals("Golden Hour Films", text(row(process, 0), R.id.studioNameTV));
        assertEquals(1, tab(home, 2).getAdapter().getItemCount());
        RecyclerView complete = tab(home, 3);
        assertEquals(1, complete.getAdapter().getItemCount());
        // A completed job's action button reads Rating.
        assertEquals("Rating", text(row(complete, 0), R.id.actionBT));
    }

    @Test
    public void ratingACompletedJobChangesTheStudioRating() throws Exception {
        HomeActivity home = home(2);
        row(tab(home, 3), 0).findViewById(R.id.actionBT).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(2);
        dialog.findViewById(R.id.doneBT).performClick();
        idle();

        assertTrue(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rating Saved !") != null);
        // Studio 11's rating is read from the studio list for event 2; the loop keeps the last
        // match, and after a rating of 2 the test expects 3.0.
        JSONArray studios = call("Quote/Studio_quote_notsend", "event_id", 2, "filter", 1).getJSONArray("data");
        String rating = null;
        for (int i = 0; i < studios.length(); i++) {
            if (studios.getJSONObject(i).getInt("id") == 11) rating = studios.getJSONObject(i).getString("rating");
        }
        assertEquals("3.0", rating);
    }

    @Test
    public void notificationTapOpensTheQuoteAndMarksItRead() {
        HomeActivity home = home(4);
        RecyclerView list = home.getSupportFragmentManager().findFragmentById(R.id.frame).getView().findViewById(R.id.recyclerView);
        // Five notifications are listed, and the count shows 4 of them.
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals("4", text(home, R.id.countTV));

        // Tapping the first row opens EventActivity with the notification id, that quote's
        // EventJob and an event id of 1.
        row(list, 0).performClick();
        idle();
        Intent in = shadowOf(home).getNextStartedActivity();
        assertEquals(EventActivity.class.getName(), in.getComponent().getClassName());
        assertTrue(in.getBooleanExtra("fromNoti", false));
        assertEquals("5", in.getStringExtra("notiId"));
        assertEquals(2, ((EventJob) in.getSerializableExtra("eventJob")).getQuoteId());
        assertEquals(1, ((EventJob) in.getSerializableExtra("eventJob")).getEventId());

        // After that EventActivity opens, a new HomeActivity shows a count of 3, so opening the
        // quote from the notification lowered the count by one.
        open(EventActivity.class, in);
        assertEquals("3", text(home(4), R.id.countTV));
    }

    @Test
    public void eventJobShowsStudioContactAndPaymentStages() throws Exception {
        // The studio's address, email and phone, which job() does not put in the EventJob, must
        // show once the screen has loaded.
        EventActivity event = open(EventActivity.class, new Intent().putExtra("eventJob", job(5)));

        assertEquals("Delhi", text(event, R.id.saddressTV));
        assertEquals("sana@goldenhour.example", text(event, R.id.semailTV));
        assertEquals("9822014014", text(event, R.id.sphoneTV));
        assertEquals(View.VISIBLE, event.findViewById(R.id.receivedLay).getVisibility());
        assertEquals("15000.0", text(event, R.id.receiveAmountTV));
        // getCreatedFromResId tells which drawable the stage label's background came from; the
        // green circle is expected for the first stage.
        assertEquals(R.drawable.circle_border_green,
                shadowOf(event.findViewById(R.id.stage1TV).getBackground()).getCreatedFromResId());
        // At this stage the decline button reads Pay.
        assertEquals("Pay", text(event, R.id.declainBT));
    }

    @Test
    public void updateAmountNeedsAValueAndDeclineMovesTheQuoteToDeclain() throws Exception {
        EventActivity event = open(EventActivity.class, new Intent().putExtra("eventJob", job(1)));
        event.findViewById(R.id.updateIV).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText amount = dialog.findViewById(R.id.amountET);
        // An empty amount must fail on the device, shown as the field's error, and the quote's
        // amount on the service stays 0.
        amount.setText("");
        dialog.findViewById(R.id.updateBT).performClick();
        idle();
        assertEquals("Please fill amount.", String.valueOf(amount.getError()));
        assertEquals(0, quote(1).getInt("quote_amount"));

        // The same dialog is used for the second try; the new amount must show both on the screen
        // and on the service.
        amount.setText("18000");
        dialog.findViewById(R.id.updateBT).performClick();
        idle();
        assertEquals("18000", text(event, R.id.quotePriceTV));
        assertEquals(18000, quote(1).getInt("quote_amount"));

        // Declining asks for confirmation; after OK the app returns to HomeActivity.
        event.findViewById(R.id.declainBT).performClick();
        idle();
        clickInDialog("OK");
        assertEquals(HomeActivity.class.getName(), shadowOf(event).getNextStartedActivity().getComponent().getClassName());
        assertEquals(4, quote(1).getInt("quote_status"));
        // The trailing comma keeps "id":1 from matching ids such as 12 in the JSON text.
        assertTrue(call("end_user/cancel_list_event", "end_user_id", 1).toString().contains("\"id\":1,"));
    }

    /**
     * Opens quote 2, accepts it, checks that the pay intent asks for stage 1 and 10000.0, and
     * opens that pay activity.
     */
    private PayUMoneyActivity acceptQuote2() throws Exception {
        EventActivity event = open(EventActivity.class, new Intent().putExtra("eventJob", job(2)));
        event.findViewById(R.id.acceptBT).performClick();
        Intent pay = shadowOf(event).getNextStartedActivity();
        assertEquals(10000.0, pay.getDoubleExtra("amount", 0), 0);
        assertEquals(1, pay.getIntExtra("stage", 0));
        return open(PayUMoneyActivity.class, pay);
    }

    @Test
    public void acceptAndPayStageOneMovesTheQuoteToProcessWithItsPayment() throws Exception {
        // Set before the pay click so the gateway reports success.
        PaymentGateway.setPaid(true);
        PayUMoneyActivity pay = acceptQuote2();
        pay.findViewById(R.id.payBT).performClick();
        Intent welcome = shadowOf(pay).getNextStartedActivity();
        assertEquals(WelcomePageActivity.class.getName(), welcome.getComponent().getClassName());
        // The welcome page receives the stage and the randomString that the payment step passed
        // along.
        assertEquals(1, welcome.getIntExtra("stage", 0));

        // The checks below run only after the welcome page opens: status 3, a place in the
        // in-progress list, and exactly one payment entry.
        open(WelcomePageActivity.class, welcome);
        assertEquals(3, quote(2).getInt("quote_status"));
        assertTrue(call("end_user/inprogress_list_event", "end_user_id", 1).toString().contains("\"quote_id\":2,"));
        JSONArray paid = call("Payment/studio_payment_history", "studio_id", 12, "quote_id", 2)
                .getJSONObject("data").getJSONArray("payment_detail");
        assertEquals(1, paid.length());
        assertEquals(10000.0, paid.getJSONObject(0).getDouble("amount"), 0);
        // The recorded transaction id equals the randomString extra the welcome page received.
        assertEquals(welcome.getStringExtra("randomString"), paid.getJSONObject(0).getString("transection_id"));
    }

    @Test
    public void unpaidPaymentIsRefusedAndNothingRecorded() throws Exception {
        // Without setPaid(true) the gateway refuses, since unpay leaves it false after each test.
        PayUMoneyActivity pay = acceptQuote2();
        pay.findViewById(R.id.payBT).performClick();
        idle();

        assertEquals("Payment did not go through.", text(pay, R.id.statusTV));
        assertEquals("Payment did not go through.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        // The quote keeps status 6 and no payment is recorded; the service reports the empty
        // history as the string 0 instead of an array.
        assertEquals(6, quote(2).getInt("quote_status"));
        assertEquals("0", call("Payment/studio_payment_history", "studio_id", 12, "quote_id", 2)
                .getJSONObject("data").getString("payment_detail"));
    }

    @Test
    public void welcomePageTellsWhenAcceptOrPaymentEntryCannotReachTheServer() throws Exception {
        // The job is fetched before the service stops, because job() calls it.
        EventJob job = job(2);
        service.stop();
        // Stage 1 is the accept entry and stage 2 the payment entry; each has its own failure
        // toast, and in both cases the page stays open.
        for (int stage = 1; stage <= 2; stage++) {
            WelcomePageActivity welcome = open(WelcomePageActivity.class, new Intent().putExtra("eventJob", job)
                    .putExtra("stage", stage).putExtra("amount", 4000.0).putExtra("randomString", "T1"));
            assertEquals(stage == 1 ? "Quote not accepted, please try again !" : "Payment detail not saved, please try again !",
                    ShadowToast.getTextOfLatestToast());
            assertFalse(welcome.isFinishing());
        }
    }

    @Test
    public void leavingNotificationsBeforeTheyLoadDoesNotCrash() {
        signIn();
        // Holding the tasks keeps the notification load from finishing before the activity is
        // destroyed.
        List<Runnable> held = holdTasks();
        Robolectric.buildActivity(HomeActivity.class, new Intent(context(), HomeActivity.class).putExtra("frag", 4))
                .setup().pause().stop().destroy();
        // The held results then reach a destroyed activity; the test passes when nothing throws.
        runHeld(held);
    }

    private static ChatActivity chat() {
        signIn();
        // Opens the chat of quote 2 with studio 12.
        return open(ChatActivity.class, new Intent().putExtra("studioID", 12).putExtra("studioName", "Pixel Frames")
                .putExtra("event", 1).putExtra("quoteId", 2));
    }

    private static int side(RecyclerView rv, int i) {
        // The mask drops the vertical bits, so a gravity of END | CENTER_VERTICAL gives END; the
        // relative mask keeps START and END apart from LEFT and RIGHT.
        return ((LinearLayout) row(rv, i).findViewById(R.id.chatLay)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
    }

    @Test
    public void chatShowsTheQuoteMessagesAndKeepsASentOne() {
        ChatActivity chat = chat();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        assertEquals(4, list.getAdapter().getItemCount());
        // Rows sit at the end or the start depending on the sender; the first seeded message is at
        // the end and the second at the start.
        assertEquals(Gravity.END, side(list, 0));
        assertEquals(Gravity.START, side(list, 1));

        ((EditText) chat.findViewById(R.id.msgET)).setText("Can we meet on Friday?");
        chat.findViewById(R.id.sendBT).performClick();
        idle();
        assertEquals(5, list.getAdapter().getItemCount());
        // A second ChatActivity loads five messages, so the sent one was stored on the service and
        // not only added to the list.
        assertEquals(5, ((RecyclerView) chat().findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void emptyChatMessageIsNotSent() throws Exception {
        ChatActivity chat = chat();
        EditText msg = chat.findViewById(R.id.msgET);
        // Whitespace-only text must be refused like empty text.
        msg.setText("   ");
        chat.findViewById(R.id.sendBT).performClick();
        idle();

        assertEquals("Please type a message", String.valueOf(msg.getError()));
        // The service still holds only the four seeded messages.
        assertEquals(4, call("Chat/chat_history", "quote_id", 2).getJSONArray("data").length());
    }
}
