/*
 * Shows the user's wish list in two swipeable tabs, one for second-hand exchange books and one for
 * ordinary books. onCreate finds the views and creates a loading dialog, then posts a single
 * Volley request. The response callback sorts each returned book into one of two groups of
 * parallel field lists by the book's own Is_Exchange flag. Only after parsing does it build both
 * fragments from those lists, attach them to the ViewPager, link the TabLayout and restyle the tab
 * fonts. A failed request or a parse error dismisses the dialog and shows an error toast, and the
 * pager gets no adapter.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.eftimoff.viewpagertransformers.ZoomOutSlideTransformer;
import com.google.android.material.tabs.TabLayout;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentWishShop;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentWish_EXShop;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WishListActivity extends AppCompatActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView back;
    /**
     * Created in Init. get_book_list shows it, and each outcome of the request dismisses it.
     */
    private Dialog loading;

    // Book List for Exchange
    private ArrayList<String> Row_Book_Id = new ArrayList<>();
    /**
     * These lists and Row_Book_Id above are parallel: index i in each describes the same exchange
     * book, filled in the order the response lists them.
     */
    private ArrayList<String> Row_Book_Link_Pic = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer = new ArrayList<>();
    private ArrayList<String> Row_Book_Name = new ArrayList<>();
    private ArrayList<String> Row_Book_LNG = new ArrayList<>();
    private ArrayList<String> Row_Book_Address_Ostan = new ArrayList<>();
    private ArrayList<String> Row_Book_Address_City = new ArrayList<>();
    private ArrayList<String> Row_Book_Cost = new ArrayList<>();

    // Book List
    private ArrayList<String> Row_Book_Id_Normal = new ArrayList<>();
    /**
     * Parallel to Row_Book_Id_Normal: index i across these lists describes one ordinary book. The
     * icon list holds drawable resource ids and the rating list holds the parsed star count.
     */
    private ArrayList<String> Row_Book_Link_Pic_Normal = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer_Normal = new ArrayList<>();
    private ArrayList<String> Row_Book_Name_Normal = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Icon_Normal = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Rating_Normal = new ArrayList<>();

    /**
     * Both fragments are rebuilt by Set_Data each time a response is parsed successfully.
     */
    private FragmentWishShop fragmentWishShop;
    private FragmentWish_EXShop fragmentWishExShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);
        // Init must run first, because get_book_list calls show on the dialog that Init creates.
        Init();
        // The request is asynchronous, so the pager stays empty until onResponse runs. The click
        // handlers below are set in the meantime.
        get_book_list(BaseString.File_Name_Get_Book_In_Wish_List_By_User_Id_Is_Exchange, WishListActivity.this);
        SetOnClick();
        contactUs(WishListActivity.this);
    }

    private void Set_Data() {
        // Called only after parsing, so the lists passed to both constructors are already filled.
        fragmentWishExShop = new FragmentWish_EXShop(Row_Book_Id, Row_Book_Link_Pic, Row_Book_Writer, Row_Book_Name, Row_Book_LNG, Row_Book_Address_Ostan, Row_Book_Address_City, Row_Book_Cost);
        fragmentWishShop = new FragmentWishShop(Row_Book_Id_Normal, Row_Book_Link_Pic_Normal, Row_Book_Writer_Normal, Row_Book_Name_Normal, Row_Book_Icon_Normal, Row_Book_Rating_Normal);
    }

    private void setupViewPager(ViewPager viewPager) {
        // The order in which pages are added sets the tab order: index 0 is the exchange fragment
        // and index 1 is the ordinary one.
        Utils.ViewPagerAdapter adapter = new Utils.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fragmentWishExShop, "علاقمندی های دست دوم");
        adapter.addFragment(fragmentWishShop, "علاقمندی ها");
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
        // The screen opens on index 1, the ordinary wish list.
        viewPager.setCurrentItem(1);
    }

    private void changeTabsFont() {
        // The font is loaded from the app assets on every call, and a missing file makes
        // createFromAsset throw.
        Typeface font = Typeface.createFromAsset(getAssets(), "font/estedad_font.ttf");

        // Walks the TabLayout's view tree: its first child holds one view per tab, and every
        // TextView inside a tab gets the font. Tabs exist only after setupWithViewPager has run,
        // and each cast assumes that level is a ViewGroup.
        ViewGroup vg = (ViewGroup) (tabLayout.getChildAt(0));
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildsCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(font);
                }
            }
        }
    }

    private void Init() {
        viewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);
        back = findViewById(R.id.back);
        loading = Utils.Loading_dialog(WishListActivity.this, "در حال دریافت اطلاعات");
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

    private void SetOnClick() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context sends view inflation in this activity through ViewPump's
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // This swipe-left transition pairs with the swipe-right used when the contact screen
        // opens.
        Animatoo.animateSwipeLeft(this);
        finish();
    }

    private void get_book_list(String Api_Dir, final Context context) {
        loading.show();
        // Both groups are cleared before the request, so a repeated call does not add to the old
        // entries.
        Row_Book_Id.clear();
        Row_Book_Cost.clear();
        Row_Book_Writer.clear();
        Row_Book_Address_Ostan.clear();
        Row_Book_Address_City.clear();
        Row_Book_Name.clear();
        Row_Book_Link_Pic.clear();


        Row_Book_Id_Normal.clear();
        Row_Book_Link_Pic_Normal.clear();
        Row_Book_Writer_Normal.clear();
        Row_Book_Name_Normal.clear();
        Row_Book_Icon_Normal.clear();
        Row_Book_Rating_Normal.clear();

        // Removes any cache entry stored under the bare URL before the request is queued, so an
        // earlier cached reply kept under that key is not reused.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + Api_Dir);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + Api_Dir, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject j = new JSONObject(response);
                    JSONArray jsonArray = j.getJSONArray("data");
                    // An empty data array only raises a toast. Execution goes on, and both tabs
                    // are built with empty lists.
                    if (jsonArray.length() == 0)
                        Toasty.error(context, "موردی یافت نشد!", Toast.LENGTH_SHORT).show();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each item's own Is_Exchange value picks its group: exactly "yes" goes to
                        // the exchange lists and any other value goes to the ordinary lists. A
                        // missing key makes getString throw, which ends up in the catch below.
                        if (jsonArray.getJSONObject(i).getString("Is_Exchange").equals("yes")) {
                            Row_Book_Id.add(jsonArray.getJSONObject(i).getString("Book_Id"));
                            Row_Book_Writer.add(jsonArray.getJSONObject(i).getString("Book_Writer"));
                            Row_Book_Name.add(jsonArray.getJSONObject(i).getString("Book_Name"));
                            Row_Book_Link_Pic.add(jsonArray.getJSONObject(i).getString("Pic_Link"));
                            // The amount stays text, with a space and a fixed suffix appended, so
                            // "50000" becomes "50000" followed by that suffix.
                            Row_Book_Cost.add(jsonArray.getJSONObject(i).getString("Book_Amount") + " تومان");
                            Row_Book_Address_Ostan.add(jsonArray.getJSONObject(i).getString("State"));
                            Row_Book_Address_City.add(jsonArray.getJSONObject(i).getString("City"));
                        } else {
                            Row_Book_Id_Normal.add(jsonArray.getJSONObject(i).getString("Book_Id"));
                            Row_Book_Link_Pic_Normal.add(jsonArray.getJSONObject(i).getString("Pic_Link"));
                            Row_Book_Writer_Normal.add(jsonArray.getJSONObject(i).getString("Book_Writer"));
                            Row_Book_Name_Normal.add(jsonArray.getJSONObject(i).getString("Book_Name"));
                            // Only the kind ids "1", "2" and "3" add an icon. Any other value adds
                            // no icon for that book.
                            switch (jsonArray.getJSONObject(i).getString("Book_Kind_Id")) {
                                case "1":
                                    Row_Book_Icon_Normal.add(R.drawable.soundboook);
                                    break;
                                case "2":
                                    Row_Book_Icon_Normal.add(R.drawable.ebook);
                                    break;
                                case "3":
                                    Row_Book_Icon_Normal.add(R.drawable.paperbook);
                                    break;
                            }
                            // Book_Star arrives as a string, so "4" becomes 4. A non-numeric value
                            // throws a NumberFormatException, which is caught below.
                            Row_Book_Rating_Normal.add(Integer.parseInt(jsonArray.getJSONObject(i).getString("Book_Star")));
                        }
                    }
                    loading.dismiss();
                    Set_Data();
                    setupViewPager(viewPager);
                    tabLayout.setupWithViewPager(viewPager);
                    changeTabsFont();


                } catch (Exception e) {
                    // Any exception from parsing or from building the pager ends here. The lists
                    // may be partly filled, and no adapter is set.
                    loading.dismiss();
                    Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                    Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or server failure leaves the lists empty and the pager without an
                // adapter.
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Sends the stored user_id read through Utils, and the request always carries
                // Is_Exchange set to yes. The split into two groups still follows each returned
                // item's own flag.
                params.put("User_Id", Utils.getStringFromSP(context, "user_id"));
                params.put("Is_Exchange", "yes");
                return params;
            }
        };
        try {
            // 10000 ms timeout with one retry and a backoff multiplier of 1.0, so the retry waits
            // 20 s, about 30 s in the worst case.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            // An exception thrown while setting the policy or queuing the request is only logged
            // here.
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }
}
