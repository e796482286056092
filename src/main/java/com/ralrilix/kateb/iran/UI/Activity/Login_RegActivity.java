/*
 * Lets a user log in, register, or leave the screen, switching between a login form and a
 * registration form inside one activity. Each server call is a POST through the shared Volley
 * queue from FirstSetting, sent to BaseString.url_php plus an endpoint name, with the loading
 * dialog shown before the call and dismissed on every response or error. A successful login or
 * registration copies the first record of the JSON "data" array into shared preferences through
 * Utils. The stored "user_user_name" is what onCreate later checks to skip this screen.
 * Registration with a referral code takes two calls in order: the code is checked first, and only
 * a reply other than "not_exist" leads to the registration request.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.example.animationdialog.AnimationDialog;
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

public class Login_RegActivity extends AppCompatActivity {

    //رجیستر
    private EditText name_reg, username_reg, password_reg, mobile_reg, moaref, mail_reg;
    // The referral code whose inviter was already credited, so a retried registration does not
    // credit it again.
    private String credited_code = "";
    /**
     * Click targets by role: signinb submits the registration form and signup submits the login
     * form. signin flips to the registration form and signupb flips back to the login form.
     */
    private Button signinb, signup;
    private TextView signupb, forget, title, signin, skip;
    //ورود
    private EditText username, password;
    /**
     * One loading dialog, built once in Init and shared by the login, registration and
     * referral-check requests, so it must exist before any of them is sent.
     */
    private Dialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login__reg);
        // Any stored value other than "0" counts as a logged-in user, and the activity goes
        // straight to MainActivity.
        String user_name = Utils.getStringFromSP(this, "user_user_name");
        if (!user_name.equals("0")) {
            // finish() only schedules the activity to close, so Init and SetOnClick below still
            // run on this instance after MainActivity is started.
            Intent intent = new Intent(Login_RegActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        Init();
        SetOnClick();
    }

    private void Init() {
        // Created here rather than in a request method because each response and error handler
        // calls dismiss on this same instance.
        loading = Utils.Loading_dialog(this, "در حال ارسال اطلاعات");
        moaref = findViewById(R.id.moaref);
        forget = findViewById(R.id.forget);
        mail_reg = findViewById(R.id.mail_reg);
        password_reg = findViewById(R.id.password_reg);
        password = findViewById(R.id.password);
        name_reg = findViewById(R.id.name_reg);
        username_reg = findViewById(R.id.username_reg);
        mobile_reg = findViewById(R.id.mobile_reg);
        signinb = findViewById(R.id.signinb);
        signupb = findViewById(R.id.signupb);
        username = findViewById(R.id.username);
        skip = findViewById(R.id.skip);
        // The skip link starts hidden, so its dialog below can only be reached after something
        // else makes the view visible again.
        skip.setVisibility(View.INVISIBLE);
        title = findViewById(R.id.title);
        signin = findViewById(R.id.signin);
        signup = findViewById(R.id.signup);
    }

    private void SetOnClick() {

        forget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Login_RegActivity.this, forget.class);
                startActivity(intent);
                Animatoo.animateSwipeRight(Login_RegActivity.this);
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // init returns the dialog's buttons in order. Index 0 is the confirm button set by
                // create, which leaves for MainActivity. Index 1 is the button added by
                // add_secend_button, which only closes the dialog.
                final Button[] btn_array = AnimationDialog.init(Login_RegActivity.this, false);
                AnimationDialog.create("رد شدن از این مرحله", "برای استفاده از تمامی امکانات برنامه باید ثبت نام کنید و یا وارد حساب کاربری خود شوید."
                        + "از این مرحله رد میشوید؟", "بله");
                AnimationDialog.add_secend_button("خیر", R.drawable.background_corner_button);
                AnimationDialog.set_animation("anim/skip.json", "#16BECB");
                AnimationDialog.set_parent_background("#16BECB");
                AnimationDialog.change_text_color("#FFFFFF");
                AnimationDialog.setCanceledOnTouchOutside(true);
                AnimationDialog.custom_button_background(R.drawable.background_corner_button);
                btn_array[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationDialog.close();
                        Intent intent = new Intent(Login_RegActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                        Animatoo.animateSwipeRight(Login_RegActivity.this);
                    }
                });
                btn_array[1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnimationDialog.close();
                    }
                });
                AnimationDialog.show();
            }
        });

        signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login checks run in order and stop at the first failure: the username needs at
                // least 5 characters, then the password at least 8. Only then is the request sent.
                if (username.getText().toString().length() < 5) {
                    Toasty.error(Login_RegActivity.this, "نام کاربری شما نباید کمتر از 5 حرف باشد", Toasty.LENGTH_SHORT).show();
                } else if (password.getText().toString().length() < 8) {
                    Toasty.error(Login_RegActivity.this, "کلمه عبور شما نباید کمتر از 8 حرف باشد", Toasty.LENGTH_SHORT).show();
                } else {
                    Login(BaseString.File_Name_Get_User_For_Login, Login_RegActivity.this);
                }
            }
        });

        signin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the 900 ms flip on both forms and the title at once, so the swap looks
                // like one card turning over.
                YoYo.with(Techniques.FlipInY)
                        .duration(900)
                        .playOn(findViewById(R.id.login));

                title.setText("ثبت نام");
                YoYo.with(Techniques.FlipInY)
                        .duration(900)
                        .playOn(findViewById(R.id.register));

                YoYo.with(Techniques.FlipInY)
                        .duration(900)
                        .playOn(findViewById(R.id.title));
                // The visibility swap runs 60 ms after the flips start, so the forms change while
                // the 900 ms animation is still playing.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        findViewById(R.id.register).setVisibility(View.VISIBLE);
                        findViewById(R.id.login).setVisibility(View.GONE);
                    }
                }, 60);
            }
        });

        signinb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration checks run top to bottom and only the first failing one shows a
                // toast. The minimums are name 4, username 5 and password 8 characters.
                if (name_reg.getText().toString().length() < 4) {
                    Toasty.error(Login_RegActivity.this, "نام و نام خانوادگی خود را به درستی وارد کنید", Toasty.LENGTH_SHORT).show();
                } else if (username_reg.getText().toString().length() < 5) {
                    Toasty.error(Login_RegActivity.this, "نام کاربری شما نباید کمتر از 5 حرف باشد", Toasty.LENGTH_SHORT).show();
                } else if (password_reg.getText().toString().length() < 8) {
                    Toasty.error(Login_RegActivity.this, "کلمه عبور شما نباید کمتر از 8 حرف باشد", Toasty.LENGTH_SHORT).show();
                } else if (mobile_reg.getText().toString().length() != 11) {
                    Toasty.error(Login_RegActivity.this, "شماره تماس خود را به درستی وارد کنید", Toasty.LENGTH_SHORT).show();
                } else if (moaref.getText().toString().equals("") || moaref.getText().toString().equals(credited_code)) {
                    Register(BaseString.File_Name_Insert_New_User, Login_RegActivity.this);
                } else {
                    // Any other code is verified first. Register is only called from that
                    // request's success handler.
                    get_intro_sub_code(BaseString.File_Name_Update_User_List_Success_Invite, Login_RegActivity.this);
                }

            }
        });

        signupb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YoYo.with(Techniques.FlipInY)
                        .duration(900)
                        .playOn(findViewById(R.id.register));
                // Mirror of the signin handler above: it flips back to the login form and sets the
                // title to match.
                title.setText("ورود");
                YoYo.with(Techniques.FlipInY)
                        .duration(900)
                        .playOn(findViewById(R.id.title));
                YoYo.with(Techniques.FlipInY)
                        .duration(900)
                        .playOn(findViewById(R.id.login));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    public void run() {
                        findViewById(R.id.login).setVisibility(View.VISIBLE);
                        findViewById(R.id.register).setVisibility(View.GONE);
                    }
                }, 60);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's inflation interceptors act on every view this
        // activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls finish() again after the default back handling, so this activity is closed rather
        // than left in the stack.
        finish();
    }

    ///////////////////////////////
    //ثبت نام
    //////////////////////////////

    private void Register(String file, final Context context) {
        // Shown before the request is queued. Every outcome below (parsed reply, known error text,
        // parse failure, network error) dismisses it again.
        loading.show();
        final String Url = BaseString.url_php + file;
        // Removing the cached entry for this URL keeps Volley from serving an earlier response
        // instead of contacting the server.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(Url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    // The server answers either with a plain marker string or with JSON. Java
                    // matches the case labels first whatever their order, so the default branch,
                    // although written first, runs only when the reply is neither
                    // "repeat_username" nor "repeat_phone".
                    switch (response) {
                        default: {
                            JSONObject jobj = new JSONObject(response);
                            JSONArray jarray = jobj.getJSONArray("data");
                            // Reads every field from the first element of "data". If a key is
                            // missing or has the wrong type, a JSONException jumps to the catch
                            // below, and the values already saved before it stay in preferences.
                            Utils.saveStringToSP(context, "user_id", String.valueOf(jarray.getJSONObject(0).getInt("Id")));
                            Utils.saveStringToSP(context, "user_name", String.valueOf(jarray.getJSONObject(0).getString("Name")));
                            Utils.saveStringToSP(context, "user_user_name", String.valueOf(jarray.getJSONObject(0).getString("User_Name")));
                            Utils.saveStringToSP(context, "user_pass_word", String.valueOf(jarray.getJSONObject(0).getString("Pass_Word")));
                            Utils.saveStringToSP(context, "user_phone", String.valueOf(jarray.getJSONObject(0).getString("Phone")));
                            Utils.saveStringToSP(context, "user_intro_code", String.valueOf(jarray.getJSONObject(0).getString("Intro_Code")));
                            Utils.saveStringToSP(context, "user_number_book", String.valueOf(jarray.getJSONObject(0).getString("Number_Book")));
                            Utils.saveStringToSP(context, "user_sum_amount", String.valueOf(jarray.getJSONObject(0).getString("Sum_Amount")));
                            Utils.saveStringToSP(context, "user_wallet_amount", String.valueOf(jarray.getJSONObject(0).getString("Wallet_Amount")));
                            // Reached only after all nine values are stored, so the dialog's jump
                            // to MainActivity finds the saved user.
                            OK_Register();

                        }
                        break;
                        case "repeat_username": {
                            Toasty.error(context, "این نام کاربری قبلا انتخاب شده است!نام دیگری انتخاب کنید", Toasty.LENGTH_SHORT).show();
                        }
                        break;
                        case "repeat_phone": {
                            Toasty.error(context, "با این شماره تماس قبلا ثبت نام انجام شده است!", Toasty.LENGTH_SHORT).show();
                        }
                        break;
                    }
                } catch (Exception e) {
                    loading.dismiss();
                    Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                    Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toasty.LENGTH_SHORT).show();
                }

            }
        }, error -> {
            loading.dismiss();
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toasty.LENGTH_SHORT).show();

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Name", name_reg.getText().toString());
                params.put("User_Name", username_reg.getText().toString());
                params.put("Pass_Word", password_reg.getText().toString());
                params.put("Phone", mobile_reg.getText().toString());
                // The mail field is always sent as the literal text "null". mail_reg is not read
                // here.
                params.put("Mail", "null");
                return params;
            }
        };

        try {
            // Sets the first timeout to 10000 ms and keeps Volley's default retry count and
            // backoff multiplier. Failures are only logged, so a request that cannot be queued
            // gives the user no message.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    /**
     * Success dialog after registration. Its only button closes the dialog, opens MainActivity and
     * finishes this activity. Touching outside only dismisses the dialog and leaves the user on
     * this screen.
     */
    private void OK_Register() {
        final Button[] btn_array = AnimationDialog.init(Login_RegActivity.this, false);
        AnimationDialog.create("انجام شد!", "ثبت نام اولیه شما با موفقیت انجام شد، "
                + "برای تکمیل اطلاعات خود به قسمت پروفایل مراجعه کنید.", "متوجه شدم");
        AnimationDialog.set_animation("anim/register_ok.json", "#16BECB");
        AnimationDialog.set_parent_background("#16BECB");
        AnimationDialog.change_text_color("#FFFFFF");
        AnimationDialog.setCanceledOnTouchOutside(true);
        AnimationDialog.custom_button_background(R.drawable.background_corner_button);
        btn_array[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationDialog.close();
                Intent intent = new Intent(Login_RegActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                Animatoo.animateSwipeRight(Login_RegActivity.this);
            }
        });
        AnimationDialog.show();
    }

    ///////////////////////////////
    //لاگین
    //////////////////////////////

    private void Login(String file, final Context context) {
        // Same request pattern as Register, with the same cache removal, retry policy and error
        // handling. It differs in sending only the login fields, in its single "not_exist" marker,
        // and in storing four more profile fields on success.
        loading.show();
        final String Url = BaseString.url_php + file;
        FirstSetting.getInstance().getRequestQueue().getCache().remove(Url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            public void onResponse(String response) {
                loading.dismiss();
                // Apart from the exact text "not_exist", every reply is treated as JSON, and any
                // parse failure is handled by the inner catch.
                switch (response) {
                    default: {
                        JSONObject jobj = null;
                        try {
                            jobj = new JSONObject(response);
                            JSONArray jarray = jobj.getJSONArray("data");
                            Utils.saveStringToSP(context, "user_id", String.valueOf(jarray.getJSONObject(0).getInt("Id")));
                            Utils.saveStringToSP(context, "user_name", String.valueOf(jarray.getJSONObject(0).getString("Name")));
                            Utils.saveStringToSP(context, "user_user_name", String.valueOf(jarray.getJSONObject(0).getString("User_Name")));
                            Utils.saveStringToSP(context, "user_pass_word", String.valueOf(jarray.getJSONObject(0).getString("Pass_Word")));
                            Utils.saveStringToSP(context, "user_phone", String.valueOf(jarray.getJSONObject(0).getString("Phone")));
                            Utils.saveStringToSP(context, "user_intro_code", String.valueOf(jarray.getJSONObject(0).getString("Intro_Code")));
                            Utils.saveStringToSP(context, "user_number_book", String.valueOf(jarray.getJSONObject(0).getString("Number_Book")));
                            Utils.saveStringToSP(context, "user_sum_amount", String.valueOf(jarray.getJSONObject(0).getString("Sum_Amount")));
                            Utils.saveStringToSP(context, "user_wallet_amount", String.valueOf(jarray.getJSONObject(0).getString("Wallet_Amount")));
                            // org.json returns the text "null" for a JSON null, so empty profile
                            // fields are stored as "0", the same placeholder onCreate treats as an
                            // absent user name.
                            if (!jarray.getJSONObject(0).getString("Email").equals("null")) {
                                Utils.saveStringToSP(context, "user_email", String.valueOf(jarray.getJSONObject(0).getString("Email")));
                            } else
                                Utils.saveStringToSP(context, "user_email", "0");
                            if (!jarray.getJSONObject(0).getString("Postal_Code").equals("null")) {
                                Utils.saveStringToSP(context, "user_postal_code", String.valueOf(jarray.getJSONObject(0).getString("Postal_Code")));
                            } else
                                Utils.saveStringToSP(context, "user_postal_code", "0");
                            if (!jarray.getJSONObject(0).getString("Address").equals("null")) {
                                Utils.saveStringToSP(context, "user_address", String.valueOf(jarray.getJSONObject(0).getString("Address")));
                            } else
                                Utils.saveStringToSP(context, "user_address", "0");
                            if (!jarray.getJSONObject(0).getString("Shaba_Number").equals("null")) {
                                Utils.saveStringToSP(context, "user_shaba_number", String.valueOf(jarray.getJSONObject(0).getString("Shaba_Number")));
                            } else
                                Utils.saveStringToSP(context, "user_shaba_number", "0");

                            // Moving to MainActivity happens only after every field has been
                            // saved. A parse error before this point keeps the user on the login
                            // form.
                            Toasty.success(context, "خوش آمدید", Toasty.LENGTH_SHORT).show();
                            Intent intent = new Intent(Login_RegActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                            Animatoo.animateSwipeRight(Login_RegActivity.this);
                        } catch (Exception e) {
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toasty.LENGTH_SHORT).show();

                        }
                    }
                    break;
                    // Wrong credentials come back as this plain marker, not as JSON.
                    case "not_exist": {
                        Toasty.error(context, "نام کاربری و کلمه عبور صحیح نیست!", Toasty.LENGTH_SHORT).show();
                    }
                    break;
                }
            }
        }, error -> {
            loading.dismiss();
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toasty.LENGTH_SHORT).show();

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("User_Name", username.getText().toString());
                params.put("Pass_Word", password.getText().toString());
                return params;
            }
        };

        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    ///////////////////////////////
