/*
 * Exercises ShowBookActivity and ShowBookExActivity against the seeded server. The tests cover
 * details, comments, related books, the wish-list heart, adding a free book to the library and a
 * paid one to the basket, posting comments, calling a second-hand seller and rebuilding after
 * recreation. Helpers start a page from its id extra and wait for its list, read texts from an
 * activity or a row, read which drawable the heart came from, and tap a view while waiting for a
 * given toast. Wish-list state arrives in a server reply, so tests register a finished-request
 * flag before opening a page and wait on it before reading the heart.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.UI.Activity.MainActivity;
import com.ralrilix.kateb.iran.UI.Activity.ShowBookActivity;
import com.ralrilix.kateb.iran.UI.Activity.ShowBookExActivity;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentExchange;
import com.sun.net.httpserver.HttpServer;
import com.willy.ratingbar.ScaleRatingBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;

/** Jobs 11 and 12: the book page and the second-hand book page; then the free/paid branch. */
@RunWith(RobolectricTestRunner.class)
public class BookPageTest extends AppTest {

    private static ShowBookActivity book(String id) {
        // Starts the shop book page with the given id extra and returns once its related-books
        // list has an adapter.
        ShowBookActivity page = start(new Intent(RuntimeEnvironment.getApplication(), ShowBookActivity.class).putExtra("id", id));
        waitFor(() -> ((RecyclerView) page.findViewById(R.id.recycler)).getAdapter() != null);
        return page;
    }

    private static String text(Object parent, int id) {
        // Accepts an Activity or a View so the same reader serves pages and list rows; any other
        // object fails the cast.
        View view = parent instanceof Activity ? ((Activity) parent).findViewById(id) : ((View) parent).findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static int heart(Activity page) {
        // Returns the resource id the heart's drawable was created from, which the tests expect to
        // be R.drawable.like before a book is wished and R.drawable.fav after.
        return shadowOf(((ImageView) page.findViewById(R.id.fav)).getDrawable()).getCreatedFromResId();
    }

    private static void tap(Activity page, int id, String toast) {
        // The toast is awaited rather than read, since it follows a server reply.
        page.findViewById(id).performClick();
        waitFor(() -> toast.equals(lastToast()));
    }

    /** Becomes true once a reply from the given server file has been handled. */
    private static boolean[] answered(String file) {
        // A one-slot array lets the listener set a result the caller can poll; |= keeps it true
        // once any finished request's URL ends with the file name, however many other requests
        // finish later.
        boolean[] done = new boolean[1];
        FirstSetting.getInstance().getRequestQueue().addRequestFinishedListener(r -> done[0] |= r.getUrl().endsWith(file));
        return done;
    }

    private static Dialog sheet(ShowBookActivity page) {
        // The previous dialog is remembered so the wait only ends on a newly shown one that holds
        // an ok button, the comment form the fab opens.
        Dialog before = ShadowDialog.getLatestDialog();
        page.findViewById(R.id.fab).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void bookPageShowsDetailsCommentsRelatedAndTheHeart() {
        storeUser("user_id", "1", "user_user_name", "sara_a");
        // Registered before the page opens so the wish-list check cannot finish before it is
        // watched.
        boolean[] heartChecked = answered(BaseString.File_Name_Get_Book_In_Wish_List_Is_Exist);
        ShowBookActivity page = book("1");
        // Book 1's name, writer and price line, then its 4-star rating and the details in the
        // pager.
        assertEquals(List.of("بوف کور", "صادق هدایت", "قیمت: 45000 تومان"),
                List.of(text(page, R.id.name), text(page, R.id.writer), text(page, R.id.cost)));
        assertEquals(4, ((ScaleRatingBar) page.findViewById(R.id.rat)).getRating(), 0);
        View pager = page.findViewById(R.id.pager);
        assertTrue(shows(pager, "امیرکبیر") && shows(pager, "180 صفحه") && shows(pager, "کتابفروشی آفتاب"));
        assertTrue(shows(pager, "رمانی کوتاه و مشهور از ادبیات معاصر فارسی."));
        // Exactly one related book is listed, and it is a different book.
        List<View> related = items(page.findViewById(R.id.recycler));
        assertEquals(1, related.size());
        assertEquals("دیوان حافظ", text(related.get(0), R.id.name));
        page.findViewById(R.id.camment_tab).performClick();
        // The comments tab fills asynchronously; two stored comments must show while a third text
        // must not.
        waitFor(() -> shows(pager, "کتابی عالی و خواندنی."));
        assertTrue(shows(pager, "ترجمه و چاپ خوبی دارد.") && !shows(pager, "این نظر هنوز تایید نشده است."));

        // The heart is read only after the wish-list reply; unwished it shows like, and a tap adds
        // the book and shows fav.
        waitFor(() -> heartChecked[0]);
        assertEquals(R.drawable.like, heart(page));
        tap(page, R.id.fav, "به لیست علاقمندی ها افزوده شد");
        assertEquals(R.drawable.fav, heart(page));
        // A fresh page for the same book must come up as fav from the server, and a tap removes it
        // again, leaving the wish list as the test found it.
        ShowBookActivity again = book("1");
        waitFor(() -> heart(again) == R.drawable.fav);
        tap(again, R.id.fav, "از لیست علاقمندی ها حذف شد");
        assertEquals(R.drawable.like, heart(again));
    }

    @Test
    public void freeBookGoesIntoOwnLibraryOnce() {
        storeUser("user_id", "1", "user_name", "سارا احمدی", "user_address", "تهران، خیابان آزادی، پلاک ۱۰");
        // Book 4 is free, so its price line and button text differ from a paid book's; adding it
        // twice gives success first and then the already-in-library toast.
        ShowBookActivity page = book("4");
        assertEquals(List.of("رایگان", "افزودن به کتابخانه من"), List.of(text(page, R.id.cost), text(page, R.id.add_to_txt)));
        tap(page, R.id.add_to_txt, "با موفقیت به کتابخانه شما افزوده شد");
        tap(page, R.id.add_to_txt, "این محصول در کتابخانه شما موجود میباشد");
    }

    @Test
    public void paidBookGoesIntoBasketOnce() {
        storeUser("user_id", "1", "user_name", "سارا احمدی");
        // Book 5 costs 30000 and goes to the basket instead; a second tap is refused as already in
        // the basket.
        ShowBookActivity page = book("5");
        assertEquals("قیمت: 30000 تومان", text(page, R.id.cost));
        tap(page, R.id.add_to_txt, "با موفقیت به سبد خرید افزوده شد");
        tap(page, R.id.add_to_txt, "این محصول در سبد خرید شما موجود میباشد");
    }

    @Test
    public void refusedCommentClosesTheLoadingDialog() throws IOException {
        storeUser("user_id", "1");
        ShowBookActivity page = book("1");
        page.findViewById(R.id.camment_tab).performClick();
        Dialog sheet = sheet(page);
        ((EditText) sheet.findViewById(R.id.name)).setText("لیلا");
        ((EditText) sheet.findViewById(R.id.txt)).setText("خواندنش را پیشنهاد می کنم");
        ((ScaleRatingBar) sheet.findViewById(R.id.rat)).setRating(1);
        // A local server on a free port answers every path with status 200 and the 5-byte body
        // "error", matching the declared length.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", ex -> {
            ex.sendResponseHeaders(200, 5);
            ex.getResponseBody().write("error".getBytes());
            ex.close();
        });
        refusing.start();
        // The static base URL is pointed at that server only after the page has loaded, so the
        // comment post is what receives the refusal.
        BaseString.url_php = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
        sheet.findViewById(R.id.ok).performClick();
        // The latest dialog right after the click is the loading dialog; once the error toast
        // shows it must no longer be showing.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> "خطا رخ داده است...مجدد تلاش کنید".equals(lastToast()));
        assertFalse(loading.isShowing());
        refusing.stop(0);
    }

