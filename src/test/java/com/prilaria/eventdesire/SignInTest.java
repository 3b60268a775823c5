/*
 * Robolectric tests of the sign-in form against the seeded user: correct credentials store the
 * session in the "event" preferences, start NotificationService and Home and finish the form,
 * while a wrong password shows the service's message and stores and starts nothing.
 */
package com.prilaria.eventdesire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import com.prilaria.eventdesire.activity.HomeActivity;
import com.prilaria.eventdesire.activity.LoginActivity;
import com.prilaria.eventdesire.service.NotificationService;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestBase {

    /**
     * Fills both fields, clicks sign in and idles so the request and its result handling finish
     * before the caller checks.
     */
    private LoginActivity typeAndSignIn(String mobile, String password) {
        LoginActivity activity = open(LoginActivity.class, null);
        type(activity, R.id.mobET, mobile);
        type(activity, R.id.passET, password);
        activity.findViewById(R.id.loginBT).performClick();
        idle();
        return activity;
    }

    @Test
    public void seededUserSignsInAndLandsOnHome() {
        LoginActivity activity = typeAndSignIn("9876543210", "secret123");

        SharedPreferences sp = context().getSharedPreferences("event", 0);
        assertTrue(sp.getBoolean("login", false));
        assertEquals("1", sp.getString("user_id", ""));
        assertEquals("Asha", sp.getString("fname", ""));
        // The notification service must be started by a successful sign-in, not only the Home
        // screen.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(NotificationService.class.getName(), service.getComponent().getClassName());
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServiceMessage() {
        LoginActivity activity = typeAndSignIn("9876543210", "wrongpass");

        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        // The default is false, so this also passes when the key was never written.
        assertFalse(context().getSharedPreferences("event", 0).getBoolean("login", false));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
