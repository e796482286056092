/*
 * Shows and edits the signed-in user's profile, which is kept as strings in shared preferences,
 * and tops up wallets for the user or for another user through the ZarinPal payment library.
 * onCreateView inflates the layout, Init binds the views and fills them from preferences, and
 * SetOnClick handles any payment result in the host activity's intent and then wires the buttons.
 * Each save posts a form to url_php plus a file name through the shared Volley queue, and on "ok"
 * rewrites the matching preferences. A friend top-up runs as username lookup, confirmation dialog,
 * payment, then wallet update, with isfr, fid and fname carrying state between these asynchronous
 * steps.
 */
package com.ralrilix.kateb.iran.UI.Fragment;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.example.animationdialog.AnimationDialog;
import com.github.chuross.library.ExpandableLayout;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.UI.Activity.MainActivity;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import es.dmoral.toasty.Toasty;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static android.content.Context.CLIPBOARD_SERVICE;
import static com.ralrilix.kateb.iran.BaseInfo.BaseString.File_Name_Get_User_Name_By_Username;
import static com.ralrilix.kateb.iran.BaseInfo.BaseString.File_Name_Insert_Wallet_Number;
import static com.ralrilix.kateb.iran.BaseInfo.BaseString.File_Name_Update_User_List_Base_Info;
import static com.ralrilix.kateb.iran.BaseInfo.BaseString.File_Name_Update_User_List_Shaba_Info;
import static com.ralrilix.kateb.iran.BaseInfo.BaseString.Volley_TAG_Catch;
import static com.ralrilix.kateb.iran.BaseInfo.BaseString.url_php;
import static com.ralrilix.kateb.iran.Tools.Utils.Loading_dialog;
import static com.ralrilix.kateb.iran.Tools.Utils.getStringFromSP;
import static com.ralrilix.kateb.iran.Tools.Utils.saveStringToSP;

public class FragmentProfile extends Fragment {
    private Dialog loading;
    /**
     * Input fields bound once in Init; the request builders read them again at send time and at
     * response time, so their contents when a reply arrives decide what is sent and saved.
     */
    private EditText sharj_money, sharj_money_f, username_f, username, name, phone, mail, adress, post, pass, repass, shaba, code_txt;
    private Button info_ok, money_ok, money_f_ok, mali_ok, code_ok;
    private RelativeLayout info, money, money_f, code, mali;
    /**
     * Collapsible sections, each paired by prefix with a header layout and an arrow icon; the
     * header click toggles its section.
     */
    private ExpandableLayout info_el, money_el, money_f_el, code_el, mali_el;
    // true when the pending payment charges another user's wallet
    private boolean isfr = false;
    /**
     * fid is set only when the user confirms the friend dialog and is sent as uid to credit that
     * user; fname is filled from the username lookup and goes into the transaction reason text.
     */
    private String fname = "", fid = "";
    /**
     * Arrow icons rotated by the section toggles to show each section's open or closed state.
     */
    private ImageView info_arrow, money_arrow, money_f_arrow, code_arrow, mali_arrow;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // Init must run before SetOnClick, because SetOnClick calls setOnClickListener on the
        // button and header fields that Init assigns; in the reverse order those fields are still
        // null.
        Init(view);
        SetOnClick();