    @Test
    public void commentIsStoredAndTheStarsUpdated() {
        storeUser("user_id", "1");
        ShowBookActivity page = book("1");
        page.findViewById(R.id.camment_tab).performClick();
        Dialog sheet = sheet(page);
        ((EditText) sheet.findViewById(R.id.txt)).setText("خواندنش را به همه/دوستان پیشنهاد می کنم");
        ((ScaleRatingBar) sheet.findViewById(R.id.rat)).setRating(1);
        // The name field is still empty, so the form refuses synchronously and stays open.
        sheet.findViewById(R.id.ok).performClick();
        assertEquals("تمامی فیلد ها باید پر شود", lastToast());
        assertTrue(sheet.isShowing());
        ((EditText) sheet.findViewById(R.id.name)).setText("لیلا");
        // With all fields filled the comment is posted; its text holds a slash, and the reopened
        // page must show it unchanged with the author's name.
        sheet.findViewById(R.id.ok).performClick();
        waitFor(() -> "نظر شما ثبت شد و پس از تایید نمایش داده خواهد شد.".equals(lastToast()));

        ShowBookActivity again = book("1");
        // The reopened book's stars read 3 instead of the 4 seen before the one-star comment.
        assertEquals(3, ((ScaleRatingBar) again.findViewById(R.id.rat)).getRating(), 0);
        again.findViewById(R.id.camment_tab).performClick();
        View pager = again.findViewById(R.id.pager);
        waitFor(() -> shows(pager, "خواندنش را به همه/دوستان پیشنهاد می کنم"));
        assertTrue(shows(pager, "لیلا"));
    }