// check intro user code, then register
//////////////////////////////

    private void get_intro_sub_code(String file, final Context context) {
        // Checks the referral code typed in moaref against the server before registering. Only the
        // exact reply "not_exist" is a rejection, so any other text, even an empty body, counts as
        // accepted.
        loading.show();
        final String Url = BaseString.url_php + file;
        FirstSetting.getInstance().getRequestQueue().getCache().remove(Url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url, new Response.Listener<String>() {
            public void onResponse(String response) {
                loading.dismiss();
                if (response.equals("not_exist")) {
                    Toasty.error(context, "کد معرف وارد شده صحیح نمیباشد", Toasty.LENGTH_SHORT).show();
                } else {
                    // Saved before Register is called, so if registration then fails for another
                    // reason, the next tap skips this check for the same code.
                    credited_code = moaref.getText().toString();
                    // Register shows the loading dialog again, which was dismissed just above, so
                    // it stays visible across both calls in the chain.
                    Register(BaseString.File_Name_Insert_New_User, Login_RegActivity.this);
                }

            }
        }, error -> {
            loading.dismiss();
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toasty.LENGTH_SHORT).show();

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Read at send time like the other requests, so the code sent and the code stored
                // in credited_code both come from moaref's current text.
                params.put("Intro_Code", moaref.getText().toString());
                return params;
            }
        };

        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }


    //validation  email
    private boolean isValidEmail(CharSequence email) {
        // An empty or null value is rejected before the pattern runs. Anything else must fully
        // match Android's Patterns.EMAIL_ADDRESS, not just contain an address.
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

}
