/*
 * Shows one exchange-listed book that it fetches from the server by the id passed in the launching
 * intent, along with its cover, price, three tabbed fragments and a wish-list toggle. onCreate
 * runs Init to read the id, build the loading dialog and find the views; get_single_book then
 * posts the id. Only after a parsed response does the code build the fragments, size the views,
 * set up the pager and attach the click handlers. The wish-list state lives in isfav: get_fav
 * fills it first, then set_fav and remove_fav change it when the server confirms. Tab cards and
 * pager pages share one index order: 0 for fragment_info_call, 1 for fragment_toz and 2 for
 * fragment_info.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.eftimoff.viewpagertransformers.ZoomOutSlideTransformer;
import com.example.animationdialog.AnimationDialog;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentBookInfo;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentBookInfo_Call;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentBookToz;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowBookExActivity extends AppCompatActivity {
    //////////////toolbar////////////////
    private ImageView back, share, fav;
    private TextView name, writer, cost;
    /**
     * get_single_book, set_fav and remove_fav show this dialog, and each of them dismisses it on
     * its success, parse-failure and network-error paths. get_fav runs silently without it. Init
     * creates it, so it is null before Init runs.
     */
    private Dialog loading;
    private CardView call,simg;
    private ImageView img;
    /**
     * add_rel is the tap target that opens the call dialog. bac is the header block whose height
     * EditSize sets.
     */
    private RelativeLayout add_rel, info_call_tab, toz_tab, info_tab,bac;
    private ViewPager pager;
    private TextView toz_txt, info_txt, info_call_txt;
    /**
     * The two colour strings are parsed with Color.parseColor on every tab change. id holds the
     * intent's "id" extra and stays "" only when reading the extras throws.
     */
    private String Color_Unselect_Tab = "#808281", Color_select_Tab = "#FFFFFF", id = "";
    /**
     * Mirrors whether the server lists this book in the user's wish list. It stays false until
     * get_fav receives "exist", so a heart tap before that reply takes the add path.
     */
    private boolean isfav = false;
    /**
     * Copied from the book response so that set_fav can send them later. phone is also the number
     * the call dialog dials.
     */
    private String book_pic = "", book_state = "", book_city = "", phone = "";
    ////////Fragment
    private Fragment fragment_toz;
    private Fragment fragment_info;
    /**
     * All three fragments are null until get_single_book's response handler creates them, so
     * SetupViewPager may run only after that handler has filled them.
     */
    private Fragment fragment_info_call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Init must run before get_single_book, because it creates the loading dialog that the
        // request shows and reads the id that the request posts.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_ex_book);
        Init();
        get_single_book(BaseString.File_Name_Get_Single_Book_Exchange_By_Id,ShowBookExActivity.this);
    }

    /**
     * Sets r's top margin to 15 percent of the screen width in pixels. c must be an Activity and
     * r's params must be MarginLayoutParams, or the casts throw ClassCastException.
     */
    private void set_margin(RelativeLayout r, Context c) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) c).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) r.getLayoutParams();
        // Multiplying before dividing keeps integer precision. For a width of 1079, 15*1079/100
        // gives 161, while 1079/100*15 would give 150.
        p.topMargin = 15 * width / 100;
        r.setLayoutParams(p);
    }

    private void contactUs(Context c) {
        // The listener is attached only when contactUs is called, which happens after a successful
        // book load. Before that, tapping this view does nothing.
        findViewById(R.id.cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(c, ContactUs.class);
                startActivity(intent);
                Animatoo.animateSwipeRight(c);
            }
        });
    }

    /**
     * Reads the id, builds the loading dialog, looks up every view and applies the width-based top
     * margin to the three tab cards. Every later method uses these view fields, so Init has to
     * finish before any of them run.
     */
    private void Init() {
        ////////////////Get id
        try {
            // getExtras returns null when the intent carries no extras. The NullPointerException
            // on the next line is then caught below, and id keeps its initial "".
            Bundle bundle = getIntent().getExtras();
            id = bundle.getString("id");
        } catch (Exception e) {
            Log.d(BaseString.Get_From_Other_Activity_TAG + "ShowBookExActivity", e.toString());
        }
        loading = Utils.Loading_dialog(ShowBookExActivity.this, "در حال دریافت اطلاعات");
        ///////////toolbar
        back = findViewById(R.id.back);
        img = findViewById(R.id.img);
        fav = findViewById(R.id.fav);
        share = findViewById(R.id.share);
        name = findViewById(R.id.name);
        writer = findViewById(R.id.writer);
        cost = findViewById(R.id.cost);

        info_call_tab = findViewById(R.id.info_call_tab);
        toz_tab = findViewById(R.id.toz_tab);
        info_tab = findViewById(R.id.info_tab);
        bac = findViewById(R.id.bac);
        pager = findViewById(R.id.pager);
        call = findViewById(R.id.call);
        simg = findViewById(R.id.simg);
        add_rel = findViewById(R.id.add_rel);
        toz_txt = findViewById(R.id.toz_txt);
        info_txt = findViewById(R.id.info_txt);
        info_call_txt = findViewById(R.id.info_call_txt);
        set_margin(toz_tab, ShowBookExActivity.this);
        set_margin(info_call_tab, ShowBookExActivity.this);
        set_margin(info_tab, ShowBookExActivity.this);
    }

    /**
     * Sizes the views from the screen width in pixels using integer math. For example, at a width
     * of 1080 the cover becomes 486 high by 341 wide (316*1080/1000 is 341.28, truncated), the
     * header is 594, each tab is 118 by 324, the pager is 864 and the fav and share icons are 64
     * square.
     */
    private void EditSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ShowBookExActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        ViewGroup.LayoutParams lp = img.getLayoutParams();
        lp.height = 45 * width / 100;
        lp.width = 316 * width / 1000;
        img.setLayoutParams(lp);

        // These casts require simg, add_rel, writer and cost to sit directly in a RelativeLayout;
        // any other parent type throws ClassCastException here.
        RelativeLayout.LayoutParams lp_simg = (RelativeLayout.LayoutParams) simg.getLayoutParams();
        lp_simg.setMargins(0, 20 * width / 100, 5 * width / 100, 0);
        simg.setLayoutParams(lp_simg);

        lp = bac.getLayoutParams();
        lp.height = 55 * width / 100;
        bac.setLayoutParams(lp);

        RelativeLayout.LayoutParams lp_add_rel = (RelativeLayout.LayoutParams) add_rel.getLayoutParams();
        // The margin is negative, which pulls add_rel upward over the header's lower edge. At a
        // width of 1080 it is -11*1080/100 = -118, because Java truncates toward zero.
        lp_add_rel.setMargins(0,-11*width/100,0,0);
        add_rel.setLayoutParams(lp_add_rel);

        RelativeLayout.LayoutParams lp_writer = (RelativeLayout.LayoutParams) writer.getLayoutParams();
        lp_writer.setMargins(0,1*width/100,0,0);
        writer.setLayoutParams(lp_writer);

        RelativeLayout.LayoutParams lp_cost = (RelativeLayout.LayoutParams) cost.getLayoutParams();
        lp_cost.setMargins(0,2*width/100,0,0);
        cost.setLayoutParams(lp_cost);

        ViewGroup.LayoutParams lp_fav = fav.getLayoutParams();
        lp_fav.height = 6 * width / 100;
        lp_fav.width = 6 * width / 100;
        fav.setLayoutParams(lp_fav);

        ViewGroup.LayoutParams lp_share = share.getLayoutParams();
        lp_share.height = 6 * width / 100;
        lp_share.width = 6 * width / 100;
        share.setLayoutParams(lp_share);

        ViewGroup.LayoutParams lp_info_call_tab = info_call_tab.getLayoutParams();
        lp_info_call_tab.height = 11 * width / 100;
        lp_info_call_tab.width = 30 * width / 100;
        info_call_tab.setLayoutParams(lp_info_call_tab);

        ViewGroup.LayoutParams lp_toz_tab = toz_tab.getLayoutParams();
        lp_toz_tab.height = 11 * width / 100;
        lp_toz_tab.width = 30 * width / 100;
        toz_tab.setLayoutParams(lp_toz_tab);

        ViewGroup.LayoutParams lp_info_tab = info_tab.getLayoutParams();
        lp_info_tab.height = 11 * width / 100;
        lp_info_tab.width = 30 * width / 100;
        info_tab.setLayoutParams(lp_info_tab);

        ViewGroup.LayoutParams lp_pager = pager.getLayoutParams();
        lp_pager.height = 80 * width / 100;
        pager.setLayoutParams(lp_pager);
    }

    /**
     * The AnimationDialog calls are static and must follow this order: init returns the button
     * array, the create and set calls style the dialog, the listeners are attached, and show comes
     * last. The first button closes the dialog and opens the dialer; the second button only closes
     * it.
     */
    private void Call(String num) {

        Button[] b = AnimationDialog.init(this, false);

        AnimationDialog.create("برقراری تماس", "با فروشنده تماس برقرار میکنید؟", "بله");
        AnimationDialog.add_secend_button("خیر", R.drawable.background_corner_button);
        AnimationDialog.set_animation("anim/call.json", "#16BECB");
        AnimationDialog.set_parent_background("#16BECB");
        AnimationDialog.change_text_color("#FFFFFF");
        AnimationDialog.setCanceledOnTouchOutside(true);
        AnimationDialog.custom_button_background(R.drawable.background_corner_button);

        b[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationDialog.close();
                // ACTION_DIAL only fills the dialer with the number and does not place the call,
                // so no call permission is involved. An empty num opens the dialer with no number.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", num, null));
                startActivity(intent);
            }
        });
        b[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AnimationDialog.close();
            }
        });
        AnimationDialog.show();
    }

    private void SetupViewPager(ViewPager viewPager) {
        // A page's index equals the order in which it is added here. The onPageSelected switch and
        // the three tab click handlers hard-code the same indexes, so reordering these lines means
        // changing all of them.
        Utils.ViewPagerAdapter adapter = new Utils.ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(fragment_info_call, "اطلاعات تماس");
        adapter.addFragment(fragment_toz, "خلاصه و توضیحات");
        adapter.addFragment(fragment_info, "مشخصات کتاب");
        viewPager.setAdapter(adapter);
        viewPager.setPageTransformer(true,new ZoomOutSlideTransformer());
        // The listener is added after this call, so onPageSelected does not fire for the starting
        // page. The code sets no tab styling for page 2 at start-up.
        viewPager.setCurrentItem(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Repeats the tab click styling so that swiping and tapping leave the same look:
                // the card for page i is switched on, the other two are switched off, and the text
                // colours follow.
                switch (i) {
                    case (0): {
                        info_call_tab.setBackgroundResource(R.drawable.background_corner_card_on);
                        info_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                        toz_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                        toz_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                        info_call_txt.setTextColor(Color.parseColor(Color_select_Tab));
                        info_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                        break;
                    }
                    case (1): {
                        info_call_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                        info_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                        toz_tab.setBackgroundResource(R.drawable.background_corner_card_on);
                        toz_txt.setTextColor(Color.parseColor(Color_select_Tab));
                        info_call_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                        info_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                        break;
                    }
                    case (2): {
                        info_call_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                        info_tab.setBackgroundResource(R.drawable.background_corner_card_on);
                        toz_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                        toz_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                        info_call_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                        info_txt.setTextColor(Color.parseColor(Color_select_Tab));
                        break;
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Runs once per successful book load. setOnClickListener replaces any earlier listener on the
     * same view, so calling it again does not stack handlers.
     */
    private void SetOnClick() {
        add_rel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // phone is read when the tap happens, so the dialog always gets the number from
                // the latest parsed response.
                Call(phone);
            }
        });
        //////////toolbar////////
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shared subject and text are fixed strings, and nothing from the loaded book
                // goes into them. createChooser shows the app picker on every share.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");

                sendIntent.putExtra(
                        Intent.EXTRA_SUBJECT,
                        "فروشگاه کتاب همدانا"
                );
                sendIntent.putExtra(Intent.EXTRA_TEXT, "این کتاب در فروشگاه همدانا موجوده،من که پسندیدم.حتما ببینش");

                ShowBookExActivity.this.startActivity(
                        Intent.createChooser(
                                sendIntent,
                                "ارسال با استفاده از"
                        )
                );
            }
        });
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch follows isfav, which changes only when the server answers "ok". It
                // therefore reflects the last confirmed state, not the last tap.
                if (isfav) {
                    remove_fav(BaseString.File_Name_Delete_Book_In_Wish_List,ShowBookExActivity.this);
                } else {
                    set_fav(BaseString.File_Name_Insert_Book_In_Wish_List,ShowBookExActivity.this);
                }
            }
        });
        ///////////////////////////////Tab
        toz_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info_call_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                info_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                toz_tab.setBackgroundResource(R.drawable.background_corner_card_on);
                // setCurrentItem also fires onPageSelected when the page actually changes, and
                // that applies the same styling again. The click handlers and the switch must
                // therefore stay identical.
                pager.setCurrentItem(1);
                toz_txt.setTextColor(Color.parseColor(Color_select_Tab));
                info_call_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                info_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
            }
        });
        info_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info_call_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                info_tab.setBackgroundResource(R.drawable.background_corner_card_on);
                toz_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                pager.setCurrentItem(2);
                toz_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                info_call_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                info_txt.setTextColor(Color.parseColor(Color_select_Tab));
            }
        });
        info_call_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                info_call_tab.setBackgroundResource(R.drawable.background_corner_card_on);
                info_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                toz_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                pager.setCurrentItem(0);
                toz_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                info_call_txt.setTextColor(Color.parseColor(Color_select_Tab));
                info_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context this early means every view this activity inflates passes
        // through ViewPump's interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    private void get_single_book(String url,Context c) {
        // The dialog is shown before the request and closed on every outcome in the listeners
        // below. The retry timeouts set later decide how long it can stay up.
        loading.show();
        ////حذف کردن کش درخواست
        FirstSetting.
                getInstance().
                getRequestQueue().
                getCache().
                remove(BaseString.url_php + url);
        // The full address is BaseString.url_php followed by the endpoint name. The cache entry
        // under that same string is dropped just above, before the request is built.
        StringRequest stringRequest = new
                StringRequest(Request.Method.POST, BaseString.url_php + url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Only the first element of "data" is read. An empty array, or any one
                            // of the eighteen keys below missing, throws a JSONException. The
                            // catch then shows an error toast, and the fragments and listeners
                            // stay unset.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                            String
                                    book_name = jsonArray.getJSONObject(0).getString("Book_Name"),
                                    book_writer = jsonArray.getJSONObject(0).getString("Writer"),
                                    Amount = jsonArray.getJSONObject(0).getString("Amount"),
                                    Pic_URL = jsonArray.getJSONObject(0).getString("Pic_URL"),
                                    translator = jsonArray.getJSONObject(0).getString("Translator"),
                                    Publisher = jsonArray.getJSONObject(0).getString("Publisher"),
                                    Category_Name = jsonArray.getJSONObject(0).getString("Category_Name"),
                                    Category_Id = jsonArray.getJSONObject(0).getString("Category_Id"),
                                    Page_Number = jsonArray.getJSONObject(0).getString("Page_Number"),
                                    Time = jsonArray.getJSONObject(0).getString("Time"),
                                    Lng_Name = jsonArray.getJSONObject(0).getString("Lng_Name"),
                                    Lng_Id = jsonArray.getJSONObject(0).getString("Lng_Id"),
                                    TXT = jsonArray.getJSONObject(0).getString("TXT"),
                                    Phone = jsonArray.getJSONObject(0).getString("Phone"),
                                    Phone_Tozih = jsonArray.getJSONObject(0).getString("Phone_Tozih"),
                                    User_Name = jsonArray.getJSONObject(0).getString("User_Name"),
                                    State = jsonArray.getJSONObject(0).getString("State"),
                                    City = jsonArray.getJSONObject(0).getString("City");
                            phone = Phone;
                            book_city = City;
                            book_pic = Pic_URL;
                            book_state = State;
                            String page = "";
                            // A page count of "0" is shown as "-". Any other value gets a suffix
                            // appended, so "320" becomes 320 followed by a space and the page
                            // word.
                            if (Page_Number.equals("0")) page = "-";
                            else page = Page_Number + " صفحه";
                            name.setText(book_name);
                            writer.setText(book_writer);
                            Picasso.with(c).load(Pic_URL).into(img);
                            // set_fav recovers Amount by cutting six characters from each end of
                            // this text, so this prefix and suffix must keep their current
                            // lengths.
                            cost.setText("قیمت: " + Amount + " تومان");
                            // The three trailing newlines pad the end of the description text
                            // inside the fragment.
                            fragment_toz = new FragmentBookToz(TXT + "\n\n\n");
                            fragment_info = new FragmentBookInfo(Time, book_name, book_writer,
                                    translator, "-", page,
                                    "-", Category_Name, Publisher,Lng_Name,"");
                            fragment_info_call = new FragmentBookInfo_Call(User_Name, Phone, Phone_Tozih,State,City);
                            loading.dismiss();
                            // get_fav is queued only now, so its reply can arrive after the
                            // listeners below are attached. Until then the heart acts on isfav's
                            // default of false. EditSize, SetupViewPager, SetOnClick and contactUs
                            // follow in order, and the pager setup must come after the three
                            // fragments created above.
                            get_fav(BaseString.File_Name_Get_Book_In_Wish_List_Is_Exist_Exch,c);
                            /////////////////dissplay setting
                            EditSize();
                            /////View Pager and Tabs
                            SetupViewPager(pager);
                            /////////////SetOnClick
                            SetOnClick();
                            ///////contact us
                            contactUs(c);

                        } catch (Exception ex) {
                            // The dialog is dismissed on a parse failure too. Otherwise it would
                            // stay over the screen with nothing left to close it.
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", ex.toString());
                            Toasty.error(c, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                        error ->{
                                loading.dismiss();
                                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                                Toasty.error(c, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String>
                                params = new HashMap<>();
                        // The book id goes as a form field named "id" in the POST body. Volley
                        // asks for these params only when it builds the body.
                        params.put("id", id);
                        return params;
                    }
                };
        try {
            // The initial timeout is 10 seconds with one retry and a multiplier of 1.0. Volley's
            // DefaultRetryPolicy adds timeout times multiplier before retrying, so the retry waits
            // 20 seconds, and about 30 seconds can pass before the error listener runs.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
            // This catch covers only setting the policy and queueing. Network and parse failures
            // arrive through the two listeners instead.
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception ex) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", ex.toString());
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The swipe-left transition is applied after the superclass handles the back press, so it
        // applies to this activity's exit.
        Animatoo.animateSwipeLeft(ShowBookExActivity.this);
        finish();
    }
    /**
     * Asks the server whether this book is in the user's wish list. It posts Book_Id and the saved
     * user_id, and it shows no loading dialog. The reply is expected to be exactly "exist" or
     * "not_exist".
     */
    private void get_fav(String url,Context c) {
        ////حذف کردن کش درخواست
        FirstSetting.
                getInstance().
                getRequestQueue().
                getCache().
                remove(BaseString.url_php + url);
        StringRequest stringRequest = new
                StringRequest(Request.Method.POST, BaseString.url_php + url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // A string switch matches exactly, with no trimming. Any other reply,
                            // including one with surrounding whitespace, leaves isfav and the icon
                            // unchanged and shows no message.
                            switch (response) {
                                case ("exist"): {
                                    isfav = true;
                                    fav.setImageResource(R.drawable.fav);
                                    break;
                                }
                                case ("not_exist"): {
                                    isfav = false;
                                    fav.setImageResource(R.drawable.like);
                                    break;
                                }
                            }
                        } catch (Exception ex) {
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", ex.toString());
                            Toasty.error(c, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                        error ->{
                                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                                Toasty.error(c, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String>
                                params = new HashMap<>();
                        params.put("Book_Id", id);
                        // user_id is read from shared preferences when Volley builds the body, not
                        // when get_fav is called.
                        params.put("User_Id", Utils.getStringFromSP(ShowBookExActivity.this, "user_id"));
                        return params;
                    }
                };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception ex) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", ex.toString());
        }
    }
    /**
     * Adds the book to the wish list by sending a snapshot of what the screen shows plus the
     * fields saved from the response. Only an exact "ok" reply sets isfav to true and switches the
     * heart icon. Any other reply shows an error toast and leaves the state unchanged.
     */
    private void set_fav(String url,Context c) {
        loading.show();
        ////حذف کردن کش درخواست
        FirstSetting.
                getInstance().
                getRequestQueue().
                getCache().
                remove(BaseString.url_php + url);
        StringRequest stringRequest = new
                StringRequest(Request.Method.POST, BaseString.url_php + url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            if (response.equals("ok")) {
                                Toasty.success(c, "به لیست علاقمندی ها افزوده شد", Toast.LENGTH_SHORT).show();
                                isfav = true;
                                fav.setImageResource(R.drawable.fav);
                            } else {
                                Toasty.error(c, "خطا رخ داده است...مجدد تلاش کنید", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception ex) {
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", ex.toString());
                            Toasty.error(c, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                        error ->{
                                loading.dismiss();
                                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                                Toasty.error(c, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String>
                                params = new HashMap<>();
                        params.put("Book_Id", id);
                        // Name and writer are taken from the TextViews as currently displayed,
                        // which get_single_book filled from Book_Name and Writer.
                        params.put("Book_Name", name.getText().toString());
                        params.put("Book_Writer", writer.getText().toString());
                        params.put("User_Name", Utils.getStringFromSP(c, "user_user_name"));
                        params.put("Book_Star", String.valueOf(0));
                        params.put("Book_Kind_Name", "کاغذی");
                        params.put("Book_Kind_Id", "3");
                        params.put("Pic_Link", book_pic);
                        params.put("State", book_state);
                        params.put("City", book_city);
                        params.put("User_Id", Utils.getStringFromSP(c, "user_id"));
                        params.put("Is_Exchange", "yes");
                        // strip the price label prefix and currency suffix from the shown cost
                        params.put("Book_Amount", cost.getText().toString().substring(6, cost.getText().toString().length() - 6));
                        return params;
                    }
                };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception ex) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", ex.toString());
        }
    }

    /**
     * Removes the book from the user's wish list using only Book_Id and user_id. It mirrors
     * set_fav: an exact "ok" reply sets isfav to false and restores the empty heart icon.
     */
    private void remove_fav(String url,Context c) {

        loading.show();
        ////حذف کردن کش درخواست
        FirstSetting.
                getInstance().
                getRequestQueue().
                getCache().
                remove(BaseString.url_php + url);
        StringRequest stringRequest = new
                StringRequest(Request.Method.POST, BaseString.url_php + url, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            if (response.equals("ok")) {
                                // The state changes only here. A failed or unexpected reply keeps
                                // isfav true, so the next tap tries the removal again.
                                isfav = false;
                                fav.setImageResource(R.drawable.like);
                                Toasty.success(c, "از لیست علاقمندی ها حذف شد", Toast.LENGTH_SHORT).show();
                            } else {
                                Toasty.error(c, "خطا رخ داده است...مجدد تلاش کنید", Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", ex.toString());
                            Toasty.error(c, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                        error ->{
                                loading.dismiss();
                                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                                Toasty.error(c, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String>
                                params = new HashMap<>();
                        params.put("Book_Id", id);
                        params.put("User_Id", Utils.getStringFromSP(ShowBookExActivity.this, "user_id"));
                        return params;
                    }
                };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception ex) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", ex.toString());
        }
    }
}
