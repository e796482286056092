/*
 * Fetches one user's money entries from the server and shows them in a vertical list, newest
 * first. onCreate runs Init to find the views and build the loading dialog, then get_list sends a
 * POST with the stored user id. Its Volley callback fills three parallel label-prefixed string
 * lists. Recycler then turns those lists into Inforec rows behind stacked animation adapters. The
 * lists and the dialog are fields shared between the request callback and the list builder.
 * Request and parse failures both close the dialog and show an error toast.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.ralrilix.kateb.iran.Adapter.AdapterRecPay;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;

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

public class PayListActivity extends AppCompatActivity {

    private Dialog loading;
    /**
     * Pay_Name, Pay_Code and Pay_Cost are filled in the same loop iteration and cleared together,
     * so index i of each belongs to one server item.
     */
    private ArrayList<String> Pay_Name = new ArrayList<>();
    private ArrayList<String> Pay_Code = new ArrayList<>();
    private ArrayList<String> Pay_Cost = new ArrayList<>();
    private AdapterRecPay recPay;
    private RecyclerView Recycler;
    private ImageView back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_list);
        // Init must run first, because get_list shows the dialog Init creates and onclick uses the
        // back view Init finds.
        Init();
        get_list(BaseString.File_Name_Get_Money_Transform_By_User_Id,this);
        onclick();
        contactUs(PayListActivity.this);
    }
    private void contactUs(Context context){
        findViewById(R.id.cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i = new Intent(context, ContactUs.class);
                startActivity(i);
                Animatoo.animateSwipeRight(context);
            }
        });
    }
    private void Init(){
        Recycler = findViewById(R.id.recycler);
        back = findViewById(R.id.back);
        loading = Utils.Loading_dialog(PayListActivity.this,"در حال دریافت اطلاعات");
    }
    private void onclick(){
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Each call builds a new adapter from the lists' current contents. The scale adapter wraps the
     * fade adapter, so each row fades and scales in together over 500 ms.
     */
    private void Recycler(final Context context){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        Recycler.setLayoutManager(linearLayoutManager);
        recPay = new AdapterRecPay(context,Data_Of_Recycler());

        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(recPay);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        scaleInAnimationAdapter.setDuration(500);
        // With firstOnly false, the animation replays whenever a row is bound again while
        // scrolling, not only on its first appearance.
        scaleInAnimationAdapter.setFirstOnly(false);

        Recycler.setAdapter(scaleInAnimationAdapter);
    }
    // Newest entries first
    private List<Inforec> Data_Of_Recycler(){
        List<Inforec> inforecs = new ArrayList<>();
        // Walks from the last index down to 0, so items received as A, B, C come out as C, B, A.
        // An empty data array skips the loop and gives an empty list.
        for (int i = Pay_Name.size() - 1; i > -1; i--) {
            Inforec recorddata=new Inforec();
            recorddata.Pay_Name=Pay_Name.get(i);
            recorddata.Pay_Code=Pay_Code.get(i);
            recorddata.Pay_Cost=Pay_Cost.get(i);
            inforecs.add(recorddata);
        }
        return inforecs;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onBackPressed() {
        // The swipe-left transition runs after the default back handling, pairing with the
        // swipe-right used when the contact screen opens.
        super.onBackPressed();
        Animatoo.animateSwipeLeft(PayListActivity.this);
        finish();
    }
    /**
     * Results reach the screen only through the response callback, which calls Recycler once
     * parsing finishes.
     */
    private void get_list(String path,Context context) {
        loading.show();
        // Clearing before the request keeps a repeated call from appending a second copy of the
        // items.
        Pay_Name.clear();
        Pay_Code.clear();
        Pay_Cost.clear();
        // Drops any cache entry stored under the full request URL before the request is queued.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + path);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + path, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    // Each item needs The_Reason, Tracking_Number and Amount. If getString throws
                    // partway, the items read so far stay in the lists, Recycler is skipped and
                    // the catch shows the parse-error toast.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Pay_Name.add("بابت: "+jsonArray.getJSONObject(i).getString("The_Reason"));
                        Pay_Code.add("شماره تراکنش: "+jsonArray.getJSONObject(i).getString("Tracking_Number"));
                        Pay_Cost.add("مبلغ: "+jsonArray.getJSONObject(i).getString("Amount")+" تومان");
                    }
                    Recycler(context);
                    loading.dismiss();
                } catch (Exception e) {
                    loading.dismiss();
                    Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                    Toasty.error(context,"خطا در پردازش اطلاعات.مجددا تلاش کنید",Toast.LENGTH_SHORT).show();
                }

            }
        }, error -> {
            loading.dismiss();
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context,"خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The only form field is User_Id, set to what Utils.getStringFromSP returns for
                // the key user_id.
                params.put("User_Id", Utils.getStringFromSP(context,"user_id"));
                return params;
            }
        };

        try {
            // A 10000 ms timeout, one retry and a backoff multiplier of 1.0 mean the retry also
            // waits 10 s, so the error callback can arrive after about 20 s.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        }
        catch (Exception e){
            Log.d(BaseString.Volley_TAG_Catch+ "setRetryPolicy", e.toString());
        }
    }
}
