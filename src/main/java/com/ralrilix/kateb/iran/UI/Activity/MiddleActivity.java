/*
 * Shows a category screen with three horizontal book rows (newest, best-selling, newest sound) and
 * two banner images, all loaded from the server for the category named in the launching intent.
 * onCreate reads the intent extras, wires the click handlers, sizes the banners, then starts a
 * chain of Volley POST requests. The "no" order response fills the newest and sound lists; its
 * success starts the "yes" order request for best sellers, whose success queues the banner request
 * and builds the three adapters. Each row's books live in parallel field lists that the
 * Data_Of_Recycler methods turn into Inforec objects. The loading dialog stays up from the first
 * request until the second list request finishes or either list request fails.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.ralrilix.kateb.iran.Adapter.AdapterRecBook_Gride;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.squareup.picasso.Picasso;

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

public class MiddleActivity extends AppCompatActivity {
    private ImageView back,Banner1,Banner2;
    private TextView titr,more_best,more_new,more_sound;
    private RecyclerView Recycler_New,Recycler_Best,Recycler_sound;
    /**
     * Shown when the first list request starts and dismissed by whichever list callback ends the
     * chain.
     */
    private Dialog loading;
    /**
     * cat_name is posted with both book list requests and forwarded to MoreActivity, while cat_id
     * is only posted with the banner request; both stay null when the intent has no such extra.
     * The two banner links are set from the first two entries of the banner response.
     */
    private String Banner_Pic_Link,Banner_Pic_Link2,cat_name,cat_id;
    /**
     * Counts the sound books taken so far from the current response, capping the sound row at 10;
     * it is reset before each newest-list request.
     */
    private int sound_num = 0;

    /**
     * Best-seller row held as parallel lists: index i in every list describes the same book, and
     * Data_Of_Recycler_best reads them all at one index, so each must be appended together with
     * the others.
     */
    private ArrayList<String> Row_Book_Id = new ArrayList<>();
    private ArrayList<String> Row_Book_Link_Pic = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer = new ArrayList<>();
    private ArrayList<String> Row_Book_Name = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Icon = new ArrayList<>();

    /**
     * Newest row, using the same parallel-list layout as the best-seller lists.
     */
    private ArrayList<String> Row_Book_Id_new = new ArrayList<>();
    private ArrayList<String> Row_Book_Link_Pic_new = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer_new = new ArrayList<>();
    private ArrayList<String> Row_Book_Name_new = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Icon_new = new ArrayList<>();

    /**
     * Newest sound row, using the same parallel-list layout.
     */
    private ArrayList<String> Row_Book_Id_Sound = new ArrayList<>();
    private ArrayList<String> Row_Book_Link_Pic_Sound = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer_Sound = new ArrayList<>();
    private ArrayList<String> Row_Book_Name_Sound = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Icon_Sound = new ArrayList<>();

    /**
     * Language names for the three rows, kept index-aligned with the matching Id lists.
     */
    private ArrayList<String> Row_Book_LNG_Sound = new ArrayList<>();
    private ArrayList<String> Row_Book_LNG_new = new ArrayList<>();
    private ArrayList<String> Row_Book_LNG = new ArrayList<>();


    private AdapterRecBook_Gride adapterRecBook_gride;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middle);
        // Init must run first because Onclick, EditSize and contactUs use the views and cat_name
        // it looks up; the request chain starts last so that the loading dialog already exists.
        Init();
        Onclick();
        EditSize(MiddleActivity.this);
        contactUs(MiddleActivity.this);
        get_book_list_order_no(BaseString.File_Name_Get_Book_List,MiddleActivity.this);
    }
    private void Init() {
        // The dialog is only created here; it is shown when the first request starts.
        loading = Utils.Loading_dialog(MiddleActivity.this,"در حال دریافت اطلاعات");
        back = findViewById(R.id.back);
        titr = findViewById(R.id.titr);
        more_new = findViewById(R.id.more_new);
        more_best = findViewById(R.id.more_best);
        more_sound = findViewById(R.id.more_sound);
        Banner1 = findViewById(R.id.slider);
        Banner2 = findViewById(R.id.slider2);
        Recycler_Best = findViewById(R.id.recycler_best);
        Recycler_New = findViewById(R.id.recycler_new);
        Recycler_sound = findViewById(R.id.recycler_sound);
        // getExtras() returns null when the intent carries no extras; the resulting exception is
        // logged and the title is left unchanged.
        try {
            titr.setText(getIntent().getExtras().getString("titr"));

        }catch (Exception e){
            Log.d(BaseString.Get_From_Other_Activity_TAG+"MiddleActivity",e.toString());
        }
        try {
            // Each extra is read in its own try so that one failure does not skip the others; a
            // missing value leaves the field null.
            cat_name = getIntent().getExtras().getString("cat_name");

        }catch (Exception e){
            Log.d(BaseString.Get_From_Other_Activity_TAG+"MiddleActivity",e.toString());
        }
        try {
            cat_id = getIntent().getExtras().getString("cat_id");

        }catch (Exception e){
            Log.d(BaseString.Get_From_Other_Activity_TAG+"MiddleActivity",e.toString());
        }
    }

    /**
     * Builds all three rows from the current list contents. It is called only after both list
     * responses have been parsed, so the best, new and sound lists are complete by then.
     */
    private void Recycler(Context context) {
        LinearLayoutManager layoutManagerf = new LinearLayoutManager(context);
        layoutManagerf.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManagerf.setReverseLayout(true);
        // Fixed size tells RecyclerView that changes to the adapter's contents do not alter the
        // view's own dimensions.
        Recycler_Best.setHasFixedSize(true);
        Recycler_Best.setLayoutManager(layoutManagerf);
        // The adapterRecBook_gride field is reassigned for each list. After this method it refers
        // to the sound list's adapter.
        adapterRecBook_gride  = new AdapterRecBook_Gride(context, Data_Of_Recycler_best());
        // The grid adapter is wrapped twice, so each item fades and scales in together;
        // setFirstOnly(false) replays the 500 ms animation every time an item is bound, not only
        // on its first appearance.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        scaleAdapter.setDuration(500);
        scaleAdapter.setFirstOnly(false);
        Recycler_Best.setAdapter(scaleAdapter);

        // Each row needs its own layout manager, since a LinearLayoutManager can be attached to
        // only one RecyclerView.
        LinearLayoutManager layoutManagerf_new = new LinearLayoutManager(context);
        layoutManagerf_new.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManagerf_new.setReverseLayout(true);
        Recycler_New.setHasFixedSize(true);
        Recycler_New.setLayoutManager(layoutManagerf_new);
        adapterRecBook_gride  = new AdapterRecBook_Gride(context, Data_Of_Recycler_new());
        AlphaInAnimationAdapter alphaAdapter_new = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleAdapter_new = new ScaleInAnimationAdapter(alphaAdapter_new);
        scaleAdapter_new.setDuration(500);
        scaleAdapter_new.setFirstOnly(false);
        Recycler_New.setAdapter(scaleAdapter_new);

        LinearLayoutManager layoutManagerf_sound = new LinearLayoutManager(context);
        layoutManagerf_sound.setOrientation(LinearLayoutManager.HORIZONTAL);
        layoutManagerf_sound.setReverseLayout(true);
        Recycler_sound.setHasFixedSize(true);
        Recycler_sound.setLayoutManager(layoutManagerf_sound);
        adapterRecBook_gride  = new AdapterRecBook_Gride(context, Data_Of_Recycler_sound());
        AlphaInAnimationAdapter alphaAdapter_sound = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleAdapter_sound = new ScaleInAnimationAdapter(alphaAdapter_sound);
        scaleAdapter_sound.setDuration(500);
        scaleAdapter_sound.setFirstOnly(false);
        Recycler_sound.setAdapter(scaleAdapter_sound);
    }
    /**
     * Sizes both banners to the screen width at a 587:1000 height ratio; for a 1080 px wide screen
     * the height is 1080*587/1000 = 633 px, truncated by integer division. The context passed in
     * must be an Activity, or the cast fails.
     */
    private void EditSize(Context activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) activity).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int widthWindow = displayMetrics.widthPixels;
        int heightProduct = 0;{
            ViewGroup.LayoutParams layoutParams = Banner1.getLayoutParams();
            heightProduct = (widthWindow * 587) / 1000;
            layoutParams.height = heightProduct;
            Banner1.setLayoutParams(layoutParams);
        }{
            ViewGroup.LayoutParams layoutParams = Banner2.getLayoutParams();
            // Banner2 reuses the height computed for Banner1, so the two banners always match.
            layoutParams.height = heightProduct;
            Banner2.setLayoutParams(layoutParams);
        }
    }
    private void Onclick() {
        more_best.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each "more" link opens MoreActivity with the row title, the category name and an
                // order flag; "yes" and "no" match the order_buy_name values posted here for the
                // best-seller and newest rows, and "sound" marks the sound row.
                Intent intent_more = new Intent(MiddleActivity.this, MoreActivity.class);
                intent_more.putExtra("titr", "پرفروش ترین ها");
                intent_more.putExtra("cat_name", cat_name);
                intent_more.putExtra("order","yes");
                startActivity(intent_more);
                Animatoo.animateSwipeRight(MiddleActivity.this);
            }
        });
        more_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_more = new Intent(MiddleActivity.this, MoreActivity.class);
                intent_more.putExtra("titr", "جدیدترین ها");
                intent_more.putExtra("cat_name", cat_name);
                intent_more.putExtra("order","no");
                startActivity(intent_more);
                Animatoo.animateSwipeRight(MiddleActivity.this);
            }
        });
        more_sound.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent_more = new Intent(MiddleActivity.this, MoreActivity.class);
                intent_more.putExtra("titr", "جدیدترین های صوتی و پادکست");
                intent_more.putExtra("cat_name", cat_name);
                intent_more.putExtra("order","sound");
                startActivity(intent_more);
                Animatoo.animateSwipeRight(MiddleActivity.this);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through onBackPressed so that the back arrow and the system back button
                // share the same swipe-left transition.
                onBackPressed();
            }
        });
    }
    // Items are added in reverse order because the lists use a reversed layout
    private List<Inforec> Data_Of_Recycler_best() {
        List<Inforec> data = new ArrayList<>();
        // For ids [A, B, C] the returned list is C, B, A, and an empty Id list yields an empty
        // row. The other lists are read at the same index, so each must be at least as long as
        // Row_Book_Id.
        for (int i = (Row_Book_Id.size()-1); i >-1; i--) {
            Inforec inforec = new Inforec();
            inforec.Row_Book_Id = Row_Book_Id.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic.get(i);
            inforec.Row_Book_Name = Row_Book_Name.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG.get(i);
            data.add(inforec);
        }
        return data;
    }
    private List<Inforec> Data_Of_Recycler_new() {
        List<Inforec> data = new ArrayList<>();
        // Same reversal over the newest lists, which hold at most 10 entries.
        for (int i = (Row_Book_Id_new.size()-1); i >-1; i--) {
            Inforec inforec = new Inforec();
            inforec.Row_Book_Id = Row_Book_Id_new.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic_new.get(i);
            inforec.Row_Book_Name = Row_Book_Name_new.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer_new.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon_new.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG_new.get(i);
            data.add(inforec);
        }
        return data;
    }
    private List<Inforec> Data_Of_Recycler_sound() {
        List<Inforec> data = new ArrayList<>();
        // Same reversal over the sound lists, which hold at most 10 entries because of sound_num.
        for (int i = (Row_Book_Id_Sound.size()-1); i >-1; i--) {
            Inforec inforec = new Inforec();
            inforec.Row_Book_Id = Row_Book_Id_Sound.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic_Sound.get(i);
            inforec.Row_Book_Name = Row_Book_Name_Sound.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer_Sound.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon_Sound.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG_Sound.get(i);

            data.add(inforec);
        }
        return data;
    }
    /**
     * Makes the contact view open ContactUs. The listener captures the context for the swipe
     * transition, so that context must be an Activity.
     */
    private void contactUs(Context context){
        final View cus = findViewById(R.id.cus);
        cus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentcus = new Intent(context, ContactUs.class);
                startActivity(intentcus);
                Animatoo.animateSwipeRight(context);
            }
        });
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that view inflation in this activity passes
        // through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    private void Banner() {
        // Called only from the banner response, after the link fields have been set from it.
        Picasso.with(MiddleActivity.this)
                .load(Banner_Pic_Link)
                .into(Banner1);
        Picasso.with(MiddleActivity.this)
                .load(Banner_Pic_Link2)
                .into(Banner2);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The swipe-left transition is applied right after the system back handling, replacing the
        // default exit animation.
        Animatoo.animateSwipeLeft(MiddleActivity.this);
        finish();
    }
    // Fills the newest (first 10) and newest sound (first 10 with kind_id 1) lists, then loads the best sellers
    private void get_book_list_order_no(final String File_method, final Context context){
        // The dialog is shown first; each callback of this request either dismisses it or hands
        // off to get_book_list_order_yes, which dismisses it in its own callbacks.
        loading.show();
        sound_num = 0 ;
        // The lists are cleared before the request so that a repeated call does not append to the
        // previous results.
        Row_Book_Id_Sound.clear();
        Row_Book_Writer_Sound.clear();
        Row_Book_Icon_Sound.clear();
        Row_Book_Name_Sound.clear();
        Row_Book_Link_Pic_Sound.clear();
        Row_Book_LNG_Sound.clear();
        Row_Book_Id_new.clear();
        Row_Book_Writer_new.clear();
        Row_Book_Icon_new.clear();
        Row_Book_Name_new.clear();
        Row_Book_Link_Pic_new.clear();
        Row_Book_LNG_new.clear();
        // Removes any cache entry keyed by this URL before queuing. Both list requests use the
        // same URL and differ only in their POST parameters.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php+File_method);
        StringRequest get_book_list_order_no = new StringRequest(Request.Method.POST, BaseString.url_php+File_method, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Expects a JSON object whose data array holds book objects with Id, Writer,
                    // kind_id, LNG_Name, Name and Pic_Link; a missing key throws and lands in the
                    // catch below.
                    JSONArray jsonArray =new JSONObject(response).getJSONArray("data");
                    for (int i = 0 ; i < jsonArray.length();i++ ){
                        // Only array positions 0 to 9 feed the newest row, in server order.
                        if (i<10){
                            Row_Book_Id_new.add((String.valueOf(jsonArray.getJSONObject(i).getInt("Id"))));
                            Row_Book_Writer_new.add(jsonArray.getJSONObject(i).getString("Writer"));
                            // kind_id "1" maps to soundboook, "2" to ebook and "3" to paperbook.
                            // Any other value adds no icon, so the lists stay index-aligned only
                            // when every kind_id is 1, 2 or 3.
                            switch (jsonArray.getJSONObject(i).getString("kind_id")){
                                case "1":{
                                    Row_Book_Icon_new.add(R.drawable.soundboook);
                                    break;
                                }
                                case "2":{
                                    Row_Book_Icon_new.add(R.drawable.ebook);
                                    break;
                                }
                                case "3":{
                                    Row_Book_Icon_new.add(R.drawable.paperbook);
                                    break;
                                }
                            }
                            Row_Book_LNG_new.add(jsonArray.getJSONObject(i).getString("LNG_Name"));
                            String Name = "";
                            String name_row = jsonArray.getJSONObject(i).getString("Name");
                            // Splits the title on single spaces to insert a line break after the
                            // second word: "a b c d" becomes "a b\nc d", three words become "a
                            // b\nc", five become "a b\nc d e", and a single word gets a trailing
                            // newline. Two words, or six or more, are kept unchanged; consecutive
                            // spaces produce empty words that count toward the total.
                            String[] words = name_row.split(" ");
                            if (words.length == 4) {
                                Name = words[0] + " " + words[1] + "\n" + words[2] + " " + words[3];
                            } else if (words.length == 3) {
                                Name = words[0] + " " + words[1] + "\n" + words[2];
                            } else if (words.length == 5) {
                                Name = words[0] + " " + words[1] + "\n" + words[2] + " " + words[3] + " " + words[4];
                            } else if (words.length == 1) {
                                Name = words[0] + "\n";
                            } else {
                                Name = jsonArray.getJSONObject(i).getString("Name");
                            }
                            Row_Book_Name_new.add(Name);
                            Row_Book_Link_Pic_new.add(jsonArray.getJSONObject(i).getString("Pic_Link"));

                        }

                        // Scans the whole array, not only the first 10 positions, and takes the
                        // first 10 entries whose kind_id is "1"; one book can land in both the
                        // newest and the sound row.
                        if ((jsonArray.getJSONObject(i).getString("kind_id").equals("1"))&&(sound_num<10)){
                            sound_num++;
                                Row_Book_Id_Sound.add((String.valueOf(jsonArray.getJSONObject(i).getInt("Id"))));
                                Row_Book_Writer_Sound.add(jsonArray.getJSONObject(i).getString("Writer"));
                                // The condition above already requires kind_id "1", so each sound
                                // row gets the soundboook icon.
                                switch (jsonArray.getJSONObject(i).getString("kind_id")){
                                    case "1":{
                                        Row_Book_Icon_Sound.add(R.drawable.soundboook);
                                        break;
                                    }
                                    case "2":{
                                        Row_Book_Icon_Sound.add(R.drawable.ebook);
                                        break;
                                    }
                                    case "3":{
                                        Row_Book_Icon_Sound.add(R.drawable.paperbook);
                                        break;
                                    }
                                }
                                Row_Book_LNG_Sound.add(jsonArray.getJSONObject(i).getString("LNG_Name"));
                                String Name = "";
                                String name_row = jsonArray.getJSONObject(i).getString("Name");
                                // Same title line-breaking as the newest row.
                                String[] words = name_row.split(" ");
                                if (words.length == 4) {
                                    Name = words[0] + " " + words[1] + "\n" + words[2] + " " + words[3];
                                } else if (words.length == 3) {
                                    Name = words[0] + " " + words[1] + "\n" + words[2];
                                } else if (words.length == 5) {
                                    Name = words[0] + " " + words[1] + "\n" + words[2] + " " + words[3] + " " + words[4];
                                } else if (words.length == 1) {
                                    Name = words[0] + "\n";
                                } else {
                                    Name = jsonArray.getJSONObject(i).getString("Name");
                                }
                                Row_Book_Name_Sound.add(Name);
                                Row_Book_Link_Pic_Sound.add(jsonArray.getJSONObject(i).getString("Pic_Link"));
                        }

                    }
                    // Best sellers are requested only after this response has been parsed, so the
                    // dialog stays up across both requests and Recycler later sees both sets of
                    // lists.
                    get_book_list_order_yes(BaseString.File_Name_Get_Book_List,context);

                }catch (Exception e){
                    // A parse failure stops the chain here: no best-seller request is made, and no
                    // rows or banners are built.
                    loading.dismiss();
                    Log.d(BaseString.Volley_TAG_Catch+"onResponse",e.toString());
                    Toasty.error(context,"خطا در پردازش اطلاعات.مجددا تلاش کنید",Toasty.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure, or a timeout after the retry, also ends the chain with the
                // dialog dismissed.
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch+"onErrorResponse",error.toString());
                Toasty.error(context,"خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toasty.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Sent as the POST form body. The "no" response fills the newest and sound rows,
                // while get_book_list_order_yes posts "yes" to the same endpoint.
                Map<String, String> params = new HashMap<>();
                params.put("cat_name", cat_name);
                params.put("order_buy_name", "no");
                return params;
            }
        };
        try {
            // Ten-second socket timeout with one retry; with a backoff multiplier of 1.0, Volley's
            // DefaultRetryPolicy doubles the timeout to 20 seconds for the retry.
            get_book_list_order_no.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(get_book_list_order_no);
        }catch (Exception e){
            Log.d(BaseString.Volley_TAG_Catch+"setRetryPolicy",e.toString());
        }
    }
    /**
     * Fills the best-seller lists from the "yes" response, then queues the banner request and
     * builds all rows. It relies on get_book_list_order_no having already shown the dialog and
     * filled the newest and sound lists.
     */
    private void get_book_list_order_yes(final String File_method, final Context context){
        Row_Book_Id.clear();
        Row_Book_Writer.clear();
        Row_Book_Icon.clear();
        Row_Book_Name.clear();
        Row_Book_Link_Pic.clear();
        Row_Book_LNG.clear();
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php+File_method);
        StringRequest get_book_list_yes = new StringRequest(Request.Method.POST, BaseString.url_php+File_method, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray =new JSONObject(response).getJSONArray("data");
                    for (int i = 0 ; i < jsonArray.length();i++ ){
                        // Only the first 10 entries are kept for the best-seller row.
                        if (i<10) {


                            Row_Book_Id.add((String.valueOf(jsonArray.getJSONObject(i).getInt("Id"))));
                            Row_Book_Writer.add(jsonArray.getJSONObject(i).getString("Writer"));
                            // Same icon mapping as the newest row, so unknown kind_id values again
                            // leave Row_Book_Icon shorter than the other lists.
                            switch (jsonArray.getJSONObject(i).getString("kind_id")) {
                                case "1": {
                                    Row_Book_Icon.add(R.drawable.soundboook);
                                    break;
                                }
                                case "2": {
                                    Row_Book_Icon.add(R.drawable.ebook);
                                    break;
                                }
                                case "3": {
                                    Row_Book_Icon.add(R.drawable.paperbook);
                                    break;
                                }
                            }
                            Row_Book_LNG.add(jsonArray.getJSONObject(i).getString("LNG_Name"));
                            String Name = "";
                            String name_row = jsonArray.getJSONObject(i).getString("Name");
                            String[] words = name_row.split(" ");
                            if (words.length == 4) {
                                Name = words[0] + " " + words[1] + "\n" + words[2] + " " + words[3];
                            } else if (words.length == 3) {
                                Name = words[0] + " " + words[1] + "\n" + words[2];
                            } else if (words.length == 5) {
                                Name = words[0] + " " + words[1] + "\n" + words[2] + " " + words[3] + " " + words[4];
                            } else if (words.length == 1) {
                                Name = words[0] + "\n";
                            } else {
                                Name = jsonArray.getJSONObject(i).getString("Name");
                            }
                            Row_Book_Name.add(Name);
                            Row_Book_Link_Pic.add(jsonArray.getJSONObject(i).getString("Pic_Link"));

                        }
                    }
                    // The banner request is only queued here and its response arrives later, so
                    // the rows are built and the dialog is dismissed without waiting for the
                    // banners.
                    get_banner(BaseString.File_Name_Get_Banner_List_By_Category_Id,context);
                    loading.dismiss();
                    Recycler(context);

                }catch (Exception e){
                    // On a parse failure the dialog is dismissed but Recycler is never called, so
                    // all three rows stay empty.
                    loading.dismiss();
                    Log.d(BaseString.Volley_TAG_Catch+"onResponse",e.toString());
                    Toasty.error(context,"خطا در پردازش اطلاعات.مجددا تلاش کنید",Toasty.LENGTH_SHORT).show();

                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch+"onErrorResponse",error.toString());
                Toasty.error(context,"خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toasty.LENGTH_SHORT).show();

            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("cat_name", cat_name);
                params.put("order_buy_name", "yes");
                return params;
            }
        };
        try {
            get_book_list_yes.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(get_book_list_yes);
        }catch (Exception e){
            Log.d(BaseString.Volley_TAG_Catch+"setRetryPolicy",e.toString());
        }
    }
    /**
     * Fetches the banner links for cat_id. Its failures only show a toast, since the loading
     * dialog has already been dismissed by this point.
     */
    private void get_banner(final String File_method, final Context context){
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php+File_method);
        StringRequest get_banner = new StringRequest(Request.Method.POST, BaseString.url_php+File_method, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONArray jsonArray =new JSONObject(response).getJSONArray("data");
                    for (int i = 0 ; i < jsonArray.length();i++ ){
                        // Only the first two entries are used: index 0 for Banner1 and index 1 for
                        // Banner2, and later entries are ignored. With a single entry,
                        // Banner_Pic_Link2 keeps its previous value, which is null on the first
                        // load.
                        switch (i){
                            case 0:{
                                Banner_Pic_Link = jsonArray.getJSONObject(i).getString("Banner_Link");
                                break;
                            }
                            case 1:{
                                Banner_Pic_Link2 = jsonArray.getJSONObject(i).getString("Banner_Link");
                                break;
                            }
                        }

                    }
                  // Images are loaded only after the loop finishes, so a parse error on any entry
                  // skips both banners.
                  Banner();

                }catch (Exception e){
                    Log.d(BaseString.Volley_TAG_Catch+"onResponse",e.toString());
                    Toasty.error(context,"خطا در پردازش اطلاعات.مجددا تلاش کنید",Toasty.LENGTH_SHORT).show();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(BaseString.Volley_TAG_Catch+"onErrorResponse",error.toString());
                Toasty.error(context,"خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toasty.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // Banners are selected by category id, unlike the book lists, which post the
                // category name.
                params.put("cat_id", cat_id);
                return params;
            }
        };
        try {
            // Same timeout and single retry as the list requests.
            get_banner.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(get_banner);
        }catch (Exception e){
            Log.d(BaseString.Volley_TAG_Catch+"setRetryPolicy",e.toString());
        }
    }
}
