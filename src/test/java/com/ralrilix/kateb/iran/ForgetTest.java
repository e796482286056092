/*
 * Checks password recovery started from the login screen's forget link, with the test server
 * recording each reminder it would send by mail or SMS, and the toasts and closing of the screen
 * that follow.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.ralrilix.kateb.iran.UI.Activity.Login_RegActivity;
import com.ralrilix.kateb.iran.UI.Activity.forget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 4: a forgotten password, from the login screen's link. */
@RunWith(RobolectricTestRunner.class)
public class ForgetTest extends AppTest {

    /**
     * Opens the recovery screen from the login link, types the mail or phone, presses ok and
     * returns the activity for the checks.
     */
    private forget ask(String mailOrPhone) {
        Login_RegActivity login = Robolectric.buildActivity(Login_RegActivity.class).setup().get();
        login.findViewById(R.id.forget).performClick();
        forget activity = start(shadowOf(login).getNextStartedActivity());
        ((EditText) activity.findViewById(R.id.mail)).setText(mailOrPhone);
        activity.findViewById(R.id.ok).performClick();
        return activity;
    }

    @Test
    public void byMailSendsTheReminder() {
        forget activity = ask("sara@example.com");
        waitFor(activity::isFinishing);
        assertEquals("ایمیل ارسال شد", lastToast());
        // Each recorded message joins the PHP file and its fields with |: the mail, then the
        // account's user name, password and full name.
        assertEquals(List.of("send_mail.php|sara@example.com|sara_a|sara12345|سارا احمدی"), server.sentMessages());
    }

    @Test
    public void byPhoneSendsTheSms() {
        forget activity = ask("09191234000");
        waitFor(activity::isFinishing);
        assertEquals("پیامک ارسال شد", lastToast());
        // A phone number goes to the SMS file instead, with the same fields.
        assertEquals(List.of("SendSMS.php|09191234000|maryam|maryam1234|مریم کریمی"), server.sentMessages());
    }

    @Test
    public void unknownUserShowsToast() {
        forget activity = ask("nobody@example.com");
        // When no account matches, a toast appears, the screen stays open and nothing is recorded.
        waitFor(() -> lastToast() != null);
        assertEquals("کاربری با این مشخصات یافت نشد!", lastToast());
        assertFalse(activity.isFinishing());
        assertTrue(server.sentMessages().isEmpty());
    }

    @Test
    public void neitherMailNorPhoneIsRefused() {
        // Four digits is neither a mail nor a phone, and the toast is read straight after the
        // click with no wait.
        forget activity = ask("0912");
        assertEquals("ایمیل یا شماره تماس خود را به درستی وارد کنید", lastToast());
        assertFalse(activity.isFinishing());
    }
}
