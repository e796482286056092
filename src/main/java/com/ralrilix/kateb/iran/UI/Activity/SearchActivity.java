/*
 * Searches books on a remote service and shows the matches in a three-column grid. get_books_
 * POSTs the search-bar text to a fixed URL, parses the JSON reply into seven parallel lists, and
 * calls Recycler, which turns those lists into Inforec items through Data_Of_Recycler. A search
 * runs once in onCreate, using text passed in by the starting activity, and again on every OK tap
 * or keyboard search action. Each search clears the lists before it sends, so the grid holds only
 * the latest reply.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.ralrilix.kateb.iran.Adapter.AdapterRecBook_Gride;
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

public class SearchActivity extends AppCompatActivity {
    /**
     * The seven lists run in parallel: index i in each one describes the same book. get_books_
     * clears and refills them together, and Data_Of_Recycler reads them by that shared index.
     */
    private ArrayList<String> Row_Book_Id = new ArrayList<>();
    private ArrayList<String> Row_Book_Link_Pic = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer = new ArrayList<>();
    private ArrayList<String> Row_Book_Name = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Icon = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Rating = new ArrayList<>();
    private ArrayList<String> Row_Book_LNG = new ArrayList<>();
    private EditText search_bar;
    private Button ok;
    private RecyclerView recycler;
    private ImageView back;
    /**
     * Shown when each fetch starts and dismissed in both the success and error listeners.
     */
    private Dialog loading;
    private AdapterRecBook_Gride adapterRecBook_gride;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Init();
        // The first search runs at creation with whatever text Init put in the bar. If no text was
        // passed in, the server receives an empty "book" value.
        get_books_(BaseString.File_Name_Search_Book_From_Word, this);
        SetOnClick();
        contactUs( this);

    }

    private void contactUs(Context context) {
        findViewById(R.id.cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ContactUs.class);
                startActivity(intent);

                Animatoo.animateSwipeRight(context);
            }
        });
    }

    private void Init() {
        loading = Utils.Loading_dialog(SearchActivity.this, "در حال دریافت اطلاعات");
        search_bar = findViewById(R.id.search_bar);
        recycler = findViewById(R.id.recycler);
        ok = findViewById(R.id.ok);
        back = findViewById(R.id.back);
        try {
            // Pre-fills the bar from the "info" extra. If the intent has no extras, getExtras
            // returns null, and the resulting exception is only logged, leaving the bar empty.
            search_bar.setText(getIntent().getExtras().getString("info"));
        } catch (Exception e) {
            Log.d(BaseString.Get_From_Other_Activity_TAG + "SearchActivity", e.toString());
        }
    }

    private void SetOnClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        search_bar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and returning true consumes it.
                // Other actions return false and keep their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Removes focus and hides the keyboard before the fetch starts.
                    performSearch();
                    get_books_(BaseString.File_Name_Search_Book_From_Word, SearchActivity.this);
                    return true;
                }
                return false;
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                get_books_(BaseString.File_Name_Search_Book_From_Word, SearchActivity.this);
            }
        });
    }

    private void Recycler(Context context) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recycler.setHasFixedSize(true);
        recycler.setLayoutManager(gridLayoutManager);
        // A fresh adapter is built on every successful reply, so new results replace the old ones
        // rather than being appended.
        adapterRecBook_gride = new AdapterRecBook_Gride(context, Data_Of_Recycler());
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
        scaleInAnimationAdapter.setDuration(500);
        // With setFirstOnly(false), the 500 ms scale-in, layered over the alpha fade, replays each
        // time an item is bound, including when scrolling back, not just on first appearance.
        scaleInAnimationAdapter.setFirstOnly(false);
        recycler.setAdapter(scaleInAnimationAdapter);
    }

    private List<Inforec> Data_Of_Recycler() {
        List<Inforec> data = new ArrayList<>();
        // Walks from the last index down, so the grid shows server rows in reverse order. A reply
        // with Ids 5, 7, 9 appears as 9, 7, 5. Each list must hold at least Row_Book_Id.size()
        // entries, or get(i) throws.
        for (int i = Row_Book_Id.size() - 1; i > -1; i--) {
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
        return data;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump's inflation interceptors apply to views this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the swipe-left transition as the activity closes.
        Animatoo.animateSwipeLeft(SearchActivity.this);
        finish();
    }

    ////////////////////////////////////////////////////// connect to server //////////////////////////////
    private void get_books_(String File, Context context) {
        // The lists are cleared before the request is queued, so old rows are gone even if this
        // request fails. The grid keeps its old adapter until Recycler sets a new one.
        loading.show();
        Row_Book_Id.clear();
        Row_Book_Writer.clear();
        Row_Book_Icon.clear();
        Row_Book_Name.clear();
        Row_Book_Link_Pic.clear();
        Row_Book_LNG.clear();
        Row_Book_Rating.clear();
        // Drops any cached reply for this URL so each search gets a fresh answer. Every search
        // uses the same URL; only the "book" parameter differs.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + File);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + File,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Expects an object with a "data" array whose elements carry Id,
                            // Writer, kind_id, LNG_Name, Name, Pic_Link and Star. A missing key or
                            // a non-numeric Star throws, and the catch below dismisses the dialog
                            // and shows the processing-error toast.
                            JSONArray arr = jsonObject.getJSONArray("data");
                            for (int i = 0; i < arr.length(); i++) {
                                Row_Book_Id.add(String.valueOf(arr.getJSONObject(i).getInt("Id")));
                                Row_Book_Writer.add(arr.getJSONObject(i).getString("Writer"));
                                // kind_id chooses the card icon: "1" sound book, "2" e-book, "3"
                                // paper book.
                                switch (arr.getJSONObject(i).getString("kind_id")) {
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
                                Row_Book_LNG.add(arr.getJSONObject(i).getString("LNG_Name"));
                                Row_Book_Name.add(arr.getJSONObject(i).getString("Name"));
                                Row_Book_Link_Pic.add(arr.getJSONObject(i).getString("Pic_Link"));
                                // Star arrives as a string and is parsed, so "4" becomes 4.
                                Row_Book_Rating.add(Integer.parseInt(arr.getJSONObject(i).getString("Star")));
                            }
                            // Called only after every row is parsed, so a failure partway through
                            // leaves the grid's current adapter in place.
                            Recycler(context);
                            loading.dismiss();
                        } catch (Exception e) {
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                error -> {
                    // Runs on a network failure or once the retry has timed out: hides the dialog
                    // and asks the user to check the connection.
                    loading.dismiss();
                    Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                    Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley reads getParams when it builds the request body, so the text is taken at
                // send time.
                params.put("book", search_bar.getText().toString());
                return params;
            }
        };
        try {
            // Uses a 10 s timeout and one retry. A backoff of 1.0 doubles the timeout, so the retry
            // waits 20 s, about 30 s at worst before the error listener runs.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    1,
                    1.0f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    ////////////////////////////////////////////////////// connect to server //////////////////////////////

    private void performSearch() {
        search_bar.clearFocus();
        Utils.Hide_Keyboard(SearchActivity.this);
    }
}
