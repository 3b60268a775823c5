/*
 * The start: runs the web service stand-in in this process, points the app at it, launches the
 * launcher activity (LoginActivity) under Robolectric as Android would and prints what the screen
 * shows. Run it with the command in README.md.
 */
package stub;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prilaria.eventdesire.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        WebService service = WebService.start();
        System.setProperty("eventdesire.service", service.baseUrl());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        System.out.println("Web service stand-in: " + service.baseUrl());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        print(activity.findViewById(android.R.id.content));
        service.stop();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof EditText) {
            EditText field = (EditText) view;
            System.out.println("  [field] " + field.getHint() + ": " + field.getText());
        } else if (view instanceof TextView) {
            String kind = view.isClickable() ? "[button]" : "[label]";
            System.out.println("  " + kind + " " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
