/*
 * JUnit test, also runnable through main, that opens the app at its splash screen under
 * Robolectric and prints which activity the splash leads to and every visible text on it. It
 * relies on AppTest for the server and for building the next activity from its intent.
 */
package com.ralrilix.kateb.iran;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrilix.kateb.iran.UI.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The app's start on its host here: starts the server stand-in, launches SplashActivity under
 * Robolectric, lets the 3-second splash pass and prints the activity reached and its texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart extends AppTest {

    /**
     * Exits with 0 only when every test passed, so a script can read the result from the exit
     * code; each failure's stack trace is printed first.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        // Advances the main looper's clock by 3 seconds so the splash screen's delayed tasks run;
        // the activity they start is then read from the application's started intents.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // AppTest.start builds, creates and resumes the activity class named in the intent.
        Activity shown = start(next);
        System.out.println("Activity: " + shown.getClass().getSimpleName());
        print(shown.getWindow().getDecorView());
    }

    /**
     * Depth-first walk where a view that is not visible hides its whole subtree. A text view
     * prints its text, or its hint in brackets when the text is empty; a view with neither prints
     * nothing.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "[" + text.getHint() + "]";
            if (!shown.isEmpty()) {
                System.out.println("  " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
