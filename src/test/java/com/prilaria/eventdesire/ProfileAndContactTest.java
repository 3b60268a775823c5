/*
 * End-to-end tests of the signed-in user's own screens: the profile inside HomeActivity with its
 * photo, name save and settings menu, password change, bank details, and the Contact Us form both
 * inside HomeActivity and in ContactUsActivity. Each test acts through the views, then checks the
 * views, the "event" preferences and the service, read directly through call(), signInWith() or
 * service.contactMessages(). Validation tests check that a field shows its error and that the
 * service is left unchanged. One test holds AsyncTasks so the activity is destroyed before its
 * request runs.
 */
package com.prilaria.eventdesire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.prilaria.eventdesire.activity.ChangePasswordActivity;
import com.prilaria.eventdesire.activity.ContactUsActivity;
import com.prilaria.eventdesire.activity.HomeActivity;
import com.prilaria.eventdesire.activity.PaymentDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class ProfileAndContactTest extends AppTestBase {

    /**
     * Unlike open(), no idle follows setup, and the component is set by the Intent constructor;
     * tests call idle themselves after acting.
     */
    private static HomeActivity home(int frag) {
        signIn();
        return Robolectric.buildActivity(HomeActivity.class, new Intent(context(), HomeActivity.class)
                .putExtra("frag", frag)).setup().get();
    }

    private static CharSequence error(Activity a, int id) {
        // Null when the field has no error, which contactFormWithEmptyFieldsShowsTheirMessages
        // relies on.
        return ((EditText) a.findViewById(id)).getError();
    }

    private static void assertDialogShows(String text) {
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The text is also the assertion message, so a failure names the missing text.
        assertNotNull(text, findByText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
    }

    private static JSONObject signInWith(String password) throws Exception {
        // Logs in on the service with the seeded mobile number, so the reply shows the stored
        // profile and whether a password is accepted.
        return call("Login/login", "contact_no", "9876543210", "password", password);
    }

    /** Picks an item of the profile's settings popup and gives what it started. */
    private static Intent pickFromProfileMenu(HomeActivity home, int itemId) {
        pickMenuItem(home.findViewById(R.id.settingIV), itemId);
        // getNextStartedActivity removes the intent it returns, and returns null when the pick
        // started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    // The profile shows the user and saves a changed name to the service, preferences and drawer.
    @Test
    public void profileShowsTheUserAndSavesAChangedName() throws Exception {
        HomeActivity home = home(1);
        // The fields show the session that signIn wrote.
        assertEquals("Asha", text(home, R.id.fnameET));
        assertEquals("Verma", text(home, R.id.lnameET));
        assertEquals("asha@example.com", text(home, R.id.emailET));
        assertEquals("9876543210", text(home, R.id.mobileTV));

        type(home, R.id.fnameET, "Ashwini");
        home.findViewById(R.id.saveBT).performClick();
        idle();

        // The new name is checked in three places: on the service through a login reply, in
        // preferences and in the drawer header.
        assertEquals("Ashwini", signInWith("secret123").getJSONObject("data").getString("first_name"));
        assertEquals("Ashwini", context().getSharedPreferences("event", 0).getString("fname", ""));
        assertEquals("Ashwini", text(home, R.id.userNameTV));
    }

    // A camera picture shows in the drawer and is kept as Base64 "pic" for the next HomeActivity.
    @Test
    public void cameraPictureShowsInTheDrawerAndIsKeptForTheNextHome() {
        HomeActivity home = home(1);
        assertNull(((ImageView) home.findViewById(R.id.userPicIV)).getDrawable());
        home.findViewById(R.id.cameraLBL).performClick();
        Intent camera = shadowOf(home).getNextStartedActivity();
        // An 8 by 8 bitmap under the data extra is what the camera result carries back.
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // receiveResult hands the result for the camera intent to the activity's onActivityResult.
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        idle();

        assertNotNull(((ImageView) home.findViewById(R.id.userPicIV)).getDrawable());
        assertFalse(context().getSharedPreferences("event", 0).getString("pic", "").isEmpty());
        // Built without an intent, the next HomeActivity must show the picture, which this test
        // stored only in the pic preference.
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertNotNull(((ImageView) next.findViewById(R.id.userPicIV)).getDrawable());
    }

    // An empty field shows its message and nothing is sent.
    @Test
    public void profileWithAnEmptyFieldShowsItsMessageAndSavesNothing() throws Exception {
        HomeActivity home = home(1);
        type(home, R.id.fnameET, "Ashwini");
        // The first name changes while the email is emptied, so a first name that stays unchanged
        // on the service and in preferences shows nothing was saved.
        type(home, R.id.emailET, "");
        home.findViewById(R.id.saveBT).performClick();
        idle();

        assertEquals("Please fill email", error(home, R.id.emailET).toString());
        assertEquals("Asha", signInWith("secret123").getJSONObject("data").getString("first_name"));
        assertEquals("Asha", context().getSharedPreferences("event", 0).getString("fname", ""));
    }

    // Profile menu -> ChangePasswordActivity; the new password signs in.
    @Test
    public void changePasswordFromTheProfileMenuSignsInWithTheNewOne() throws Exception {
        Intent started = pickFromProfileMenu(home(1), R.id.changepass);
        assertEquals(ChangePasswordActivity.class.getName(), started.getComponent().getClassName());
        // Building from the intent the menu started passes along any extras it carries.
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class, started).setup().get();
        type(activity, R.id.oldPassET, "secret123");
        type(activity, R.id.passET, "newpass99");
        type(activity, R.id.cpassET, "newpass99");
        activity.findViewById(R.id.doneBT).performClick();
        idle();

        assertDialogShows("Password Changed !");
        // Both passwords are tried: the new one logs in, and the old one now gets the service's
        // refusal message.
        assertEquals(200, signInWith("newpass99").getInt("status"));
        assertEquals("Invalid mobile number or password", signInWith("secret123").getString("message"));
    }

    // Errors: the service's refusal of a wrong old password; a differing confirm makes no call.
    @Test
    public void changePasswordErrors() throws Exception {
        signIn();
        // Built with no intent, unlike the menu path.
        ChangePasswordActivity activity = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        type(activity, R.id.oldPassET, "wrongpass");
        type(activity, R.id.passET, "newpass99");
        type(activity, R.id.cpassET, "newpass99");
        activity.findViewById(R.id.doneBT).performClick();
        idle();
        // All three fields are filled and the new ones match, so this message comes from the
        // service's check of the old password.
        assertDialogShows("Old password is incorrect");

        type(activity, R.id.oldPassET, "secret123");
        // passET still holds newpass99, so only the confirmation differs.
        type(activity, R.id.cpassET, "newpass98");
        activity.findViewById(R.id.doneBT).performClick();
        idle();
        assertEquals("Passwords do not match", error(activity, R.id.cpassET).toString());
        // The old password still logs in, so neither attempt changed it.
        assertEquals(200, signInWith("secret123").getInt("status"));
    }

    // Profile menu -> PaymentDetailActivity, empty at first; saved details show in a new one.
    @Test
    public void bankDetailsFromTheProfileMenuAreSavedAndShownAgain() {
        Intent started = pickFromProfileMenu(home(1), R.id.bank);
        assertEquals(PaymentDetailActivity.class.getName(), started.getComponent().getClassName());
        PaymentDetailActivity activity = Robolectric.buildActivity(PaymentDetailActivity.class, started).setup().get();
        // Lets the saved-detail load finish before the fields are checked to be empty.
        idle();
        int[] ids = {R.id.holderET, R.id.accountET, R.id.ifscET, R.id.bankET};
        String[] values = {"Asha Verma", "001234567890", "HDFC0000123", "HDFC Bank"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals("", text(activity, ids[i]));
            type(activity, ids[i], values[i]);
        }
        activity.findViewById(R.id.saveBT).performClick();
        idle();
        assertEquals("Bank Detail Saved", ShadowToast.getTextOfLatestToast());
        // A successful save closes the screen.
        assertTrue(activity.isFinishing());

        // A fresh activity fills the fields from the details saved on the service.
        PaymentDetailActivity again = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        idle();
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(again, ids[i]));
        }
    }

    // An empty field shows its message and nothing is saved.
    @Test
    public void bankDetailsWithAnEmptyFieldShowItsMessageAndSaveNothing() throws Exception {
        signIn();
        PaymentDetailActivity activity = Robolectric.buildActivity(PaymentDetailActivity.class).setup().get();
        idle();
        type(activity, R.id.holderET, "Asha Verma");
        type(activity, R.id.accountET, "001234567890");
        // IFSC is the field left empty.
        type(activity, R.id.bankET, "HDFC Bank");
        activity.findViewById(R.id.saveBT).performClick();
        idle();

        assertEquals("Please fill IFSC code", error(activity, R.id.ifscET).toString());
        assertFalse(activity.isFinishing());
        // end_user_id is sent as the string "1" here, and the service reports that nothing was
        // saved.
        assertEquals("No bank detail saved", call("end_user/get_bank_detail", "end_user_id", "1").getString("message"));
    }

    // The Contact Us screen thanks the user, posts the message, and OK clears the form.
    @Test
    public void contactFormThanksPostsAndClearsOnOk() throws Exception {
        // Frag 6 shows the Contact Us form inside HomeActivity.
        HomeActivity home = home(6);
        type(home, R.id.nameET, "Asha");
        type(home, R.id.emailET, "asha@example.com");
        type(home, R.id.msgET, "Need a studio in Pune");
        home.findViewById(R.id.saveBT).performClick();
        idle();

        assertDialogShows("Thanks For Contacting Us !");
        // contactMessages() returns what the service received; this message is its first entry.
        assertEquals("Need a studio in Pune", service.contactMessages().get(0).getString("message"));
        // Pressing OK in the thanks dialog must clear all three fields.
        clickInDialog("OK");
        for (int id : new int[] {R.id.nameET, R.id.emailET, R.id.msgET}) {
            assertEquals("", text(home, id));
        }
    }

    @Test
    public void contactMessageIsPostedWhenTheUserLeavesAtOnce() throws Exception {
        signIn();
        // Held from before the activity is built, so the post is still queued when the user leaves
        // and runs only after destroy.
        List<Runnable> held = holdTasks();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                new Intent(context(), HomeActivity.class).putExtra("frag", 6)).setup();
        idle();
        type(home.get(), R.id.nameET, "Asha");
        type(home.get(), R.id.emailET, "asha@example.com");
        type(home.get(), R.id.msgET, "Need a studio in Pune");
        home.get().findViewById(R.id.saveBT).performClick();
        home.pause().stop().destroy();
        runHeld(held);
        // The message still arrives, so the post does not depend on the activity being alive.
        assertEquals("Need a studio in Pune", service.contactMessages().get(0).getString("message"));
    }

    // Empty fields show their messages and nothing is posted.
    @Test
    public void contactFormWithEmptyFieldsShowsTheirMessages() throws Exception {
        HomeActivity home = home(6);
        type(home, R.id.nameET, "Asha");
        home.findViewById(R.id.saveBT).performClick();
        idle();

        // The filled name has no error, while the two empty fields do.
        assertNull(error(home, R.id.nameET));
        assertEquals("Please fill email", error(home, R.id.emailET).toString());
        assertEquals("Please fill message", error(home, R.id.msgET).toString());
        assertTrue(service.contactMessages().isEmpty());
    }

    // ContactUsActivity's drawer opens HomeActivity at frag 1, 2, 4, 5; its form posts.
    @Test
    public void contactUsActivityDrawerOpensHomeScreensAndItsFormPosts() throws Exception {
        signIn();
        ContactUsActivity activity = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        RecyclerView drawer = activity.findViewById(R.id.left_drawer);
        // Adapter positions 1, 2, 4 and 5 are clicked, and each must start HomeActivity with the
        // same number as frag.
        for (int frag : new int[] {1, 2, 4, 5}) {
            // Drains posted work before each measure and click.
            idle();
            // Same exact-size measure and layout as row(), here 1000 by 2000, so the clicked
            // position has a view holder.
            drawer.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            drawer.layout(0, 0, 1000, 2000);
            drawer.findViewHolderForAdapterPosition(frag).itemView.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
            assertEquals(frag, started.getIntExtra("frag", -1));
        }

        // Checked without idle, the errors show straight from the click; the name field is not
        // checked here.
        activity.findViewById(R.id.saveBT).performClick();
        assertEquals("Please fill email", error(activity, R.id.emailET).toString());
        assertEquals("Please fill message", error(activity, R.id.msgET).toString());
        type(activity, R.id.nameET, "Asha");
        type(activity, R.id.emailET, "asha@example.com");
        type(activity, R.id.msgET, "Call me back");
        activity.findViewById(R.id.saveBT).performClick();
        idle();
        assertEquals("Call me back", service.contactMessages().get(0).getString("message"));
        // The form stays on this screen after posting.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With the service stopped, the next send fails and a toast says so.
        service.stop();
        activity.findViewById(R.id.saveBT).performClick();
        idle();
        assertEquals("Message not sent, please try again !", ShadowToast.getTextOfLatestToast());
    }
}
