/*
 * Shows a contact screen that loads the app's contact settings from the server and posts a user's
 * message back. On creation it fetches the settings with Volley. The settings fill the phone and
 * address labels and store the Telegram and Instagram links for the icon listeners. The send
 * button validates the form, stamps it with a Persian-calendar date and posts it with send_msg.
 * Both requests share one loading dialog, which is shown before each request is queued and
 * dismissed in every response and error callback. A successful send closes the screen through
 * onBackPressed.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class ContactUs extends AppCompatActivity {

    private ImageView telegram, insta, back, site;
    private EditText name, tell, mail, subject, txt;
    private Button ok;
    /**
     * Set only when a settings response parses successfully; until then they stay null, which the
     * icon listeners check before opening anything.
     */
    private String telegram_link, instagram_link;
    private TextView adress_, tell_;
    /**
     * Shared by both requests, and created in Init, so Init has to run before either request is
     * started.
     */
    private Dialog loading;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);

        // Init must come first: OnClick and get_txt both dereference the views and the dialog it
        // assigns.
        Init();
        OnClick();
        get_txt(BaseString.File_Name_Get_App_Setting,this);

    }


    private void Init() {
        loading = Utils.Loading_dialog(this , "در حال دریافت اطلاعات");
        ok = findViewById(R.id.ok);
        adress_ = findViewById(R.id.adress_);
        tell_ = findViewById(R.id.tell_);
        back = findViewById(R.id.back);
        site = findViewById(R.id.site);
        telegram = findViewById(R.id.telegram);
        insta = findViewById(R.id.insta);

        name = findViewById(R.id.name);
        tell = findViewById(R.id.tell);
        mail = findViewById(R.id.mail);
        subject = findViewById(R.id.subject);
        txt = findViewById(R.id.txt);

    }

    private void OnClick() {

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The checks run in this order: message body, then name, then subject, and only
                // the first empty one is reported. Email and phone are never checked. The
                // comparison is against the exact empty string, so a field of only spaces passes.
                if (txt.getText().toString().equals("")) {

                    Toasty.error(ContactUs.this, "دیدگاه خود را ابتدا وارد کنید", Toast.LENGTH_SHORT).show();
                } else if (name.getText().toString().equals("")) {

                    Toasty.error(ContactUs.this, "نام خود را وارد کنید", Toast.LENGTH_SHORT).show();
                } else if (subject.getText().toString().equals("")) {

                    Toasty.error(ContactUs.this, "عنوان خود را وارد کنید", Toast.LENGTH_SHORT).show();
                } else {
                    // The date is captured at click time and passed along, whereas the form fields
                    // are read later, when Volley builds the request body.
                    PersianDate pdate = new PersianDate();
                    PersianDateFormat pdformater = new PersianDateFormat("Y/m/d");
                    String dateStr = pdformater.format(pdate);

                    send_msg(BaseString.File_Name_Insert_Message,ContactUs.this,dateStr);
                }

            }
        });

        telegram.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The link is unknown until the settings request succeeds
                if (telegram_link == null) return;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(telegram_link));
                startActivity(i);

            }
        });
        insta.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The link is unknown until the settings request succeeds
                if (instagram_link == null) return;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(instagram_link));
                startActivity(i);

            }
        });

        site.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url =  "https://www.publisher.example";
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Routed through onBackPressed so the back icon gets the same swipe animation as
                // the system back action.
                onBackPressed();
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's configured inflation interceptors act on every
        // view this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The swipe-left animation pairs with the swipe-right used when other screens open this
        // one.
        Animatoo.animateSwipeLeft(this);
        finish();
    }


    private void send_msg(final String File_Name , final Context context , final String time) {

        loading.show();
        // Removes whatever cache entry is stored under this URL before the request is queued.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + File_Name);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + File_Name, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    loading.dismiss();

                    // Success is signalled only by a body exactly equal to "ok"; any other text,
                    // including "ok" with surrounding whitespace, shows the error toast.
                    if (response.equals("ok")){
                        Toasty.success(context, "پیتم شما با موفقیت ارسال شد...متشکریم!", Toast.LENGTH_SHORT).show();
                        // After a successful send the screen closes with the back animation.
                        onBackPressed();

                    }else {
                        Toasty.error(context, "به خطایی برخوردیم!.....بعدا مجددا تلاش کتید.", Toast.LENGTH_SHORT).show();
                    }

                } catch (final Exception e) {
                    loading.dismiss();
                    Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                    Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                }
            }
        }, error -> {

            loading.dismiss();
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Name", name.getText().toString());
                params.put("Email", mail.getText().toString());
                params.put("Phone", tell.getText().toString());
                params.put("Subject", subject.getText().toString());
                params.put("Message", txt.getText().toString());
                params.put("Time", time);
                // A fixed marker telling the server that the message came from the app.
                params.put("AppOrSite",  "App");

                return params;
            }
        };

        try {
            // Ten-second timeout with one retry. Volley grows the timeout by timeout × multiplier,
            // so the retry gets 10000 + 10000 × 1 = 20000 ms, and the error callback can arrive
            // after about 30 s in the worst case.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    private void get_txt(final String File_Name  , final Context context) {

        loading.show();
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + File_Name);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + File_Name, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Dismissed before parsing so a malformed body still clears the dialog; the catch
                // below dismisses again.
                loading.dismiss();

                try {
                    // Expects an object with a "data" array and reads only its first element. An
                    // empty array or a missing key throws, which reaches the catch, leaves both
                    // links null and shows the processing-error toast.
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");

                    // The phone label gets a fixed prefix, while the address is shown as received.
                    tell_.setText("شماره تماس: "+jsonArray.getJSONObject(0).getString("tell"));
                    adress_.setText(jsonArray.getJSONObject(0).getString("adress"));
                    telegram_link = jsonArray.getJSONObject(0).getString("telegram");
                    instagram_link = jsonArray.getJSONObject(0).getString("instagram");

                } catch (final Exception e) {
                    loading.dismiss();
                    Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                    Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                }
            }
        }, error -> {

            loading.dismiss();
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();

        });

        try {
            // Same 10 s, one-retry policy as send_msg. This request overrides no getParams, so the
            // POST carries no form fields.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);

        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }
}
