/*
 * Drives the basket screen end to end. Each test seeds basket rows on the server for user 1 and
 * stores a profile with a 100000 wallet in shared preferences. It then opens MainActivity and
 * reaches BasketActivity only through the basket icon's click and the intent that click starts.
 * Dialogs are answered with answer, which waits for a showing dialog that contains given words and
 * then clicks one of its two buttons. Results are checked on screen, in preferences and by
 * querying the server afterwards, with every expected total derived from the BOOKS amounts.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CheckBox;
import android.widget.EditText;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Activity.BasketActivity;
import com.ralrilix.kateb.iran.UI.Activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 13: the basket, opened from MainActivity's basket icon; discount codes and wallet sufficiency. */
@RunWith(RobolectricTestRunner.class)
public class BasketTest extends AppTest {

    // book id, kind, name, amount of the seed books used here
    private static final String[][] BOOKS = {{"6", "3", "ریاضی جامع کنکور", "60000"}, {"7", "2", "مبانی برنامه نویسی", "25000"},
            {"9", "3", "Calculus", "80000"}, {"10", "2", "تاریخ بیهقی", "12000"}, {"11", "1", "The Old Man and the Sea", "20000"}};

    /**
     * Looks the id up in BOOKS and posts one basket row for user 1 with that book's kind, name and
     * amount. An id not in the table posts nothing, and a repeated id would add a second row. Rows
     * are added in call order, and the tests expect the basket to list the newest row first.
     */
    private void toBasket(String id) throws Exception {
        for (String[] b : BOOKS) {
            if (b[0].equals(id)) {
                post("insert_book_in_basket_list.php", "User_Id", "1", "Book_Id", id, "Book_Kind_Id", b[1], "Book_Name", b[2],
                        "Book_Amount", b[3], "Book_Writer", "-", "Book_Pic_URL", "null", "Book_URL", "null", "Book_LNG_Name", "فارسی",
                        "Book_LNG_ID", "1", "Book_Shop_Id", "0", "Book_Shop_Name", "");
            }
        }
    }

    /** Sara (complete profile, wallet 100000) opens the basket from MainActivity's icon. */
    private BasketActivity openBasket(String... ids) throws Exception {
        // Rows are posted before MainActivity starts, so the badge count and the basket list can
        // both include them.
        for (String id : ids) {
            toBasket(id);
        }
        // The stored profile counts 3 books, a spent sum of 60000 and a wallet of 100000; the
        // payment tests derive their expected balances from these numbers.
        storeUser("user_id", "1", "user_name", "سارا احمدی", "user_user_name", "sara_a", "user_pass_word", "sara12345",
                "user_phone", "09121234567", "user_intro_code", "KT1001", "user_number_book", "3", "user_sum_amount", "60000",
                "user_wallet_amount", "100000", "user_email", "sara@example.com", "user_postal_code", "1234567890",
                "user_address", "تهران، خیابان آزادی، پلاک ۱۰", "user_shaba_number", "IR120000000000000000000001");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The badge is checked only once the pager has an adapter, and it must read the number of
        // ids added, e.g. "3" for three books, before the icon is clicked.
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
        waitFor(() -> shows(main.findViewById(R.id.badge), String.valueOf(ids.length)));
        main.findViewById(R.id.basket).performClick();
        // The basket is started from the intent the icon's click produced, not built directly.
        BasketActivity basket = start(shadowOf(main).getNextStartedActivity());
        RecyclerView list = basket.findViewById(R.id.recycler);
        // Waiting for the adapter lets callers count rows only after the basket's list is bound.
        waitFor(() -> list.getAdapter() != null);
        return basket;
    }

    /** The total line (a row's price shares its id, so the activity's own view is used). */
    private static String total() {
        // Reads the activity's static cost view; for books 6, 7 and 10 the line ends in 60000 +
        // 25000 + 12000 = 97000.
        return BasketActivity.cost.getText().toString();
    }

    /** Clicks a button of the latest AnimationDialog once it shows the given words. */
    private static void answer(String words, int button) {
        // The dialog must be showing and contain the words, so a dialog left from an earlier step
        // is not clicked; ad_first and ad_second are its two buttons.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), words));
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
    }

