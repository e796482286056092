/*
 * Lists the books of one shop and lets the user switch between a grid and a list view. onCreate
 * reads the title and shop id from the intent extras, then posts the shop id to the server. The
 * response fills seven parallel lists, which Data_Of_Recycler joins into Inforec items in reverse
 * order, and Recycler binds them to a three-column grid or a vertical list. The view-mode button
 * flips isgride and rebuilds the adapter from the lists already loaded, without a new request. A
 * loading dialog covers the request and is dismissed on success, on a parse failure and on a
 * network error.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.ralrilix.kateb.iran.Adapter.AdapterRecBook_Gride;
import com.ralrilix.kateb.iran.Adapter.AdapterRecBook_List;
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

public class MoreShoperActivity extends AppCompatActivity {

    private RecyclerView Recycler;
    private Dialog loading;
    /**
     * Keeps its empty default when the intent carries no "id" extra, and is sent as Book_Shop_Id
     * exactly as it stands.
     */
    private String shoper_id ="";


    /**
     * The seven Row_Book_ lists are parallel: index i of each list describes the same book, in the
     * order the server sent it. They are cleared at the start of every request.
     */
    private ArrayList<String> Row_Book_Id = new ArrayList<>();
    private ArrayList<String> Row_Book_Link_Pic = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer = new ArrayList<>();
    private ArrayList<String> Row_Book_Name = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Icon = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Rating = new ArrayList<>();
    private ArrayList<String> Row_Book_LNG = new ArrayList<>();


    private AdapterRecBook_Gride adapterRecBook_gride;
    private AdapterRecBook_List adapterRecBook_list;

    /**
     * True selects the three-column grid and false the vertical list. Recycler reads it, and the
     * view-mode button flips it.
     */
    private boolean isgride= true;

    private TextView title;
    private ImageView view_mode;
    private ImageView back;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoper_more);
        // Init has to run first, because onclick and get_book_list use the views and the loading
        // dialog that it sets up.
        Init();
        onclick();
        get_book_list(BaseString.File_Name_Get_Book_List_By_Shoper_Id,this);


    }



    //--------------------------------------------------------------Init
    private void Init() {
        loading = Utils.Loading_dialog(MoreShoperActivity.this,"در حال دریافت اطلاعات");
        Recycler = findViewById(R.id.recycler);
        title = findViewById(R.id.titr);
        // With no extras at all, getExtras() returns null and the call throws, so the catch falls
        // back to a generic title. The title text also decides the filtering in onResponse, so it
        // is set before any response can arrive.
        try { title.setText(getIntent().getExtras().getString("titr"));}
        catch (Exception e){
            title.setText("عناوین");
            Log.d(BaseString.Get_From_Other_Activity_TAG + "MoreActivity",e.toString());
        }
        // If this throws, shoper_id keeps the empty string it started with.
        try { shoper_id =getIntent().getExtras().getString( "id");}
        catch (Exception e){
            Log.d(BaseString.Get_From_Other_Activity_TAG + "MoreActivity",e.toString());
        }
        view_mode = findViewById(R.id.view_mode);
        back = findViewById(R.id.back);
    }

    /**
     * Builds a new adapter on every call from a new Data_Of_Recycler list, so it always shows the
     * current contents of the lists. In both branches the adapter is wrapped first in an alpha
     * animation and then in a scale animation, each lasting 500 ms.
     */
    private  void Recycler(Context context) {
        if (isgride==true){
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
            Recycler.setHasFixedSize(true);
            Recycler.setLayoutManager(gridLayoutManager );
            adapterRecBook_gride = new AdapterRecBook_Gride(context, Data_Of_Recycler());
            AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapterRecBook_gride);
            ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
            scaleInAnimationAdapter.setDuration(500);
            // With first-only off, items animate every time they are bound, including when they
            // are scrolled back into view.
            scaleInAnimationAdapter.setFirstOnly(false);
            Recycler.setAdapter(scaleInAnimationAdapter);

        }else {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            Recycler.setHasFixedSize(true);
            linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
            Recycler.setLayoutManager(linearLayoutManager);
            adapterRecBook_list = new AdapterRecBook_List(context, Data_Of_Recycler());
            AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapterRecBook_list);
            ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
            scaleInAnimationAdapter.setDuration(500);
            scaleInAnimationAdapter.setFirstOnly(false);
            Recycler.setAdapter(scaleInAnimationAdapter);
        }
    }

    private void onclick() {

        view_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon is switched to match the new mode. The adapter is then rebuilt from the
                // rows already held, and nothing is fetched again.
                if (isgride){
                    isgride=false;
                    view_mode.setImageResource(R.drawable.list);
                    Recycler(MoreShoperActivity.this);
                }else {
                    isgride=true;
                    view_mode.setImageResource(R.drawable.gride);
                    Recycler(MoreShoperActivity.this);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


    }

    // Builds the items in reverse order of arrival
    private List<Inforec> Data_Of_Recycler() {
        List<Inforec> page= new ArrayList<>();
        // Rows that arrived as A, B, C become C, B, A. Empty lists give an empty page, and the
        // recycler then shows no items.
        for (int i = Row_Book_Id.size()-1 ; i >-1 ; i--) {
            Inforec inforec = new Inforec();
            inforec.Row_Book_Id = Row_Book_Id.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic.get(i);
            inforec.Row_Book_Name = Row_Book_Name.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon.get(i);
            inforec.Row_Book_Ratting = Row_Book_Rating.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG.get(i);
            page.add(inforec);
        }
        return page;
    }

    //---------------------------------------------Volley

    private void get_book_list(String URL,final Context context) {
        // The dialog is shown before the request goes out. The success handler, its catch block
        // and the error handler each dismiss it.
        loading.show();
        // The lists are cleared first so that a repeated call does not add to the rows of an
        // earlier one.
        Row_Book_Id.clear();
        Row_Book_Writer .clear();
        Row_Book_Icon.clear();
        Row_Book_Name.clear();
        Row_Book_Link_Pic.clear();
        Row_Book_LNG.clear();
        Row_Book_Rating.clear();

        // Drops any cached response stored under this URL, so that Volley has to ask the server
        // again.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + URL);

        Response.Listener<String> onresponse = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must be a JSON object holding a "data" array. Malformed JSON, a
                    // missing key or a missing field throws into the catch below, and then the
                    // recycler is not rebuilt.
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        // The audio/podcast listing keeps only items of kind "1"
                        if (title.getText().toString().equals("جدیدترین های صوتی و پادکست")){
                            // Each accepted row must add to all seven lists in step, because
                            // Data_Of_Recycler pairs them by index.
                            if (data.getJSONObject(i).getString("kind_id").equals("1")){
                                Row_Book_Id. add(String.valueOf(data.getJSONObject(i).getInt("Id")));
                                Row_Book_Writer.add(data.getJSONObject(i).getString("Writer"));
                                switch (data.getJSONObject(i).getString("kind_id")) {
                                    case "1":
                                        Row_Book_Icon.add(R.drawable.soundboook);
                                        break;

                                    case "2":
                                        Row_Book_Icon.add(R.drawable.ebook);
                                        break;

                                    case "3":
                                        Row_Book_Icon.add(R.drawable.paperbook);
                                        break;
                                }
                                Row_Book_LNG.add(data.getJSONObject(i).getString("LNG_Name"));
                                Row_Book_Name.add(data.getJSONObject(i).getString("Name"));
                                Row_Book_Link_Pic.add(data.getJSONObject(i).getString("Pic_Link"));
                                // "Star" arrives as a string. A value that is not numeric throws
                                // NumberFormatException, which the catch below handles.
                                Row_Book_Rating.add(Integer.parseInt(data.getJSONObject(i).getString("Star")));
                            }
                        } else {
                            // Under any other title, every row is kept whatever its kind.
                            Row_Book_Id. add(String.valueOf(data.getJSONObject(i).getInt("Id")));
                            Row_Book_Writer.add(data.getJSONObject(i).getString("Writer"));
                            switch (data.getJSONObject(i).getString("kind_id")) {
                                case "1":
                                    Row_Book_Icon.add(R.drawable.soundboook);
                                    break;

                                case "2":
                                    Row_Book_Icon.add(R.drawable.ebook);
                                    break;

                                case "3":
                                    Row_Book_Icon.add(R.drawable.paperbook);
                                    break;
                            }
                            Row_Book_LNG.add(data.getJSONObject(i).getString("LNG_Name"));
                            Row_Book_Name.add(data.getJSONObject(i).getString("Name"));
                            Row_Book_Link_Pic.add(data.getJSONObject(i).getString("Pic_Link"));
                            Row_Book_Rating.add(Integer.parseInt(data.getJSONObject(i).getString("Star")));
                        }

                    }
                    loading.dismiss();
                    // The recycler is built only after the whole array has been read, so it shows
                    // all the rows at once.
                    Recycler(context);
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
        // A POST request, whose form body comes from getParams. Volley reads it when the request
        // is sent, so it uses the value shoper_id holds at that moment.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php+URL, onresponse, onerror) {

            @Override
             protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("Book_Shop_Id", shoper_id);
                    return params;
             }
        };
        // The first attempt times out after 10000 ms. One retry follows, and with a backoff
        // multiplier of 1 its timeout grows to 10000 + 10000×1 = 20000 ms.
        try { stringRequest.setRetryPolicy(new DefaultRetryPolicy( 10000, 1, 1f)); FirstSetting.getInstance().addToRequestQueue(stringRequest); }
        catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy",e.toString());
        }
    }






    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with ViewPump sends view inflation for this activity through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs the swipe-left transition for leaving this screen.
        Animatoo.animateSwipeLeft(MoreShoperActivity.this);
        finish();

    }

}
