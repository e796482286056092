/*
 * Shows the state of one order from the intent extras "code", "state" and "send_method", using a
 * looping animation and a status text, and offers buttons to dial support or the courier. onCreate
 * reads the extras, starts an asynchronous settings request that supplies the support number,
 * wires the buttons and sizes the animation, and then picks a case. If state is "yes" and the
 * method is "peik", it shows the courier's number and keeps the courier button. If state is "yes"
 * with any other method, it hides the courier button. Any other state shows a "preparing" message
 * and also hides the courier button. Each call button opens a yes/no dialog, and "yes" opens the
 * system dialer.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.example.animationdialog.AnimationDialog;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import org.json.JSONArray;
import org.json.JSONObject;

public class OrderTrack extends AppCompatActivity {
    private Dialog loading;
    /**
     * When the method is "peik", this holds the courier's phone number: it is shown in the status
     * text and dialed by the courier button.
     */
    private String code;
    private String send_method;
    private String state_post;
    /**
     * Set only by a successful reply to the settings request in get_txt.
     */
    private String support_tell;

    private ImageView back;
    private LottieAnimationView lottieAnimationView;
    private TextView state;
    private Button call;
    private Button post;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_track);
        Init();
        // This request is asynchronous, so support_tell stays null until the response arrives. The
        // support call button checks for that.
        get_txt(BaseString.File_Name_Get_App_Setting,this);
        SetOnClick();
        EditSize();
        // Only the exact value "yes" counts as ready, and anything else falls through to the
        // waiting case.
        if (state_post.equals("yes")){
            anim_deliver();
            if (send_method.equals("peik")) state.setText("کتاب شما  تحویل پیک گردید\n" +
                    "شماره همراه پیک: "+code);
            else {
                state.setText("کتاب شما آماده میباشد\n" +
                        "برای دریافت به فروشگاه مراجعه کنید");
                // Picked up at the shop: there is no courier to call.
                post.setVisibility(View.GONE);
            }
        }else { anim_wait();
            state.setText("کتاب شما در حال آماده سازی میباشد...");
            post.setVisibility(View.GONE);
        }
        contactUs(OrderTrack.this);
    }

    private void contactUs(final Context context) {
        findViewById(R.id.cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,ContactUs.class);
                startActivity(intent);
                Animatoo.animateSwipeRight(context);
            }
        });
    }

    /**
     * The three values are read straight from the extras with no fallback, so the activity has to
     * be started with extras present.
     */
    private void Init() {
        loading = Utils.Loading_dialog(OrderTrack.this,"در حال دریافت اطلاعات");
        back = findViewById(R.id.back);
        lottieAnimationView = findViewById(R.id.anim);
        state = findViewById(R.id.state);
        call = findViewById(R.id.call);
        post = findViewById(R.id.post);
        code  = getIntent().getExtras().getString("code");
        state_post  = getIntent().getExtras().getString("state");
        send_method  = getIntent().getExtras().getString("send_method");
    }

    private void SetOnClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // init returns the dialog's two buttons: [0] is the confirm button and [1] is the
                // second button added below. The static calls configure one shared dialog, so init
                // comes first and show comes last.
                Button[] buttons = AnimationDialog.init(OrderTrack.this, false);
                AnimationDialog.create("برقراری تماس","با پشتیبانی تماس برقرار میکنید؟","بله");
                AnimationDialog.add_secend_button("خیر",R.drawable.background_corner_button);
                AnimationDialog.set_animation("anim/call.json","#16BECB");
                AnimationDialog.set_parent_background("#16BECB");
                AnimationDialog.change_text_color("#FFFFFF");
                AnimationDialog.setCanceledOnTouchOutside(true);
                AnimationDialog.custom_button_background(R.drawable.background_corner_button);
                buttons[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationDialog.close();
                        // The support number is unknown until the settings request succeeds
                        if (support_tell == null) return;
                        // ACTION_DIAL only opens the dialer with the number filled in, and the
                        // user still places the call there.
                        Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", support_tell, null));
                        startActivity(call);
                    }
                });
                buttons[1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationDialog.close();
                    }
                });
                AnimationDialog.show();
            }
        });



        post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Button[] buttons = AnimationDialog.init(OrderTrack.this, false);
                AnimationDialog.create("برقراری تماس","با پیک تماس برقرار میکنید؟","بله");
                AnimationDialog.add_secend_button("خیر",R.drawable.background_corner_button);
                AnimationDialog.set_animation("anim/call.json","#16BECB");
                AnimationDialog.set_parent_background("#16BECB");
                AnimationDialog.change_text_color("#FFFFFF");
                AnimationDialog.setCanceledOnTouchOutside(true);
                AnimationDialog.custom_button_background(R.drawable.background_corner_button);
                buttons[0].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationDialog.close();
                        // Dials the courier number that is shown in the status text.
                        Intent call = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", code, null));
                        startActivity(call);
                    }
                });
                buttons[1].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AnimationDialog.close();
                    }
                });
                AnimationDialog.show();
            }
        });

    }

    private void anim_wait() {
        lottieAnimationView.setAnimation("anim/stay.json");
        lottieAnimationView.loop(true);
        lottieAnimationView.playAnimation();
    }
    private void anim_deliver() {
        lottieAnimationView.setAnimation("anim/deliver.json");
        lottieAnimationView.loop(true);
        lottieAnimationView.playAnimation();
    }

    /**
     * Sets the animation height to 40% of the screen width and leaves its width unchanged: on a
     * screen 1080 px wide, the height becomes 1080×40/100 = 432 px.
     */
    private void EditSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        ViewGroup.LayoutParams layoutParams = lottieAnimationView.getLayoutParams();
        layoutParams.height = width*40/100;
        lottieAnimationView.setLayoutParams(layoutParams);
    }


    //--------------------------------------------------------------- Volly
    private void get_txt(String URL, final Context context) {
        // The dialog is shown here and dismissed in both the success handler and the error
        // handler.
        loading.show();
        // Drops any cached reply stored under this URL, so that a fresh settings row is fetched.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + URL);
        Response.Listener<String> onresponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    // Only the first settings row is used. An empty "data" array throws, leaving
                    // support_tell null.
                    support_tell = data.getJSONObject(0).getString("tell");

                } catch (Exception e) {
                    loading.dismiss();
                    Log.d(BaseString.Volley_TAG_Catch + "onResponse",e.toString());
                    Toasty.error(context,"خطا در پردازش اطلاعات.مجددا تلاش کنید",Toast.LENGTH_SHORT).show();
                }
            }
        };
        Response.ErrorListener onerror = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse",error.toString());
                Toasty.error(context,"خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toast.LENGTH_SHORT).show();
            }
        };
        // A POST request with no body parameters.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php+URL, onresponse, onerror);
        // The first attempt times out after 10000 ms, and the single retry gets 10000 + 10000×1 =
        // 20000 ms.
        try { stringRequest.setRetryPolicy(new DefaultRetryPolicy( 10000, 1, 1f)); FirstSetting.getInstance().addToRequestQueue(stringRequest); }
        catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy",e.toString());
        }
    }

    //-------------------------------------------------------------------------Apply Font
    @Override
    protected void attachBaseContext(Context newBase) {
        // ViewPump wraps the base context so that views inflated here go through its interceptors,
        // which apply the font.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the swipe-left transition for leaving this screen.
        Animatoo.animateSwipeLeft(OrderTrack.this);
        finish();

    }
}
