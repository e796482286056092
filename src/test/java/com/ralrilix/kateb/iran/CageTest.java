/*
 * Drives the my-books page of the main screen through Robolectric and checks the screens its rows
 * start: the audio player, the e-book reader and paper-order tracking. Each test stores a login,
 * builds MainActivity, turns the pager to the page holding FragmentCage and clicks rows found by
 * their visible text. The intent each click starts is then launched with start. Player tests
 * register media with ShadowMediaPlayer before the player is created, because the shadow only
 * plays data sources it has been told about. Tracking tests wait for the loading dialog, then
 * check the state text and the dial intents behind its buttons.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ralrilix.kateb.iran.UI.Activity.MainActivity;
import com.ralrilix.kateb.iran.UI.Activity.OrderTrack;
import com.ralrilix.kateb.iran.UI.Activity.PDFActivity_Ebook;
import com.ralrilix.kateb.iran.UI.Activity.PlaySound;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentCage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

/** Job 16: the my-books tab and the player, reader and order tracking it opens. */
@RunWith(RobolectricTestRunner.class)
public class CageTest extends AppTest {

    /**
     * Stores the given login, builds MainActivity, shows pager page 2 and returns the root view of
     * the first FragmentCage among the activity's fragments. The wait on the paper list's adapter
     * means the book data has arrived before callers read the page. With no FragmentCage the test
     * fails with an AssertionError.
     */
    private View cage(String user, String pass) {
        storeUser("user_user_name", user, "user_pass_word", pass);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        // ViewPager ignores setCurrentItem while it has no adapter, so this wait must come before
        // the page switch.
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(2);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentCage) {
                View view = f.getView();
                waitFor(() -> ((RecyclerView) view.findViewById(R.id.recycler_kaqazi)).getAdapter() != null);
                return view;
            }
        }
        throw new AssertionError("no cage");
    }

    /** Clicks the row showing the words; returns the started intent. */
    private static Intent open(View cage, int list, String words) {
        RecyclerView rows = cage.findViewById(list);
        // A RecyclerView has no child views until layout, so the list is measured 1080 wide and at
        // most 1920 tall and laid out by hand. Rows past that height never become children and
        // cannot be found.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), words)) {
                // The click goes to the row's card view, not the row itself, and the intent it
                // starts is then taken from nextStarted.
                rows.getChildAt(i).findViewById(R.id.card).performClick();
                return nextStarted();
            }
        }
        throw new AssertionError("no row " + words);
    }

    /**
     * Clicks a button that asks for confirmation, presses the dialog's ad_first button and returns
     * the intent started after it.
     */
    private static Intent dialAfterYes(View button) {
        button.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_first).performClick();
        return nextStarted();
    }

    @Test
    public void myBooksOpenPlayerReaderAndTracking() throws Exception {
        View cage = cage("sara_a", "sara12345");
        // The user's summary figures only need to appear somewhere under the page's view.
        assertTrue(shows(cage, "3 جلد کتاب") && shows(cage, "60000 تومان"));
        // The sound header toggles its list: hidden at first, shown after one click, hidden after
        // two.
        View sound = cage.findViewById(R.id.sooti_el);
        assertFalse(sound.isShown());
        cage.findViewById(R.id.sooti).performClick();
        assertTrue(sound.isShown());
        cage.findViewById(R.id.sooti).performClick();
        assertFalse(sound.isShown());
        // The third click leaves the sound list shown, and the digital and paper headers are each
        // clicked once so their rows can be clicked below.
        cage.findViewById(R.id.sooti).performClick();
        cage.findViewById(R.id.digital).performClick();
        cage.findViewById(R.id.kaqazi).performClick();

        Intent audio = open(cage, R.id.recycler_sooti, "تاریخ ایران باستان");
        String link = audio.getStringExtra("link");
        // Confirms the test server really serves the audio link before the shadow player is told
        // about it.
        assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
        // Registers the link with 8000 ms of audio and no preparation delay; without this the
        // shadow player rejects the source, as the error test below relies on.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(8000, 0));
        // The create listener hands back the MediaPlayer that PlaySound builds; the one-slot array
        // lets the lambda store it.
        MediaPlayer[] made = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((created, shadow) -> made[0] = created);
        PlaySound player = start(audio);
        MediaPlayer media = made[0];
        SeekBar seek = player.findViewById(R.id.seekbar);
        // 8000 ms of duration becomes a bar maximum of 8, so the bar counts whole seconds.
        assertEquals(8, seek.getMax());
        assertTrue(media.isPlaying());
        // Play toggles: the first click pauses the playback that began on open, the second resumes
        // it.
        player.findViewById(R.id.play).performClick();
        assertFalse(media.isPlaying());
        player.findViewById(R.id.play).performClick();
        assertTrue(media.isPlaying());
        // Moving the bar to 5 as a user change seeks to 5 × 1000 = 5000 ms; the main looper is
        // idled so posted work runs before the position is read.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 5, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(5000, media.getCurrentPosition());

        PDFActivity_Ebook reader = start(open(cage, R.id.recycler_digital, "دیوان حافظ"));
        // The reader fetches its file in the background; once it exists, its bytes are read as
        // ISO-8859-1, which maps each byte to one char, and must begin with the PDF header.
        waitFor(() -> reader.pdfFile.exists());
        assertTrue(new String(Files.readAllBytes(reader.pdfFile.toPath()), "ISO-8859-1").startsWith("%PDF"));

        OrderTrack track = start(open(cage, R.id.recycler_kaqazi, "بوف کور"));
        // The state is read only after the loading dialog that OrderTrack shows has closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        waitFor(() -> !loading.isShowing());
        assertTrue(shows(track.findViewById(R.id.state), "تحویل پیک") && shows(track.findViewById(R.id.state), "09120000000"));
        // Once confirmed, the post button must dial the same number shown in the state text.
        assertEquals("tel:09120000000", dialAfterYes(track.findViewById(R.id.post)).getData().toString());
        Intent support = dialAfterYes(track.findViewById(R.id.call));
        assertEquals(Intent.ACTION_DIAL, support.getAction());
        assertEquals("tel:02112345678", support.getData().toString());
    }

    @Test
    public void unplayableAudioShowsAnErrorInsteadOfCrashing() {
        // No media info is registered for none.wav, so the shadow player rejects it and PlaySound
        // must show its error toast; the two play clicks then must neither crash nor close the
        // activity.
        PlaySound player = start(new Intent(RuntimeEnvironment.getApplication(), PlaySound.class)
                .putExtra("cover", "null").putExtra("link", server.phpUrl() + "none.wav"));
        assertEquals("خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", lastToast());
        player.findViewById(R.id.play).performClick();
        player.findViewById(R.id.play).performClick();
        assertFalse(player.isFinishing());
    }

    @Test
    public void closedPlayerLeavesNoUpdateLoopBehind() {
        String link = server.phpUrl() + "a.wav";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(link), new ShadowMediaPlayer.MediaInfo(8000, 0));
        ActivityController<PlaySound> player = Robolectric.buildActivity(PlaySound.class, new Intent(RuntimeEnvironment.getApplication(),
                PlaySound.class).putExtra("cover", "null").putExtra("link", link)).setup();
        // Pausing and playing again restarts playback, then the activity is torn down and the main
        // looper runs three seconds; a next task time of zero means nothing is left queued, which
        // a leftover repeating update would break.
        player.get().findViewById(R.id.play).performClick();
        player.get().findViewById(R.id.play).performClick();
        player.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void trackingShowsPreparedAndAtTheShop() {
        // Another user's paper orders cover two more states, and in each the post button stays
        // hidden.
        View cage = cage("maryam", "maryam1234");
        // One click expands the paper list so its rows can be found.
        cage.findViewById(R.id.kaqazi).performClick();
        OrderTrack prepared = start(open(cage, R.id.recycler_kaqazi, "ریاضی جامع کنکور"));
        assertTrue(shows(prepared.findViewById(R.id.state), "در حال آماده سازی"));
        assertFalse(prepared.findViewById(R.id.post).isShown());
        OrderTrack ready = start(open(cage, R.id.recycler_kaqazi, "مقاومت مصالح"));
        assertTrue(shows(ready.findViewById(R.id.state), "برای دریافت به فروشگاه مراجعه کنید"));
        assertFalse(ready.findViewById(R.id.post).isShown());
    }
}
