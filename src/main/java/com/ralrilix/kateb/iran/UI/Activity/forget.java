/*
 * Lets a user recover account details by entering either an email address or an 11-character phone
 * number. A button tap checks the text and starts one of two lookup requests. Each lookup POSTs
 * the text to a server script; on a JSON reply it takes the first element of the "data" array and
 * passes its Name, Pass_Word and User_Name to a second request, which asks the server to send them
 * by email or by SMS. All four requests share one loading dialog and read the same input field. A
 * successful send closes the screen through onBackPressed.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class forget extends AppCompatActivity {
    private Button ok;
    private EditText mail;
    /**
     * The loading dialog is shared by all four requests. Each request shows it before queuing and
     * dismisses it in every callback.
     */
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        // Init must run before OnClick, because the click handler and the requests use the mail
        // and loading fields that Init assigns.
        Init();
        OnClick();
    }

    private void Init() {
        ok = findViewById(R.id.ok);
        mail = findViewById(R.id.mail);
        loading = Utils.Loading_dialog(this, "در حال ارسال اطلاعات");
    }

    private void OnClick() {
        ok.setOnClickListener(view -> {
            // The email check runs first; only text that fails it is tested by length. For
            // example, "abcdefghijk" is not an email but has exactly 11 characters, so it goes to
            // the phone lookup, since no digit check is made. Empty text fails both checks and
            // shows the input error.
            if (isValidEmail(mail.getText().toString())){
                get_data(BaseString.File_Name_Get_User_By_Mail,forget.this);
            }else {
                if (mail.getText().toString().length()!=11){
                    Toasty.error(forget.this, "ایمیل یا شماره تماس خود را به درستی وارد کنید", Toast.LENGTH_SHORT).show();
                }else{
                    get_data_tel(BaseString.File_Name_Get_User_By_Tell,forget.this);
                }
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // The swipe animation is applied after the default back handling, and finish closes the
        // activity. The send success handlers also call this method to leave the screen.
        super.onBackPressed();
        Animatoo.animateSwipeLeft(forget.this);
        finish();
    }

    //region اعتبار سنجی ایمیل
    private boolean isValidEmail(CharSequence target) {
        // Null or empty input returns false without running the pattern matcher.
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }
    //endregion

    //region دریافت مشخصات کاربر از طریق ایمیل
    private void get_data(String fileName, Context context) {

        loading.show();

        // Drops any cached entry stored under this URL before sending, so the lookup asks the
        // server again.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + fileName);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + fileName,

                response -> {

                    loading.dismiss();

                    try {
                        // Only the exact body "not_exist" counts as "no user". Any other body is
                        // parsed as JSON, so a non-JSON body, a missing "data" key or an empty
                        // array throws. The catch below handles that and shows a processing error.
                        switch (response) {

                            case "not_exist":
                                Toasty.error(context, "کاربری با این مشخصات یافت نشد!", Toast.LENGTH_SHORT).show();
                                break;

                            default:
                                JSONObject obj = new JSONObject(response);

                                JSONArray jsonArray = obj.getJSONArray("data");

                                // Only the first matching record is used. Its three fields are
                                // sent on, and the chained request re-shows the loading dialog
                                // that this callback just dismissed.
                                send_mail(BaseString.File_Name_Send_Mail, context, jsonArray.getJSONObject(0).getString("Name"),
                                        jsonArray.getJSONObject(0).getString("Pass_Word"),
                                        jsonArray.getJSONObject(0).getString("User_Name"));

                                break;
                        }
                    } catch (Exception e) {
                        // The dialog was already dismissed at the top of the callback. Dismissing
                        // it again makes no visible change.
                        loading.dismiss();
                        Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                        Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
            loading.dismiss();
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The field is read when Volley builds the request body, so the value sent is
                // whatever the field holds at that moment.
                params.put("mail", mail.getText().toString());
                return params;
            }
        };

        try {
            // Sets a 10000 ms initial timeout and keeps Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            // A failure while setting the policy or queuing the request is only logged. No toast
            // is shown.
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }
    //endregion

    //region دریافت مشخصات کاربر از طریق شماره تماس
    private void get_data_tel(String fileName, Context context) {

        loading.show();

        // Same flow as the email lookup, but it uses the phone-lookup script and chains into
        // send_sms instead of send_mail.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + fileName);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + fileName,

                response -> {

                    loading.dismiss();

                    try {
                        // "not_exist" is matched exactly; any other reply must be JSON with a
                        // non-empty "data" array, or the catch below shows a processing error.
                        switch (response) {

                            case "not_exist":
                                Toasty.error(context, "کاربری با این مشخصات یافت نشد!", Toast.LENGTH_SHORT).show();
                                break;

                            default:
                                JSONObject obj = new JSONObject(response);

                                JSONArray jsonArray = obj.getJSONArray("data");

                                // Sends the first record's name, password and username on to the
                                // SMS request.
                                send_sms(BaseString.File_Name_Send_SMS, context, jsonArray.getJSONObject(0).getString("Name"),
                                        jsonArray.getJSONObject(0).getString("Pass_Word"),
                                        jsonArray.getJSONObject(0).getString("User_Name"));

                                break;
                        }
                    } catch (Exception e) {
                        loading.dismiss();
                        Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                        Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
            loading.dismiss();
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Here the input text is sent under the key "tel" rather than "mail".
                params.put("tel", mail.getText().toString());
                return params;
            }
        };

        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }
    //endregion

    //region ارسال مشخصات کاربر به ایمیل وارد شده
    private void send_mail(String fileName, Context context, String name, String pass, String username) {

        // Runs as the second step after get_data finds a user, with the three values taken from
        // that lookup's reply.
        loading.show();

        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + fileName);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + fileName,

                response -> {

                    loading.dismiss();

                    try {
                        switch (response) {
                            // Only the exact body "ok" counts as success. Any other text,
                            // including extra whitespace, shows the failure toast.
                            case "ok":
                                Toasty.success(context, "ایمیل ارسال شد", Toast.LENGTH_SHORT).show();
                                // Leaves the screen through the overridden back handler, which
                                // also plays the swipe animation.
                                onBackPressed();
                                break;

                            default:
                                Toasty.error(context, "نا موفق", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (Exception e) {
                        loading.dismiss();
                        Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                        Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
            loading.dismiss();
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sends the typed address together with the user's details, so the server knows
                // where to send the email.
                params.put("mail", mail.getText().toString());
                params.put("username", username);
                params.put("pass", pass);
                params.put("name", name);
                return params;
            }
        };

        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }
    //endregion

    //region ارسال مشخصات کاربر به شماره تلفن وارد شده
    private void send_sms(String fileName, Context context, String name, String pass, String username) {

        // Runs as the second step after get_data_tel finds a user.
        loading.show();

        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + fileName);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + fileName,

                response -> {

                    loading.dismiss();

                    try {
                        switch (response) {
                            // Success here is the exact body "0", unlike the email path, which
                            // expects "ok". Every other reply counts as a failure.
                            case "0":
                                Toasty.success(context, "پیامک ارسال شد", Toast.LENGTH_SHORT).show();
                                onBackPressed();
                                break;

                            default:
                                Toasty.error(context, "نا موفق", Toast.LENGTH_SHORT).show();
                                break;
                        }
                    } catch (Exception e) {
                        loading.dismiss();
                        Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                        Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                    }

                }, error -> {
            loading.dismiss();
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // On this path the key "mail" carries the field text, which is the 11-character
                // phone entry that passed the length check.
                params.put("mail", mail.getText().toString());
                params.put("username", username);
                params.put("pass", pass);
                params.put("name", name);
                return params;
            }
        };

        try {
            // Uses the same 10000 ms timeout and default retry settings as the other requests.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }
    //endregion
}
