/*
 * Walks the browsing screens against seeded data: the home tab's book rows and their more links,
 * the category tab's MiddleActivity pages, MoreActivity's grid/list toggle and kind filter, search
 * from both search bars, and the shop list by province. Most checks start a screen from the intent
 * a click produced, wait for its lists to fill, and compare the name column of the rows. They
 * compare lists where order matters and sets where it may differ. The filter test checks each kind
 * alone with the icon drawn for it, and that cansel keeps the previous choice.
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
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.ralrilix.kateb.iran.UI.Activity.BookShopActivity;
import com.ralrilix.kateb.iran.UI.Activity.MainActivity;
import com.ralrilix.kateb.iran.UI.Activity.MiddleActivity;
import com.ralrilix.kateb.iran.UI.Activity.MoreActivity;
import com.ralrilix.kateb.iran.UI.Activity.MoreShoperActivity;
import com.ralrilix.kateb.iran.UI.Activity.SearchActivity;
import com.ralrilix.kateb.iran.UI.Activity.ShowBookActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Jobs 6 to 10: home and category tabs, MoreActivity, search and shops; then the filter and kind-icon rules. */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest extends AppTest {

    private static MainActivity main() {
        // Stores a logged-in user and returns MainActivity once its tab pager has an adapter.
        storeUser("user_id", "1", "user_user_name", "sara_a", "user_pass_word", "sara12345");
        MainActivity main = start(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        waitFor(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getAdapter() != null);
        return main;
    }

    private static List<String> names(Activity a, int list) {
        List<String> names = new ArrayList<>();
        for (View row : items(a.findViewById(list))) {
            // Newlines become spaces and the ends are trimmed so wrapped titles compare as one
            // line.
            names.add(((TextView) row.findViewById(R.id.name)).getText().toString().replace('\n', ' ').trim());
        }
        return names;
    }

    private static int count(Activity a, int list) {
        RecyclerView.Adapter adapter = ((RecyclerView) a.findViewById(list)).getAdapter();
        // A list with no adapter yet counts as 0, so waits can poll before its data arrives.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private static boolean pictured(Activity a, int... images) {
        for (int id : images) {
            // Returns false on the first image whose drawable is not a BitmapDrawable, so all the
            // given images must hold bitmaps.
            if (!(((ImageView) a.findViewById(id)).getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
        }
        return true;
    }

    private static Intent click(View view) {
        // Returns the intent the click started next; the dialog checks expect null when a click
        // started nothing.
        view.performClick();
        return nextStarted();
    }

    private static MoreActivity more(String title, String category, String order) {
        // The extras titr, cat_name and order set the title, category and sort; returns once any
        // row is bound.
        MoreActivity more = start(new Intent(RuntimeEnvironment.getApplication(), MoreActivity.class)
                .putExtra("titr", title).putExtra("cat_name", category).putExtra("order", order));
        waitFor(() -> count(more, R.id.recycler) > 0);
        return more;
    }

    @Test
    public void homeTabFillsItsRowsAndOpensBooksAndMore() {
        MainActivity main = main();
        // Waits for the best row to hold 10 books, the free row 4, and all three sliders to hold
        // bitmaps.
        waitFor(() -> count(main, R.id.recycler_best) == 10 && count(main, R.id.recycler_free) == 4
                && pictured(main, R.id.slider, R.id.slider2, R.id.slider3));
        List<String> best = names(main, R.id.recycler_best);
        assertEquals("دیوان حافظ", best.get(0));
        // The home best row stops at 10 books, so Calculus shows up only as the 14th entry of the
        // full list opened by more_best.
        assertFalse(best.contains("Calculus"));
        List<String> newest = names(main, R.id.recycler_new);
        assertTrue(newest.contains("فیزیک پایه صوتی") && !newest.contains("بوف کور"));
        assertEquals(List.of("بوف کور", "دیوان حافظ"), names(main, R.id.recycler_adabi));
        assertEquals(List.of("Clean Code", "مقاومت مصالح"), names(main, R.id.recycler_elmi));
        assertEquals(List.of("تاریخ ایران باستان", "تاریخ بیهقی"), names(main, R.id.recycler_tarikhi));
        assertEquals(List.of("نیایش", "تفسیر نمونه"), names(main, R.id.recycler_mazhabi));
        assertEquals(List.of("ریاضی جامع کنکور", "فیزیک پایه صوتی"), names(main, R.id.recycler_konkur));
        assertEquals(List.of("مبانی برنامه نویسی", "Calculus"), names(main, R.id.recycler_daneshgahi));
        assertEquals(List.of("دیوان حافظ", "نیایش", "شازده کوچولو", "فیزیک پایه صوتی"), names(main, R.id.recycler_free));

        Intent book = click(items(main.findViewById(R.id.recycler_best)).get(0));
        assertEquals(ShowBookActivity.class.getName(), book.getComponent().getClassName());
        assertEquals("2", book.getStringExtra("id"));

        Intent best10 = click(main.findViewById(R.id.more_best));
        assertEquals("پرفروش ترین ها", best10.getStringExtra("titr"));
        // The all-categories value is "0", with order "yes" for best-selling and "no" for newest.
        assertEquals(List.of("0", "yes"), List.of(best10.getStringExtra("cat_name"), best10.getStringExtra("order")));
        MoreActivity bestMore = start(best10);
        waitFor(() -> count(bestMore, R.id.recycler) == 14);
        List<String> bestAll = names(bestMore, R.id.recycler);
        assertEquals(List.of("دیوان حافظ", "Calculus"), List.of(bestAll.get(0), bestAll.get(13)));
        assertEquals("no", click(main.findViewById(R.id.more_new)).getStringExtra("order"));
        // Each pair is a more link and the home row it expands; its MoreActivity must list the
        // same names, compared as sets, under a title starting with the newest prefix.
        int[][] rows = {{R.id.more_adabi, R.id.recycler_adabi}, {R.id.more_elmi, R.id.recycler_elmi},
                {R.id.more_tarikhi, R.id.recycler_tarikhi}, {R.id.more_mazhabi, R.id.recycler_mazhabi},
                {R.id.more_konkur, R.id.recycler_konkur}, {R.id.more_uni, R.id.recycler_daneshgahi},
                {R.id.more_free, R.id.recycler_free}};
        for (int[] row : rows) {
            MoreActivity more = start(click(main.findViewById(row[0])));
            waitFor(() -> count(more, R.id.recycler) > 0);
            assertTrue(((TextView) more.findViewById(R.id.titr)).getText().toString().startsWith("جدیدترین های "));
            assertEquals(Set.copyOf(names(main, row[1])), Set.copyOf(names(more, R.id.recycler)));
        }
    }

    @Test
    public void categoryTabOpensMiddleWithItsRowsAndMore() {
        MainActivity main = main();
        waitFor(() -> pictured(main, R.id.img_mohandesi, R.id.img_darsi, R.id.img_adabi, R.id.img_tmp2));
        // The engineering card opens MiddleActivity with two newest books.
        MiddleActivity engineering = start(click(main.findViewById(R.id.card_mohandesi)));
        waitFor(() -> count(engineering, R.id.recycler_new) > 0);
        assertEquals(List.of("مقاومت مصالح", "Clean Code"), names(engineering, R.id.recycler_new));

        MiddleActivity school = start(click(main.findViewById(R.id.card_darsi)));
        // The school page also has a sound row and two sliders; its new and best rows list the
        // same two books in opposite order.
        waitFor(() -> count(school, R.id.recycler_sound) > 0 && pictured(school, R.id.slider, R.id.slider2));
        assertEquals("درسی و کمک درسی", ((TextView) school.findViewById(R.id.titr)).getText().toString());
        assertEquals(List.of("فیزیک پایه صوتی", "ریاضی جامع کنکور"), names(school, R.id.recycler_new));
        assertEquals(List.of("ریاضی جامع کنکور", "فیزیک پایه صوتی"), names(school, R.id.recycler_best));
        assertEquals(List.of("فیزیک پایه صوتی"), names(school, R.id.recycler_sound));

        assertEquals("yes", click(school.findViewById(R.id.more_best)).getStringExtra("order"));
        assertEquals("no", click(school.findViewById(R.id.more_new)).getStringExtra("order"));
        // more_sound passes the category name and order "sound", and its MoreActivity lists only
        // the sound book.
        Intent sound = click(school.findViewById(R.id.more_sound));
        assertEquals(List.of("درسی و کمک درسی", "sound"), List.of(sound.getStringExtra("cat_name"), sound.getStringExtra("order")));
        MoreActivity more = start(sound);
        waitFor(() -> count(more, R.id.recycler) > 0);
        assertEquals(List.of("فیزیک پایه صوتی"), names(more, R.id.recycler));
    }

    @Test
    public void moreShowsItsBooksInGridOrListAndFilters() {
        MoreActivity more = more("جدیدترین ها", "0", "no");
        RecyclerView list = more.findViewById(R.id.recycler);
        // The newest view over all categories lists 14 books, first in a grid.
        assertEquals(14, count(more, R.id.recycler));
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        // view_mode switches to a list whose rows carry a rating bar, and a second click brings
        // back the grid.
        more.findViewById(R.id.view_mode).performClick();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(14, items(list).size());
        assertTrue(items(list).get(0).findViewById(R.id.rat) != null);
        more.findViewById(R.id.view_mode).performClick();
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);

        // Unchecking sound and ebook leaves the 5 paper books of the 14; the rows are read right
        // after ok without waiting.
        Dialog sheet = filter(more);
        ((CheckBox) sheet.findViewById(R.id.sound)).setChecked(false);
        ((CheckBox) sheet.findViewById(R.id.ebook)).setChecked(false);
        sheet.findViewById(R.id.ok).performClick();
        assertEquals(Set.of("بوف کور", "ریاضی جامع کنکور", "Calculus", "تفسیر نمونه", "مقاومت مصالح"),
                Set.copyOf(names(more, R.id.recycler)));
    }

    private static Dialog filter(MoreActivity more) {
        // The previous dialog is remembered so only a newly shown sheet with an ok button ends the
        // wait.
        Dialog before = ShadowDialog.getLatestDialog();
        more.findViewById(R.id.fab).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.ok) != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void searchFindsBooksFromBothBars() {
        MainActivity main = main();
        EditText bar = main.findViewById(R.id.search_bar);
        // The search key on the main bar starts SearchActivity for the typed word, which finds two
        // history titles.
        bar.setText("تاریخ");
        bar.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchActivity search = start(nextStarted());
        waitFor(() -> count(search, R.id.recycler) > 0);
        assertEquals(Set.of("تاریخ ایران باستان", "تاریخ بیهقی"), Set.copyOf(names(search, R.id.recycler)));

        ((EditText) search.findViewById(R.id.search_bar)).setText("code");
        // The search page's own bar and ok button rerun the search on the same list; lowercase
        // "code" finds the title with "Code", and a word no book holds leaves 0 rows.
        search.findViewById(R.id.ok).performClick();
        waitFor(() -> count(search, R.id.recycler) == 1);
        assertEquals(List.of("Clean Code"), names(search, R.id.recycler));
        ((EditText) search.findViewById(R.id.search_bar)).setText("کیمیاگر");
        search.findViewById(R.id.ok).performClick();
        waitFor(() -> count(search, R.id.recycler) == 0);
    }

    @Test
    public void shopsOfProvinceWithMapCallAndBooks() {
        MainActivity main = main();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.library, 0);
        // The drawer's library item starts BookShopActivity, which lists 3 shops at first.
        BookShopActivity shops = start(nextStarted());
        waitFor(() -> count(shops, R.id.recycler) == 3);
        // The city card opens a list dialog; item 4 picks the province with one shop, and the
        // location line shows that province.
        shops.findViewById(R.id.card_city).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
        waitFor(() -> count(shops, R.id.recycler) == 1);
        assertEquals("اصفهان", ((TextView) shops.findViewById(R.id.location_txt)).getText().toString());
        View shop = items(shops.findViewById(R.id.recycler)).get(0);
        assertEquals("کتابسرای نقش جهان", ((TextView) shop.findViewById(R.id.name)).getText().toString());

        // location starts a view intent whose data carries the shop's coordinates as the
        // destination.
        Intent map = click(shop.findViewById(R.id.location));
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertTrue(map.getDataString().contains("daddr=32.6575,51.6776"));
        // tell only opens a confirmation dialog; its ad_first starts a dial intent for the shop's
        // number.
        assertNull(click(shop.findViewById(R.id.tell)));
        Intent dial = click(ShadowDialog.getLatestDialog().findViewById(R.id.ad_first));
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:03132223344", dial.getDataString());

        // show opens the shop's own book list titled with its name, holding 2 books and the same
        // grid/list toggle.
        MoreShoperActivity books = start(click(shop.findViewById(R.id.show)));
        waitFor(() -> count(books, R.id.recycler) == 2);
        assertEquals("کتابسرای نقش جهان", ((TextView) books.findViewById(R.id.titr)).getText().toString());
        assertEquals(Set.of("ریاضی جامع کنکور", "مقاومت مصالح"), Set.copyOf(names(books, R.id.recycler)));
        RecyclerView list = books.findViewById(R.id.recycler);
        assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
        books.findViewById(R.id.view_mode).performClick();
        assertFalse(list.getLayoutManager() instanceof GridLayoutManager);
        assertEquals(2, items(list).size());
    }

    @Test
    public void filterKeepsChosenKindsWithTheirIcons() {
        MoreActivity more = more("جدیدترین ها", "0", "no");
        // Parallel arrays give the checkbox, icon and row count for each kind; 4 + 5 + 5 = 14, the
        // unfiltered total.
        int[] boxes = {R.id.sound, R.id.ebook, R.id.book};
        int[] icons = {R.drawable.soundboook, R.drawable.ebook, R.drawable.paperbook};
        int[] counts = {4, 5, 5};
        for (int kind = 0; kind < 3; kind++) {
            Dialog sheet = filter(more);
            // Only the box of the current kind stays checked, so each pass shows that kind alone.
            for (int box = 0; box < 3; box++) {
                ((CheckBox) sheet.findViewById(boxes[box])).setChecked(box == kind);
            }
            sheet.findViewById(R.id.ok).performClick();
            List<View> rows = items(more.findViewById(R.id.recycler));
            assertEquals(counts[kind], rows.size());
            for (View row : rows) {
                ImageView icon = row.findViewById(R.id.icon);
                // Each row's icon is waited for, then its bitmap must come from that kind's
                // drawable.
                waitFor(() -> icon.getDrawable() != null);
                assertEquals(icons[kind], shadowOf(((BitmapDrawable) icon.getDrawable()).getBitmap()).getCreatedFromResId());
            }
        }
        // Reopening the sheet shows the last applied choice, paper only; checking sound and then
        // pressing cansel leaves the 5 rows as they were.
        Dialog sheet = filter(more);
        assertTrue(((CheckBox) sheet.findViewById(R.id.book)).isChecked());
        assertFalse(((CheckBox) sheet.findViewById(R.id.sound)).isChecked());
        ((CheckBox) sheet.findViewById(R.id.sound)).setChecked(true);
        sheet.findViewById(R.id.cansel).performClick();
        assertEquals(5, count(more, R.id.recycler));
        // A new MoreActivity starts unfiltered again with all 14 books.
        assertEquals(14, count(more("جدیدترین ها", "0", "no"), R.id.recycler));
    }
}
