/*
 * Splash screen that runs full-screen without a title bar and checks for a mobile or Wi-Fi
 * connection. When connected, it waits three seconds, opens Login_RegActivity and finishes itself.
 * When offline, it shows a dialog whose first button exits the app and whose second repeats the
 * check. A retry can loop between the dialog and the check until a connection appears.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.example.animationdialog.AnimationDialog;
import com.ralrilix.kateb.iran.R;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

public class SplashActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);
        net_check();
    }

    /**
     * Reports online only when the mobile or Wi-Fi network is connected. Any other transport counts
     * as offline.
     */
    private boolean connection() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Devices without a mobile or Wi-Fi radio return null for that network type
        NetworkInfo mobile = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifi = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return (mobile != null && mobile.getState() == NetworkInfo.State.CONNECTED)
                || (wifi != null && wifi.getState() == NetworkInfo.State.CONNECTED);
    }

    private void dialognet() {
        // The button array from init gets its listeners below: index 0 exits and index 1 retries.
        // Both are attached before show.
        Button[] buttons = AnimationDialog.init(SplashActivity.this, false);
        AnimationDialog.create("خطا", "اتصال به اینترنت خود را بررسی کنید", "خروج از برنامه");
        AnimationDialog.add_secend_button("تلاش مجدد", R.drawable.background_corner_button);
        AnimationDialog.set_animation("anim/net.json", "#16BECB");
        AnimationDialog.set_parent_background("#16BECB");
        AnimationDialog.change_text_color("#FFFFFF");
        AnimationDialog.setCanceledOnTouchOutside(true);
        AnimationDialog.custom_button_background(R.drawable.background_corner_button);

        buttons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationDialog.close();
                // finishAffinity closes this activity and those beneath it in the task with the
                // same affinity, which ends the app.
                finishAffinity();
            }
        });
        buttons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationDialog.close();
                // Re-runs the full check. Failure opens the dialog again; success schedules the
                // delayed start.
                net_check();
            }
        });
        AnimationDialog.show();
    }

    private void net_check() {
        if (connection()) {
            // A Handler created on the main thread posts there, so the login screen opens on the
            // UI thread after 3000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(SplashActivity.this, Login_RegActivity.class);
                    startActivity(intent);
                    // Finishing the splash means Back from the login screen does not return to it.
                    finish();
                }
            }, 3000L);
        } else {
           dialognet();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Applies ViewPump's inflation interceptors to this activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
