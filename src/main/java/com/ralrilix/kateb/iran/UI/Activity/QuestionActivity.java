/*
 * Loads Soal and Javab pairs from the server and shows them in a vertical list, newest first.
 * onCreate runs Init to build the loading dialog and find the views, then get_list sends a POST
 * with no form fields. Its Volley callback reads each item's Question and Answer strings into two
 * parallel lists. Recycler then turns those lists into Inforec rows behind stacked fade and scale
 * adapters. Request and parse failures both close the dialog and show an error toast.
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
import com.ralrilix.kateb.iran.Adapter.AdapterRecQuestion;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class QuestionActivity extends AppCompatActivity {

    /**
     * Soal and Javab are filled in the same loop iteration and cleared together, so index i of
     * each belongs to one server item.
     */
    private ArrayList<String> Soal = new ArrayList<>();
    private ArrayList<String> Javab = new ArrayList<>();
    private AdapterRecQuestion adapterRecQuestion;
    private RecyclerView Recycler;
    private ImageView back;
    private Dialog loading;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // Init must come before get_list, which shows the dialog Init creates, and before onclick,
        // which uses the back view Init finds.
        Init();
        get_list(BaseString.File_Name_Get_Regular_Question,this);
        onclick();
        contactUs(QuestionActivity.this);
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
        loading= Utils.Loading_dialog(QuestionActivity.this,"در حال دریافت اطلاعات");
        Recycler = findViewById(R.id.recycler);
        back = findViewById(R.id.back);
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
     * Every call replaces the adapter with one built from the lists' current contents. The scale
     * adapter wraps the fade adapter, so rows fade and scale in over 500 ms, and they replay on
     * every bind because firstOnly is false.
     */
    private void Recycler(final Context context){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        Recycler.setLayoutManager(linearLayoutManager);
        adapterRecQuestion = new AdapterRecQuestion(context,Data_Of_Recycler());

        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapterRecQuestion);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        scaleInAnimationAdapter.setDuration(500);
        scaleInAnimationAdapter.setFirstOnly(false);

        Recycler.setAdapter(scaleInAnimationAdapter);
    }
    // Newest entries first
    private List<Inforec> Data_Of_Recycler(){
        List<Inforec> inforecs = new ArrayList<>();
        // Counts down from the last index, so items received as A, B, C are shown as C, B, A. With
        // no items, the result is an empty list.
        for (int i = Soal.size() - 1; i > -1; i--) {
            Inforec recorddata=new Inforec();
            recorddata.Soal=Soal.get(i);
            recorddata.Javab=Javab.get(i);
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
        // swipe-right used for the contact screen.
        super.onBackPressed();
        Animatoo.animateSwipeLeft(QuestionActivity.this);
        finish();
    }
    private void get_list(String path,Context context) {
        loading.show();
        // Clearing first keeps a repeated call from doubling the items.
        Javab.clear();
        Soal.clear();
        // Removes any cache entry stored under the full request URL before queuing.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + path);
        // There is no getParams override, so this POST sends no form fields.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + path, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Javab is appended before Soal, so an item without Question leaves the
                        // lists one apart. The exception then skips Recycler, and the next
                        // get_list clears both lists.
                        Javab.add(jsonArray.getJSONObject(i).getString("Answer"));
                        Soal.add(jsonArray.getJSONObject(i).getString("Question"));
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
        });

        try {
            // A 10000 ms timeout with one retry at multiplier 1.0 means the error callback can
            // arrive after about 20 s.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        }
        catch (Exception e){
            Log.d(BaseString.Volley_TAG_Catch+ "setRetryPolicy", e.toString());
        }
    }
}