    @Test
    public void removeRowChooseDeliveryAndPayFromWallet() throws Exception {
        BasketActivity basket = openBasket("6", "7", "10");
        RecyclerView list = basket.findViewById(R.id.recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        // 60000 + 25000 + 12000 = 97000 for the three seeded rows.
        assertEquals("مبلغ قابل پرداخت: 97000 تومان", total());

        // newest row first: book 10 (12000)
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove).performClick();
        // ad_first confirms the removal; once the list holds 2 rows the total has dropped by book
        // 10's 12000 to 85000.
        answer("این مورد از سبد خرید حذف شود؟", R.id.ad_first);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("مبلغ قابل پرداخت: 85000 تومان", total());

        // ok starts checkout: ad_second picks the delivery that the owned list later records as
        // peik, then ad_first accepts charging the whole 85000 to the wallet.
        basket.findViewById(R.id.ok).performClick();
        answer("نحوه تحویل کتاب ها را انتخاب کنید", R.id.ad_second);
        answer("مبلغ 85000 تومان از کیف پول شما کسر شود؟", R.id.ad_first);
        waitFor(basket::isFinishing);
        assertEquals("خرید با موفقیت انجام شد!ممنون از خرید شما", lastToast());
        // Wallet 100000 - 85000 = 15000, spent sum 60000 + 85000 = 145000 and books 3 + 2 = 5,
        // checked in preferences and then in the server's user record.
        assertEquals("15000", Utils.getStringFromSP(basket, "user_wallet_amount"));
        assertEquals("145000", Utils.getStringFromSP(basket, "user_sum_amount"));
        assertEquals("5", Utils.getStringFromSP(basket, "user_number_book"));
        // After payment the server reports no rows left in the basket.
        assertEquals("0", post("get_num_book_in_basket_list_by_user_name.php", "User_Id", "1"));
        String user = post("get_user_for_login.php", "User_Name", "sara_a", "Pass_Word", "sara12345");
        assertTrue(user, user.contains("\"Number_Book\":\"5\",\"Sum_Amount\":\"145000\",\"Wallet_Amount\":\"15000\""));
        // Only the two bought books join the owned list, unsent and with no tracking number, and
        // the removed book 10 is absent.
        String own = post("get_book_from_owner_list_by_id_phone.php", "User_Id", "1", "User_Phone", "09121234567");
        assertTrue(own, own.contains("\"Book_Name\":\"ریاضی جامع کنکور\",\"Book_Pic_URL\":\"null\",\"Book_Is_Send\":\"no\",\"Tracking_Number\":\"null\",\"Send_Method\":\"peik\""));
        assertTrue(own, own.contains("مبانی برنامه نویسی") && !own.contains("تاریخ بیهقی"));
    }

