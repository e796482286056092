/*
 * Hosts a two-tab pager: the current user's book ads and a form for adding a book. On creation it
 * clears five parallel lists and posts the stored user id to the server. The response fills those
 * lists row by row, and only after that are the fragments created, attached to the pager, linked
 * to the tab layout and given the custom font. If the request or the parsing fails, no tabs are
 * built. A header view opens ContactUs, and going back plays a swipe animation.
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
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.eftimoff.viewpagertransformers.ZoomOutSlideTransformer;
import com.google.android.material.tabs.TabLayout;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentAddBook;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentManagerBook;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManagerBook extends AppCompatActivity {

    private FragmentAddBook fragmentAddBook;
    private FragmentManagerBook fragmentManagerBook;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView back;
    private Dialog loading;
    /**
     * Parallel lists: index i in each describes the same book. They are filled together in
     * get_book and handed as references to FragmentManagerBook.
     */
    private ArrayList<String> Row_Book_Id;
    private ArrayList<String> Row_Book_Link_Pic;
    private ArrayList<String> Row_Book_Writer;
    private ArrayList<String> Row_Book_Name;
    private ArrayList<String> Row_Book_State;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_book);

        // The lists must exist before get_book runs, because it clears them and then appends to
        // them.
        Row_Book_Id = new ArrayList<>();
        Row_Book_Link_Pic = new ArrayList<>();
        Row_Book_Writer = new ArrayList<>();
        Row_Book_Name = new ArrayList<>();
        Row_Book_State = new ArrayList<>();

        Init();
        get_book(BaseString.File_Name_Get_Book_Exchange_By_User_Id, this);
        // Listeners are attached right after the request is queued. Volley delivers the response
        // later on the main thread, so this order does not race with Set_Data.
        SetOnClick();
        contactUs(this);
    }


    private void Set_Data() {

        // The fragments are built only here, after the lists hold the server rows.
        fragmentManagerBook = new FragmentManagerBook(Row_Book_Id, Row_Book_Link_Pic, Row_Book_Writer, Row_Book_Name, Row_Book_State);
        fragmentAddBook = new FragmentAddBook();

    }

    private void setupViewPager(ViewPager viewPager) {
        Utils.ViewPagerAdapter adapter = new Utils.ViewPagerAdapter(getSupportFragmentManager());
        // The insertion order sets the tab order: index 0 is the ad list and index 1 is the
        // add-book form.
        adapter.addFragment(fragmentManagerBook, "مدیریت آگهی های من");
        adapter.addFragment(fragmentAddBook, "افزودن کتاب");
        viewPager.setAdapter(adapter);

        viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
        // Opens on index 1, so the add-book tab shows first. The zoom-out transformer animates
        // page swipes.
        viewPager.setCurrentItem(1);
    }

    // Applies the custom font to the text views inside each tab
    private void changeTabsFont() {

        Typeface typeface = Typeface.createFromAsset(getAssets(), "font/estedad_font.ttf");

        // Relies on the tab layout's first child being the strip that holds one ViewGroup per tab.
        // Those tabs exist only after setupWithViewPager, which is why get_book calls this last.
        // Each call reloads the font asset.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }

    private void Init() {
        loading = Utils.Loading_dialog(this, "در حال دریافت اطلاعات");
        viewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);
        back = findViewById(R.id.back);
    }

    private void contactUs(final Context context) {

        findViewById(R.id.cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the contact screen with a swipe-right animation, matching the swipe-left
                // played when it closes.
                Intent in = new Intent(context, ContactUs.class);
                startActivity(in);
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
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Animatoo.animateSwipeLeft(this);
        finish();
    }

    private void get_book(final String File_Name, final Context context) {

        loading.show();
        // Clearing first keeps a repeated call from appending a second copy of the rows.
        Row_Book_Id.clear();
        Row_Book_State.clear();
        Row_Book_Writer.clear();
        Row_Book_Name.clear();
        Row_Book_Link_Pic.clear();
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + File_Name);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + File_Name, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                try {
                    JSONArray jsonArray = new JSONObject(response).getJSONArray("data");

                    // For each element, the integer "Id" is stored as a string and the "NoReson"
                    // field goes into the state list. A missing key throws mid-loop, leaving the
                    // lists partly filled, and the tabs are then never set up.
                    for (int i = 0; jsonArray.length() > i; i++) {
                        Row_Book_Id.add(String.valueOf(jsonArray.getJSONObject(i).getInt("Id")));
                        Row_Book_Writer.add(jsonArray.getJSONObject(i).getString("Writer"));
                        Row_Book_State.add(jsonArray.getJSONObject(i).getString("NoReson"));
                        Row_Book_Name.add(jsonArray.getJSONObject(i).getString("Book_Name"));
                        Row_Book_Link_Pic.add(jsonArray.getJSONObject(i).getString("Pic_URL"));
                    }
                    // The order matters: the fragments need the filled lists, the tab layout needs
                    // the pager's adapter, and the font pass needs the tabs that
                    // setupWithViewPager creates.
                    loading.dismiss();
                    Set_Data();
                    setupViewPager(viewPager);
                    tabLayout.setupWithViewPager(viewPager);
                    changeTabsFont();

                } catch (final Exception e) {
                    loading.dismiss();
                    Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                    Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                }
            }
        }, error -> {

            loading.dismiss();
            Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
            Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();

        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The user id comes from shared preferences under "user_id"; it is the only field
                // sent with this POST.
                params.put("User_Id", Utils.getStringFromSP(context, "user_id"));
                return params;
            }
        };

        try {
            // Ten-second timeout and one retry; the retry timeout doubles to 20 s because the
            // multiplier is 1.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

}
