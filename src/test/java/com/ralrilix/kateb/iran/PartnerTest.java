/*
 * Opens PartnerActivity from the main screen's exam drawer item through MainScreenTest's helpers
 * and checks the exam sign-up. For sara_a, whose profile is complete, the name is prefilled,
 * sending posts one request with her id, name, username, phone and email, and the reply text is
 * shown. A second send of the same sign-up shows a failure text plus a toast. For alireza the
 * drawer item starts nothing, shows a toast and the pager stays on tab 0.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrilix.kateb.iran.UI.Activity.MainActivity;
import com.ralrilix.kateb.iran.UI.Activity.PartnerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 21: the exam sign-up, from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class PartnerTest extends AppTest {

    @Test
    public void completeProfileSendsRequestAndShowsReply() {
        MainActivity main = MainScreenTest.main("sara_a", "sara12345");
        PartnerActivity partner = start(MainScreenTest.drawerItem(main, R.id.exam));
        TextView result = partner.findViewById(R.id.partner_result);
        assertEquals("سارا احمدی", ((TextView) partner.findViewById(R.id.partner_name)).getText().toString());
        partner.findViewById(R.id.partner_send).performClick();
        waitFor(() -> result.length() > 0);
        assertEquals("ثبت نام شما در آزمون با موفقیت انجام شد", result.getText().toString());
        // sentMessages holds each request as the php file name followed by its fields, joined with
        // "|" in the order shown.
        assertEquals(List.of("insert_user_exam.php|1|سارا احمدی|sara_a|09121234567|sara@example.com"), server.sentMessages());

        // The result is cleared so the wait below sees the second reply, not the first.
        result.setText("");
        partner.findViewById(R.id.partner_send).performClick();
        waitFor(() -> result.length() > 0);
        assertEquals("ثبت نام انجام نشد", result.getText().toString());
        assertEquals("خطا رخ داده است!مجددا تلاش کنید", lastToast());
    }

    @Test
    public void incompleteProfileShowsToastInstead() {
        MainActivity main = MainScreenTest.main("alireza", "alireza123");
        // A null intent shows the incomplete profile blocks the screen before it is started.
        assertNull(MainScreenTest.drawerItem(main, R.id.exam));
        assertEquals("ابتدا اطلاعات پروفایل خود را کامل کنید", lastToast());
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
    }
}