        return view;
    }

    private void Init(View view) {

        // One loading dialog is shared by every request in this class: each request shows it
        // before sending and dismisses it in both its response and error callbacks.
        loading = Loading_dialog(getActivity(), "در حال ارسال اطلاعات");

        username_f = view.findViewById(R.id.username_f);
        username = view.findViewById(R.id.username);

        info = view.findViewById(R.id.info);
        money = view.findViewById(R.id.money);
        money_f = view.findViewById(R.id.money_f);
        code = view.findViewById(R.id.code);
        mali = view.findViewById(R.id.mali);
        info_el = view.findViewById(R.id.info_el);
        money_el = view.findViewById(R.id.money_el);
        money_f_el = view.findViewById(R.id.money_f_el);
        code_el = view.findViewById(R.id.code_el);
        mali_el = view.findViewById(R.id.mali_el);

        info_arrow = view.findViewById(R.id.info_arrow);
        money_arrow = view.findViewById(R.id.money_arrow);
        money_f_arrow = view.findViewById(R.id.money_f_arrow);
        code_arrow = view.findViewById(R.id.code_arrow);
        mali_arrow = view.findViewById(R.id.mali_arrow);

        name = view.findViewById(R.id.name);
        phone = view.findViewById(R.id.phone);
        mail = view.findViewById(R.id.mail);
        post = view.findViewById(R.id.post);
        adress = view.findViewById(R.id.adress);
        pass = view.findViewById(R.id.pass);
        repass = view.findViewById(R.id.repass);


        shaba = view.findViewById(R.id.shaba);

        sharj_money = view.findViewById(R.id.sharj_money);
        sharj_money_f = view.findViewById(R.id.sharj_money_f);


        code_txt = view.findViewById(R.id.code_txt);

        info_ok = view.findViewById(R.id.info_ok);
        money_ok = view.findViewById(R.id.money_ok);
        money_f_ok = view.findViewById(R.id.money_f_ok);
        mali_ok = view.findViewById(R.id.mali_ok);
        code_ok = view.findViewById(R.id.code_ok);

        // The intro code, username, name and phone are shown as stored, while the optional fields
        // below are filtered first.
        code_txt.setText(getStringFromSP(getContext(), "user_intro_code"));
        username.setText(getStringFromSP(getContext(), "user_user_name"));
        name.setText(getStringFromSP(getContext(), "user_name"));
        phone.setText(getStringFromSP(getContext(), "user_phone"));
        // The strings "0" and "null" both mean "not set", so the field stays empty; for example a
        // stored email of "null" leaves the mail field blank instead of showing that word.
        if (!getStringFromSP(getContext(), "user_email").equals("0") && !getStringFromSP(getContext(), "user_email").equals("null"))
            mail.setText(getStringFromSP(getContext(), "user_email"));

        if (!getStringFromSP(getContext(), "user_postal_code").equals("0")&& !getStringFromSP(getContext(), "user_postal_code").equals("null"))
            post.setText(getStringFromSP(getContext(), "user_postal_code"));

        if (!getStringFromSP(getContext(), "user_address").equals("0")&& !getStringFromSP(getContext(), "user_address").equals("null"))
            adress.setText(getStringFromSP(getContext(), "user_address"));

        // The shaba field is filled by the same rule, so a value saved earlier by
        // updade_user_shaba_info shows here.
        if (!getStringFromSP(getContext(), "user_shaba_number").equals("0")&&! getStringFromSP(getContext(), "user_shaba_number").equals("null"))
            shaba.setText(getStringFromSP(getContext(), "user_shaba_number"));

    }



    private void SetOnClick() {

        // The data URI of the intent that launched the host activity is handed to the payment
        // library, which reports through the callback whether the payment succeeded and its
        // reference id.
        Uri data = getActivity().getIntent().getData();
        ZarinPal.getPurchase(getContext()).verificationPayment(data, (isPaymentSuccess, refID, paymentRequest) -> {

            // On success the reference id is sent as the tracking number; isfr picks between
            // crediting the user's own wallet and crediting the wallet of the user whose id is in
            // fid.
            if (isPaymentSuccess) {
                if (isfr)
                    updade_friend_user_wallet(File_Name_Insert_Wallet_Number, getContext(), refID, fid);
                else
                    updade_user_wallet(File_Name_Insert_Wallet_Number, getContext(), refID);
            } else {
                // A failed payment only shows an error toast; no server request is made.
                Toasty.error(getContext(), "پرداخت با موفقیت صورت نگرفت دوباره تلاش کنید.در صورت برداشت از حساب تا 72 ساعت آینده وجه برگردانده خواهد شد.", Toast.LENGTH_LONG).show();
            }

            // Logs the success flag and reference id for both outcomes.
            Log.d("Error==>", String.valueOf(isPaymentSuccess) + "::::" + refID);

        });

        // Copies the intro code to the clipboard and then opens a share chooser with the same
        // text, so the user gets both in one tap.
        code_ok.setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("کد معرف کپی شد", code_txt.getText().toString());
            clipboard.setPrimaryClip(clip);

            Toasty.success(getContext(), "کد معرف کپی شد", Toast.LENGTH_SHORT).show();

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "کد معرف");
            shareIntent.putExtra(Intent.EXTRA_TEXT, code_txt.getText().toString());
            startActivity(Intent.createChooser(shareIntent, "ارسال با استفاده از"));

        });

        // Own top-up: needs a non-empty amount and a completed profile, judged from the saved
        // user_address preference rather than the field on screen, so the profile has to be saved
        // before paying.
        money_ok.setOnClickListener(v -> {

            if (sharj_money.getText().toString().equals("")) {

                Toasty.error(getContext(), "ابتدا مبلغ مورد نظر را وارد کنید", Toast.LENGTH_SHORT).show();

            } else {
                if(!getStringFromSP(getContext(), "user_address").equals("0")&& !getStringFromSP(getContext(), "user_address").equals("null")) {
                    // isfr is cleared before the payment starts so that a successful result is
                    // routed to updade_user_wallet.
                    isfr = false;
                    pey(Long.valueOf(sharj_money.getText().toString()));
                }else {
                    Toasty.error(getContext(),"ابتدا اطلاعات پروفایل خود را کامل کنید", Toast.LENGTH_SHORT).show();
                }

            }

        });

        // Friend top-up: checks the amount and then the target username, in that order, and stops
        // at the first empty one.
        money_f_ok.setOnClickListener(v -> {
            if (sharj_money_f.getText().toString().equals("")) {

                Toasty.error(getContext(), "ابتدا مبلغ مورد نظر را وارد کنید", Toast.LENGTH_SHORT).show();

            } else if (username_f.getText().toString().equals("")) {

                Toasty.error(getContext(), "ابتدا نام کاربری مورد نظر را وارد کنید", Toast.LENGTH_SHORT).show();

            } else {
                if(!getStringFromSP(getContext(), "user_address").equals("0")&& !getStringFromSP(getContext(), "user_address").equals("null")) {
                    // isfr is set before the lookup; the payment itself starts only after the
                    // lookup succeeds and the user confirms in friend_dialog.
                    isfr = true;
                    get_user_by_username(File_Name_Get_User_Name_By_Username, getContext());
                }else {
                    Toasty.error(getContext(),"ابتدا اطلاعات پروفایل خود را کامل کنید", Toast.LENGTH_SHORT).show();
                }

            }
        });
        mali_ok.setOnClickListener(v -> {
            // The shaba value is only checked for being non-empty before it is sent.
            if (!shaba.getText().toString().equals("")) {

                updade_user_shaba_info(File_Name_Update_User_List_Shaba_Info, getContext());

            } else {
                Toasty.error(getContext(), "شبای خود را به درستی وارد کنید", Toast.LENGTH_SHORT).show();
            }
        });

        // Checks run in order and the first failing one shows its toast and stops. Phone must be
        // exactly 11 characters and postal code exactly 10; for example a 10-character phone fails
        // here even if the postal code is also wrong.
        info_ok.setOnClickListener(v -> {

            if (username.getText().toString().equals("")) {
                Toasty.error(getContext(), "نام کاربری خود را وارد کنید", Toast.LENGTH_SHORT).show();
            } else if (name.getText().toString().equals("")) {
                Toasty.error(getContext(), "نام و نام خانوادگی خود را وارد کنید", Toast.LENGTH_SHORT).show();
            } else if (phone.getText().toString().length() != 11) {
                Toasty.error(getContext(), "شماره همراه خود را به درستی وارد کنید", Toast.LENGTH_SHORT).show();
            } else if (post.getText().toString().length() != 10) {
                Toasty.error(getContext(), "کد پستی خود را به درستی وارد کنید", Toast.LENGTH_SHORT).show();
            } else if (mail.getText().toString().equals("")) {
                Toasty.error(getContext(), "ایمیل خود را وارد کنید", Toast.LENGTH_SHORT).show();
            } else if (adress.getText().toString().equals("")) {
                Toasty.error(getContext(), "آدرس دقیق پستی خود را وارد کنید", Toast.LENGTH_SHORT).show();
            } else if (pass.getText().toString().equals("")) {
                Toasty.error(getContext(), "کلمه عبور خود را وارد کنید", Toast.LENGTH_SHORT).show();
            } else if (repass.getText().toString().equals("")) {
                Toasty.error(getContext(), "تکرار کلمه عبور خود را وارد کنید", Toast.LENGTH_SHORT).show();
            } else if (!pass.getText().toString().equals(repass.getText().toString())) {
                Toasty.error(getContext(), "کلمه عبور و تکرار کلمه عبور یکی نیست", Toast.LENGTH_SHORT).show();
            } else {
                // new_user is "no" when the username equals the stored one and "yes" when it was
                // changed; a changed name can come back as "repeat_user", handled in
                // updade_user_base_info.
                if (getStringFromSP(getContext(), "user_user_name").equals(username.getText().toString()))
                updade_user_base_info(File_Name_Update_User_List_Base_Info, getContext(),"no");
                else
                    updade_user_base_info(File_Name_Update_User_List_Base_Info, getContext(),"yes");

            }
        });


        // Section toggle: expanding rotates the arrow from 0 to 180 degrees and collapsing from
        // 180 to 360, which looks the same as 0, so the next expand starting at 0 does not jump.
        // Each animation lasts 500 ms.
        info.setOnClickListener(v -> {

            if (info_el.isCollapsed()) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(info_arrow, "rotation", 0, 180);
                animation.setDuration(500);
                animation.start();
                info_el.expand();
            } else {
                ObjectAnimator animation = ObjectAnimator.ofFloat(info_arrow, "rotation", 180, 360);
                animation.setDuration(500);
                animation.start();
                info_el.collapse();
            }

        });
        // Same toggle as the info section, for the own top-up section.
        money.setOnClickListener(v -> {

            if (money_el.isCollapsed()) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(money_arrow, "rotation", 0, 180);
                animation.setDuration(500);
                animation.start();
                money_el.expand();
            } else {
                ObjectAnimator animation = ObjectAnimator.ofFloat(money_arrow, "rotation", 180, 360);
                animation.setDuration(500);
                animation.start();
                money_el.collapse();
            }
        });
        // Same toggle, for the friend top-up section.
        money_f.setOnClickListener(v -> {

            if (money_f_el.isCollapsed()) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(money_f_arrow, "rotation", 0, 180);
                animation.setDuration(500);
                animation.start();
                money_f_el.expand();
            } else {
                ObjectAnimator animation = ObjectAnimator.ofFloat(money_f_arrow, "rotation", 180, 360);
                animation.setDuration(500);
                animation.start();
                money_f_el.collapse();
            }
        });
        // Same toggle, for the intro-code section.
        code.setOnClickListener(v -> {

            if (code_el.isCollapsed()) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(code_arrow, "rotation", 0, 180);
                animation.setDuration(500);
                animation.start();
                code_el.expand();
            } else {
                ObjectAnimator animation = ObjectAnimator.ofFloat(code_arrow, "rotation", 180, 360);
                animation.setDuration(500);
                animation.start();
                code_el.collapse();
            }

        });
        // Same toggle, for the shaba section.
        mali.setOnClickListener(v -> {

            if (mali_el.isCollapsed()) {
                ObjectAnimator animation = ObjectAnimator.ofFloat(mali_arrow, "rotation", 0, 180);
                animation.setDuration(500);
                animation.start();
                mali_el.expand();
            } else {
                ObjectAnimator animation = ObjectAnimator.ofFloat(mali_arrow, "rotation", 180, 360);
                animation.setDuration(500);
                animation.start();
                mali_el.collapse();
            }
        });

    }

    /**
     * Builds a confirm dialog through static AnimationDialog calls: init returns the buttons, the
     * calls that follow set title, message, second button, animation and colours, and show
     * displays it. It is called from the username lookup with the found name and id.
     */
    private void friend_dialog(String name, String id) {

        Button[] buttons = AnimationDialog.init(getContext(), false);
        AnimationDialog.create("انتقال به درگاه بانکی", "در حال شارژ کیف پول " + name + " هستید.آیا ادامه میدهید؟", "بله");
        AnimationDialog.add_secend_button("خیر", R.drawable.background_corner_button);
        AnimationDialog.set_animation("anim/pay.json", "#16BECB");
        AnimationDialog.set_parent_background("#16BECB");
        AnimationDialog.change_text_color("#FFFFFF");
        AnimationDialog.setCanceledOnTouchOutside(true);
        AnimationDialog.custom_button_background(R.drawable.background_corner_button);

        // The first button confirms: it closes the dialog, stores the target id for the later
        // wallet update, and starts payment with the friend amount field.
        buttons[0].setOnClickListener(v -> {
            AnimationDialog.close();
            fid = id;
            pey(Long.valueOf(sharj_money_f.getText().toString()));
        });
        // The second button only closes the dialog; no payment starts and fid keeps its previous
        // value.
        buttons[1].setOnClickListener(v -> AnimationDialog.close());

        AnimationDialog.show();

    }

    /**
     * Posts the profile form. isnew_user is the "yes" or "no" flag chosen by the info button.
     */
    private void updade_user_base_info(String file_name, Context ctx, String isnew_user) {
        loading.show();
        // Drops any cached entry stored under this URL before sending. Every request method in
        // this class does the same with its own URL.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(url_php + file_name);
        StringRequest sr = new StringRequest(Request.Method.POST, url_php + file_name, response -> {
            loading.dismiss();
            // "ok" copies all edited fields into preferences, including the password;
            // "repeat_user" shows a username-taken error; any other reply only closes the loading
            // dialog with no message.
            switch (response) {
                case "ok":
                    Toasty.success(ctx, "اطلاعات حساب کاربری شما با موفقیت بروز شد!", Toast.LENGTH_SHORT).show();
                    saveStringToSP(ctx, "user_name", name.getText().toString());
                    saveStringToSP(ctx, "user_user_name", username.getText().toString());
                    saveStringToSP(ctx, "user_pass_word", pass.getText().toString());
                    saveStringToSP(ctx, "user_phone", phone.getText().toString());
                    saveStringToSP(ctx, "user_email", mail.getText().toString());
                    saveStringToSP(ctx, "user_address", adress.getText().toString());
                    saveStringToSP(ctx, "user_postal_code", post.getText().toString());
                    break;
                case "repeat_user":
                    Toasty.error(ctx, "این نام کاربری قبلا استفاده شده است!", Toast.LENGTH_SHORT).show();
                    break;

            }
        }, error -> {
            loading.dismiss();
            Log.d(Volley_TAG_Catch +"onErrorResponse", error.toString());
            Toasty.error(ctx, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();


        }) {
            @Override
            protected Map<String, String> getParams() {

                // Volley calls getParams when it builds the body, so the values are read from the
                // fields at send time. The keys are the names the server expects.
                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("id", getStringFromSP(getContext(), "user_id"));
                MyData.put("Name", name.getText().toString());
                MyData.put("User_Name", username.getText().toString());
                MyData.put("Pass_Word", pass.getText().toString());
                MyData.put("Phone", phone.getText().toString());
                MyData.put("Email", mail.getText().toString());
                MyData.put("Address", adress.getText().toString());
                MyData.put("new_user", isnew_user);
                MyData.put("Post_Code", post.getText().toString());

                return MyData;
            }
        };

        try {
            // 10-second timeout with one retry; with a backoff multiplier of 1.0 the retry's
            // timeout grows to 10000 + 10000 × 1.0 = 20000 ms. Any exception while setting the
            // policy or queueing is only logged, and the loading dialog stays shown.
            sr.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(sr);
        } catch (Exception e) {
            Log.d(Volley_TAG_Catch +"setRetryPolicy", e.toString());
        }
    }
    /**
     * Posts the user id and shaba; only an "ok" reply saves the shaba to preferences, and any
     * other reply shows a generic error.
     */
    private void updade_user_shaba_info(String file_name, Context ctx) {
        loading.show();
        FirstSetting.getInstance().getRequestQueue().getCache().remove(url_php + file_name);
        StringRequest sr = new StringRequest(Request.Method.POST, url_php + file_name, response -> {
            loading.dismiss();
            switch (response) {
                case "ok":
                    Toasty.success(ctx, "اطلاعات مالی حساب شما با موفقیت بروز شد!", Toast.LENGTH_SHORT).show();
                    saveStringToSP(ctx, "user_shaba_number", shaba.getText().toString());
                    break;

                default:
                    Toasty.error(ctx, "خطایی رخ داده...بعدا تلاش کنید!", Toast.LENGTH_SHORT).show();
                    break;

            }
        }, error -> {
            loading.dismiss();
            Log.d(Volley_TAG_Catch +"onErrorResponse", error.toString());
            Toasty.error(ctx, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("id", getStringFromSP(getContext(), "user_id"));
                MyData.put("shaba", shaba.getText().toString());

                return MyData;
            }
        };

        try {
            sr.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(sr);
        } catch (Exception e) {
            Log.d(Volley_TAG_Catch +"setRetryPolicy", e.toString());
        }
    }

    /**
     * Credits the user's own wallet after a verified payment, with track as the payment reference
     * id.
     */
    private void updade_user_wallet(String file_name, Context ctx, String track) {
        loading.show();
        FirstSetting.getInstance().getRequestQueue().getCache().remove(url_php + file_name);
        StringRequest sr = new StringRequest(Request.Method.POST, url_php + file_name, response -> {
            loading.dismiss();
            switch (response) {
                case "ok":
                    Toasty.success(ctx, "کیف پول شما با موفقیت شارژ شد!", Toast.LENGTH_SHORT).show();
                    // The local balance is updated from the stored value plus the amount field as
                    // it is when the reply arrives; for example "5000" stored and "20000" entered
                    // gives "25000". Both are parsed as int.
                    int mone = Integer.parseInt(getStringFromSP(ctx, "user_wallet_amount")) + Integer.parseInt(sharj_money.getText().toString());
                    saveStringToSP(ctx, "user_wallet_amount", String.valueOf(mone));
                    // Starts MainActivity and finishes the current activity, so the app restarts
                    // from the main screen with the new balance.
                    getContext().startActivity(new Intent(getContext(), MainActivity.class));
                    getActivity().finish();
                    break;

                default:
                    Toasty.error(ctx, "خطایی رخ داده...بعدا تلاش کنید!", Toast.LENGTH_SHORT).show();
                    break;

            }
        }, error -> {
            loading.dismiss();
            Log.d(Volley_TAG_Catch +"onErrorResponse", error.toString());
            Toasty.error(ctx, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> MyData = new HashMap<String, String>();
                // id and uid are both the user's own id here; updade_friend_user_wallet sends the
                // friend's id as uid. Money and Amount carry the same amount string.
                MyData.put("id", getStringFromSP(getContext(), "user_id"));
                MyData.put("uid", getStringFromSP(getContext(), "user_id"));
                MyData.put("Money", sharj_money.getText().toString());
                MyData.put("User_Name", getStringFromSP(getContext(), "user_user_name"));
                MyData.put("Amount", sharj_money.getText().toString());
                MyData.put("Tracking_Number", track);
                MyData.put("The_Reason", "شارژ کیف پول خود");
                MyData.put("User_Shaba_Number", getStringFromSP(getContext(), "user_shaba_number"));
                MyData.put("User_Email", getStringFromSP(getContext(), "user_email"));
                MyData.put("User_Phone", getStringFromSP(getContext(), "user_phone"));

                return MyData;
            }
        };

        try {
            sr.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(sr);
        } catch (Exception e) {
            Log.d(Volley_TAG_Catch +"setRetryPolicy", e.toString());
        }
    }


    /**
     * Same request as updade_user_wallet but with uid set to friend_id and the friend amount
     * field. No local balance is changed, because the credited wallet is not the signed-in user's.
     */
    private void updade_friend_user_wallet(String file_name, Context ctx, String track, String friend_id) {
        loading.show();
        FirstSetting.getInstance().getRequestQueue().getCache().remove(url_php + file_name);
        StringRequest sr = new StringRequest(Request.Method.POST, url_php + file_name, response -> {
            loading.dismiss();
            switch (response) {
                case "ok":
                    Toasty.success(ctx, "کیف پول مورد نظر شما با موفقیت شارژ شد!", Toast.LENGTH_SHORT).show();
                    getContext().startActivity(new Intent(getContext(), MainActivity.class));
                    getActivity().finish();
                    break;

                default:
                    Toasty.error(ctx, "خطایی رخ داده...بعدا تلاش کنید!", Toast.LENGTH_SHORT).show();
                    break;

            }
        }, error -> {
            loading.dismiss();
            Log.d(Volley_TAG_Catch +"onErrorResponse", error.toString());
            Toasty.error(ctx, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> MyData = new HashMap<String, String>();
                MyData.put("id", getStringFromSP(getContext(), "user_id"));
                MyData.put("uid", friend_id);
                MyData.put("Money", sharj_money_f.getText().toString());
                MyData.put("User_Name", getStringFromSP(getContext(), "user_user_name"));
                MyData.put("Amount", sharj_money_f.getText().toString());
                MyData.put("Tracking_Number", track);
                // fname holds the name from the last successful lookup, since get_user_by_username
                // clears it at the start of each lookup.
                MyData.put("The_Reason", "شارژ کیف پول " + fname);
                MyData.put("User_Shaba_Number", getStringFromSP(getContext(), "user_shaba_number"));
                MyData.put("User_Email", getStringFromSP(getContext(), "user_email"));
                MyData.put("User_Phone", getStringFromSP(getContext(), "user_phone"));
                return MyData;
            }
        };

        try {
            sr.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(sr);
        } catch (Exception e) {
            Log.d(Volley_TAG_Catch +"setRetryPolicy", e.toString());
        }
    }

    /**
     * Looks up the target username. "not_exist" shows an error; any other reply is parsed as an
     * object whose "data" array's first element supplies Name and Id.
     */
    private void get_user_by_username(String file_name, Context ctx) {
        loading.show();
        // fname is cleared so that a failed lookup does not leave the previous friend's name in
        // use.
        fname = "";
        FirstSetting.getInstance().getRequestQueue().getCache().remove(url_php + file_name);
        StringRequest sr = new StringRequest(Request.Method.POST, url_php + file_name, response -> {
            loading.dismiss();

            switch (response) {
                case "not_exist":
                    Toasty.error(ctx, "نام کاربری وارد شده صحیح نمیباشد", Toast.LENGTH_SHORT).show();
                    break;

                default:
                    JSONArray users = null;
                    try {
                        users = new JSONObject(response).getJSONArray("data");
                        // The dialog opens before fname is assigned, but both happen in this same
                        // callback on the main thread, so fname is set before any dialog button
                        // can be tapped.
                        friend_dialog(users.getJSONObject(0).getString("Name"), users.getJSONObject(0).getString("Id"));
                        fname = users.getJSONObject(0).getString("Name");
                    } catch (JSONException e) {
                        loading.dismiss();
                        Log.d(Volley_TAG_Catch +"onResponse", "fragment_profile" + e.toString());
                        Toasty.error(ctx, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();

                    }

                    break;


            }
        }, error -> {
            loading.dismiss();
            Log.d(Volley_TAG_Catch +"onErrorResponse", error.toString());
            Toasty.error(ctx, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> MyData = new HashMap<String, String>();
                // Only the typed username is sent; no user id goes with this lookup.
                MyData.put("User_Name", username_f.getText().toString());

                return MyData;
            }
        };

        try {
            sr.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(sr);
        } catch (Exception e) {
            Log.d(Volley_TAG_Catch +"setRetryPolicy", e.toString());
        }
    }


    /**
     * Starts a gateway payment for the given amount, with the stored phone number attached. The
     * result comes back through the launching intent's data, which SetOnClick checks.
     */
    private void pey(Long money) {

        ZarinPal purchase = ZarinPal.getPurchase(getContext());
        PaymentRequest payment = ZarinPal.getPaymentRequest();

        payment.setMerchantID("YOUR_MERCHANT_ID");
        payment.setAmount(money);
        payment.setDescription("پرداخت بابت شارژ کیف پول پول");
        payment.setCallbackURL("retuern://zarinpalpayment.example");
        payment.setMobile(getStringFromSP(getContext(), "user_phone"));

        purchase.startPayment(payment, (statusCode, authority, paymentGatewayUri, intent) -> {
            // Only status 100 is treated as a created payment request, and its intent is then
            // started to open the gateway; any other status shows an error and nothing is
            // launched.
            if (statusCode == 100) {
                startActivity(intent);
            } else {
                Toasty.error(getContext(), "خطا در ایجاد درخواست پرداخت", Toast.LENGTH_SHORT).show();
            }
        });

    }

}
