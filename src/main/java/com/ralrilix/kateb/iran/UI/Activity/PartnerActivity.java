/*
 * Screen that signs the saved user up for an exam. It shows the stored user name, and the send
 * button posts the stored id, name, user name, phone and email as form fields to a PHP file under
 * BaseString.url_php through the shared Volley queue. A reply body of exactly "ok" counts as
 * success; any other body or a network error is reported in the result text or a toast, and both
 * callbacks dismiss the loading dialog.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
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

public class PartnerActivity extends AppCompatActivity {

    private TextView name, result;
    private Button send;
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partner);
        Init();
        send.setOnClickListener(v -> send_user(BaseString.File_Name_Insert_User_Exam, PartnerActivity.this));
    }

    private void Init() {
        loading = Utils.Loading_dialog(this, "در حال ارسال اطلاعات");
        name = findViewById(R.id.partner_name);
        result = findViewById(R.id.partner_result);
        send = findViewById(R.id.partner_send);
        // Shows "0" when no name was saved, because getStringFromSP returns "0" for missing keys.
        name.setText(Utils.getStringFromSP(this, "user_name"));
    }

    private void send_user(final String File_Name, final Context context) {
        loading.show();
        // Drops any cached response for this URL so the reply comes from the server rather than
        // from Volley's cache.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + File_Name);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + File_Name, response -> {
            loading.dismiss();
            if (response.equals("ok")) {
                result.setText("ثبت نام شما در آزمون با موفقیت انجام شد");
                Toasty.success(context, "ثبت نام شما با موفقیت انجام شد", Toast.LENGTH_SHORT).show();
            } else {
                result.setText("ثبت نام انجام نشد");
                Toasty.error(context, "خطا رخ داده است!مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            loading.dismiss();
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
        }) {
            // Volley calls this while building the POST body, so the values are read from
            // preferences at send time; missing keys are sent as "0".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("User_Id", Utils.getStringFromSP(context, "user_id"));
                params.put("Name", Utils.getStringFromSP(context, "user_name"));
                params.put("User_Name", Utils.getStringFromSP(context, "user_user_name"));
                params.put("Phone", Utils.getStringFromSP(context, "user_phone"));
                params.put("Email", Utils.getStringFromSP(context, "user_email"));
                return params;
            }
        };
        try {
            // Ten-second first timeout and one retry; with multiplier 1 the retry's timeout grows
            // by its own size, from 10 to 20 seconds.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * The swipe transition is applied after the default back handling has finished the activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSwipeLeft(this);
        finish();
    }
}
