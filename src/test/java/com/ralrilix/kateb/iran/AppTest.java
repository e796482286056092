/*
 * Base class for the Robolectric tests. Before each test it starts a BookServer seeded from
 * stubs/data/seed.txt and sets BaseString.url_php to its address, so the app's requests go there;
 * after each test it closes the static AnimationDialog, drains the main looper and stops the
 * server. Helpers build activities from intents, post form data straight to the server, bind every
 * row of a list, seed SharedPreferences, read the latest toast and search visible text.
 */
package com.ralrilix.kateb.iran;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.animationdialog.AnimationDialog;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.Tools.Utils;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stub.server.BookServer;

/** Starts a fresh server stand-in for each test, points the app at it, and waits on replies. */
public abstract class AppTest {

    protected BookServer server;

    @Before
    public void startServer() {
        server = BookServer.start(0, new File("stubs/data/seed.txt"));
        // Has to be set before any activity builds a request, since requests read url_php when
        // they are made.
        BaseString.url_php = server.phpUrl();
    }

    @After
    public void stopServer() {
        // AnimationDialog keeps its dialog in static fields that outlive a test, so it is closed
        // here; idle then runs the tasks queued by the dismissal before the server stops.
        AnimationDialog.close();
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Runs the main looper, and its clock for the delays of pictures and animations, until the
     * condition holds, as server replies arrive on it.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // Each pass advances the looper's clock 100 ms and sleeps 20 ms of real time so that
        // server replies from other threads can be posted; after 10 seconds of wall time it fails
        // with "timed out". The last idle runs anything posted while the condition became true.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The activity is built, created, started and resumed with the intent as its launch intent; a
     * class that cannot be loaded fails the test as an AssertionError.
     */
    protected static <T extends Activity> T start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each call takes one started intent off the queue and returns null when none is left.
     */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Posts form fields to a server file, as the app's requests do, and returns the reply. */
    protected static String post(String file, String... keyValues) throws IOException {
        // keyValues alternate key and value; only values are URL-encoded in UTF-8, so ("a", "x y")
        // gives "a=x+y". An odd count throws ArrayIndexOutOfBoundsException on the missing value.
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < keyValues.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(keyValues[i]).append('=')
                    .append(URLEncoder.encode(keyValues[i + 1], StandardCharsets.UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(BaseString.url_php + file).openConnection();
        // Enabling output turns the request into a POST carrying the body written below.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // For a status of 400 or above getInputStream throws IOException, so error replies reach
        // the caller as exceptions.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The rows a list's adapter binds, in adapter order. */
    protected static List<View> items(RecyclerView list) {
        // A fresh holder is created and bound for each position without any layout pass, so rows
        // that would be off screen are included; the rows are never attached to the list.
        List<View> rows = new ArrayList<>();
        RecyclerView.Adapter a = list.getAdapter();
        for (int i = 0; a != null && i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = a.createViewHolder(list, a.getItemViewType(i));
            a.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /**
     * Pairs of key and value saved into the same preferences file the app reads through
     * Utils.getStringFromSP.
     */
    protected static void storeUser(String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            Utils.saveStringToSP(RuntimeEnvironment.getApplication(), keyValues[i], keyValues[i + 1]);
        }
    }

    /**
     * Text of the latest toast shown during the test, or null when none was shown.
     */
    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** True when some visible text in the view tree contains the given words. */
    protected static boolean shows(View view, String words) {
        // A view that is not visible hides its whole subtree; only text is matched, not hints.
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(words)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), words)) {
                    return true;
                }
            }
        }
        return false;
    }
}