    @Test
    public void secondRemovalConfirmedBeforeTheFirstReplyDropsItsOwnRow() throws Exception {
        BasketActivity basket = openBasket("6", "7", "10");
        RecyclerView list = basket.findViewById(R.id.recycler);
        // Measuring and laying the list out at a fixed size creates its child views, so rows can
        // be reached by getChildAt.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        // rows 10, 7, 6: the first two are removed, the second before the first reply is handled
        for (int row = 0; row < 2; row++) {
            // Each pass clicks the remove button of the child at that index and confirms at once
            // without waiting, so the second confirmation comes before the first reply is handled;
            // each must still drop the row it was made for.
            list.getChildAt(row).findViewById(R.id.remove).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ad_first).performClick();
        }
        // Only book 6 is left with its 60000, so books 10 and 7 were the ones removed.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(shows(items(list).get(0), "ریاضی جامع کنکور"));
        assertEquals("مبلغ قابل پرداخت: 60000 تومان", total());
    }

    private static void toast(String text) {
        // Waits until the latest toast equals the text, for messages that follow a server reply.
        waitFor(() -> text.equals(lastToast()));
    }

    @Test
    public void discountCodes() throws Exception {
        BasketActivity basket = openBasket("10");
        EditText code = basket.findViewById(R.id.code);
        ((CheckBox) basket.findViewById(R.id.i_have_gift)).setChecked(true);
        // With the gift box checked the code field is enabled; an empty code is refused at once,
        // since that toast is read without waiting.
        assertTrue(code.isEnabled());
        basket.findViewById(R.id.ok).performClick();
        assertEquals("کد تخفیف را وارد کنید", lastToast());
        String[][] refused = {{"NOPE", "کد تخفیف وارد شده صحیح نمیباشد"}, {"OLD10", "کد تخفیف وارد شده منقضی شده است"},
                {"MINUS5000", "مبلغ سبد خرید متناسب با کد تخفیف وارد شده نمیباشد"}};
        // Each refused code goes through the same ok button and must raise its own toast: an
        // unknown code, an expired one, and one whose minimum the 12000 basket does not reach.
        for (String[] r : refused) {
            code.setText(r[0]);
            basket.findViewById(R.id.ok).performClick();
            toast(r[1]);
        }
        // 20% of 12000
        code.setText("OFF20");
        basket.findViewById(R.id.ok).performClick();
        // 12000 - 2400 = 9600 is offered from the wallet; ad_second declines, so nothing is
        // bought.
        answer("مبلغ 9600 تومان از کیف پول", R.id.ad_second);
        // 12000 + 25000 reaches MINUS5000's minimum of 20000
        toBasket("7");
        // With book 7 posted the basket is 37000, and 37000 - 5000 = 32000 is offered.
        code.setText("MINUS5000");
        basket.findViewById(R.id.ok).performClick();
        answer("مبلغ 32000 تومان از کیف پول", R.id.ad_second);
        // Both wallet offers were declined, so the server still holds both rows.
        assertEquals("2", post("get_num_book_in_basket_list_by_user_name.php", "User_Id", "1"));
    }

    @Test
    public void tooLittleInWalletFailsDirectPaymentThenEnoughPays() throws Exception {
        BasketActivity basket = openBasket("9", "11", "6");
        // 80000 + 20000 + 60000 = 160000, more than the 100000 wallet.
        assertEquals("مبلغ قابل پرداخت: 160000 تومان", total());
        basket.findViewById(R.id.ok).performClick();
        // ad_first at the delivery question is the choice recorded as In_person, as the owned list
        // checks at the end.
        answer("نحوه تحویل", R.id.ad_first);
        answer("مبلغ 160000 تومان از کیف پول", R.id.ad_first);
        // Accepting the low-balance dialog ends in a failed payment request toast while the
        // activity stays open; the server keeps all 3 rows and the wallet stays at 100000.
        answer("موجودی کیف پول شما کافی نیست", R.id.ad_first);
        toast("خطا در ایجاد درخواست پرداخت");
        assertFalse(basket.isFinishing());
        assertEquals("3", post("get_num_book_in_basket_list_by_user_name.php", "User_Id", "1"));
        assertTrue(post("get_user_for_login.php", "User_Name", "sara_a", "Pass_Word", "sara12345").contains("\"Wallet_Amount\":\"100000\""));

        // without book 6 (the newest row, shown first) the basket costs exactly the wallet's 100000
        RecyclerView list = basket.findViewById(R.id.recycler);
        // Book 6 was posted last, so it is row 0; removing its 60000 leaves 80000 + 20000 =
        // 100000.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.remove).performClick();
        answer("از سبد خرید حذف شود؟", R.id.ad_first);
        // The total is waited for rather than read at once.
        waitFor(() -> total().equals("مبلغ قابل پرداخت: 100000 تومان"));
        basket.findViewById(R.id.ok).performClick();
        answer("نحوه تحویل", R.id.ad_first);
        answer("مبلغ 100000 تومان از کیف پول", R.id.ad_first);
        // Paying exactly the balance succeeds: 100000 - 100000 leaves the wallet at 0, book 11 is
        // owned and the removed book 6 is not.
        waitFor(basket::isFinishing);
        assertEquals("0", Utils.getStringFromSP(basket, "user_wallet_amount"));
        String own = post("get_book_from_owner_list_by_id_phone.php", "User_Id", "1", "User_Phone", "09121234567");
        assertTrue(own, own.contains("\"Book_Is_Send\":\"no\",\"Tracking_Number\":\"null\",\"Send_Method\":\"In_person\""));
        assertTrue(own, own.contains("The Old Man and the Sea") && !own.contains("ریاضی جامع کنکور"));
    }
}