    @Test
    public void secondHandPageShowsTheSellerCallsAndTheHeart() {
        storeUser("user_id", "1", "user_user_name", "sara_a", "user_pass_word", "sara12345");
        // The second tab of MainActivity holds FragmentExchange, whose rows exchangeRows finds.
        MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        ViewPager tabs = main.findViewById(R.id.viewpager);
        waitFor(() -> tabs.getAdapter() != null);
        tabs.setCurrentItem(1);
        // Three second-hand rows are expected; the row is picked by name, and if several matched
        // the last one would win.
        waitFor(() -> exchangeRows(main).size() == 3);
        View row = null;
        for (View r : exchangeRows(main)) {
            row = text(r, R.id.name).equals("تاریخ ایران کمبریج") ? r : row;
        }
        row.findViewById(R.id.go).performClick();
        Intent open = nextStarted();
        // The row's go button must start a page for id 104.
        assertEquals("104", open.getStringExtra("id"));

        // Registered before the page starts, like the shop page's flag but for the second-hand
        // wish list.
        boolean[] heartChecked = answered(BaseString.File_Name_Get_Book_In_Wish_List_Is_Exist_Exch);
        ShowBookExActivity page = start(open);
        View pager = page.findViewById(R.id.pager);
        waitFor(() -> ((ViewPager) pager).getAdapter() != null);
        assertEquals(List.of("تاریخ ایران کمبریج", "جمعی از نویسندگان", "قیمت: 70000 تومان"),
                List.of(text(page, R.id.name), text(page, R.id.writer), text(page, R.id.cost)));
        // The call-info tab shows the seller's name, phone, hours and city.
        page.findViewById(R.id.info_call_tab).performClick();
        waitFor(() -> shows(pager, "مریم کریمی"));
        assertTrue(shows(pager, "09191234000") && shows(pager, "صبح ها") && shows(pager, "شیراز"));
        // add_rel asks first: nothing is started until ad_first confirms, which then starts a dial
        // intent for the seller's number.
        page.findViewById(R.id.add_rel).performClick();
        assertNull(nextStarted());
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_first).performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:09191234000", dial.getDataString());

        waitFor(() -> heartChecked[0]);
        assertEquals(R.drawable.like, heart(page));
        tap(page, R.id.fav, "به لیست علاقمندی ها افزوده شد");
        assertEquals(R.drawable.fav, heart(page));
        // The same intent starts a second page, which must load the stored fav state before the
        // heart is tapped off again.
        ShowBookExActivity again = start(open);
        waitFor(() -> heart(again) == R.drawable.fav);
        tap(again, R.id.fav, "از لیست علاقمندی ها حذف شد");
        assertEquals(R.drawable.like, heart(again));
    }

    @Test
    public void bookPagesAreRebuiltAfterRecreation() {
        storeUser("user_id", "1", "user_user_name", "sara_a");
        // Controllers allow recreate; after it each page must rebuild its pager adapter, and a tab
        // chosen anew must still load its content.
        ActivityController<ShowBookActivity> shop = Robolectric.buildActivity(ShowBookActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowBookActivity.class).putExtra("id", "1")).setup();
        waitFor(() -> ((ViewPager) shop.get().findViewById(R.id.pager)).getAdapter() != null);
        shop.get().findViewById(R.id.camment_tab).performClick();
        // The comments tab was chosen before recreation; afterwards the adapter is awaited again
        // and the tab is clicked on the new instance.
        shop.recreate();
        waitFor(() -> ((ViewPager) shop.get().findViewById(R.id.pager)).getAdapter() != null);
        shop.get().findViewById(R.id.camment_tab).performClick();
        waitFor(() -> shows(shop.get().findViewById(R.id.pager), "کتابی عالی و خواندنی."));
        // The same check for second-hand book 104, through its call-info tab.
        ActivityController<ShowBookExActivity> second = Robolectric.buildActivity(ShowBookExActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowBookExActivity.class).putExtra("id", "104")).setup();
        waitFor(() -> ((ViewPager) second.get().findViewById(R.id.pager)).getAdapter() != null);
        second.recreate();
        waitFor(() -> ((ViewPager) second.get().findViewById(R.id.pager)).getAdapter() != null);
        second.get().findViewById(R.id.info_call_tab).performClick();
        waitFor(() -> shows(second.get().findViewById(R.id.pager), "09191234000"));
    }

    private static List<View> exchangeRows(MainActivity main) {
        // Scans attached fragments for the exchange fragment that has a view; until one does an
        // empty list comes back, so a wait on the row count keeps polling.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentExchange && f.getView() != null) {
                return items(f.getView().findViewById(R.id.recycler));
            }
        }
        return List.of();
    }

    @Test
    public void freeBookNeedsACompleteProfileAndPaidOneDoesNot() {
        // With only an id stored the profile is incomplete, so free book 4 opens the
        // complete-profile dialog and no toast appears.
        storeUser("user_id", "2");
        book("4").findViewById(R.id.add_to_txt).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing() && shows(dialog.getWindow().getDecorView(), "ابتدا اطلاعات پروفایل خود را کامل کنید"));
        assertNull(lastToast());

        // The same incomplete profile does not stop paid book 1: the tap gets a reply toast saying
        // the book is already in the library.
        storeUser("user_id", "1");
        tap(book("1"), R.id.add_to_txt, "این محصول در کتابخانه شما موجود میباشد");
    }
}
