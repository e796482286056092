/*
 * Exercises MainActivity as reached through Login_RegActivity with credentials already in
 * preferences, plus one case where MainActivity is built directly while the server address points
 * nowhere. The static helper main stores the username and password, lets the login screen start
 * MainActivity by itself and waits until either the pager has an adapter or the activity is
 * finishing, so callers can check both outcomes. drawerItem fires one drawer menu action and
 * returns the intent it started, or null; PartnerTest reuses both helpers. Tests cover the
 * five-tab pager, basket badge and button, drawer navigation, the exit dialog, search and the
 * empty basket toast.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.nex3z.notificationbadge.NotificationBadge;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Activity.AboutActivity;
import com.ralrilix.kateb.iran.UI.Activity.BasketActivity;
import com.ralrilix.kateb.iran.UI.Activity.BookShopActivity;
import com.ralrilix.kateb.iran.UI.Activity.ContactUs;
import com.ralrilix.kateb.iran.UI.Activity.Login_RegActivity;
import com.ralrilix.kateb.iran.UI.Activity.MainActivity;
import com.ralrilix.kateb.iran.UI.Activity.ManagerBook;
import com.ralrilix.kateb.iran.UI.Activity.PartnerActivity;
import com.ralrilix.kateb.iran.UI.Activity.PayListActivity;
import com.ralrilix.kateb.iran.UI.Activity.QuestionActivity;
import com.ralrilix.kateb.iran.UI.Activity.SearchActivity;
import com.ralrilix.kateb.iran.UI.Activity.WishListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

/** Job 5: the main screen, reached from the login screen with a stored user. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTest {

    static MainActivity main(String user, String password) {
        storeUser("user_user_name", user, "user_pass_word", password);
        Login_RegActivity login = Robolectric.buildActivity(Login_RegActivity.class).setup().get();
        // Nothing is clicked on the login screen: with stored credentials it is expected to start
        // MainActivity on its own during setup, so the next started intent is taken at once.
        MainActivity main = start(shadowOf(login).getNextStartedActivity());
        // The wait accepts either outcome of MainActivity's relogin: the pager gets built, or the
        // activity finishes for a user the server no longer has.
        waitFor(() -> main.isFinishing() || ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
        return main;
    }

    static Intent drawerItem(MainActivity main, int id) {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
        // Reading the next started intent removes it from the shadow's queue, so repeated calls
        // check one item at a time; null means the item started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void storedUserLogsInAgainWithFiveTabsAndBasketBadge() throws IOException {
        // Two basket rows for user 1 are posted before the main screen opens, so the badge read
        // after relogin should show "2".
        assertEquals("ok", post("insert_book_in_basket_list.php", "User_Id", "1", "Book_Id", "6"));
        assertEquals("ok", post("insert_book_in_basket_list.php", "User_Id", "1", "Book_Id", "9"));
        MainActivity main = main("sara_a", "sara12345");
        assertEquals("1", Utils.getStringFromSP(main, "user_id"));
        assertEquals("100000", Utils.getStringFromSP(main, "user_wallet_amount"));
        ViewPager pager = main.findViewById(R.id.viewpager);
        // The pager holds five tabs and opens on the last one, index 4; clicking the first
        // bottom-navigation child moves it to index 0.
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(4, pager.getCurrentItem());
        // The badge text is filled from a later reply, so its value is polled.
        waitFor(() -> ((NotificationBadge) main.findViewById(R.id.badge)).getTextView().getText().toString().equals("2"));

        main.findViewById(R.id.basket).performClick();
        // With items in the basket the basket button starts BasketActivity; emptyBasketShowsToast
        // covers the other case.
        assertEquals(BasketActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        ((ViewGroup) main.findViewById(R.id.btmnav)).getChildAt(0).performClick();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void unreachableServerStillBuildsTheScreenFromTheStoredUser() {
        // user_id is stored as well because the login screen is skipped and MainActivity is built
        // directly.
        storeUser("user_id", "1", "user_user_name", "sara_a", "user_pass_word", "sara12345");
        // Replaces /php/ with /none/ in BaseString.url_php so requests miss the served path; the
        // screen is then expected to be built from preferences alone and stay open.
        BaseString.url_php = server.phpUrl().replace("/php/", "/none/");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
        assertEquals(5, ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter().getCount());
        assertFalse(main.isFinishing());
    }

    @Test
    public void userDeletedOnServerIsResetAndClosed() {
        // gone_user is expected to be rejected by the server, which makes MainActivity show a
        // toast, set the stored credentials to "0" and finish.
        MainActivity main = main("gone_user", "gone12345");
        assertTrue(main.isFinishing());
        assertEquals("اکانت شما به صلاحدید مدیریت حذف شده است!", lastToast());
        assertEquals("0", Utils.getStringFromSP(main, "user_user_name"));
        assertEquals("0", Utils.getStringFromSP(main, "user_pass_word"));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        MainActivity main = main("sara_a", "sara12345");
        // ids and screens are parallel arrays: drawer item i must start screens[i].
        int[] ids = {R.id.wish_list, R.id.library, R.id.money, R.id.cus, R.id.exam, R.id.help, R.id.question, R.id.sell};
        Class<?>[] screens = {WishListActivity.class, BookShopActivity.class, PayListActivity.class, ContactUs.class,
                PartnerActivity.class, AboutActivity.class, QuestionActivity.class, ManagerBook.class};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(screens[i].getName(), drawerItem(main, ids[i]).getComponent().getClassName());
        }
        // The invite item starts a chooser; the actual share intent sits in its EXTRA_INTENT extra
        // and carries the shop link in its text.
        Intent invite = drawerItem(main, R.id.invite);
        assertEquals(Intent.ACTION_CHOOSER, invite.getAction());
        Intent share = invite.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("http://bookshop.example"));
        Intent site = drawerItem(main, R.id.site);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.bookshop.example", site.getDataString());

        // wallet and exite start no activity: wallet switches the pager to tab 0 and exite opens
        // the exit dialog.
        drawerItem(main, R.id.wallet);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        drawerItem(main, R.id.exite);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backShowsExitDialog() {
        MainActivity main = main("sara_a", "sara12345");
        // First back press: ad_second dismisses the dialog and keeps the activity open; on the
        // second press ad_first closes the activity.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ad_second).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_first).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void searchBarOpensSearch() {
        MainActivity main = main("sara_a", "sara12345");
        EditText bar = main.findViewById(R.id.search_bar);
        bar.setText("حافظ");
        // Fires the search IME action directly; the typed text must reach SearchActivity in the
        // "info" extra.
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("حافظ", search.getStringExtra("info"));
    }

    @Test
    public void emptyBasketShowsToast() {
        // No basket rows are posted in this test, and the basket button is expected to show a
        // toast instead of starting BasketActivity.
        MainActivity main = main("sara_a", "sara12345");
        main.findViewById(R.id.basket).performClick();
        assertEquals("آیتمی در سبد خرید وجود ندارد", lastToast());
    }
}
