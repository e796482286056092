/*
 * Drives the registration form of Login_RegActivity: register opens the form with the signin view,
 * checks it became visible and fills it, while fill types the five fields and presses signinb, so
 * it can be called again to retry on the same activity. confirmAndOpenMain accepts the success
 * dialog and follows the started MainActivity until its pager is built. Tests cover a new user
 * without a referral code, a known code that credits the inviter once despite a failed first
 * attempt, an unknown code, a taken username and phone, and fields refused for length before any
 * request.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Activity.Login_RegActivity;
import com.ralrilix.kateb.iran.UI.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Job 3: register from the login screen's form. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest extends AppTest {

    private Login_RegActivity register(String name, String user, String password, String mobile, String code) {
        Login_RegActivity activity = Robolectric.buildActivity(Login_RegActivity.class).setup().get();
        activity.findViewById(R.id.signin).performClick();
        // Idling the main looper runs the work the click posted, so the visibility check sees the
        // form's final state.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.register).getVisibility());
        fill(activity, name, user, password, mobile, code);
        return activity;
    }

    private static void fill(Login_RegActivity activity, String name, String user, String password, String mobile, String code) {
        ((EditText) activity.findViewById(R.id.name_reg)).setText(name);
        ((EditText) activity.findViewById(R.id.username_reg)).setText(user);
        ((EditText) activity.findViewById(R.id.password_reg)).setText(password);
        ((EditText) activity.findViewById(R.id.mobile_reg)).setText(mobile);
        ((EditText) activity.findViewById(R.id.moaref)).setText(code);
        activity.findViewById(R.id.signinb).performClick();
    }

    private static void confirmAndOpenMain(Login_RegActivity activity) {
        // Polls until the latest dialog has an ad_first button, then checks its success text,
        // presses it and expects the login screen to finish and start MainActivity.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ad_first) != null);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "ثبت نام اولیه شما با موفقیت انجام شد"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_first).performClick();
        assertTrue(activity.isFinishing());
        MainActivity main = start(shadowOf(activity).getNextStartedActivity());
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
    }

    @Test
    public void newUserWithoutCodeIsSavedAndLogsIn() throws IOException {
        Login_RegActivity activity = register("نیما نوری", "nima_n", "nima12345", "09130001122", "");
        confirmAndOpenMain(activity);
        // The new user is expected to receive id "4" in preferences.
        assertEquals("4", Utils.getStringFromSP(activity, "user_id"));
        assertEquals("nima_n", Utils.getStringFromSP(activity, "user_user_name"));
        // Logging in with the new credentials shows the server stored the entered name, not only
        // preferences.
        assertTrue(post("get_user_for_login.php", "User_Name", "nima_n", "Pass_Word", "nima12345").contains("\"Name\":\"نیما نوری\""));
    }

    @Test
    public void knownCodeCreditsTheInviterOnceAcrossARetry() throws IOException {
        // The first attempt uses the taken username alireza and fails with a toast; the retry with
        // nima_n and the same code must succeed.
        Login_RegActivity activity = register("نیما نوری", "alireza", "nima12345", "09130001122", "KT1001");
        waitFor(() -> lastToast() != null);
        fill(activity, "نیما نوری", "nima_n", "nima12345", "09130001122", "KT1001");
        confirmAndOpenMain(activity);
        assertEquals("nima_n", Utils.getStringFromSP(activity, "user_user_name"));
        // KT1001 is sara_a's code (see ProfileTest); her wallet going from 100000 to 105000 is a
        // single 5000 credit, so the failed first try must not have credited her.
        assertTrue(post("get_user_for_login.php", "User_Name", "sara_a", "Pass_Word", "sara12345").contains("\"Wallet_Amount\":\"105000\""));
    }

    @Test
    public void unknownCodeShowsToastAndRegistersNobody() throws IOException {
        Login_RegActivity activity = register("نیما نوری", "nima_n", "nima12345", "09130001122", "KT9999");
        waitFor(() -> lastToast() != null);
        assertEquals("کد معرف وارد شده صحیح نمیباشد", lastToast());
        // not_exist shows no user was created for the unknown code.
        assertEquals("not_exist", post("get_user_for_login.php", "User_Name", "nima_n", "Pass_Word", "nima12345"));
    }

    @Test
    public void takenUsernameAndPhoneShowToasts() {
        // sara_a is taken; after that toast, the retry uses a free username but sara_a's phone
        // 09121234567, which must give a different toast.
        Login_RegActivity activity = register("نیما نوری", "sara_a", "nima12345", "09130001122", "");
        waitFor(() -> lastToast() != null);
        assertEquals("این نام کاربری قبلا انتخاب شده است!نام دیگری انتخاب کنید", lastToast());
        fill(activity, "نیما نوری", "nima_n", "nima12345", "09121234567", "");
        // Waits for the prefix of the phone toast, since lastToast still holds the username toast
        // until the second reply is handled.
        waitFor(() -> lastToast().startsWith("با این"));
        assertEquals("با این شماره تماس قبلا ثبت نام انجام شده است!", lastToast());
        assertEquals("0", Utils.getStringFromSP(activity, "user_id"));
    }

    @Test
    public void shortFieldsAreRefusedBeforeAnyCall() {
        // Both refusals happen without a request, so toasts are read at once: a ten-digit mobile
        // is refused first, then a seven-character password once the mobile has eleven digits.
        Login_RegActivity activity = register("نیما", "nima_n", "nima1234", "0913000112", "");
        assertEquals("شماره تماس خود را به درستی وارد کنید", lastToast());
        fill(activity, "نیما نوری", "nima_n", "nima123", "09130001122", "");
        assertEquals("کلمه عبور شما نباید کمتر از 8 حرف باشد", lastToast());
        // null means neither attempt started MainActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
