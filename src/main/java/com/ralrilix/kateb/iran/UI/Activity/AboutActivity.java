/*
 * Fetches the about text from a server script with a Volley POST and shows it in a TextViewEx,
 * with a back button and a link to the ContactUs screen. onCreate first binds the views and builds
 * the loading dialog in Init, then starts the request. The request's callbacks dismiss that dialog
 * and either fill the text or show an error toast. The click handlers are attached after the
 * request is queued.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.TextViewEx;
import com.ralrilix.kateb.iran.Tools.Utils;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

public class AboutActivity extends AppCompatActivity {
    private Dialog loading;
    private ImageView back;
    private TextViewEx txt;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Init();
        // Must follow Init, because the request shows the loading dialog at once and its callbacks
        // use both that dialog and txt, which would still be null otherwise.
        get_txt(BaseString.File_Name_Get_App_Setting,this);
        Onclick();
        contactUs(this);

    } private void Init() {
        loading = Utils.Loading_dialog(this, "در حال دریافت اطلاعات");
        back = findViewById(R.id.back);
        txt = findViewById(R.id.txt);
    }
    private void Onclick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
    }
    private void contactUs(final Context context) {
        findViewById(R.id.cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContactUs.class);
                startActivity(intent);
                Animatoo.animateSwipeRight(context);
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so view inflation for this activity passes through
        // it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onBackPressed() {
        // Runs the default back handling, then plays the left-swipe transition; finish() ends the
        // activity if the default handling has not already done so.
        super.onBackPressed();
        Animatoo.animateSwipeLeft(this);
        finish();
    }

    private void get_txt(String Php_File_Name, final Context context) {
        loading.show();
        // Removes any Volley cache entry kept under the bare request URL before the request is
        // queued.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + Php_File_Name);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + Php_File_Name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject data = new JSONObject(response);
                            JSONArray jArray = data.getJSONArray("data");
                            // Only the first element of the "data" array is read. Every "<br>" in
                            // its "about_us" string is deleted outright rather than turned into a
                            // line break, so "a<br>b" shows as "ab".
                            txt.setText(jArray.getJSONObject(0).getString("about_us").replace("<br>",""),false);
                        } catch (Exception e) {
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                        Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
                    }
                });
        try {
            // Sets a 10000 ms timeout with one retry. Volley grows the timeout by itself times the
            // multiplier, so the retry waits 10000 + 10000 × 1.0 = 20000 ms before onErrorResponse
            // runs.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    1,
                    1.0f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

}
