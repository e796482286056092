/*
 * Fetches a book list from the server with a Volley POST and shows it in a RecyclerView, either as
 * a three-column grid or as a vertical list. onCreate runs Init, which reads the intent extras and
 * resets the filters, then onclick, which wires the buttons, then get_book_list. When the response
 * arrives, it fills seven parallel lists and calls Recycler, which builds a fresh adapter from
 * Data_Of_Recycler. The view-mode toggle and the filter fragment's result (onResult) rebuild the
 * adapter from the lists already loaded, without a new request. The three static kind flags are
 * shared state, written by Init and onResult and read by Data_Of_Recycler.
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

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralrilix.kateb.iran.Adapter.AdapterRecBook_Gride;
import com.ralrilix.kateb.iran.Adapter.AdapterRecBook_List;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Fragment.FilterFabFragment;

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

public class MoreActivity extends AppCompatActivity implements AAH_FabulousFragment.Callbacks {

    /**
     * Kind filters for audio, e-book and paper book. Being static, they outlive a single activity
     * instance, so Init sets all three back to true on each creation.
     */
    public static boolean sound;
    public static boolean ebook;
    public static boolean book;

    private TextView title;
    private ImageView view_mode, back;
    private RecyclerView Recycler;
    private Dialog loading;

    private AdapterRecBook_List adapterRecBook_list;
    private AdapterRecBook_Gride adapterRecBook_gride;

    /**
     * The seven lists are filled together, one entry per accepted JSON item, and Data_Of_Recycler
     * reads all seven at the same index to build one Inforec.
     */
    private ArrayList<String> Row_Book_Id = new ArrayList<>();
    private ArrayList<String> Row_Book_Link_Pic = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer = new ArrayList<>();
    private ArrayList<String> Row_Book_Name = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Icon = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Rating = new ArrayList<>();
    private ArrayList<String> Row_Book_LNG = new ArrayList<>();

    /**
     * These defaults survive only when reading the extra throws, for example when the intent has
     * no extras bundle. A bundle that lacks the key yields null, and null replaces the default.
     */
    private String cat_name = "";
    private String order = "no";

    /**
     * Selects the grid layout when true, so the first render after loading is a grid.
     */
    private boolean isgride = true;

    FloatingActionButton fab;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);

        Init();
        onclick();
        // Runs after Init because getParams reads cat_name and order, and onResponse compares
        // against the title text that Init sets.
        get_book_list(BaseString.File_Name_Get_Book_List, this);

    }

    private void Init() {
        sound = true;
        ebook = true;
        book = true;
        // The dialog is created once here, then shown by get_book_list and dismissed on every
        // response or error path.
        loading = Utils.Loading_dialog(this, "در حال دریافت اطلاعات");
        Recycler = findViewById(R.id.recycler);

        fab = findViewById(R.id.fab);


        title = findViewById(R.id.titr);

        // Falls back to a default heading when the extra can't be read. The heading text matters
        // beyond display, because onResponse uses it to decide whether to keep only audio items.
        try {
            title.setText(getIntent().getExtras().getString("titr"));
        } catch (Exception e) {
            title.setText("عناوین");
            Log.d(BaseString.Get_From_Other_Activity_TAG + "MoreActivity" , e.toString());
        }
        try {
            cat_name = getIntent().getExtras().getString("cat_name");
        } catch (Exception e) {
            Log.d(BaseString.Get_From_Other_Activity_TAG + "MoreActivity" , e.toString());
        }
        try {
            order = getIntent().getExtras().getString("order");
        } catch (Exception e) {
            Log.d(BaseString.Get_From_Other_Activity_TAG + "MoreActivity-ORDER=no" , e.toString());
        }


        view_mode = findViewById(R.id.view_mode);
        back = findViewById(R.id.back);
    }

    //چیدمان لیست کتاب ها به صورت شبکه ای یا خطی تنظیم می شود
    private void Recycler(Context mContext) {
        // Every call builds a new adapter from the current lists and flags, so this is the single
        // way to refresh the display after a load, a mode switch or a filter change. The grid
        // adapter sits inside an alpha animation, which sits inside a scale animation of 500 ms.
        // setFirstOnly(false) replays the animation each time an item is bound, not only the first
        // time.
        if (isgride) {
            GridLayoutManager layoutManager = new GridLayoutManager(mContext, 3);
            Recycler.setHasFixedSize(true);
            Recycler.setLayoutManager(layoutManager);

            adapterRecBook_gride = new AdapterRecBook_Gride(mContext, Data_Of_Recycler());
            AlphaInAnimationAdapter AlphaAdapter = new AlphaInAnimationAdapter(adapterRecBook_gride);
            ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(AlphaAdapter);
            animationAdapter.setDuration(500);
            animationAdapter.setFirstOnly(false);
            Recycler.setAdapter(animationAdapter);


        } else {
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            Recycler.setHasFixedSize(true);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            Recycler.setLayoutManager(layoutManager);

            adapterRecBook_list = new AdapterRecBook_List(mContext, Data_Of_Recycler());
            AlphaInAnimationAdapter AlphaAdapter = new AlphaInAnimationAdapter(adapterRecBook_list);
            ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(AlphaAdapter);
            animationAdapter.setDuration(500);
            animationAdapter.setFirstOnly(false);
            Recycler.setAdapter(animationAdapter);
        }

    }

    private void onclick() {
        view_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode, sets the icon to match the new mode, and rebuilds the adapter
                // with the newly chosen layout manager.
                if (isgride) {
                    isgride = false;
                    view_mode.setImageResource(R.drawable.list);
                    Recycler(MoreActivity.this);
                } else {
                    isgride = true;
                    view_mode.setImageResource(R.drawable.gride);
                    Recycler(MoreActivity.this);
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen filter state returns asynchronously through onResult, which this
                // activity receives as the fragment's Callbacks.
                FilterFabFragment dialogFrag = FilterFabFragment.newInstance();
                dialogFrag.setParentFab(fab);
                dialogFrag.show(getSupportFragmentManager(), dialogFrag.getTag());
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    //لیست کتاب ها بر اساس نوع های انتخاب شده در فیلتر، از آخر به اول
    private List<Inforec> Data_Of_Recycler() {
        List<Inforec> data = new ArrayList<>();
        // Walks the lists from last to first, so a server order of A, B, C displays as C, B, A.
        // Each index is tested against the three kind checks, and an icon equals at most one of
        // the three drawables, so a book is added at most once. A book whose kind flag is false is
        // skipped.
        for (int i = Row_Book_Id.size() - 1; i > -1; i--) {
            if (sound) {
                if (Row_Book_Icon.get(i) == R.drawable.soundboook) {
                    Inforec current = new Inforec();
                    current.Row_Book_Id = Row_Book_Id.get(i);
                    current.Row_Book_Link_Pic = Row_Book_Link_Pic.get(i);
                    current.Row_Book_Name = Row_Book_Name.get(i);
                    current.Row_Book_Writer = Row_Book_Writer.get(i);
                    current.Row_Book_Icon = Row_Book_Icon.get(i);
                    current.Row_Book_Ratting = Row_Book_Rating.get(i);
                    current.Row_Book_LNG = Row_Book_LNG.get(i);
                    data.add(current);
                }
            }
            if (ebook) {
                if (Row_Book_Icon.get(i) == R.drawable.ebook) {
                    Inforec current = new Inforec();
                    current.Row_Book_Id = Row_Book_Id.get(i);
                    current.Row_Book_Link_Pic = Row_Book_Link_Pic.get(i);
                    current.Row_Book_Name = Row_Book_Name.get(i);
                    current.Row_Book_Writer = Row_Book_Writer.get(i);
                    current.Row_Book_Icon = Row_Book_Icon.get(i);
                    current.Row_Book_Ratting = Row_Book_Rating.get(i);
                    current.Row_Book_LNG = Row_Book_LNG.get(i);
                    data.add(current);
                }
            }
            if (book) {
                if (Row_Book_Icon.get(i) == R.drawable.paperbook) {
                    Inforec current = new Inforec();
                    current.Row_Book_Id = Row_Book_Id.get(i);
                    current.Row_Book_Link_Pic = Row_Book_Link_Pic.get(i);
                    current.Row_Book_Name = Row_Book_Name.get(i);
                    current.Row_Book_Writer = Row_Book_Writer.get(i);
                    current.Row_Book_Icon = Row_Book_Icon.get(i);
                    current.Row_Book_Ratting = Row_Book_Rating.get(i);
                    current.Row_Book_LNG = Row_Book_LNG.get(i);
                    data.add(current);
                }
            }
        }
        return data;
    }

    private void get_book_list(String getbook, final Context mContext) {
        // The lists are cleared before the request so that a repeat call replaces the data instead
        // of appending duplicates. The cache entry stored under the request URL is removed so that
        // Volley doesn't return a stale response.
        loading.show();
        Row_Book_Id.clear();
        Row_Book_Writer.clear();
        Row_Book_Icon.clear();
        Row_Book_Name.clear();
        Row_Book_Link_Pic.clear();
        Row_Book_LNG.clear();
        Row_Book_Rating.clear();
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + getbook);

        StringRequest request = new StringRequest(Request.Method.POST, BaseString.url_php + getbook, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        // When the title equals this fixed heading, only items with kind_id "1"
                        // are kept, so the switch below can only add the audio icon. Under any
                        // other title, every item is kept.
                        if (title.getText().toString().equals("جدیدترین های صوتی و پادکست")) {
                            if (data.getJSONObject(i).getString("kind_id").equals("1")) {
                                Row_Book_Id.add(String.valueOf(data.getJSONObject(i).getInt("Id")));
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
                                }
                                Row_Book_LNG.add(data.getJSONObject(i).getString("LNG_Name"));
                                Row_Book_Name.add(data.getJSONObject(i).getString("Name"));
                                Row_Book_Link_Pic.add(data.getJSONObject(i).getString("Pic_Link"));
                                // Star arrives as a string and is parsed here. A non-numeric value
                                // throws, which is caught below, so the whole response is
                                // abandoned and nothing is rendered.
                                Row_Book_Rating.add(Integer.parseInt(data.getJSONObject(i).getString("Star")));
                            }
                        } else {
                            Row_Book_Id.add(String.valueOf(data.getJSONObject(i).getInt("Id")));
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
                            }
                            Row_Book_LNG.add(data.getJSONObject(i).getString("LNG_Name"));
                            Row_Book_Name.add(data.getJSONObject(i).getString("Name"));
                            Row_Book_Link_Pic.add(data.getJSONObject(i).getString("Pic_Link"));
                            Row_Book_Rating.add(Integer.parseInt(data.getJSONObject(i).getString("Star")));
                        }
                    }

                    // The dialog is dismissed before rendering so that it doesn't cover the list
                    // once the adapter is set.
                    loading.dismiss();
                    Recycler(mContext);
                } catch (Exception e) {
                    loading.dismiss();
                    Log.d(BaseString.Volley_TAG_Catch + "onResponse" , e.toString());
                    Toasty.error(mContext, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Called for a network failure or timeout once the retries are used up. The dialog
                // is closed and a connectivity error toast is shown instead of the list.
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse" , error.toString());
                Toasty.error(mContext, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                map.put("cat_name", cat_name);
                map.put("order_buy_name", order);
                return map;
            }
        };
        try {
            // The timeout is 10000 ms, with one retry and a backoff multiplier of 1, so the retry
            // also waits 10000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
            FirstSetting.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy" , e.toString());
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so its inflation interceptors apply to every view
        // this activity inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        // Plays a swipe-left transition after the default back handling, then finishes the
        // activity.
        super.onBackPressed();
        Animatoo.animateSwipeLeft(this);
        finish();
    }

    @Override
    public void onResult(Object result) {
        // Ignores the fragment being dismissed, matching "swiped_down" case-insensitively and
        // "closed" exactly. Any other result is read as three slash-separated booleans in the
        // order audio, e-book, paper. For example, "true/false/true" shows audio and paper books
        // and hides e-books. Boolean.parseBoolean turns any part other than "true" (ignoring case)
        // into false.
        if (!result.toString().equalsIgnoreCase("swiped_down") && !result.toString().equals("closed")) {
            String str[] = result.toString().split("/");
            sound = Boolean.parseBoolean(str[0]);
            ebook = Boolean.parseBoolean(str[1]);
            book = Boolean.parseBoolean(str[2]);

            // Rebuilds the adapter from the lists already loaded under the new flags, without
            // sending a new request.
            Recycler(this);
        }
    }
}
