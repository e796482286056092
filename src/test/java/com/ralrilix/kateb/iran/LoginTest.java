/*
 * Drives Login_RegActivity under Robolectric by typing a username and password and pressing the
 * signup view, then checks the result through helpers inherited from AppTest. A good login is
 * expected to finish the activity, store the user's id and wallet amount in shared preferences and
 * start MainActivity, whose drawer header name and pager are then checked. A wrong password leaves
 * user_id at "0" and shows a toast, and a username under five characters is refused on the device
 * with no activity started.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;

import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Activity.Login_RegActivity;
import com.ralrilix.kateb.iran.UI.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 2: log in from the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {

    /**
     * Builds a fresh activity through its whole lifecycle on each call, so every test starts from
     * an empty form; the click's effects may still be pending when this returns, which is why the
     * tests wait for them.
     */
    private Login_RegActivity login(String user, String password) {
        Login_RegActivity activity = Robolectric.buildActivity(Login_RegActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.username)).setText(user);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
        // In this form the view with id signup submits the login; RegisterTest opens the
        // registration form with signin instead.
        activity.findViewById(R.id.signup).performClick();
        return activity;
    }

    @Test
    public void goodPasswordSavesUserAndOpensMain() {
        Login_RegActivity activity = login("sara_a", "sara12345");
        // Finishing marks the login reply as handled; reading preferences before this could still
        // see the old values.
        waitFor(activity::isFinishing);
        // "1" and "100000" are the id and wallet amount the server is expected to return for
        // sara_a, copied into preferences by the login.
        assertEquals("1", Utils.getStringFromSP(activity, "user_id"));
        assertEquals("100000", Utils.getStringFromSP(activity, "user_wallet_amount"));
        // The intent is taken from the shadow, so MainActivity is built from exactly what the
        // login launched.
        MainActivity main = start(shadowOf(activity).getNextStartedActivity());
        TextView name = ((NavigationView) main.findViewById(R.id.nav_view)).getHeaderView(0)
                .findViewById(R.id.u_name);
        assertEquals("سارا احمدی", name.getText().toString());
        // Waiting for the pager adapter keeps the test running until MainActivity has finished its
        // own setup.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
    }

    @Test
    public void wrongPasswordShowsToast() {
        Login_RegActivity activity = login("sara_a", "wrongpass1");
        // The toast comes only after the server answers, so it is polled for instead of asserted
        // right after the click.
        waitFor(() -> lastToast() != null);
        assertEquals("نام کاربری و کلمه عبور صحیح نیست!", lastToast());
        // The stored id is expected to stay "0", so a failed login must write no user data.
        assertEquals("0", Utils.getStringFromSP(activity, "user_id"));
    }

    @Test
    public void shortUsernameIsRefusedBeforeAnyCall() {
        Login_RegActivity activity = login("sara", "sara12345");
        // No wait is needed: four characters fail the length check before any request, so the
        // toast is already shown when the click returns.
        assertEquals("نام کاربری شما نباید کمتر از 5 حرف باشد", lastToast());
        // null means no activity was started at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
