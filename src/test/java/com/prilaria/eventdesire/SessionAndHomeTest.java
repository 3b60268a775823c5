/*
 * Robolectric tests that drive the app's screens end to end: the password reset through OTP, the
 * refused inputs, the skip of sign-in for a signed-in user, log-out, the background notification
 * check, the home event list and its swiping offer cards, adding an event, and the drawer screens.
 * Each test opens an activity with open, types into fields and clicks, and runs idle so queued
 * work and responses finish before anything is checked. Results are read from the next started
 * intent, from the "event" preferences, from the latest dialog or toast, and from the backend
 * through call, which returns a JSON object. Starts are recorded and consumed in order, so next
 * must be called once per expected start.
 */
package com.prilaria.eventdesire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prilaria.eventdesire.activity.AddEventActivity;
import com.prilaria.eventdesire.activity.ForgotMobileActivity;
import com.prilaria.eventdesire.activity.ForgotPasswordActivity;
import com.prilaria.eventdesire.activity.HomeActivity;
import com.prilaria.eventdesire.activity.LoginActivity;
import com.prilaria.eventdesire.activity.OTPActivity;
import com.prilaria.eventdesire.service.NotificationService;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SessionAndHomeTest extends AppTestBase {

    private static final String MOBILE = "9876543210";

    /**
     * Pops the next activity start recorded for from and checks its target class; the entry is
     * consumed, so two calls return two successive starts, and a null (nothing started) fails with
     * the expected class name in the message.
     */
    private static Intent next(Activity from, Class<?> expected) {
        Intent in = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started, expected " + expected.getSimpleName(), in);
        assertEquals(expected.getName(), in.getComponent().getClassName());
        return in;
    }

    /**
     * Runs idle after the click so that a request it sends, and whatever the response starts or
     * shows, has completed before the caller asserts.
     */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * The intent has no "frag" extra; the tests below see this open on the Home screen with its
     * two events.
     */
    private static HomeActivity home() {
        return open(HomeActivity.class, new Intent(context(), HomeActivity.class));
    }

    /**
     * Asks the backend directly with user_type 3, bypassing the sign-in screen; the tests treat
     * status 200 as an accepted sign-in.
     */
    private static int loginStatus(String password) throws Exception {
        return call("Login/login", "contact_no", MOBILE, "password", password, "user_type", 3).getInt("status");
    }

    /**
     * Counts the items the adapter holds, whether or not their rows are laid out.
     */
    private static int homeEventCount(HomeActivity home) {
        return ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    @Test
    public void forgotPasswordResetsItThroughOtp() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.forgotTV);
        ForgotMobileActivity forgot = open(ForgotMobileActivity.class, next(login, ForgotMobileActivity.class));
        type(forgot, R.id.mobET, MOBILE);
        click(forgot, R.id.verifyBT);

        Intent toOtp = next(forgot, OTPActivity.class);
        assertEquals(MOBILE, toOtp.getStringExtra("mobile"));
        assertTrue(toOtp.getBooleanExtra("forChangePassword", false));
        OTPActivity otp = open(OTPActivity.class, toOtp);
        // Reads the code the test service issued for this number, so verification takes the
        // success path that goes on to the reset screen.
        type(otp, R.id.otpET, service.otpFor(MOBILE));
        click(otp, R.id.verifyBT);

        Intent toReset = next(otp, ForgotPasswordActivity.class);
        assertEquals(MOBILE, toReset.getStringExtra("mobile"));
        ForgotPasswordActivity reset = open(ForgotPasswordActivity.class, toReset);
        type(reset, R.id.passET, "fresh456");
        type(reset, R.id.cpassET, "fresh456");
        click(reset, R.id.doneBT);
        // The success dialog must be confirmed with OK before the reset screen moves on to
        // sign-in.
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Password Reset !"));
        clickInDialog("OK");

        next(reset, LoginActivity.class);
        // Both checks are needed: the new password is accepted and the old one, "secret123", no
        // longer is.
        assertEquals(200, loginStatus("fresh456"));
        assertNotEquals(200, loginStatus("secret123"));
    }

    // Error paths: the service's refusal of a wrong OTP; an empty mobile is stopped on screen
    @Test
    public void wrongOtpAndEmptyMobileAreRefused() throws Exception {
        LoginActivity login = open(LoginActivity.class, null);
        // Only the password is typed, so the empty mobile must be caught on screen before any
        // request is sent.
        type(login, R.id.passET, "secret123");
        click(login, R.id.loginBT);
        assertEquals("Please fill mobile number", ((EditText) login.findViewById(R.id.mobET)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog()); // no "Signing In" progress: no request
        assertNull(shadowOf(login).getNextStartedActivity());

        // Has the service issue a code for the number first, so "12345" is checked against a
        // pending code rather than against none.
        call("Password/forgotgetOtp", "contact_no", MOBILE);
        // Opened without forChangePassword, unlike the reset flow, so a wrong code must start
        // nothing either way.
        OTPActivity otp = open(OTPActivity.class, new Intent(context(), OTPActivity.class).putExtra("mobile", MOBILE));
        type(otp, R.id.otpET, "12345");
        click(otp, R.id.verifyBT);
        assertEquals("Invalid OTP", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(otp).getNextStartedActivity());
    }

    // A signed-in user skips the sign-in form
    @Test
    public void signedInUserGoesStraightToHome() {
        // With the session signIn leaves, LoginActivity must forward to Home at once and finish
        // itself.
        signIn();
        LoginActivity login = open(LoginActivity.class, null);
        next(login, HomeActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void logOutClearsSessionAndReturnsToSignIn() {
        signIn();
        HomeActivity home = home();
        // Position 7 is the drawer entry that asks to log out, as the dialog text checked next
        // shows.
        home.setDrawer(7);
        assertNotNull(findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Are You Sure To Log Out ?"));
        clickInDialog("Yes");

        SharedPreferences sp = context().getSharedPreferences("event", Context.MODE_PRIVATE);
        // The defaults are the opposite of the expected values (true, "x"), so these pass only if
        // log-out wrote the keys as false and "", not if it merely left them absent.
        assertFalse(sp.getBoolean("login", true));
        assertEquals("", sp.getString("user_id", "x"));
        Intent in = next(home, LoginActivity.class);
        // Masked so other flags may also be set; both NEW_TASK and CLEAR_TASK must be present so
        // Home is not left underneath.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, in.getFlags() & flags);

        // Opening sign-in with the log-out intent must show the form and start nothing, so the
        // session is no longer seen.
        LoginActivity login = open(LoginActivity.class, in);
        assertNotNull(login.findViewById(R.id.loginBT));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /**
     * Creates NotificationService, delivers one start command (flags 0, startId 1), idles so its
     * check finishes, and returns the first notification posted, or null when none was.
     */
    private static android.app.Notification postedByService() {
        Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        idle();
        NotificationManager nm = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getAllNotifications().isEmpty() ? null : shadowOf(nm).getAllNotifications().get(0);
    }

    @Test
    public void backgroundCheckPostsNotificationOpeningNotifications() {
        signIn();
        android.app.Notification posted = postedByService();
        assertNotNull(posted);

        // The PendingIntent's saved intent must open HomeActivity with frag 4, the same screen as
        // drawer row 4 below.
        Intent in = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), in.getComponent().getClassName());
        assertEquals(4, in.getIntExtra("frag", 0));
        HomeActivity home = open(HomeActivity.class, in);
        assertEquals("Notifications", ((TextView) home.findViewById(R.id.homeLBL)).getText().toString());
        TextView count = home.findViewById(R.id.countTV);
        assertEquals(View.VISIBLE, count.getVisibility());
        // The badge next to the title must be shown and read 4 for the seeded user.
        assertEquals("4", count.getText().toString());
    }

    // Only unread notifications of type 2, 3 or 4 raise a system notification
    @Test
    public void backgroundCheckPostsNothingWithoutUnreadQuoteNews() throws Exception {
        signIn();
        for (int id : new int[]{2, 3, 4}) {
            // Marks the notifications with ids 2, 3 and 4 read through the service; afterwards
            // none must qualify, so the service posts nothing.
            call("Notification/message_read", "notification_id", id);
        }
        assertNull(postedByService());
    }

    /**
     * A single down at x 600 and up at x 0 on the same row 10 ms later, with no move events
     * between: a fast fling 600 px to the left.
     */
    private static void swipe(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 600, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 0, 100, 0));
    }

    /**
     * Requires the stack to show exactly one card and returns the drawable resource that card's
     * image was built from.
     */
    private static int cardRes(View stack) {
        assertEquals(1, ((android.view.ViewGroup) stack).getChildCount());
        return shadowOf(((ImageView) stack.findViewById(R.id.cardIV)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeListsOpenEventsAndSwipesOfferCards() {
        signIn();
        HomeActivity home = home();
        assertEquals(2, homeEventCount(home));

        View stack = home.findViewById(R.id.container);
        assertEquals(R.drawable.offerslider1, cardRes(stack));
        swipe(stack);
        assertEquals(R.drawable.offerslider2, cardRes(stack));
        // One swipe plus these six make seven in all and bring back the first card, while one
        // swipe showed a different one, so the stack cycles through seven cards.
        for (int i = 1; i < 7; i++) {
            swipe(stack);
        }
        assertEquals(R.drawable.offerslider1, cardRes(stack));
    }

    /**
     * Opens the form from the home add icon and fills it completely (type spinner position 1,
     * shoot spinner position 0, six text fields), so a test can clear a single field to hit
     * exactly one check.
     */
    private static AddEventActivity addEventForm(HomeActivity home) {
        click(home, R.id.addEventIV);
        AddEventActivity add = open(AddEventActivity.class, next(home, AddEventActivity.class));
        ((Spinner) add.findViewById(R.id.typeSP)).setSelection(1);
        ((Spinner) add.findViewById(R.id.shootSP)).setSelection(0);
        int[] ids = {R.id.locationET, R.id.venueET, R.id.startDateET, R.id.endDateET, R.id.descET, R.id.priceET};
        String[] values = {"Nagpur", "Hotel Centre Point", "2025-12-01", "2025-12-02", "Family reunion", "15000"};
        for (int i = 0; i < ids.length; i++) {
            type(add, ids[i], values[i]);
        }
        return add;
    }

    @Test
    public void addedEventShowsOnHome() throws Exception {
        signIn();
        AddEventActivity add = addEventForm(home());
        click(add, R.id.saveBT);
        next(add, HomeActivity.class);

        // Home reopened after the save lists 3 events, one more than the 2 the seeded user has.
        assertEquals(3, homeEventCount(home()));
        JSONArray events = call("end_user/event_by_id", "end_user_id", "1").getJSONArray("data");
        assertEquals("Nagpur", events.getJSONObject(events.length() - 1).getString("location"));
        // The new event is last in the list; spinner position 1 was stored as event_type 2.
        assertEquals(2, events.getJSONObject(events.length() - 1).getInt("event_type"));
    }

    // An empty required field shows its message and nothing is sent
    @Test
    public void addEventWithEmptyFieldSendsNothing() throws Exception {
        signIn();
        AddEventActivity add = addEventForm(home());
        // Only the venue is cleared, so its message is the one that must appear.
        type(add, R.id.venueET, "");
        click(add, R.id.saveBT);

        assertEquals("Please fill venue", ((EditText) add.findViewById(R.id.venueET)).getError().toString());
        assertNull(shadowOf(add).getNextStartedActivity());
        // The service still returns 4 events for user 1; the test takes this as nothing having
        // been sent.
        assertEquals(4, call("end_user/event_by_id", "end_user_id", "1").getJSONArray("data").length());
    }

    /**
     * Clicks the drawer row view at that adapter position, then idles so the new screen is shown.
     */
    private static void clickDrawerRow(HomeActivity home, int row) {
        row((RecyclerView) home.findViewById(R.id.left_drawer), row).performClick();
        idle();
    }

    // Each drawer row shows its screen with its own toolbar extras; Share App sends the text
    @Test
    public void drawerRowsOpenTheirScreens() {
        signIn();
        HomeActivity home = home();
        // Row 3, Share App, is left out because it starts an outside intent instead of changing
        // the screen; it is checked last.
        int[] rows = {0, 1, 2, 4, 5, 6};
        String[] titles = {"Home", "Profile", "History", "Notifications", "About Us", "Contact Us"};
        for (int i = 0; i < rows.length; i++) {
            clickDrawerRow(home, rows[i]);
            assertEquals(titles[i], ((TextView) home.findViewById(R.id.homeLBL)).getText().toString());
            // Each extra must be visible on exactly one screen: the add icon on Home (0), settings
            // on Profile (1), the count badge on Notifications (4); the title is the assertion
            // message.
            assertEquals(titles[i], rows[i] == 0, home.findViewById(R.id.addEventIV).getVisibility() == View.VISIBLE);
            assertEquals(titles[i], rows[i] == 1, home.findViewById(R.id.settingIV).getVisibility() == View.VISIBLE);
            assertEquals(titles[i], rows[i] == 4, home.findViewById(R.id.countTV).getVisibility() == View.VISIBLE);
        }
        // Drains the starts the screens above recorded, so the next read returns the share intent.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop whatever the screens above started
        }
        clickDrawerRow(home, 3);
        Intent share = shadowOf(home).getNextStartedActivity();
        // Accepts either a chooser carrying the send intent in EXTRA_INTENT or the send intent
        // itself.
        Intent send = Intent.ACTION_CHOOSER.equals(share.getAction())
                ? share.getParcelableExtra(Intent.EXTRA_INTENT) : share;
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Available Soon", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutUsShowsTheAboutText() {
        signIn();
        // frag 5 opens About Us directly, the same screen as drawer row 5.
        HomeActivity home = open(HomeActivity.class, new Intent(context(), HomeActivity.class).putExtra("frag", 5));
        assertEquals(home.getString(R.string.about_us),
                ((TextView) home.findViewById(R.id.aboutTV)).getText().toString());
    }
}
