/*
 * Shared base for Robolectric tests that drive the app as a user would. Before each test it starts
 * a WebService, points the app at it through the eventdesire.service system property, and makes
 * AsyncTask background work run inline; after each test it stops the service. signIn seeds the
 * session preferences, open builds an activity and drains the main looper, and row, pickMenuItem
 * and clickInDialog find and click views. Background work runs at once, but its results wait on
 * the main looper, so most steps end with idle() before assertions. holdTasks and runHeld let a
 * test delay that work until after an activity has ended.
 */
package com.prilaria.eventdesire;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaria.eventdesire.web.WebCommunication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.WebService;

/**
 * Runs each test against a freshly seeded web service stand-in, with AsyncTasks run in place so
 * that idle() carries every chained request through to its result.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * A new one is started for each test; subclasses read what the app sent to it, such as
     * contactMessages(), or stop it so later requests find no server.
     */
    protected WebService service;

    @Before
    public void startService() {
        service = WebService.start();
        // Set before any activity opens so the app's requests go to this test's service.
        System.setProperty("eventdesire.service", service.baseUrl());
        // Makes AsyncTask background work run on the calling thread as soon as it is executed,
        // replacing any executor that holdTasks installed in an earlier test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void stopService() {
        service.stop();
    }

    protected static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the seeded user in as LoginActivity leaves the session. */
    protected static void signIn() {
        // commit() writes synchronously, so an activity opened right after this reads the complete
        // session.
        context().getSharedPreferences("event", Context.MODE_PRIVATE).edit()
                .putString("user_id", "1").putInt("user_type", 3).putString("fname", "Asha")
                .putString("lname", "Verma").putString("mobile", "9876543210")
                .putString("email", "asha@example.com").putString("profile_image", "")
                .putBoolean("login", true).commit();
    }

    /** Holds every AsyncTask started from now on back, until runHeld runs them. */
    protected static List<Runnable> holdTasks() {
        List<Runnable> held = new ArrayList<>();
        // Until the next test's startService, each AsyncTask's background runnable is added to the
        // list instead of run, so a test can end an activity before its request completes.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        return held;
    }

    /** Runs the held tasks' background work, then their results on the main thread. */
    protected static void runHeld(List<Runnable> held) {
        // Iterates over a copy: a held task that starts another task adds that task to held during
        // the loop, and the new task is not run in this pass.
        for (Runnable task : new ArrayList<>(held)) {
            task.run();
        }
        // Running the tasks only queues their results on the main looper; idle delivers them.
        idle();
    }

    protected static void idle() {
        // Runs everything queued on the paused main looper, including AsyncTask results and posted
        // UI work.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the stand-in directly, to see what the app left there. */
    protected static JSONObject call(String path, Object... keyValues) throws Exception {
        JSONObject body = new JSONObject();
        // keyValues alternate key and value, so call("x", "quote_id", 2) sends {"quote_id":2}; an
        // odd count fails on keyValues[i + 1], and a non-String key fails the cast.
        for (int i = 0; i < keyValues.length; i += 2) {
            body.put((String) keyValues[i], keyValues[i + 1]);
        }
        // Goes through the app's own WebCommunication, so the test parses the same reply string
        // the app would get; a reply that is not a JSON object throws.
        return new JSONObject(new WebCommunication().getStringResponse("http://any.example/webservice/" + path, body));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A non-null intent has its component set to type in place, so the caller's Intent is
        // changed; setup() takes the activity through create, start and resume to visible, and
        // idle then delivers any loads it started.
        T activity = Robolectric.buildActivity(type, intent == null ? null : intent.setClass(context(), type)).setup().get();
        idle();
        return activity;
    }

    protected static String text(Activity activity, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if the
        // id is not in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Lays the list out and gives its row i. */
    protected static View row(RecyclerView rv, int i) {
        // An exact 1000 by 3000 measure and layout make the RecyclerView bind rows without a
        // window; a row that would lie below 3000 pixels gets no view holder, so the lookup
        // returns null and reading itemView throws.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 3000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** Clicks the anchor of a popup menu and picks its item with this id. */
    protected static void pickMenuItem(View anchor, int itemId) {
        anchor.performClick();
        // Clicking the anchor shows a popup whose content holds the menu as a ListView somewhere
        // inside; if none is found, list is null and the loop throws.
        ListView list = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == itemId) {
                // A null view is enough for ListView to call its item click listener with position
                // i.
                list.performItemClick(null, i, 0);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + itemId);
    }

    /**
     * Depth-first search that returns the first ListView in child order, or null.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the button of the latest dialog whose text is given. */
    protected static void clickInDialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // findByText matches any TextView, and buttons are TextViews, so text is the button's
        // label; if no view has it, the lookup returns null and performClick throws.
        findByText(dialog.getWindow().getDecorView(), text).performClick();
        idle();
    }

    protected static View findByText(View view, String text) {
        // contentEquals compares characters, so styled or Spannable text still matches a plain
        // String; a view is checked before its children, and the search goes depth first in child
        // order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
