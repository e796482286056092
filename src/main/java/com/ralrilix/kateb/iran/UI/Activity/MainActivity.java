/*
 * The app's main screen. onCreate inflates the drawer layout, binds the views and shows a loading
 * dialog, then posts the stored user name and password to the server. If the reply is "not_exist",
 * the stored user fields are reset and the task closes. Otherwise the stored profile is refreshed,
 * and the pager, bottom navigation, drawer and click handlers are built; on a network error or an
 * unreadable reply they are built from the stored values. The basket count, kept in num_baj and
 * shown on the badge, is fetched again on every resume, and isDrawerOpened is shared by the drawer
 * listener and the menu icon.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.eftimoff.viewpagertransformers.ZoomOutSlideTransformer;
import com.etebarian.meowbottomnavigation.MeowBottomNavigation;
import com.example.animationdialog.AnimationDialog;
import com.google.android.material.navigation.NavigationView;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentCage;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentCategory;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentExchange;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentHome;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentProfile;
import com.infideap.drawerbehavior.AdvanceDrawerLayout;
import com.nex3z.notificationbadge.NotificationBadge;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity {
    private TextView w_name, u_name;
    private AdvanceDrawerLayout drawer;
    private MaterialMenuDrawable materialMenu;
    private NavigationView navigationView;
    private Dialog loading;
    private EditText search_bar;
    private MeowBottomNavigation btmnav;
    private ImageView basket, navicon;
    private ViewPager viewPager;
    /**
     * Set only in onDrawerOpened and onDrawerClosed, so while the drawer is sliding it still holds
     * the state the slide started from. Both the icon animation and the nav icon toggle depend on
     * that.
     */
    private boolean isDrawerOpened;
    private NotificationBadge badge;
    /**
     * All five pages are created once, when the activity is built, and SetupViewPager adds each of
     * them to the adapter once.
     */
    private Fragment fragment_home = new FragmentHome();
    private Fragment fragment_profile = new FragmentProfile();
    private Fragment fragment_cage = new FragmentCage();
    private Fragment fragment_category = new FragmentCategory();
    private Fragment fragment_exchange = new FragmentExchange();
    /**
     * Last basket count parsed from the server. It stays 0 until a count reply parses, and a
     * failed request leaves the previous value, so the basket button acts on the most recent
     * successful reply.
     */
    private int num_baj = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_main);
        // Must run before Login, because Login shows the loading dialog created here and its
        // callbacks use the views bound here.
        Init();
        // The pager, bottom bar, drawer and listeners are only built inside this request's
        // callbacks, so until the server answers or fails, the screen has just the bound views and
        // the labels.
        Login(BaseString.File_Name_Get_User_For_Login, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so on first start this count request goes out
        // while Login is still pending, using whatever user_id is already stored. It also
        // refreshes the badge when the user returns from the basket or any other screen.
        get_basket_count(BaseString.File_Name_Get_Num_Book_In_Basket_List_By_User_Name, this);
        // Login's success path stores a new wallet amount but does not touch this label, so a
        // refreshed amount shows only from the next resume onward.
        w_name.setText("اعتبار کیف پول: " + Utils.getStringFromSP(this, "user_wallet_amount") + " تومان");
    }

    private void Init() {
        // Forces a left-to-right layout direction whatever the device locale is. With LTR,
        // Gravity.END, used for the drawer below, is the right edge.
        Configuration configuration = getResources().getConfiguration();
        configuration.setLayoutDirection(new Locale("en"));
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        // Created once and reused by Login, which shows it before the request and dismisses it in
        // every callback.
        loading = Utils.Loading_dialog(this, "در حال دریافت اطلاعات");
        navigationView = findViewById(R.id.nav_view);
        // Header view 0 is the first header of the navigation view; both labels live inside it.
        w_name = navigationView.getHeaderView(0).findViewById(R.id.w_name);
        u_name = navigationView.getHeaderView(0).findViewById(R.id.u_name);
        basket = findViewById(R.id.basket);
        badge = findViewById(R.id.badge);
        navicon = findViewById(R.id.navicon);
        viewPager = findViewById(R.id.viewpager);
        drawer = findViewById(R.id.drawer_layout);
        btmnav = findViewById(R.id.btmnav);
        search_bar = findViewById(R.id.search_bar);
        // Filled from the values saved by the previous login. Login does not set this label again
        // after it refreshes the stored name.
        u_name.setText(Utils.getStringFromSP(this, "user_name"));
        w_name.setText("اعتبار کیف پول: " + Utils.getStringFromSP(this, "user_wallet_amount") + " تومان");
    }

    /**
     * The model ids 0 to 4 are used directly as pager indices, so they must stay in the same order
     * as the pages added in SetupViewPager: 0 profile, 1 exchange, 2 cage, 3 category, 4 home.
     */
    private void BTMNav() {
        btmnav.add(new MeowBottomNavigation.Model(0, R.drawable.account));
        btmnav.add(new MeowBottomNavigation.Model(1, R.drawable.exchange));
        btmnav.add(new MeowBottomNavigation.Model(2, R.drawable.book));
        btmnav.add(new MeowBottomNavigation.Model(3, R.drawable.menu));
        btmnav.add(new MeowBottomNavigation.Model(4, R.drawable.home));
        btmnav.setOnClickMenuListener(new Function1<MeowBottomNavigation.Model, Unit>() {
            @Override
            public Unit invoke(MeowBottomNavigation.Model model) {
                viewPager.setCurrentItem(model.getId());
                return null;
            }
        });
        // Selects id 4, the home item, to match the pager's starting page.
        btmnav.show(4, true);
    }

    /**
     * Page order defines the indices the bottom bar and the drawer items rely on; for example, the
     * wallet and profile-check paths call setCurrentItem(0) to reach the profile page.
     */
    private void SetupViewPager(ViewPager viewPager) {
        Utils.ViewPagerAdapter adapter = new Utils.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fragment_profile, "پروفایل");
        adapter.addFragment(fragment_exchange, "کتاب های دسته دوم");
        adapter.addFragment(fragment_cage, "قفسه کتاب");
        adapter.addFragment(fragment_category, "دسته بندی");
        adapter.addFragment(fragment_home, "خانه");
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
        // Starts on home, the last page, so swiping moves back toward the lower indices and ends
        // at profile.
        viewPager.setCurrentItem(4);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the bottom bar in step when the user swipes. A bottom-bar click also
                // arrives here through setCurrentItem, so show() is then called for the item that
                // is already selected.
                btmnav.show(i, true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

        });
    }

    private void SetNavigationDrawable() {
        // The icon drawn in navicon, which morphs between burger and arrow as the drawer moves.
        materialMenu = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        // Sets the content effect for the END drawer: the page is scaled to 0.9 and given a corner
        // radius of 35 and an elevation of 20.
        drawer.setViewScale(Gravity.END, 0.9f);
        drawer.setRadius(Gravity.END, 35);
        drawer.setViewElevation(Gravity.END, 20);
        navicon.setImageDrawable(materialMenu);
        drawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                // When opening from closed the flag is false, so the offset follows slideOffset
                // from 0 to 1. When closing from open the flag is true, so it runs 2 -
                // slideOffset, from 1 to 2. For example, slideOffset 0.25 while closing gives
                // 1.75.
                materialMenu.setTransformationOffset(
                        MaterialMenuDrawable.AnimationState.BURGER_ARROW,
                        isDrawerOpened ? 2 - slideOffset : slideOffset
                );
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                isDrawerOpened = true;
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                isDrawerOpened = false;
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                // When the drawer settles, the icon is snapped to its final ARROW or BURGER state,
                // so the next slide starts from a fixed icon whatever offset the last frame left.
                if (newState == DrawerLayout.STATE_IDLE) {
                    if (isDrawerOpened)
                        materialMenu.setIconState(MaterialMenuDrawable.IconState.ARROW);
                    else
                        materialMenu.setIconState(MaterialMenuDrawable.IconState.BURGER);
                }
            }
        });
        navigationView.setNavigationItemSelectedListener
                (new NavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                        // Every case closes the drawer first. The exam case does it in both of its
                        // branches, and the exit case does it before the confirmation dialog
                        // appears.
                        switch (item.getItemId()) {
                            case R.id.wish_list:
                                drawer.closeDrawer(Gravity.END, true);
                                Intent intent_wish_list = new Intent(MainActivity.this, WishListActivity.class);
                                startActivity(intent_wish_list);
                                Animatoo.animateSwipeRight(MainActivity.this);
                                break;
                            case R.id.library:
                                drawer.closeDrawer(Gravity.END, true);
                                Intent intent_library = new Intent(MainActivity.this, BookShopActivity.class);
                                startActivity(intent_library);
                                Animatoo.animateSwipeRight(MainActivity.this);
                                break;
                            case R.id.money:
                                drawer.closeDrawer(Gravity.END, true);
                                Intent intent_money = new Intent(MainActivity.this, PayListActivity.class);
                                startActivity(intent_money);
                                Animatoo.animateSwipeRight(MainActivity.this);
                                break;
                            case R.id.cus:
                                drawer.closeDrawer(Gravity.END, true);
                                Intent intent_cus = new Intent(MainActivity.this, ContactUs.class);
                                startActivity(intent_cus);
                                Animatoo.animateSwipeRight(MainActivity.this);
                                break;
                            case R.id.wallet:
                                drawer.closeDrawer(Gravity.END, true);
                                // Page 0 is the profile page.
                                viewPager.setCurrentItem(0);
                                break;
                            case R.id.exam:
                                // "0" is the value Login stores when the address is empty or
                                // "null", or when the account has been removed; "null" is checked
                                // as well. Either one sends the user to the profile page rather
                                // than opening the partner screen.
                                if (Utils.getStringFromSP(MainActivity.this, "user_address").equals("0") ||
                                        Utils.getStringFromSP(MainActivity.this, "user_address").equals("null"))
                                {
                                    drawer.closeDrawer(Gravity.END, true);
                                    Toasty.error(MainActivity.this, "ابتدا اطلاعات پروفایل خود را کامل کنید", Toast.LENGTH_SHORT).show();
                                    viewPager.setCurrentItem(0);
                                } else {
                                    drawer.closeDrawer(Gravity.END, true);
                                    Intent intent_exam = new Intent(MainActivity.this, PartnerActivity.class);
                                    startActivity(intent_exam);
                                    Animatoo.animateSwipeRight(MainActivity.this);
                                }
                                break;
                            case R.id.help:
                                drawer.closeDrawer(Gravity.END, true);
                                Intent intent_help = new Intent(MainActivity.this, AboutActivity.class);
                                startActivity(intent_help);
                                Animatoo.animateSwipeRight(MainActivity.this);
                                break;
                            case R.id.invite:
                                drawer.closeDrawer(Gravity.END, true);
                                // Plain-text share through the system chooser. There is no swipe
                                // animation here because the target is another app.
                                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                                sharingIntent.setType("text/plain");
                                String shareSub = "فروشگاه کتاب کتابینو";
                                String shareBody = "من با استفاده از برنامه کتابینو به هزاران کتاب صوتی ، الکترونیکی و کاغذی دسترسی دارم." +
                                        "پیشنهاد میکنم حتما شما هم از این برنامه استفاده کنید." +
                                        "لینک دانلود:" + "http://bookshop.example";
                                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSub);
                                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                                startActivity(Intent.createChooser(sharingIntent, "ارسال با استفاده از"));
                                break;
                            case R.id.question:
                                drawer.closeDrawer(Gravity.END, true);
                                Intent intent_QA = new Intent(MainActivity.this, QuestionActivity.class);
                                startActivity(intent_QA);
                                Animatoo.animateSwipeRight(MainActivity.this);
                                break;
                            case R.id.site:
                                drawer.closeDrawer(Gravity.END, true);
                                // Opens the site in whatever app handles ACTION_VIEW for the URI.
                                Intent intent_site = new Intent(Intent.ACTION_VIEW);
                                intent_site.setData(Uri.parse("http://www.bookshop.example"));
                                startActivity(intent_site);
                                break;
                            case R.id.sell:
                                drawer.closeDrawer(Gravity.END, true);
                                Intent intent_sell = new Intent(MainActivity.this, ManagerBook.class);
                                startActivity(intent_sell);
                                Animatoo.animateSwipeRight(MainActivity.this);
                                break;
                            case R.id.exite:
                                drawer.closeDrawer(Gravity.END, true);
                                // Reuses the back-press confirmation dialog, so leaving from the
                                // menu asks the same question as the back key.
                                onBackPressed();
                                break;
                        }
                        // Returning false means NavigationView does not mark the tapped item as
                        // checked.
                        return false;
                    }
                });
    }

    /**
     * Called only from Login's callbacks, once the view pager is set up, because the basket
     * handler switches pages.
     */
    private void SetOnClick() {
        search_bar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                // Only the keyboard's search action is handled. Any other action returns false, so
                // the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Clears focus and hides the keyboard before SearchActivity starts. The query
                    // goes in the "info" extra, even when it is empty.
                    performSearch();
                    Intent intent = new Intent(MainActivity.this, SearchActivity.class);
                    intent.putExtra("info", search_bar.getText().toString());
                    startActivity(intent);
                    Animatoo.animateSwipeRight(MainActivity.this);
                    handled = true;
                }
                return handled;
            }
        });
        basket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Relies on num_baj, so the answer reflects the last count reply that parsed
                // rather than a fresh query.
                if (num_baj == 0) {
                    Toasty.info(MainActivity.this, "آیتمی در سبد خرید وجود ندارد", Toast.LENGTH_SHORT).show();
                } else {
                    // Same profile check as the exam drawer item: a stored address of "0" or
                    // "null" sends the user to page 0 instead of the basket.
                    if (Utils.getStringFromSP(MainActivity.this, "user_address").equals("0") ||
                            Utils.getStringFromSP(MainActivity.this, "user_address").equals("null")) {
                        Toasty.error(MainActivity.this, "ابتدا اطلاعات پروفایل خود را کامل کنید", Toast.LENGTH_SHORT).show();
                        viewPager.setCurrentItem(0);
                    } else {
                        Intent intent = new Intent(MainActivity.this, BasketActivity.class);
                        startActivity(intent);
                        Animatoo.animateSwipeRight(MainActivity.this);
                    }
                }
            }
        });
        navicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag changes only when a slide finishes, so a tap during an animation acts
                // on the state the drawer started from.
                if (isDrawerOpened)
                    drawer.closeDrawer(Gravity.END, true);
                else
                    drawer.openDrawer(Gravity.END, true);
            }
        });
    }

    private void EditSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int size = displayMetrics.widthPixels;
        ViewGroup.LayoutParams params = search_bar.getLayoutParams();
        // Multiplying before dividing keeps integer precision: for a width of 1080 px, 1080 * 70 =
        // 75600, and 75600 / 100 = 756 px.
        params.width = size * 70 / 100;
        search_bar.setLayoutParams(params);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so that views inflated by this activity go through ViewPump's
        // inflation pipeline.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * super is never called, so back never closes the screen directly; it always opens a
     * confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        // The dialog is configured through static AnimationDialog calls. init comes first because
        // it returns the buttons that receive listeners below, and show comes last, after
        // everything is set.
        Button[] button = AnimationDialog.init(MainActivity.this, false);
        AnimationDialog.create("خروج از برنامه", "از برنامه خارج میشوید؟", "بله");
        AnimationDialog.add_secend_button("خیر", R.drawable.background_corner_button);
        AnimationDialog.set_animation("anim/close.json", "#16BECB");
        AnimationDialog.set_parent_background("#16BECB");
        AnimationDialog.change_text_color("#FFFFFF");
        AnimationDialog.setCanceledOnTouchOutside(true);
        AnimationDialog.custom_button_background(R.drawable.background_corner_button);
        button[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationDialog.close();
                // Finishes this activity and the activities beneath it in the task that share its
                // affinity, which exits the app from this screen.
                finishAffinity();
            }
        });
        button[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationDialog.close();
            }
        });
        AnimationDialog.show();
    }

    private void performSearch() {
        search_bar.clearFocus();
        Utils.Hide_Keyboard(this);
    }

    /**
     * Posts User_Id and expects the response body to be a bare integer, which is stored in num_baj
     * and shown on the badge.
     */
    private void get_basket_count(String file_name, final Context context) {
        // Removes any cache entry stored under the bare URL before the request is sent.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + file_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A reply of "3" sets num_baj and the badge to 3. A non-numeric reply
                            // throws before num_baj is assigned, so it keeps its previous value
                            // and an error toast is shown.
                            num_baj = Integer.parseInt(response);
                            badge.setNumber(Integer.parseInt(response));
                        } catch (Exception e) {
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> inputData = new HashMap<>();
                inputData.put("User_Id", Utils.getStringFromSP(context, "user_id"));
                return inputData;
            }
        };
        try {
            // 10000 ms timeout with one retry, so there are at most two attempts. A backoff
            // multiplier of 1.0 doubles the timeout, making the retry's timeout 20000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            // If queuing throws, the failure is only logged and no callback runs.
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    /**
     * The server replies either with "not_exist" or with JSON of the form {"data":[{...}]}, and
     * only the first element of the array is read.
     */
    private void Login(String file_name, Context context) {
        loading.show();
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + file_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before the reply is parsed, so the dialog is gone on every
                        // branch.
                        loading.dismiss();
                        try {
                            switch (response) {
                                // Each user field here is reset to "0", the value the basket and
                                // exam checks treat as missing, and then the task is closed
                                // without building the screen.
                                case "not_exist":
                                    Toasty.error(context, "اکانت شما به صلاحدید مدیریت حذف شده است!", Toast.LENGTH_SHORT).show();
                                    Utils.saveStringToSP(context, "user_id", "0");
                                    Utils.saveStringToSP(context, "user_name", "0");
                                    Utils.saveStringToSP(context, "user_user_name", "0");
                                    Utils.saveStringToSP(context, "user_pass_word", "0");
                                    Utils.saveStringToSP(context, "user_phone", "0");
                                    Utils.saveStringToSP(context, "user_intro_code", "0");
                                    Utils.saveStringToSP(context, "user_number_book", "0");
                                    Utils.saveStringToSP(context, "user_sum_amount", "0");
                                    Utils.saveStringToSP(context, "user_wallet_amount", "0");
                                    Utils.saveStringToSP(context, "user_postal_code", "0");
                                    Utils.saveStringToSP(context, "user_address", "0");
                                    Utils.saveStringToSP(context, "user_shaba_number", "0");
                                    finishAffinity();
                                    break;
                                default:
                                    // getInt and getString throw if a field is missing. Any values
                                    // saved before that point stay saved, and control moves to the
                                    // catch block.
                                    JSONObject object = new JSONObject(response);
                                    JSONArray array = object.getJSONArray("data");
                                    Utils.saveStringToSP(context, "user_id", String.valueOf(array.getJSONObject(0).getInt("Id")));
                                    Utils.saveStringToSP(context, "user_name", array.getJSONObject(0).getString("Name"));
                                    Utils.saveStringToSP(context, "user_user_name", array.getJSONObject(0).getString("User_Name"));
                                    Utils.saveStringToSP(context, "user_pass_word", array.getJSONObject(0).getString("Pass_Word"));
                                    Utils.saveStringToSP(context, "user_phone", array.getJSONObject(0).getString("Phone"));
                                    Utils.saveStringToSP(context, "user_intro_code", array.getJSONObject(0).getString("Intro_Code"));
                                    Utils.saveStringToSP(context, "user_number_book", array.getJSONObject(0).getString("Number_Book"));
                                    Utils.saveStringToSP(context, "user_sum_amount", array.getJSONObject(0).getString("Sum_Amount"));
                                    Utils.saveStringToSP(context, "user_wallet_amount", array.getJSONObject(0).getString("Wallet_Amount"));
                                    // getString returns the text "null" for a JSON null. Both that
                                    // and an empty string are stored as "0", so later checks only
                                    // need to test for "0".
                                    if (array.getJSONObject(0).getString("Email").equals("null")
                                            || array.getJSONObject(0).getString("Email").equals("")) {
                                        Utils.saveStringToSP(context, "user_email", "0");
                                    } else {
                                        Utils.saveStringToSP(context, "user_email", array.getJSONObject(0).getString("Email"));
                                    }
                                    if (array.getJSONObject(0).getString("Postal_Code").equals("null")
                                            || array.getJSONObject(0).getString("Postal_Code").equals("")) {
                                        Utils.saveStringToSP(context, "user_postal_code", "0");
                                    } else {
                                        Utils.saveStringToSP(context, "user_postal_code", array.getJSONObject(0).getString("Postal_Code"));
                                    }
                                    if (array.getJSONObject(0).getString("Address").equals("null")
                                            || array.getJSONObject(0).getString("Address").equals("")) {
                                        Utils.saveStringToSP(context, "user_address", "0");
                                    } else {
                                        Utils.saveStringToSP(context, "user_address", array.getJSONObject(0).getString("Address"));
                                    }
                                    if (array.getJSONObject(0).getString("Shaba_Number").equals("null")
                                            || array.getJSONObject(0).getString("Shaba_Number").equals("")) {
                                        Utils.saveStringToSP(context, "user_shaba_number", "0");
                                    } else {
                                        Utils.saveStringToSP(context, "user_shaba_number", array.getJSONObject(0).getString("Shaba_Number"));
                                    }
                                    // The pager is set up first because BTMNav and the drawer and
                                    // click handlers switch pages on it. A second count request
                                    // follows, now using the refreshed user_id.
                                    SetupViewPager(viewPager);
                                    BTMNav();
                                    EditSize();
                                    get_basket_count(BaseString.File_Name_Get_Num_Book_In_Basket_List_By_User_Name, context);
                                    SetNavigationDrawable();
                                    SetOnClick();
                                    break;
                            }
                        } catch (Exception e) {
                            loading.dismiss();
                            // Unlike the success path, no basket count request is made here, so
                            // the badge depends on the request sent from onResume.
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                            // The screen is still built, from the user stored by the last login.
                            SetupViewPager(viewPager);
                            BTMNav();
                            EditSize();
                            SetNavigationDrawable();
                            SetOnClick();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Same fallback as the parse error: the dialog is closed and the screen is built
                // without refreshing the stored profile.
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
                // The screen is still built, from the user stored by the last login.
                SetupViewPager(viewPager);
                BTMNav();
                EditSize();
                SetNavigationDrawable();
                SetOnClick();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Sends the credentials saved on the device. Both are read when the request body
                // is built.
                Map<String, String> inputData = new HashMap<>();
                inputData.put("User_Name", Utils.getStringFromSP(context, "user_user_name"));
                inputData.put("Pass_Word", Utils.getStringFromSP(context, "user_pass_word"));
                return inputData;
            }
        };
        try {
            // Same retry policy as the basket count: a 10 s first attempt, then one 20 s retry.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            // If queuing throws, only a log line is written: the loading dialog stays up and no
            // callback builds the screen.
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }
}
