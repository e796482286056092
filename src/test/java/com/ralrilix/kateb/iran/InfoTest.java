/*
 * Checks the about, contact and frequent-questions screens opened from the main drawer, whose
 * texts, settings and questions come from the test server. Main screens and drawer intents come
 * from MainScreenTest helpers. Contact tests also check the message the server records, or that
 * nothing is recorded.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.UI.Activity.AboutActivity;
import com.ralrilix.kateb.iran.UI.Activity.ContactUs;
import com.ralrilix.kateb.iran.UI.Activity.MainActivity;
import com.ralrilix.kateb.iran.UI.Activity.QuestionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 20: about, contact and frequent questions, from the main screen's drawer. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest extends AppTest {

    /**
     * Reads a TextView's text by id under the given view.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Opens contact from the drawer and waits until the phone line has been filled from the loaded
     * settings.
     */
    private ContactUs contact() {
        MainActivity main = MainScreenTest.main("sara_a", "sara12345");
        ContactUs contact = start(MainScreenTest.drawerItem(main, R.id.cus));
        waitFor(() -> text(contact.getWindow().getDecorView(), R.id.tell_).startsWith("شماره"));
        return contact;
    }

    @Test
    public void aboutShowsTheTextAndLeadsToContact() {
        MainActivity main = MainScreenTest.main("sara_a", "sara12345");
        AboutActivity about = start(MainScreenTest.drawerItem(main, R.id.help));
        // The about text arrives after start, so it is compared only once it is non-empty.
        waitFor(() -> !text(about.getWindow().getDecorView(), R.id.txt).isEmpty());
        assertEquals("کاتب فروشگاه کتاب های صوتی، الکترونیکی و کاغذی است.با ما همراه باشید.",
                text(about.getWindow().getDecorView(), R.id.txt));
        about.findViewById(R.id.cus).performClick();
        assertEquals(ContactUs.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linksDoNothingWhenTheSettingsFailed() {
        // With the PHP address pointing where the server gives nothing, settings fail to load and
        // the error toast appears; the link buttons then start no activity.
        BaseString.url_php = server.phpUrl().replace("/php/", "/none/");
        ContactUs contact = start(new Intent(RuntimeEnvironment.getApplication(), ContactUs.class));
        waitFor(() -> "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید".equals(lastToast()));
        contact.findViewById(R.id.telegram).performClick();
        contact.findViewById(R.id.insta).performClick();
        assertNull(shadowOf(contact).getNextStartedActivity());
    }

    @Test
    public void contactShowsSettingsAndSendsMessage() {
        ContactUs contact = contact();
        assertEquals("شماره تماس: 02112345678", text(contact.getWindow().getDecorView(), R.id.tell_));
        assertEquals("تهران، خیابان ولیعصر، پلاک ۱۰۰", text(contact.getWindow().getDecorView(), R.id.adress_));
        contact.findViewById(R.id.telegram).performClick();
        // The social link comes from the loaded settings.
        assertEquals("https://t.me/kateb_example", shadowOf(contact).getNextStartedActivity().getDataString());

        ((EditText) contact.findViewById(R.id.name)).setText("سارا");
        ((EditText) contact.findViewById(R.id.subject)).setText("پیشنهاد");
        ((EditText) contact.findViewById(R.id.txt)).setText("کتاب های بیشتری اضافه کنید");
        contact.findViewById(R.id.ok).performClick();
        waitFor(contact::isFinishing);
        assertEquals("پیتم شما با موفقیت ارسال شد...متشکریم!", lastToast());
        String sent = server.sentMessages().get(0);
        // The recorded message starts with the file, the name, two empty fields, the subject and
        // the text, and ends with App; the part between is not checked.
        assertTrue(sent, sent.startsWith("insert_message.php|سارا|||پیشنهاد|کتاب های بیشتری اضافه کنید|")
                && sent.endsWith("|App"));
    }

    @Test
    public void contactWithEmptyFieldShowsToast() {
        ContactUs contact = contact();
        ((EditText) contact.findViewById(R.id.txt)).setText("سلام");
        contact.findViewById(R.id.ok).performClick();
        assertEquals("نام خود را وارد کنید", lastToast());
        assertFalse(contact.isFinishing());
        assertEquals(List.of(), server.sentMessages());
    }

    @Test
    public void questionsAreListedAndOpenTheirAnswer() {
        MainActivity main = MainScreenTest.main("sara_a", "sara12345");
        QuestionActivity questions = start(MainScreenTest.drawerItem(main, R.id.question));
        RecyclerView list = questions.findViewById(R.id.recycler);
        // The three questions are child views only once loaded; the first answer stays hidden
        // until its header is clicked.
        waitFor(() -> list.getChildCount() == 3);
        View first = list.getChildAt(0);
        assertEquals("کد معرف چیست؟", text(first, R.id.soal));
        assertFalse(first.findViewById(R.id.javab).isShown());
        first.findViewById(R.id.layout_first).performClick();
        assertTrue(first.findViewById(R.id.javab).isShown());
        assertEquals("هر کاربر یک کد معرف دارد که با آن دوستانش را دعوت می کند.", text(first, R.id.javab));
    }
}
