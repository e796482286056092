/*
 * Checks that the payments list opened from the drawer's money item shows a user's wallet
 * transfers newest first. The test posts a second transfer for user 1, fills preferences with
 * sara_a's full profile so MainActivity can be built directly, opens PayListActivity through the
 * drawer, waits for the list adapter and then reads the text of both rows.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.ralrilix.kateb.iran.UI.Activity.MainActivity;
import com.ralrilix.kateb.iran.UI.Activity.PayListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 14: the payments list, opened from the drawer item "money". */
@RunWith(RobolectricTestRunner.class)
public class PayListTest extends AppTest {

    @Test
    public void storedTransfersNewestFirst() throws Exception {
        // a second transfer of user 1 (the seed holds A000000001), recorded as a paid top-up would
        assertEquals("ok", post("insert_wallet_number.php", "id", "1", "uid", "3", "Amount", "20000",
                "Tracking_Number", "A000000002", "The_Reason", "gift"));
        // Every profile field is stored, not only the credentials, because MainActivity is built
        // directly instead of through the login screen.
        storeUser("user_id", "1", "user_name", "سارا احمدی", "user_user_name", "sara_a", "user_pass_word", "sara12345",
                "user_phone", "09121234567", "user_intro_code", "KT1001", "user_number_book", "3", "user_sum_amount", "60000",
                "user_wallet_amount", "100000", "user_email", "sara@example.com", "user_postal_code", "1234567890",
                "user_address", "تهران، خیابان آزادی، پلاک ۱۰", "user_shaba_number", "IR120000000000000000000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.money, 0);
        // The next started intent right after the menu action is the one the money item launched.
        PayListActivity pays = start(shadowOf(main).getNextStartedActivity());
        RecyclerView list = pays.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter() != null);
        // Two rows: the transfer posted above and the one user 1 already had.
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 must be the newer A000000002 transfer of 20000 and row 1 the older A000000001 of
        // 100000, which is what ordering newest first means here.
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        // All three texts must appear inside the same row view, so a row mixing two transfers
        // would fail.
        assertTrue(shows(first, "بابت: gift") && shows(first, "شماره تراکنش: A000000002") && shows(first, "مبلغ: 20000 تومان"));
        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertTrue(shows(second, "بابت: شارژ کیف پول خود") && shows(second, "شماره تراکنش: A000000001") && shows(second, "مبلغ: 100000 تومان"));
    }
}
