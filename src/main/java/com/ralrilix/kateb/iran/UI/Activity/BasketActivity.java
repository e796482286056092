/*
 * Shows the signed-in user's shopping basket, fetched from a PHP backend with Volley, together
 * with its total price, and runs the whole checkout from it. The OK button fetches the basket
 * again. When a discount code is entered, it is checked and applied to the total. If any paper
 * book is present, the user picks a delivery mode. The user then pays from the in-app wallet or
 * through the ZarinPal gateway. After payment, Add_init posts the basket items to the owned-books
 * endpoint one request at a time, using num_count as a cursor. It then empties the basket and
 * writes the new wallet, spending and book-count figures to the server and to shared preferences.
 * Every step reads the same shared state: eleven parallel lists plus cost_server, and each loader
 * resets them.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.example.animationdialog.AnimationDialog;
import com.ralrilix.kateb.iran.Adapter.AdapterRecBasket;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.zarinpal.ewallets.purchase.OnCallbackRequestPaymentListener;
import com.zarinpal.ewallets.purchase.OnCallbackVerificationPaymentListener;
import com.zarinpal.ewallets.purchase.PaymentRequest;
import com.zarinpal.ewallets.purchase.ZarinPal;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasketActivity extends AppCompatActivity {
    private RecyclerView Recycler;
    private AdapterRecBasket adapterRecBasket;
    /**
     * Each of these eleven lists holds one field per basket item, and index i in every list
     * describes the i-th element of the server's "data" array. The three loaders clear and refill
     * all of them together. Row_Book_Icon gets an entry only for kind ids "1", "2" or "3", so the
     * lists stay index-aligned only while every item has one of those kinds.
     */
    private ArrayList<String> Row_Book_Id = new ArrayList<>();
    private ArrayList<String> Row_Book_Link_Pic = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer = new ArrayList<>();
    private ArrayList<String> Row_Book_Name = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Icon = new ArrayList<>();
    private ArrayList<String > Row_Book_Cost = new ArrayList<>();
    private ArrayList<String> Row_Book_URL = new ArrayList<>();
    private ArrayList<String> Row_Book_LNG_Name = new ArrayList<>();
    private ArrayList<String> Row_Book_LNG_Id = new ArrayList<>();
    private ArrayList<String> Book_Shop_Name = new ArrayList<>();
    private ArrayList<String> Book_Shop_Id = new ArrayList<>();
    private CheckBox i_have_gift;
    private EditText code;
    private Button ok;
    private ImageView back;
    /**
     * Static so that the static Decrease_Cost can rewrite the label. It refers to the TextView
     * found by the most recent Init.
     */
    public static TextView cost;
    /**
     * Running basket total in toman. Each loader resets it to 0 and sums Book_Amount into it, and
     * _off lowers it by the discount. The wallet check and the final wallet and spending updates
     * all read it.
     */
    public static int cost_server=0;
    private Dialog loading;
    /**
     * Mirrors the discount checkbox and decides whether OK takes the discount path.
     */
    private boolean is_gift = false;
    /**
     * Delivery choice from paper_get: true for courier, false for in person. Add_init reads it
     * only for paper items.
     */
    private boolean peik_send = false;
    /**
     * Cursor into the parallel lists for the sequential add_to_own chain. It only ever increases,
     * and only after an "ok" reply.
     */
    private int num_count = 0;
    /**
     * Set to true once the gateway payment is chosen. It tells remove_wallet_money to leave the
     * wallet balance unchanged, because the money was not taken from it.
     */
    private boolean is_direct = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init must run before get_book_list, which calls loading.show() and writes to cost.
        // onClick must also follow Init, because it attaches listeners to views that Init looks
        // up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basket);
        Init();
        get_book_list(BaseString.File_Name_Get_Book_In_Basket_List_By_User_Name,this);
        onClick();
        contactUs(BasketActivity.this);
    }

    /**
     * Opens the contact screen from the header button with a right-swipe transition.
     */
    private void contactUs(final Context context){
        findViewById(R.id.cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ContactUs.class);
                startActivity(intent);
                Animatoo.animateSwipeRight(context);
            }
        });
    }

    private void Init(){
        // The data URI of the launching intent is passed to ZarinPal verification. A successful
        // result starts the same Add_init chain that a wallet payment uses.
        Uri uri = getIntent().getData();
        ZarinPal purchase = ZarinPal.getPurchase(this);
        purchase.verificationPayment(uri, new OnCallbackVerificationPaymentListener() {
            @Override
            public void onCallbackResultVerificationPayment(boolean isPaymentSuccess, String refID, PaymentRequest paymentRequest) {
                if (isPaymentSuccess) {
                    Add_init();
                } else {
                    Toasty.error(BasketActivity.this, "پرداخت با موفقیت صورت نگرفت دوباره تلاش کنید.در صورت برداشت از حساب تا 72 ساعت آینده وجه برگردانده خواهد شد.",1).show();
                }
                Log.d("Error==>",String.valueOf(isPaymentSuccess)+"::::"+refID);
            }
        });
        // The loading dialog is created here and shared by every network step in this activity.
        loading = Utils.Loading_dialog(this,"در حال دریافت اطلاعات");
        i_have_gift = findViewById(R.id.i_have_gift);
        cost = findViewById(R.id.cost);
        code = findViewById(R.id.code);
        ok = findViewById(R.id.ok);
        Recycler = findViewById(R.id.recycler);
        back = findViewById(R.id.back);
    }

    /**
     * Builds the vertical basket list from the parallel lists. The adapter is wrapped first in an
     * alpha animation and then in a scale animation. setFirstOnly(false) replays the 500 ms
     * animation every time a row is bound, not only on its first appearance.
     */
    private void Recycler(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        Recycler.setLayoutManager(layoutManager);
        adapterRecBasket = new AdapterRecBasket(context,Data_Of_Recycler());
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapterRecBasket);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
        scaleInAnimationAdapter.setDuration(500);
        scaleInAnimationAdapter.setFirstOnly(false);
        Recycler.setAdapter(scaleInAnimationAdapter);
    }

    private void onClick(){
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a discount, the basket is fetched again so that payment uses the
                // server's current items and prices rather than the list on screen.
                if (!is_gift){
                    // Ends as true if any loaded item has the paper icon, because the loop breaks
                    // at the first paper item. The else branch can only run before a match. With
                    // an empty basket the loop never runs and the flag stays false.
                    Boolean is_contain_paper = false;
                    for (int i = 0; i < Row_Book_Icon.size(); i++) {
                        if (Row_Book_Icon.get(i) == R.drawable.paperbook){
                            is_contain_paper = true;
                            break;
                        }else {
                            is_contain_paper = false;
                        }
                    }
                    BasketActivity.this.get_book_list_for_pay(BaseString.File_Name_Get_Book_In_Basket_List_By_User_Name,BasketActivity.this,is_contain_paper);
                }else {
                    // An empty code field is rejected here, before any request is sent.
                    if (!code.getText().toString().equals("")){
                        Boolean is_contain_paper = false;
                        for (int i = 0; i < Row_Book_Icon.size(); i++) {
                            if (Row_Book_Icon.get(i) == R.drawable.paperbook){
                                is_contain_paper = true;
                                break;
                            }else {
                                is_contain_paper = false;
                            }
                        }
                        // The discount path also fetches the basket again, then validates the code
                        // against the new total.
                        BasketActivity.this.get_book_list_for_pay_off(BaseString.File_Name_Get_Book_In_Basket_List_By_User_Name,BasketActivity.this,is_contain_paper);
                    }else {
                        Toasty.error(BasketActivity.this,"کد تخفیف را وارد کنید",0).show();
                    }
                }
            }
        });

        // Checking the box switches OK to the discount path and enables the code field. Unchecking
        // it disables the field but keeps the text.
        i_have_gift.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean is_check) {
                is_gift = is_check;
                code.setEnabled(is_check);
            }
        });


        // The back arrow behaves like the system back button, including the closing animation.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Converts the parallel lists into row objects in reverse order, so the last item from the
     * server is shown first. For example, ids [a, b, c] become rows c, b, a. Only six of the lists
     * are copied; the URL, language and shop lists are used only by Add_init.
     */
    private List<Inforec> Data_Of_Recycler(){
        List<Inforec> data = new ArrayList<>();
        for (int i = Row_Book_Id.size()-1; i > -1; i--) {
            Inforec inforec = new Inforec();
            inforec.Row_Book_Id = Row_Book_Id.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic.get(i);
            inforec.Row_Book_Name = Row_Book_Name.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon.get(i);
            inforec.Row_Book_Cost = Row_Book_Cost.get(i);
            data.add(inforec);
        }
        return data;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that ViewPump's inflation interceptors apply to this
        // activity's views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, the left-swipe transition is applied and finish() is
        // called explicitly.
        super.onBackPressed();
        Animatoo.animateSwipeLeft(BasketActivity.this);
        finish();
    }

    /**
     * Subtracts an amount from the shared total and rewrites the label with it. For example, 50000
     * minus 12000 shows 38000 toman. It needs cost to have been set by Init first.
     */
    public static void Decrease_Cost(int Amount_Book){
        cost_server = cost_server - Amount_Book;
        cost.setText("مبلغ قابل پرداخت: " + String.valueOf(cost_server) + " تومان");
    }

    /**
     * Loads the basket for display. Every list and the total are cleared first, so the reply
     * replaces the old contents instead of being appended to them.
     */
    private void get_book_list(String name_sql,final Context context) {
        loading.show();
        Row_Book_Id.clear();
        Row_Book_Writer.clear();
        Row_Book_Icon.clear();
        Row_Book_Name.clear();
        Row_Book_Link_Pic.clear();
        Row_Book_Cost.clear();
        Row_Book_URL.clear();
        Row_Book_LNG_Name.clear();
        Row_Book_LNG_Id.clear();
        Book_Shop_Id.clear();
        Book_Shop_Name.clear();
        cost_server = 0;
        // The cached entry for this URL is dropped so the reply always comes fresh from the
        // server.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + name_sql);
        // POSTs the user id from shared preferences. The reply is expected to be a JSON object
        // whose "data" array has one object per basket item.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + name_sql,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject Jsonobject = new JSONObject(response);
                            JSONArray JA = Jsonobject.getJSONArray("data");
                            for (int i = 0; i < JA.length(); i++) {
                                // Book_Amount is parsed as an int and added to the total. For
                                // example, amounts "20000" and "15000" give 35000. A non-numeric
                                // amount throws, and the catch below shows the processing error.
                                cost_server = cost_server + Integer.parseInt(((JSONObject)JA.getJSONObject(i)).getString("Book_Amount"));
                                Row_Book_Id.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Id"));
                                Row_Book_Writer.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Writer"));
                                // Maps the server's kind id to an icon resource. Add_init later
                                // maps the icon back to the kind id and name.
                                switch (((JSONObject)JA.getJSONObject(i)).getString("Book_Kind_Id")){
                                    case "1":
                                        //سمعی و بصری
                                        Row_Book_Icon.add(R.drawable.soundboook);
                                        break;
                                    case "2":
                                        //الکترونیکی
                                        Row_Book_Icon.add(R.drawable.ebook);
                                        break;
                                    case "3":
                                        //کاغذی
                                        Row_Book_Icon.add(R.drawable.paperbook);
                                        break;
                                }
                                // Stored with the toman suffix. The same string is shown in the
                                // row and later sent as Book_Amount by add_to_own.
                                Row_Book_Cost.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Amount") + " تومان");
                                Row_Book_Name.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Name"));
                                Row_Book_Link_Pic.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Pic_URL"));
                                Row_Book_URL.add(((JSONObject)JA.getJSONObject(i)).getString("Book_URL"));
                                Row_Book_LNG_Name.add(((JSONObject)JA.getJSONObject(i)).getString("Book_LNG_Name"));
                                Row_Book_LNG_Id.add(((JSONObject)JA.getJSONObject(i)).getString("Book_LNG_ID"));
                                Book_Shop_Id.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Shop_Id"));
                                Book_Shop_Name.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Shop_Name"));
                            }
                            // The dialog is dismissed before the list is rebuilt and the label is
                            // set from the completed sum.
                            loading.dismiss();
                            Recycler(context);
                            cost.setText("مبلغ قابل پرداخت: " + String.valueOf(cost_server) + " تومان");
                        }catch (Exception e){
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse",e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse",error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("User_Id", Utils.getStringFromSP(context, "user_id"));
                return parms;
            }
        };
        try {
            // 10-second timeout per attempt, with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy",e.toString());
        }
    }

    /**
     * Parses the basket exactly as get_book_list does, but it does not redraw the list; it
     * continues to checkout. is_paper_book comes from the icons of the previous load, not from
     * this reply.
     */
    private void get_book_list_for_pay(String name_sql,final Context context,final Boolean is_paper_book) {
        loading.show();
        Row_Book_Id.clear();
        Row_Book_Writer.clear();
        Row_Book_Icon.clear();
        Row_Book_Name.clear();
        Row_Book_Link_Pic.clear();
        Row_Book_Cost.clear();
        Row_Book_URL.clear();
        Row_Book_LNG_Name.clear();
        Row_Book_LNG_Id.clear();
        Book_Shop_Id.clear();
        Book_Shop_Name.clear();
        cost_server = 0;
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + name_sql);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + name_sql,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject Jsonobject = new JSONObject(response);
                            JSONArray JA = Jsonobject.getJSONArray("data");
                            for (int i = 0; i < JA.length(); i++) {
                                cost_server = cost_server + Integer.parseInt(((JSONObject)JA.getJSONObject(i)).getString("Book_Amount"));
                                Row_Book_Id.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Id"));
                                Row_Book_Writer.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Writer"));
                                switch (((JSONObject)JA.getJSONObject(i)).getString("Book_Kind_Id")){
                                    case "1":
                                        //سمعی و بصری
                                        Row_Book_Icon.add(R.drawable.soundboook);
                                        break;
                                    case "2":
                                        //الکترونیکی
                                        Row_Book_Icon.add(R.drawable.ebook);
                                        break;
                                    case "3":
                                        //کاغذی
                                        Row_Book_Icon.add(R.drawable.paperbook);
                                        break;
                                }
                                Row_Book_Cost.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Amount") + " تومان");
                                Row_Book_Name.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Name"));
                                Row_Book_Link_Pic.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Pic_URL"));
                                Row_Book_URL.add(((JSONObject)JA.getJSONObject(i)).getString("Book_URL"));
                                Row_Book_LNG_Name.add(((JSONObject)JA.getJSONObject(i)).getString("Book_LNG_Name"));
                                Row_Book_LNG_Id.add(((JSONObject)JA.getJSONObject(i)).getString("Book_LNG_ID"));
                                Book_Shop_Id.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Shop_Id"));
                                Book_Shop_Name.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Shop_Name"));
                            }
                            loading.dismiss();
                            // Paper books need a delivery choice first, and paper_get then opens
                            // pay_dialog itself. Otherwise payment is offered at once for the full
                            // total.
                            if (is_paper_book){
                                paper_get(context);
                            }else {
                                pay_dialog(context, cost_server);
                            }
                        }catch (Exception e){
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse",e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse",error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("User_Id", Utils.getStringFromSP(context, "user_id"));
                return parms;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy",e.toString());
        }
    }


    /**
     * Parses the basket exactly as get_book_list does, then sends the entered code for validation
     * against the freshly summed total.
     */
    private void get_book_list_for_pay_off(String name_sql,final Context context,final Boolean is_paper_book) {
        loading.show();
        Row_Book_Id.clear();
        Row_Book_Writer.clear();
        Row_Book_Icon.clear();
        Row_Book_Name.clear();
        Row_Book_Link_Pic.clear();
        Row_Book_Cost.clear();
        Row_Book_URL.clear();
        Row_Book_LNG_Name.clear();
        Row_Book_LNG_Id.clear();
        Book_Shop_Id.clear();
        Book_Shop_Name.clear();
        cost_server = 0;
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + name_sql);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + name_sql,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject Jsonobject = new JSONObject(response);
                            JSONArray JA = Jsonobject.getJSONArray("data");
                            for (int i = 0; i < JA.length(); i++) {
                                cost_server = cost_server + Integer.parseInt(((JSONObject)JA.getJSONObject(i)).getString("Book_Amount"));
                                Row_Book_Id.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Id"));
                                Row_Book_Writer.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Writer"));
                                switch (((JSONObject)JA.getJSONObject(i)).getString("Book_Kind_Id")){
                                    case "1":
                                        //سمعی و بصری
                                        Row_Book_Icon.add(R.drawable.soundboook);
                                        break;
                                    case "2":
                                        //الکترونیکی
                                        Row_Book_Icon.add(R.drawable.ebook);
                                        break;
                                    case "3":
                                        //کاغذی
                                        Row_Book_Icon.add(R.drawable.paperbook);
                                        break;
                                }
                                Row_Book_Cost.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Amount") + " تومان");
                                Row_Book_Name.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Name"));
                                Row_Book_Link_Pic.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Pic_URL"));
                                Row_Book_URL.add(((JSONObject)JA.getJSONObject(i)).getString("Book_URL"));
                                Row_Book_LNG_Name.add(((JSONObject)JA.getJSONObject(i)).getString("Book_LNG_Name"));
                                Row_Book_LNG_Id.add(((JSONObject)JA.getJSONObject(i)).getString("Book_LNG_ID"));
                                Book_Shop_Id.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Shop_Id"));
                                Book_Shop_Name.add(((JSONObject)JA.getJSONObject(i)).getString("Book_Shop_Name"));
                            }
                            loading.dismiss();
                            // The total is passed as price, but _off reads and changes cost_server
                            // directly.
                            _off(BaseString.File_Name_Get_Off_Code,context,is_paper_book,cost_server);
                        }catch (Exception e){
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse",e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse",error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("User_Id", Utils.getStringFromSP(context, "user_id"));
                return parms;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy",e.toString());
        }
    }

    /**
     * Validates the discount code and applies it to cost_server. Only the first row of the reply
     * is used, so duplicate matches are ignored.
     */
    private void _off(String name_sql,final Context context,final Boolean is_paper_book,final int price) {
        loading.show();
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + name_sql);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + name_sql,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed as soon as any reply arrives, so every branch
                        // below runs without it.
                        loading.dismiss();
                        try {
                            JSONObject Jsonobject = new JSONObject(response);
                            JSONArray JA = Jsonobject.getJSONArray("data");
                            // An empty "data" array means the server found no matching code.
                            if (JA.length() == 0){
                                Toasty.error(context, "کد تخفیف وارد شده صحیح نمیباشد", Toast.LENGTH_SHORT).show();
                            }else {
                                int time_expiration = Integer.parseInt(((JSONObject)JA.getJSONObject(0)).getString("Time_Expiration"));
                                int amount_for_work = Integer.parseInt(((JSONObject)JA.getJSONObject(0)).getString("after_amount"));
                                // The code must expire strictly after the current timestamp; a
                                // code that expires exactly now counts as expired.
                                if(time_expiration > Utils.Get_Current_Time_Stamp()){
                                    // after_amount is the minimum basket total for the code, and a
                                    // total equal to it qualifies.
                                    if (amount_for_work <= cost_server){
                                        //The code is valid and the basket reaches its minimum amount, so apply the discount.
                                        if (((JSONObject)JA.getJSONObject(0)).getString("Is_Percent").equals("yes")){
                                            // Percent codes use integer arithmetic. For example, a
                                            // total of 35000 with Amount 10 gives 35000 -
                                            // 350000/100 = 31500. A fixed code with Amount 5000
                                            // would give 30000 instead.
                                            cost_server = cost_server - ((cost_server * Integer.parseInt(((JSONObject)JA.getJSONObject(0)).getString("Amount"))) / 100);
                                        }else {
                                            cost_server = cost_server - Integer.parseInt(((JSONObject)JA.getJSONObject(0)).getString("Amount"));
                                        }
                                        // The discounted cost_server is what the later payment and
                                        // wallet steps use, but the on-screen label still shows
                                        // the undiscounted sum.
                                        if (is_paper_book){
                                            paper_get(context);
                                        }else {
                                            pay_dialog(context,cost_server);
                                        }
                                    }else {
                                        Toasty.error(context, "مبلغ سبد خرید متناسب با کد تخفیف وارد شده نمیباشد", Toast.LENGTH_SHORT).show();
                                    }
                                }else {
                                    Toasty.error(context, "کد تخفیف وارد شده منقضی شده است", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }catch (Exception e){
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse",e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse",error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                // getParams runs when Volley sends the request, so the field's text at that moment
                // is what gets sent.
                parms.put("Code", code.getText().toString());
                return parms;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy",e.toString());
        }
    }


    /**
     * Asks how paper books should be delivered. Both buttons record the choice in peik_send and
     * then open pay_dialog with the current total. Tapping outside the dialog closes it and the
     * checkout stops there.
     */
    private void paper_get(final Context context){
        // AnimationDialog is driven through static calls. init returns its buttons, and create
        // must come before the second button is added and the dialog is shown.
        Button[] button = AnimationDialog.init(context,false);
        AnimationDialog.create("نحوه تحویل کتاب های کاغذی","کتاب های کاغذی در سبد خرید شما وجود دارد نحوه تحویل کتاب ها را انتخاب کنید.هزینه ارسال با پیک به صورت پس کرایه میباشد.","حضوری");
        AnimationDialog.add_secend_button("پیک",R.drawable.background_corner_button);
        AnimationDialog.set_animation("anim/deliver.json","#16BECB");
        AnimationDialog.set_parent_background("#16BECB");
        AnimationDialog.change_text_color("#FFFFFF");
        AnimationDialog.setCanceledOnTouchOutside(true);
        AnimationDialog.custom_button_background(R.drawable.background_corner_button);
        button[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationDialog.close();
                peik_send = false;
                pay_dialog(context,cost_server);
            }
        });
        button[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationDialog.close();
                peik_send = true;
                pay_dialog(context,cost_server);
            }
        });
        AnimationDialog.show();
    }


    /**
     * Offers payment from the wallet. costage is only used in the message text; the balance check
     * compares against cost_server, which holds the same value whenever this method is called in
     * this activity.
     */
    private void pay_dialog(final Context context,final int costage){
        Button[] button = AnimationDialog.init(context,false);
        AnimationDialog.create("پرداخت از کیف پول","مبلغ "+String.valueOf(costage)+" تومان از کیف پول شما کسر شود؟در صورت عدم موجودی میتوانید به طور مستقیم پرداخت کنید","بله (و یا پرداخت مستقیم)");
        AnimationDialog.add_secend_button("خیر",R.drawable.background_corner_button);
        AnimationDialog.set_animation("anim/pay.json","#16BECB");
        AnimationDialog.set_parent_background("#16BECB");
        AnimationDialog.change_text_color("#FFFFFF");
        AnimationDialog.setCanceledOnTouchOutside(true);
        AnimationDialog.custom_button_background(R.drawable.background_corner_button);
        button[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationDialog.close();
                // The wallet balance is read from preferences as a string, and a non-numeric value
                // throws. For example, a balance of 40000 covers a total of 31500, so the items
                // are recorded straight away; a balance of 20000 leads to the direct-payment
                // prompt.
                if (Integer.parseInt(Utils.getStringFromSP(context,"user_wallet_amount")) >= cost_server){
                    Add_init();
                    // Add_init only queues a request, and Volley delivers replies later on the
                    // main thread. So this flag is already false by the time remove_wallet_money
                    // reads it.
                    is_direct = false;
                }else {
                    direct_pey(context,costage);
                }
            }
        });
        // Declining closes the dialog and leaves the basket as it is.
        button[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationDialog.close();
            }
        });
        AnimationDialog.show();
    }


    /**
     * Offered when the wallet balance is too low; confirming sends the user to the payment
     * gateway.
     */
    private void direct_pey(final Context context,final int costage){
        Button[] button = AnimationDialog.init(context,false);
        AnimationDialog.create("پرداخت مستفیم","موجودی کیف پول شما کافی نیست به صورت مستقیم پرداخت میکنید؟","بله");
        AnimationDialog.add_secend_button("خیر",R.drawable.background_corner_button);
        AnimationDialog.set_animation("anim/pay.json","#16BECB");
        AnimationDialog.set_parent_background("#16BECB");
        AnimationDialog.change_text_color("#FFFFFF");
        AnimationDialog.setCanceledOnTouchOutside(true);
        AnimationDialog.custom_button_background(R.drawable.background_corner_button);
        button[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before starting the payment, so that if the chain completes the wallet
                // balance is sent back unchanged.
                is_direct = true;
                AnimationDialog.close();
                pey( (long) costage);
            }
        });
        button[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationDialog.close();
                is_direct = false;
            }
        });
        AnimationDialog.show();
    }

    /**
     * Builds the ZarinPal payment request with the amount, a description, the callback URL and the
     * user's phone number from preferences, then starts it.
     */
    private void pey(final Long amount) {
        ZarinPal purchase = ZarinPal.getPurchase(this);
        PaymentRequest payment_request = ZarinPal.getPaymentRequest();
        payment_request.setMerchantID("YOUR_ZARINPAL_MERCHANT_ID");
        payment_request.setAmount(amount);
        payment_request.setDescription("پرداخت بابت خرید کتاب");
        payment_request.setCallbackURL("retuern://zarinpalpayment.example");
        payment_request.setMobile(Utils.getStringFromSP(this, "user_phone"));
        purchase.startPayment(payment_request, new OnCallbackRequestPaymentListener() {
            @Override
            public void onCallbackResultPaymentRequest(int status, String authority, Uri paymentGatewayUri, Intent intent) {
                // Only status 100 opens the gateway with the intent the library supplies; any
                // other status shows a failure toast.
                if (status == 100) {
                    startActivity(intent);
                } else {
                    Toasty.error(BasketActivity.this,"خطا در ایجاد درخواست پرداخت",0).show();
                }
            }
        });

    }


    /**
     * Records one basket item, the one at num_count, as owned. Each "ok" reply from add_to_own
     * advances the cursor and calls this method again. Once every item is done, the basket is
     * emptied. For example, with 3 items it posts items 0, 1 and 2 in order, then calls
     * remove_all_basket.
     */
    private void Add_init(){
        if (num_count < Row_Book_Id.size()){
            String kind_id = "";
            String kind_name  = "";
            String is_send = "";
            String is_send_who = "";
            // The kind is rebuilt from the stored icon. If the icon matches none of the three, the
            // kind and delivery strings stay empty.
            int icon = Row_Book_Icon.get(num_count);
            if (icon == R.drawable.soundboook) {
                //سمعی و بصری
                kind_id = "1";
                kind_name  = "صوتی و پادکست";
                // Audio and electronic books are marked as already delivered, with "null" as the
                // delivery method.
                is_send = "yes";
                is_send_who = "null";
            } else if (icon == R.drawable.ebook) {
                //الکترونیکی
                kind_id = "2";
                kind_name  = "الکترونیکی";
                is_send = "yes";
                is_send_who = "null";
            } else if (icon == R.drawable.paperbook) {
                //کاغذی
                kind_id = "3";
                kind_name  = "کاغذی";
                // Paper books are marked as not yet sent, and peik_send chooses courier or
                // in-person delivery.
                is_send = "no";
                if (peik_send){
                    is_send_who = "peik";
                }else {
                    is_send_who = "In_person";
                }
            }
            add_to_own(BaseString.File_Name_Insert_Book_In_Own_List,BasketActivity.this,
                    Row_Book_Name.get(num_count),Row_Book_Writer.get(num_count),
                    Row_Book_Id.get(num_count),kind_name,kind_id,
                    Row_Book_Cost.get(num_count),Row_Book_LNG_Name.get(num_count),
                    Row_Book_LNG_Id.get(num_count),Row_Book_URL.get(num_count),
                    Row_Book_Link_Pic.get(num_count),is_send,is_send_who,
                    Book_Shop_Id.get(num_count),Book_Shop_Name.get(num_count));
        }else {
            remove_all_basket(BaseString.File_Name_Delete_All_Book_In_Basket_List_By_User_Name,BasketActivity.this);
        }
    }


    /**
     * Posts one owned-book record built from the item fields and the user's profile in
     * preferences. Any reply other than "ok" stops the chain at the current item without a
     * message.
     */
    private void add_to_own(String name_sql,final Context context,final String Book_Name,
                            final String Book_Writer,final String Book_Id,
                            final String Book_Kind_Name,final String Book_Kind_Id,
                            final String Book_Amount,final String Book_LNG_Name,
                            final String Book_LNG_Id,final String Book_URL,final String Book_Pic,
                            final String Book_Is_Send,final String Send_Method,
                            final String Book_Shop_Id,final String Book_Shop_Name) {
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + name_sql);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + name_sql,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Only the exact reply "ok" advances the cursor and starts the next
                            // item.
                            if (response.equals("ok")){
                                num_count++;
                                Add_init();
                            }
                        }catch (Exception e){
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse",e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse",error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> Params = new HashMap<>();
                Params.put("Book_Name",Book_Name);
                Params.put("Book_Writer",Book_Writer);
                Params.put("User_Name",Utils.getStringFromSP(context,"user_name"));
                Params.put("Book_Id",Book_Id);
                Params.put("Book_Kind_Name",Book_Kind_Name);
                Params.put("Book_Kind_Id",Book_Kind_Id);
                Params.put("User_Id",Utils.getStringFromSP(context,"user_id"));
                Params.put("Book_Amount",Book_Amount);
                Params.put("Book_LNG_Name",Book_LNG_Name);
                Params.put("Book_LNG_Id",Book_LNG_Id);
                Params.put("Book_URL",Book_URL);
                Params.put("Book_Is_Send",Book_Is_Send);
                // Tracking_Number and Book_Post_Code are always sent as the literal string "null".
                Params.put("Tracking_Number","null");
                Params.put("Book_Post_Code","null");
                Params.put("User_Phone",Utils.getStringFromSP(context,"user_phone"));
                Params.put("User_Email",Utils.getStringFromSP(context,"user_email"));
                Params.put("User_Adress",Utils.getStringFromSP(context,"user_address"));
                Params.put("Book_Pic_URL",Book_Pic);
                Params.put("Send_Method",Send_Method);
                Params.put("Book_Shop_Id",Book_Shop_Id);
                Params.put("Book_Shop_Name",Book_Shop_Name);
                return Params;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy",e.toString());
        }
    }

    /**
     * Deletes every basket row for the user. Only after an "ok" reply does it move on to the
     * wallet and statistics update.
     */
    private void remove_all_basket(String name_sql,final Context context) {
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + name_sql);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + name_sql,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response.equals("ok")){
                                remove_wallet_money(BaseString.File_Name_Insert_Wallet_Number_From_Basket,BasketActivity.this);
                            }
                        }catch (Exception e){
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse",e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse",error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("User_Id",Utils.getStringFromSP(context,"user_id"));
                return parms;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy",e.toString());
        }
    }

    /**
     * Sends the user's new wallet balance, total spending and book count, and on an "ok" reply
     * applies the same arithmetic to the local preferences so that both sides match. Both
     * getParams and the listener compute the figures from the preference values as they were
     * before the update.
     */
    private void remove_wallet_money(String name_sql,final Context context) {
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + name_sql);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + name_sql,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            if (response.equals("ok")){
                                // The wallet is charged only for wallet payments. For example, a
                                // balance of 40000 with a total of 31500 becomes 8500; after a
                                // gateway payment it stays 40000.
                                if (!is_direct){
                                    Utils.saveStringToSP(context,"user_wallet_amount",String.valueOf(Integer.parseInt(Utils.getStringFromSP(context,"user_wallet_amount")) - cost_server));
                                }
                                // Total spending grows by the amount actually paid. For example,
                                // 100000 plus 31500 gives 131500.
                                Utils.saveStringToSP(context,"user_sum_amount",String.valueOf(Integer.parseInt(Utils.getStringFromSP(context,"user_sum_amount")) + cost_server));
                                // The book count grows by the number of items in the basket, taken
                                // from the list size; 5 books plus 3 items gives 8.
                                Utils.saveStringToSP(context,"user_number_book",String.valueOf(Integer.parseInt(Utils.getStringFromSP(context,"user_number_book")) + Row_Book_Cost.size()));
                                loading.dismiss();
                                Toasty.success(BasketActivity.this, "خرید با موفقیت انجام شد!ممنون از خرید شما",0).show();
                                // After the success toast, the activity closes with the usual back
                                // transition.
                                onBackPressed();
                            }
                        }catch (Exception e){
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse",e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید",Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse",error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> parms = new HashMap<>();
                parms.put("id",Utils.getStringFromSP(context,"user_id"));
                // The server is sent the new balance, not the amount to deduct, so the same
                // subtraction as in the response handler is done here.
                if (!is_direct){
                    parms.put("Money",String.valueOf(Integer.parseInt(Utils.getStringFromSP(context,"user_wallet_amount")) - cost_server));
                }else {
                    parms.put("Money",String.valueOf(Integer.parseInt(Utils.getStringFromSP(context,"user_wallet_amount"))));
                }

                parms.put("user_sum_amount",String.valueOf(Integer.parseInt(Utils.getStringFromSP(context,"user_sum_amount")) + cost_server));
                parms.put("user_number_book",String.valueOf(Integer.parseInt(Utils.getStringFromSP(context,"user_number_book")) + Row_Book_Cost.size()));
                return parms;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy",e.toString());
        }
    }

}
