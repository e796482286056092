/*
 * Tests the wish list screen reached from MainActivity's drawer, with a shop tab and a second-hand
 * tab. wish posts rows to the server for user 1 before the screen opens; openWishes stores
 * sara_a's credentials, builds MainActivity, follows the wish_list drawer item and waits for
 * WishListActivity's pager. list finds a tab's fragment by class and lays out its RecyclerView so
 * row views exist. Rows are removed by pressing a row's fav button and confirming the dialog,
 * either singly or with two confirmations back to back, and the server's list is then checked to
 * be empty.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.ralrilix.kateb.iran.UI.Activity.MainActivity;
import com.ralrilix.kateb.iran.UI.Activity.WishListActivity;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentWishShop;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentWish_EXShop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 19: the wish list from the drawer, shop and second-hand books, each removable. */
@RunWith(RobolectricTestRunner.class)
public class WishListTest extends AppTest {

    /** Puts a book in user 1's wish list as the book pages do. */
    private void wish(String id, String name, String writer, String kind, String state, String city, String exchange,
                      String amount) throws Exception {
        // Is_Exchange picks the tab: "no" rows are shop books and "yes" rows second-hand ones,
        // which also carry a state, a city and a price.
        assertEquals("ok", post("insert_book_in_wish_list.php", "Book_Id", id, "Book_Name", name, "Book_Writer", writer,
                "User_Name", "sara_a", "Book_Star", "4", "Book_Kind_Name", "-", "Book_Kind_Id", kind, "User_Id", "1",
                "Pic_Link", "null", "State", state, "City", city, "Is_Exchange", exchange, "Book_Amount", amount));
    }

    /**
     * Returns the view of the first fragment of the given class; if none exists the test fails
     * with an AssertionError instead of a null pointer.
     */
    private static RecyclerView list(WishListActivity activity, Class<?> type, int id) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                RecyclerView list = f.getView().findViewById(id);
                // Measuring at 1080 wide and at most 5000 tall, then laying out, creates the row
                // views so getChildCount and getChildAt can see them.
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
                list.layout(0, 0, 1080, list.getMeasuredHeight());
                return list;
            }
        }
        throw new AssertionError("no " + type);
    }

    private static void removeFirst(RecyclerView list) {
        // Expects a one-row list: after confirming, the adapter must reach zero items and the
        // removal toast must be the latest.
        list.getChildAt(0).findViewById(R.id.fav).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_first).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("از لیست علاقمندی ها حذف شد", lastToast());
    }

    /** Confirms removing both rows before the first reply is handled. */
    private static void removeBoth(RecyclerView list) {
        // Both confirmations are pressed before any wait, so the second removal starts while the
        // first reply may still be pending; row 1 is still the second child because nothing has
        // been removed yet.
        for (int row = 0; row < 2; row++) {
            list.getChildAt(row).findViewById(R.id.fav).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.ad_first).performClick();
        }
        waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    /** Sara opens the wish list from MainActivity's drawer. */
    private static WishListActivity openWishes() {
        // Only credentials are stored; MainActivity's relogin is expected to fill in the rest
        // before the drawer is used.
        storeUser("user_user_name", "sara_a", "user_pass_word", "sara12345");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.wish_list, 0);
        // The intent started by the wish_list item opens the activity under test.
        WishListActivity wishes = start(nextStarted());
        waitFor(() -> ((ViewPager) wishes.findViewById(R.id.container)).getAdapter() != null);
        return wishes;
    }

    @Test
    public void shopAndSecondHandWishesAreListedAndRemoved() throws Exception {
        wish("5", "Clean Code", "Robert C. Martin", "2", "null", "null", "no", "30000");
        wish("104", "تاریخ ایران کمبریج", "جمعی از نویسندگان", "3", "فارس", "شیراز", "yes", "70000");
        WishListActivity wishes = openWishes();

        RecyclerView shop = list(wishes, FragmentWishShop.class, R.id.wish_rec);
        // One child per tab: book 5 in the shop tab and book 104 in the second-hand tab, shown
        // with its state, city and 70000 price.
        assertEquals(1, shop.getChildCount());
        assertTrue(shows(shop, "Clean Code") && shows(shop, "Robert C. Martin"));
        RecyclerView second = list(wishes, FragmentWish_EXShop.class, R.id.wish_ex_rec);
        assertEquals(1, second.getChildCount());
        assertTrue(shows(second, "تاریخ ایران کمبریج") && shows(second, "استان فارس،شیراز") && shows(second, "70000 تومان"));

        removeFirst(shop);
        removeFirst(second);
        // An empty data array for Is_Exchange "yes" shows the second-hand removal reached the
        // server.
        assertEquals("{\"data\":[]}", post("get_book_in_wish_list_by_user_id_is_exchange.php", "User_Id", "1", "Is_Exchange", "yes"));
    }

    @Test
    public void twoQuickRemovalsEmptyBothTabs() throws Exception {
        wish("5", "Clean Code", "Robert C. Martin", "2", "null", "null", "no", "30000");
        wish("6", "ریاضی جامع کنکور", "-", "3", "null", "null", "no", "60000");
        wish("101", "سمفونی مردگان", "عباس معروفی", "3", "تهران", "تهران", "yes", "40000");
        wish("104", "تاریخ ایران کمبریج", "جمعی از نویسندگان", "3", "فارس", "شیراز", "yes", "70000");
        WishListActivity wishes = openWishes();
        // Each tab holds two rows here: books 5 and 6 in the shop tab, 101 and 104 in the
        // second-hand one.
        removeBoth(list(wishes, FragmentWishShop.class, R.id.wish_rec));
        removeBoth(list(wishes, FragmentWish_EXShop.class, R.id.wish_ex_rec));
        // The server's "no" list must also be empty after both quick removals from the shop tab.
        assertEquals("{\"data\":[]}", post("get_book_in_wish_list_by_user_id_is_exchange.php", "User_Id", "1", "Is_Exchange", "no"));
    }
}
