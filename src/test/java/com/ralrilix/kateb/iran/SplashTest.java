/*
 * Checks SplashActivity's two paths by advancing the main looper's clock. With a network available
 * the splash starts Login_RegActivity and finishes only after about three seconds, tested by
 * advancing 2900 ms and then 200 ms more. With both mobile and wifi network info cleared it shows
 * a dialog with exit and retry buttons; retry shows a dialog again and exit finishes the splash.
 * It does not extend AppTest, since no server or stored user is needed.
 */
package com.ralrilix.kateb.iran;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.ralrilix.kateb.iran.UI.Activity.Login_RegActivity;
import com.ralrilix.kateb.iran.UI.Activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 1: the splash checks the network. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void onlineLeadsToLoginAfterThreeSeconds() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 2900 ms is just under the delay, so nothing may have started yet; adding 200 ms reaches
        // 3100 ms, past it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(Login_RegActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The splash must also finish, so back navigation cannot return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void offlineShowsDialogWithExitAndRetry() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both types' network info means neither mobile nor wifi reports a connection.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button exit = dialog.findViewById(R.id.ad_first);
        Button retry = dialog.findViewById(R.id.ad_second);
        assertEquals(View.VISIBLE, exit.getVisibility());
        assertEquals(View.VISIBLE, retry.getVisibility());

        retry.performClick();
        // Retrying while still offline is expected to show a dialog again, so the latest dialog is
        // looked up afresh before pressing exit.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.ad_first).performClick();
        assertTrue(splash.isFinishing());
    }
}
