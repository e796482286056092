/*
 * Exercises the profile tab, item 0 of MainActivity's pager, for sara_a. profileTab stores her
 * full profile, builds MainActivity directly, waits for the pager and selects tab 0, keeping the
 * activity in the main field for reading preferences and the clipboard; text, type and click reach
 * views inside the tab's fragment. Tests check that the form is filled from preferences, that
 * account and financial edits reach both preferences and the server, that the referral code is
 * copied and shared, that invalid fields are refused one at a time with a toast, and that wallet
 * top-ups stop at the payment request.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 15: the profile tab (ViewPager item 0 of MainActivity). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AppTest {

    /**
     * Set by profileTab; tests read preferences, the clipboard and started intents through it, so
     * profileTab must run first.
     */
    private MainActivity main;

    /** Sara (complete profile) opens MainActivity; after its relogin she shows the profile tab. */
    private Fragment profileTab() {
        storeUser("user_id", "1", "user_name", "سارا احمدی", "user_user_name", "sara_a", "user_pass_word", "sara12345",
                "user_phone", "09121234567", "user_intro_code", "KT1001", "user_number_book", "3", "user_sum_amount", "60000",
                "user_wallet_amount", "100000", "user_email", "sara@example.com", "user_postal_code", "1234567890",
                "user_address", "تهران، خیابان آزادی، پلاک ۱۰", "user_shaba_number", "IR120000000000000000000001");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Waits until MainActivity's relogin has built the pager before the profile tab is
        // selected.
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(0);
        waitFor(() -> pager.getCurrentItem() == 0);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
    }

    private static String text(Fragment f, int id) {
        // getView is null until the fragment has a view, so these helpers are only used after
        // profileTab has shown the tab.
        return ((EditText) f.getView().findViewById(id)).getText().toString();
    }

    private static void type(Fragment f, int id, String text) {
        ((EditText) f.getView().findViewById(id)).setText(text);
    }

    private static void click(Fragment f, int id) {
        f.getView().findViewById(id).performClick();
    }

    private static void toast(String text) {
        // Some toasts follow a server reply, so this polls until the exact text is the latest
        // toast instead of asserting once.
        waitFor(() -> text.equals(lastToast()));
    }

    @Test
    public void formFilledSavedWithShabaAndReferralShared() throws Exception {
        Fragment p = profileTab();
        // ids and stored are parallel arrays: each field must show the value profileTab put in
        // preferences, including the shaba number and the referral code KT1001.
        int[] ids = {R.id.username, R.id.name, R.id.phone, R.id.mail, R.id.post, R.id.adress, R.id.shaba, R.id.code_txt};
        String[] stored = {"sara_a", "سارا احمدی", "09121234567", "sara@example.com", "1234567890", "تهران، خیابان آزادی، پلاک ۱۰",
                "IR120000000000000000000001", "KT1001"};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(stored[i], text(p, ids[i]));
        }

        // info opens account editing; pass and repass must match before info_ok saves.
        click(p, R.id.info);
        type(p, R.id.name, "سارا احمدی نیا");
        type(p, R.id.pass, "sara99999");
        type(p, R.id.repass, "sara99999");
        click(p, R.id.info_ok);
        toast("اطلاعات حساب کاربری شما با موفقیت بروز شد!");
        assertEquals("سارا احمدی نیا", Utils.getStringFromSP(main, "user_name"));
        assertEquals("sara99999", Utils.getStringFromSP(main, "user_pass_word"));
        // Logging in with the new password and finding the new name shows the server, not only
        // preferences, was updated.
        assertTrue(post("get_user_for_login.php", "User_Name", "sara_a", "Pass_Word", "sara99999").contains("سارا احمدی نیا"));

        click(p, R.id.mali);
        type(p, R.id.shaba, "IR990000000000000000000009");
        click(p, R.id.mali_ok);
        toast("اطلاعات مالی حساب شما با موفقیت بروز شد!");
        assertEquals("IR990000000000000000000009", Utils.getStringFromSP(main, "user_shaba_number"));
        // The reply is JSON text, so the shaba number is checked by searching for its exact key
        // and value pair.
        assertTrue(post("get_user_for_login.php", "User_Name", "sara_a", "Pass_Word", "sara99999")
                .contains("\"Shaba_Number\":\"IR990000000000000000000009\""));

        // code then code_ok copies KT1001 to the clipboard and starts a chooser whose inner share
        // intent carries the code as its text.
        click(p, R.id.code);
        click(p, R.id.code_ok);
        assertEquals("کد معرف کپی شد", lastToast());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("KT1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("KT1001", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void profileValidationAndTakenUsername() throws Exception {
        Fragment p = profileTab();
        // Both password fields are filled first so that, while one field at a time is broken,
        // every other field stays valid.
        type(p, R.id.pass, "sara12345");
        type(p, R.id.repass, "sara12345");
        // Each row holds a field id, a bad value and the toast expected for it; the phone value is
        // one digit shorter than the stored eleven-digit number, the postal code one digit longer
        // than the stored ten, and sara12346 makes repass differ from pass.
        Object[][] bad = {{R.id.username, "", "نام کاربری خود را وارد کنید"}, {R.id.name, "", "نام و نام خانوادگی خود را وارد کنید"},
                {R.id.phone, "0912123456", "شماره همراه خود را به درستی وارد کنید"}, {R.id.post, "12345678901", "کد پستی خود را به درستی وارد کنید"},
                {R.id.mail, "", "ایمیل خود را وارد کنید"}, {R.id.adress, "", "آدرس دقیق پستی خود را وارد کنید"},
                {R.id.pass, "", "کلمه عبور خود را وارد کنید"}, {R.id.repass, "", "تکرار کلمه عبور خود را وارد کنید"},
                {R.id.repass, "sara12346", "کلمه عبور و تکرار کلمه عبور یکی نیست"}, {R.id.shaba, "", "شبای خود را به درستی وارد کنید"}};
        // Each pass saves the field's text, puts in the bad value, submits, checks the toast and
        // restores the text, so every row meets exactly one invalid field.
        for (Object[] b : bad) {
            int id = (Integer) b[0];
            String good = text(p, id);
            type(p, id, (String) b[1]);
            // The shaba field belongs to the financial form and is submitted with mali_ok; all
            // others go through info_ok.
            click(p, id == R.id.shaba ? R.id.mali_ok : R.id.info_ok);
            assertEquals(b[2], lastToast());
            type(p, id, good);
        }
        // maryam is expected to be taken, so the change is refused: preferences keep sara_a and no
        // account named maryam accepts sara's password.
        type(p, R.id.username, "maryam");
        click(p, R.id.info_ok);
        toast("این نام کاربری قبلا استفاده شده است!");
        assertEquals("sara_a", Utils.getStringFromSP(main, "user_user_name"));
        assertEquals("not_exist", post("get_user_for_login.php", "User_Name", "maryam", "Pass_Word", "sara12345"));
    }

    @Test
    public void topUpsThroughUnpaidZarinPal() throws Exception {
        Fragment p = profileTab();
        // First with no amount, then with 50000; the second attempt is expected to get as far as
        // the payment request and fail there with a toast.
        click(p, R.id.money);
        click(p, R.id.money_ok);
        assertEquals("ابتدا مبلغ مورد نظر را وارد کنید", lastToast());
        type(p, R.id.sharj_money, "50000");
        click(p, R.id.money_ok);
        assertEquals("خطا در ایجاد درخواست پرداخت", lastToast());

        // Topping up another user's wallet first needs a username; an unknown one is rejected
        // after a lookup, and maryam gets a confirmation dialog naming her.
        click(p, R.id.money_f);
        type(p, R.id.sharj_money_f, "20000");
        click(p, R.id.money_f_ok);
        assertEquals("ابتدا نام کاربری مورد نظر را وارد کنید", lastToast());
        type(p, R.id.username_f, "nobody1");
        click(p, R.id.money_f_ok);
        toast("نام کاربری وارد شده صحیح نمیباشد");
        type(p, R.id.username_f, "maryam");
        click(p, R.id.money_f_ok);
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "در حال شارژ کیف پول مریم کریمی هستید"));
        // Confirming tries the payment request, which fails, so no activity is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_first).performClick();
        assertEquals("خطا در ایجاد درخواست پرداخت", lastToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        // Both wallets must be unchanged: maryam stays at 25000 and sara_a at 100000.
        assertTrue(post("get_user_for_login.php", "User_Name", "maryam", "Pass_Word", "maryam1234").contains("\"Wallet_Amount\":\"25000\""));
        assertTrue(post("get_user_for_login.php", "User_Name", "sara_a", "Pass_Word", "sara12345").contains("\"Wallet_Amount\":\"100000\""));
    }
}
