/*
 * Exercises the second-hand tab of the main screen and the selling screen opened from the drawer,
 * against the test server. Listing tests turn the pager to FragmentExchange, filter through dialog
 * picks or a search, and wait for each new adapter before counting laid-out rows. Selling tests
 * open ManagerBook, act on rows of FragmentManagerBook or fill the FragmentAddBook form. Results
 * are checked both on screen and by posting straight to the server's PHP files through find.
 * Pictures for new listings are copied from the server into local files, as a gallery or camera
 * would leave them.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Activity.MainActivity;
import com.ralrilix.kateb.iran.UI.Activity.ManagerBook;
import com.ralrilix.kateb.iran.UI.Activity.ShowBookExActivity;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentAddBook;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentExchange;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentManagerBook;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Jobs 17 and 18: the second-hand tab, and selling (ManagerBook) from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeTest extends AppTest {

    /**
     * Form fields in the order the add form checks them: while FORM[i] is the first empty field,
     * pressing ok gives CHECKS[i].
     */
    private static final int[] FORM = {R.id.nasher, R.id.name, R.id.cost, R.id.writer, R.id.motarjem, R.id.time,
            R.id.pages, R.id.toz, R.id.phone, R.id.phone_toz, R.id.shahr};
    /**
     * One message per FORM field in the same order, plus a twelfth for the missing picture, so
     * CHECKS is one entry longer than FORM.
     */
    private static final String[] CHECKS = {"نام ناشر را وارد کنید", "نام کتاب را وارد کنید", "قیمت را وارد کنید",
            "نام نویسنده را وارد کنید", "نام مترجم را وارد کنید", "تاریخ انتشار را وارد کنید",
            "تعداد صفحات کتاب را وارد کنید", "توضیحات کتاب را وارد کنید", "شماره تماس خود را وارد کنید",
            "توضیحات تماس را وارد کنید", "شهرستان خود را وارد کنید", "تصویر خود را انتخاب کنید"};

    /**
     * Stores the login, builds MainActivity and returns only once the pager has an adapter, so
     * callers can switch pages.
     */
    private static MainActivity main(String user, String pass) {
        storeUser("user_user_name", user, "user_pass_word", pass);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
        return main;
    }

    /**
     * Returns the root view of the first fragment of the given type in the activity, or fails the
     * test when none exists.
     */
    private static View page(FragmentActivity activity, Class<?> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no " + type);
    }

    /**
     * Page 1 of the pager holds the second-hand tab; the wait on its list's adapter means the
     * first listings have loaded.
     */
    private static View exchangeTab(String user, String pass) {
        MainActivity main = main(user, pass);
        ((ViewPager) main.findViewById(R.id.viewpager)).setCurrentItem(1);
        View tab = page(main, FragmentExchange.class);
        waitFor(() -> ((RecyclerView) tab.findViewById(R.id.recycler)).getAdapter() != null);
        return tab;
    }

    /**
     * Triggers the drawer's sell item, starts the activity it launched and waits for the
     * ManagerBook pager to get an adapter, so its fragments exist when page looks for them.
     */
    private static ManagerBook sell(String user, String pass) {
        MainActivity main = main(user, pass);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.sell, 0);
        ManagerBook sell = start(nextStarted());
        waitFor(() -> ((ViewPager) sell.findViewById(R.id.container)).getAdapter() != null);
        return sell;
    }

    /** The laid-out rows of a list. */
    private static List<View> rows(RecyclerView list) {
        // Measured up to 5000 pixels tall so every row of these short lists is laid out; a
        // RecyclerView has no children until layout.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static View row(RecyclerView list, String words) {
        for (View row : rows(list)) {
            if (shows(row, words)) {
                return row;
            }
        }
        throw new AssertionError("no row " + words);
    }

    /** Waits for the list's next adapter after the action. */
    private static void reload(RecyclerView list, Runnable action) {
        // Each load installs a new adapter, so the wait compares identities: it holds only once
        // the list's adapter is a different object from the one before the action.
        RecyclerView.Adapter<?> before = list.getAdapter();
        action.run();
        waitFor(() -> list.getAdapter() != before);
    }

    private static void yes(View button) {
        button.performClick();
        // ad_first is the confirming button of the dialog the click opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_first).performClick();
    }

    private JSONObject find(String file, String key, String value, String... params) throws Exception {
        // Posts the name-value pairs to a server PHP file, reads its data array and returns the
        // first object whose key equals the value, or null when none does.
        JSONArray data = new JSONObject(post(file, params)).getJSONArray("data");
        for (int i = 0; i < data.length(); i++) {
            if (data.getJSONObject(i).getString(key).equals(value)) {
                return data.getJSONObject(i);
            }
        }
        return null;
    }

    /** A picture as a gallery or camera app would leave it. */
    private void writePicture(File file) throws Exception {
        // Fetches a stored picture from the test server and writes its bytes to the file, creating
        // missing parent folders first.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + "/files/ex101.png").openConnection();
        try (InputStream in = c.getInputStream()) {
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), in.readAllBytes());
        }
    }

    @Test
    public void listingsFollowProvinceCategoryAndSearch() {
        View tab = exchangeTab("sara_a", "sara12345");
        RecyclerView list = tab.findViewById(R.id.recycler);
        // Three listings show unfiltered; category item 20 leaves one, shown with its expected
        // place, location item 8 leaves none and location item 4 brings one back.
        assertEquals(3, rows(list).size());
        reload(list, () -> pick(tab.findViewById(R.id.daste), 20));
        assertEquals(1, rows(list).size());
        assertTrue(shows(row(list, "Introduction to Algorithms"), "استان اصفهان،کاشان"));
        reload(list, () -> pick(tab.findViewById(R.id.location), 8));
        assertEquals(0, rows(list).size());
        reload(list, () -> pick(tab.findViewById(R.id.location), 4));
        assertEquals(1, rows(list).size());

        // A fresh MainActivity must show the last chosen location and category and still list the
        // filtered book, so the choices outlive the activity.
        View again = exchangeTab("sara_a", "sara12345");
        RecyclerView kept = again.findViewById(R.id.recycler);
        assertTrue(shows(again, "اصفهان") && shows(again, "دانشگاهی") && shows(kept, "Introduction to Algorithms"));
        EditText search = again.findViewById(R.id.search_bar);
        search.setText("شاهنامه");
        // A search with no match shows the nothing-found toast and empties the list; the lowercase
        // query below still finds a title written with capitals.
        reload(kept, () -> search.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        assertEquals("موردی یافت نشد!", lastToast());
        assertEquals(0, rows(kept).size());
        search.setText("algorithms");
        reload(kept, () -> search.onEditorAction(EditorInfo.IME_ACTION_SEARCH));
        row(kept, "Introduction to Algorithms").findViewById(R.id.go).performClick();
        Intent open = nextStarted();
        // The go button starts the detail screen with the listing's id as a string extra, and the
        // detail screen then shows the book's author.
        assertEquals("102", open.getStringExtra("id"));
        ShowBookExActivity book = start(open);
        waitFor(() -> shows(book.getWindow().getDecorView(), "Thomas H. Cormen"));
    }

    /**
     * Opens a choice dialog and clicks the item at the given index.
     */
    private static void pick(View button, int item) {
        button.performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void urgentLabelShowsOnlyWhileItsTimeRuns() {
        RecyclerView list = exchangeTab("sara_a", "sara12345").findViewById(R.id.recycler);
        // The label image is visible on the first of these rows and hidden on the other two.
        assertTrue(row(list, "سمفونی مردگان").findViewById(R.id.labelImageView).isShown());
        assertFalse(row(list, "تاریخ ایران کمبریج").findViewById(R.id.labelImageView).isShown());
        assertFalse(row(list, "Introduction to Algorithms").findViewById(R.id.labelImageView).isShown());
    }

    @Test
    public void myListingsAreDeletedAndPromoted() throws Exception {
        ManagerBook sell = sell("sara_a", "sara12345");
        RecyclerView list = page(sell, FragmentManagerBook.class).findViewById(R.id.manager_rec);
        // The user has three listings; two are told apart by their review-state text.
        assertEquals(3, rows(list).size());
        assertTrue(shows(row(list, "کلیدر"), "در حال بررسی") && shows(row(list, "سمفونی مردگان"), "تایید شده"));

        // Confirmed removal shows the success toast, leaves two rows and takes listing 103 off the
        // server's list for user 1.
        yes(row(list, "کلیدر").findViewById(R.id.remove));
        waitFor(() -> "آگهی شما با موفقیت حذف شد".equals(lastToast()));
        assertEquals(2, rows(list).size());
        assertEquals(null, find("get_book_exchange_by_user_id.php", "Id", "103", "User_Id", "1"));

        // Promoting the approved listing charges the wallet, so the stored local value and the
        // server's Wallet_Amount both read 95000.
        yes(row(list, "Introduction to Algorithms").findViewById(R.id.erteqa));
        waitFor(() -> "آگهی شما با موفقیت ارتقا پیدا کرد!".equals(lastToast()));
        assertEquals("95000", Utils.getStringFromSP(sell, "user_wallet_amount"));
        assertEquals("95000", find("get_user_for_login.php", "Id", "1", "User_Name", "sara_a", "Pass_Word", "sara12345")
                .getString("Wallet_Amount"));
        // On the server the listing's Lable becomes yes and its Lable_Time_Stamp is now plus 72 ×
        // 3600 = 259200 seconds, within 60 seconds for time passing between the promotion and this
        // check.
        JSONObject promoted = find("get_book_exchange_from_state.php", "Id", "102", "State", "0", "Daste", "0");
        assertEquals("yes", promoted.getString("Lable"));
        assertEquals(Utils.Get_Current_Time_Stamp() + 72 * 3600, promoted.getInt("Lable_Time_Stamp"), 60);
    }

    @Test
    public void promotionIsRefusedBeforeApprovalAndWithoutFiveThousand() throws Exception {
        // Sets the wallet of user 1 on the server before login, so the app loads a balance of
        // 4999, as the last check on the stored value confirms.
        post("insert_wallet_number_from_basket.php", "id", "1", "Money", "4999", "user_sum_amount", "60000", "user_number_book", "3");
        ManagerBook sell = sell("sara_a", "sara12345");
        RecyclerView list = page(sell, FragmentManagerBook.class).findViewById(R.id.manager_rec);
        // The listing still under review is refused for that reason first; the approved one is
        // refused for the balance, and neither the server label nor the stored wallet changes.
        yes(row(list, "کلیدر").findViewById(R.id.erteqa));
        assertEquals("بعد از تایید آگهی میتوانید آن را ارتقا دهید", lastToast());
        yes(row(list, "Introduction to Algorithms").findViewById(R.id.erteqa));
        assertTrue(lastToast().startsWith("شارژ کیف پول شما کمتر از مقدار مورد نیاز است"));
        assertEquals("no", find("get_book_exchange_from_state.php", "Id", "102", "State", "0", "Daste", "0").getString("Lable"));
        assertEquals("4999", Utils.getStringFromSP(sell, "user_wallet_amount"));
    }

    @Test
    public void newListingFromTheGalleryIsUploaded() throws Exception {
        ManagerBook sell = sell("sara_a", "sara12345");
        View form = page(sell, FragmentAddBook.class);
        // Every field gets text: a distinct name to find the listing later, a numeric price and
        // filler for the rest.
        for (int id : FORM) {
            ((EditText) form.findViewById(id)).setText(id == R.id.name ? "کتاب تازه" : id == R.id.cost ? "20000" : "متن");
        }
        // ad_first in the picture dialog picks the gallery, which starts a chooser for a result.
        form.findViewById(R.id.img_sel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_first).performClick();
        ShadowActivity.IntentForResult pickIntent = shadowOf(sell).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pickIntent.intent.getAction());
        File picked = new File(sell.getCacheDir(), "picked.png");
        writePicture(picked);
        // The chosen file comes back as a file URI, as a gallery would return it.
        shadowOf(sell).receiveResult(pickIntent.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        // The first send goes to a path the server does not answer, so it must fail and close its
        // loading dialog; the PHP address is then restored and the same form sent again.
        BaseString.url_php = server.phpUrl().replace("/php/", "/none/");
        form.findViewById(R.id.ok).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        BaseString.url_php = server.phpUrl();
        form.findViewById(R.id.ok).performClick();
        waitFor(sell::isFinishing);
        assertEquals("کتاب شما با موفقیت ثبت شد و پس از تایید نمایش داده میشود", lastToast());
        JSONObject added = find("get_book_exchange_by_user_id.php", "Book_Name", "کتاب تازه", "User_Id", "1");
        assertEquals("در حال بررسی", added.getString("NoReson"));
        // The stored picture must be served and must be a single JPEG: it begins with the FF D8
        // start-of-image marker and no later byte pair repeats that marker.
        HttpURLConnection picture = (HttpURLConnection) new URL(added.getString("Pic_URL")).openConnection();
        assertEquals(200, picture.getResponseCode());
        byte[] jpeg = picture.getInputStream().readAllBytes();
        assertTrue(jpeg.length > 100 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        for (int i = 1; i < jpeg.length - 1; i++) {
            assertFalse("a second picture starts at " + i, jpeg[i] == (byte) 0xFF && jpeg[i + 1] == (byte) 0xD8);
        }
    }

    @Test
    public void addBookChecksEachFieldInOrderThenTakesACameraPicture() throws Exception {
        ManagerBook sell = sell("sara_a", "sara12345");
        View form = page(sell, FragmentAddBook.class);
        // Each ok with fields still empty must name the first empty one, and filling FORM[i] with
        // 1 moves the message on: i = 0 gives CHECKS[0] on the empty form, and i = 11, after all
        // 11 fields are filled, gives the picture message with no field left to fill.
        for (int i = 0; i < CHECKS.length; i++) {
            form.findViewById(R.id.ok).performClick();
            assertEquals(CHECKS[i], lastToast());
            if (i < FORM.length) {
                ((EditText) form.findViewById(FORM[i])).setText("1");
            }
        }
        form.findViewById(R.id.img_sel).performClick();
        // ad_second picks the camera, whose intent names an output URI; the picture is written to
        // that path and the result carries no data, since a camera leaves its image in that file.
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_second).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(sell).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        writePicture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(sell).receiveResult(camera.intent, Activity.RESULT_OK, null);
        form.findViewById(R.id.ok).performClick();
        waitFor(sell::isFinishing);
        // The new listing, named 1, is stored on the server as pending review.
        assertEquals("در حال بررسی", find("get_book_exchange_by_user_id.php", "Book_Name", "1", "User_Id", "1").getString("NoReson"));
    }
}
