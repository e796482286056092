/*
 * Shows one book's details and lets the user add it to a basket or library, favourite it, share it
 * and post a comment. On creation it reads a book id from the launching intent, then runs a chain
 * of POST requests through a shared Volley queue: book details, then visible comments, then
 * related books of the same category. Each step starts the next only when it succeeds, and the
 * loading dialog closes at the end of the chain or at the first failure. A separate request sets
 * the favourite icon. Values from the details response are kept in fields and sent again by the
 * later add, favourite and comment requests.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.eftimoff.viewpagertransformers.ZoomOutSlideTransformer;
import com.example.animationdialog.AnimationDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.ralrilix.kateb.iran.Adapter.AdapterRecBook_Gride;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Fragment.FilterFabComment;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentBookComment;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentBookInfo;
import com.ralrilix.kateb.iran.UI.Fragment.FragmentBookToz;
import com.squareup.picasso.Picasso;
import com.willy.ratingbar.ScaleRatingBar;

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

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

/**
 * Activity that drives the book page; it implements the FabulousFragment Callbacks interface so
 * the comment bottom sheet opened from the fab can return its result through onResult.
 */
public class ShowBookActivity extends AppCompatActivity implements AAH_FabulousFragment.Callbacks {
    //declration of views
    private ImageView back, img, fav, share;
    private RelativeLayout camment_tab, toz_tab, info_tab, bac, add_rel;
    private ViewPager pager;
    private FloatingActionButton fab;
    private TextView toz_txt, info_txt, comment_txt, name, writer, cost, add_to_txt;
    private ScaleRatingBar rat;
    private CardView simg, add;
    private RecyclerView recyclerView;

    //Creation of variables required for recycler
    private AdapterRecBook_Gride adapterRecBook_gride;
    /**
     * Parallel lists for the related-books strip, where index i in all six lists describes one
     * book. get_Relation_book fills them and Data_Of_Recycler reads every list at the same index,
     * so each list must get exactly one entry for every book accepted.
     */
    private ArrayList<String> Row_Book_Id = new ArrayList<>();
    private ArrayList<String> Row_Book_Link_Pic = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer = new ArrayList<>();
    private ArrayList<String> Row_Book_Name = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Icon = new ArrayList<>();
    private ArrayList<String> Row_Book_LNG = new ArrayList<>();

    //creating comment datas
    private ArrayList<String> Comment_Name = new ArrayList<>();
    /**
     * Parallel lists of the comments the server marks as shown. get_comment_book clears and
     * refills them, and onResult reuses Comment_Rat to work out the new overall star value.
     */
    private ArrayList<String> Comment_TXT = new ArrayList<>();
    private ArrayList<String> Comment_Time = new ArrayList<>();
    private ArrayList<Integer> Comment_Rat = new ArrayList<>();

    //creation of colors for tab buttons
    private String Color_Unselect_Tab = "#808281";
    /**
     * Tab text colours as hex strings, parsed with Color.parseColor each time a tab is restyled;
     * white marks the selected tab and grey the other two.
     */
    private String Color_select_Tab = "#FFFFFF";

    //creation of fragments
    private Fragment fragment_comment, fragment_toz, fragment_info;

    //creation of dialog loading
    private Dialog loading;

    //initialization of isfav
    private boolean isfav = false;

    //creation of some variables that we get from server
    private String cost_server = "";
    /**
     * Empty until the details response arrives; after that the favourite, basket, library and
     * comment requests send them back as POST parameters. book_id is the exception, since Init
     * reads it from the intent.
     */
    private String book_id = "";
    private String book_kind_name_s = "";
    private String book_kind_id_s = "";
    private String book_pic = "";
    private String book_lng_name = "";
    private String book_lng_id = "";
    private String book_url = "";
    /**
     * These two have no initializer, so they stay null until get_single_book stores the shop
     * values from the response.
     */
    private String book_shop_name_server, book_shop_id_server;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: setContentView must come before Init because Init looks up views, and
        // Init must come before get_single_book because it creates the loading dialog and reads
        // book_id. get_fav is queued right after and runs alongside the details chain without
        // using the dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_book);
        Init();
        get_single_book(BaseString.File_Name_Get_Single_Book_By_Id, this);
        get_fav(BaseString.File_Name_Get_Book_In_Wish_List_Is_Exist, this);
        EditSize();
        contactUs(this);
    }

    //method for set margin for tabs
    private void set_margin(RelativeLayout view, Context context) {
        // The context is cast to Activity to reach its window manager, so callers must pass an
        // Activity. The top margin is 15% of the screen width in pixels; for example, a width of
        // 1080 gives (1080 * 15) / 100 = 162.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        marginParams.topMargin = (width * 15) / 100;
        view.setLayoutParams(marginParams);
    }

    //method for open contact us page
    private void contactUs(Context context) {
        // Unlike the other click handlers, which SetOnClick wires only after data has loaded, this
        // one is attached straight from onCreate, so the contact page opens even if every request
        // fails.
        findViewById(R.id.cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ContactUs.class);
                startActivity(intent);
                Animatoo.animateSwipeRight(context);
            }
        });
    }

    //method for init every view
    private void Init() {
        // The dialog is built once here and reused by every request that shows it, so this must
        // run before get_single_book calls loading.show().
        loading = Utils.Loading_dialog(ShowBookActivity.this, "در حال دریافت اطلاعات");
        back = findViewById(R.id.back);
        fab = findViewById(R.id.fab);
        add_to_txt = findViewById(R.id.add_to_txt);
        // The fab is hidden at start because the pager opens on the info page, index 2; only the
        // comment tab shows it.
        fab.hide();
        img = findViewById(R.id.img);
        fav = findViewById(R.id.fav);
        share = findViewById(R.id.share);
        name = findViewById(R.id.name);
        // Selecting a TextView is what lets it scroll as a marquee when its layout sets marquee
        // ellipsizing, so long names and writers can move instead of staying cut off.
        name.setSelected(true);
        writer = findViewById(R.id.writer);
        writer.setSelected(true);
        cost = findViewById(R.id.cost);
        rat = findViewById(R.id.rat);
        camment_tab = findViewById(R.id.camment_tab);
        toz_tab = findViewById(R.id.toz_tab);
        info_tab = findViewById(R.id.info_tab);
        bac = findViewById(R.id.bac);
        pager = findViewById(R.id.pager);
        recyclerView = findViewById(R.id.recycler);
        add = findViewById(R.id.add);
        simg = findViewById(R.id.simg);
        add_rel = findViewById(R.id.add_rel);
        toz_txt = findViewById(R.id.toz_txt);
        info_txt = findViewById(R.id.info_txt);
        comment_txt = findViewById(R.id.camment_txt);
        // If the intent has no extras, getExtras() returns null and the call throws. The catch
        // only logs it, so book_id keeps its empty default and every request sends an empty id.
        try {
            book_id = getIntent().getExtras().getString("id");
        } catch (Exception e) {
            Log.d(BaseString.Get_From_Other_Activity_TAG + "MiddleActivity", e.toString());
        }
        // All three tab buttons get the same 15%-of-width top margin, so they line up whatever the
        // screen size.
        set_margin(toz_tab, this);
        set_margin(camment_tab, this);
        set_margin(info_tab, this);
    }

    //method for edit size every view
    private void EditSize() {
        //**************** Edit Size********************//
        // get the width of screen
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Every size below is a fraction of the screen width in pixels, with the multiply done
        // before the integer divide so only the final result is truncated.
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        //----------------------img----------------------
        // edit img height and width
        ViewGroup.LayoutParams params = img.getLayoutParams();
        // The cover height is 45% of the width and its width is 31.6%. For example, a width of
        // 1080 gives a height of 486 and a width of 316 * 1080 / 1000 = 341, truncated from
        // 341.28.
        params.height = 45 * width / 100;
        params.width = 316 * width / 1000;
        img.setLayoutParams(params);
        //----------------------img----------------------
        //----------------------simg----------------------
        // edit img margin
        RelativeLayout.LayoutParams marg_par = (RelativeLayout.LayoutParams) simg.getLayoutParams();
        // setMargins takes left, top, right, bottom, so simg gets a top margin of 20% of the width
        // and a right margin of 5%; for example, 216 and 54 on a screen 1080 wide.
        marg_par.setMargins(0, 20 * width / 100, 5 * width / 100, 0);
        simg.setLayoutParams(marg_par);
        //----------------------simg----------------------
        //----------------------rat----------------------
        //edit ratbar
        rat.setStarPadding(width / 100);
        // Stars are 4% of the width on each side with 1% padding between them, so the rating bar
        // scales with the screen.
        rat.setStarWidth(4 * width / 100);
        rat.setStarHeight(4 * width / 100);
        //edit margin rat
        RelativeLayout.LayoutParams rat_par = (RelativeLayout.LayoutParams) rat.getLayoutParams();
        // The rating bar gets a 3% top margin and a right margin of 5.4% of the width; for
        // example, 54 * 1080 / 1000 = 58 pixels.
        rat_par.setMargins(0, 3 * width / 100, 54 * width / 1000, 0);
        rat.setLayoutParams(rat_par);
        //----------------------rat----------------------

        //----------------------bac----------------------
        // edit bac height
        ViewGroup.LayoutParams params_bac = bac.getLayoutParams();
        // The header background is 55% of the width tall, enough to hold the cover, whose top
        // margin is 20% and height 45%.
        params_bac.height = 55 * width / 100;
        bac.setLayoutParams(params_bac);
        //----------------------bac----------------------

        //----------------------add_rel position----------------------
        //edit margin add_rel
        RelativeLayout.LayoutParams add_rel_par = (RelativeLayout.LayoutParams) add_rel.getLayoutParams();
        // The negative top margin pulls add_rel upward over the element above it. For example, -11
        // * 1080 / 100 = -118, since Java integer division truncates toward zero.
        add_rel_par.setMargins(0, -11 * width / 100, 0, 0);
        add_rel.setLayoutParams(add_rel_par);
        //----------------------add_rel----------------------
        //----------------------writer----------------------
        //edit margin writer
        RelativeLayout.LayoutParams writer_par = (RelativeLayout.LayoutParams) writer.getLayoutParams();
        writer_par.setMargins(0, 1 * width / 100, 0, 0);
        writer.setLayoutParams(writer_par);
        //----------------------writer----------------------
        //----------------------cost----------------------
        //edit margin cost
        RelativeLayout.LayoutParams cost_par = (RelativeLayout.LayoutParams) cost.getLayoutParams();
        cost_par.setMargins(0, 2 * width / 100, 0, 0);
        cost.setLayoutParams(cost_par);
        //----------------------cost----------------------

        //*************************** icon share and black heart ************************//
        //----------------------fav----------------------
        // edit fav width and height
        ViewGroup.LayoutParams params_fav = fav.getLayoutParams();
        params_fav.height = 6 * width / 100;
        params_fav.width = 6 * width / 100;
        fav.setLayoutParams(params_fav);
        //----------------------fav----------------------
        //----------------------share----------------------
        // edit share width and height
        ViewGroup.LayoutParams params_share = share.getLayoutParams();
        params_share.height = 6 * width / 100;
        params_share.width = 6 * width / 100;
        share.setLayoutParams(params_share);
        //----------------------share----------------------

        //*************************** btn tabs  ************************//
        //---------------------comment_tab--------------------
        // edit comment_tab width and height
        ViewGroup.LayoutParams params_comment = camment_tab.getLayoutParams();
        // Each of the three tabs is 30% of the width wide and 11% tall, so together they take 90%
        // of the width.
        params_comment.height = 11 * width / 100;
        params_comment.width = 30 * width / 100;
        camment_tab.setLayoutParams(params_comment);
        //----------------------comment_tab----------------------
        //---------------------toz_tab--------------------
        // edit toz_tab width and height
        ViewGroup.LayoutParams params_toz = toz_tab.getLayoutParams();
        params_toz.height = 11 * width / 100;
        params_toz.width = 30 * width / 100;
        toz_tab.setLayoutParams(params_toz);
        //----------------------toz_tab----------------------
        //---------------------info_tab--------------------
        // edit info_tab width and height
        ViewGroup.LayoutParams params_info = info_tab.getLayoutParams();
        params_info.height = 11 * width / 100;
        params_info.width = 30 * width / 100;
        info_tab.setLayoutParams(params_info);
        //----------------------info_tab----------------------

        //*************************** Pager  ************************//
        //---------------------pager--------------------
        // edit pager height
        ViewGroup.LayoutParams params_pager = pager.getLayoutParams();
        // The pager's height is fixed at 80% of the width, so longer fragment content has to
        // scroll inside its page.
        params_pager.height = 80 * width / 100;
        pager.setLayoutParams(params_pager);
        //----------------------pager----------------------
    }

    //method for Recycler
    private void Recycler(Context context) {

        // Only get_Relation_book calls this, after the Row_Book lists are filled. The adapter is
        // built fresh each time from a snapshot made by Data_Of_Recycler.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        // Data_Of_Recycler already reverses the fetched order, and the reverse layout set next
        // then puts adapter position 0, the last fetched book, at the end side of the strip.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        //برای نمایش معکوس
        layoutManager.setReverseLayout(true);

        // Fixed size tells the RecyclerView that adapter changes will not resize it, so it can
        // skip a layout pass when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        adapterRecBook_gride = new AdapterRecBook_Gride(context, Data_Of_Recycler());
        //----------------------------Animation-------------------------------
        AlphaInAnimationAdapter alphaInAnimationAdapter = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(alphaInAnimationAdapter);
        scaleInAnimationAdapter.setDuration(500);
        scaleInAnimationAdapter.setFirstOnly(false);
        recyclerView.setAdapter(scaleInAnimationAdapter);
        //----------------------------Animation-------------------------------
    }

    //method for contain data in recycler
    private List<Inforec> Data_Of_Recycler() {
        List<Inforec> data = new ArrayList<>();
        // Walks from the last index down to 0, so the returned list is the reverse of the Row_Book
        // lists; with three books the indexes read are 2, 1, 0. Empty lists give an empty list.
        for (int i = Row_Book_Id.size() - 1; i > -1; i--) {
            Inforec current = new Inforec();
            current.Row_Book_Id = Row_Book_Id.get(i);
            current.Row_Book_Link_Pic = Row_Book_Link_Pic.get(i);
            current.Row_Book_Name = Row_Book_Name.get(i);
            current.Row_Book_Writer = Row_Book_Writer.get(i);
            current.Row_Book_Icon = Row_Book_Icon.get(i);
            current.Row_Book_LNG = Row_Book_LNG.get(i);
            data.add(current);
        }
        return data;
    }

    //method for show fragment
    private void SetupViewPager(ViewPager viewPager) {
        // The order of addFragment fixes the page indexes used by the switch below and by the tab
        // clicks. All three fragment fields must already be built, which the details and comments
        // steps do before this is called.
        Utils.ViewPagerAdapter pagerAdapter = new Utils.ViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(fragment_comment, "نظرات");// index 0
        pagerAdapter.addFragment(fragment_toz, "خلاصه و توضیحات");// index 1
        pagerAdapter.addFragment(fragment_info, "مشخصات کتاب");// index 2
        viewPager.setAdapter(pagerAdapter);
        // The first argument draws pages in reverse order, which the zoom-out transformer needs so
        // the page in front overlaps the one behind.
        viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
        // The info page is selected before the listener is added, so onPageSelected does not fire
        // for it. The first look therefore comes from the layout and from Init hiding the fab.
        viewPager.setCurrentItem(2);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int position) {
                // Restyles the tabs when the user swipes. Only the comment page, index 0, shows
                // the fab, so new comments can be started from that page alone.
                switch (position) {
                    case 0:
                        camment_tab.setBackgroundResource(R.drawable.background_corner_card_on);
                        info_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                        toz_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                        toz_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                        comment_txt.setTextColor(Color.parseColor(Color_select_Tab));
                        info_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                        fab.show();
                        break;
                    case 1:
                        camment_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                        info_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                        toz_tab.setBackgroundResource(R.drawable.background_corner_card_on);
                        toz_txt.setTextColor(Color.parseColor(Color_select_Tab));
                        comment_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                        info_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                        fab.hide();
                        break;
                    case 2:
                        camment_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                        info_tab.setBackgroundResource(R.drawable.background_corner_card_on);
                        toz_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                        toz_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                        comment_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                        info_txt.setTextColor(Color.parseColor(Color_select_Tab));
                        fab.hide();
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    //method for set onclick by every view
    private void SetOnClick() {
        // Called once, after comments load, so none of these buttons respond while the data chain
        // is still running or after it fails.
        add_to_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A price of exactly "0" means free: the book goes straight to the user's library
                // instead of the basket.
                if (cost_server.equals("0")) {
                    // A saved address of "0" or the text "null" counts as an incomplete profile.
                    // Adding a free book sends the address, phone and email, so a dialog blocks
                    // the request until the profile is filled in.
                    if ((!Utils.getStringFromSP(ShowBookActivity.this, "user_address").equals("0") && !Utils.getStringFromSP(ShowBookActivity.this, "user_address").equals("null"))) {
                        add_to_own(BaseString.File_Name_Insert_Book_In_Own_List, ShowBookActivity.this);
                    } else {
                        // init returns the dialog's buttons, and buttons[0] is the single confirm
                        // button whose click only closes the dialog.
                        Button[] buttons = AnimationDialog.init(ShowBookActivity.this, false);
                        AnimationDialog.create("ابتدا اطلاعات پروفایل خود را کامل کنید", "با مراجعه به صفحه اصلی و تب پنجم (پروفایل) اطلاعات پروفابل حسابتان را کامل کنید", "باشه");
                        AnimationDialog.set_animation("anim/prof.json", "#16BECB");
                        AnimationDialog.set_parent_background("#16BECB");
                        AnimationDialog.change_text_color("#FFFFFF");
                        AnimationDialog.setCanceledOnTouchOutside(true);
                        AnimationDialog.custom_button_background(R.drawable.background_corner_button);
                        buttons[0].setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AnimationDialog.close();
                            }
                        });
                        AnimationDialog.show();
                    }
                } else {
                    // Paid books go to the basket, and the server reply decides which message
                    // appears.
                    add_to_basket(BaseString.File_Name_Insert_Book_In_Basket_List, ShowBookActivity.this);
                }
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FilterFabComment filterFragment = FilterFabComment.newInstance();
                // Linking the fab lets the bottom sheet animate out of it. Whatever the sheet
                // returns, including a plain close, arrives in onResult.
                filterFragment.setParentFab(fab);
                filterFragment.show(getSupportFragmentManager(), filterFragment.getTag());

            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares a fixed plain-text message through the system chooser; neither the book
                // id nor its name is included.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "فروشگاه کتاب همدانا");
                intent.putExtra(Intent.EXTRA_TEXT, "این کتاب در فروشگاه همدانا موجوده،من که پسندیدم.حتما ببینش");
                startActivity(Intent.createChooser(intent, "ارسال با استفاده از"));
            }
        });
        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isfav changes only after the server confirms, so which request a tap sends
                // depends on the last confirmed state.
                if (isfav) {
                    remove_fav(BaseString.File_Name_Delete_Book_In_Wish_List, ShowBookActivity.this);
                } else {
                    set_fav(BaseString.File_Name_Insert_Book_In_Wish_List, ShowBookActivity.this);
                }
            }
        });
        // Styles the tab and then moves the pager. If the page actually changes, onPageSelected
        // applies the same styling again; if it was already showing, only this handler runs.
        toz_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camment_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                info_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                toz_tab.setBackgroundResource(R.drawable.background_corner_card_on);
                pager.setCurrentItem(1);
                toz_txt.setTextColor(Color.parseColor(Color_select_Tab));
                comment_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                info_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                fab.hide();
            }
        });
        info_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camment_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                info_tab.setBackgroundResource(R.drawable.background_corner_card_on);
                toz_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                pager.setCurrentItem(2);
                toz_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                comment_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                info_txt.setTextColor(Color.parseColor(Color_select_Tab));
                fab.hide();
            }
        });
        camment_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                camment_tab.setBackgroundResource(R.drawable.background_corner_card_on);
                info_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                toz_tab.setBackgroundResource(R.drawable.background_corner_card_off);
                pager.setCurrentItem(0);
                toz_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                comment_txt.setTextColor(Color.parseColor(Color_select_Tab));
                info_txt.setTextColor(Color.parseColor(Color_Unselect_Tab));
                fab.show();
            }
        });
    }

    //callback of bottom sheet for insert new comment in first tab
    @Override
    public void onResult(Object result) {
        // The sheet reports a dismissal as the plain strings "swiped_down" or "closed"; any other
        // result is taken to be a String array of name, text and rating.
        if (!result.toString().equalsIgnoreCase("swiped_down") && !result.toString().equals("closed")) {
            String[] all_arg = (String[]) result;
            String cname = all_arg[0];
            String ctxt = all_arg[1];
            // Only the first character of the rating string is parsed, so a value such as "4.5"
            // gives 4. The same digit is the new overall rating when there are no earlier shown
            // comments.
            int crat = Integer.parseInt(all_arg[2].substring(0, 1));
            String all_star = all_arg[2].substring(0, 1);
            int Comment_Rat_all = Integer.parseInt(all_star);
            // The new overall rating is the integer average of all shown ratings plus this one.
            // For example, shown ratings 4, 5 and 3 with a new 5 give (12 + 5) / 4 = 4. Hidden
            // comments are not in Comment_Rat, so they do not count.
            if (Comment_Rat.size() != 0) {
                int sum = 0;
                for (int i = 0; i < Comment_Rat.size(); i++) {
                    sum = sum + Comment_Rat.get(i);
                }
                Comment_Rat_all = (sum + crat) / (Comment_Rat.size() + 1);
            }
            // The comment time is today's date in the Persian calendar, formatted year/month/day.
            PersianDate persianCalendar = new PersianDate();
            PersianDateFormat persianDateFormat = new PersianDateFormat("Y/m/d");
            insert_comment(BaseString.File_Name_Insert_Comment, this, cname, ctxt, String.valueOf(crat), persianDateFormat.format(persianCalendar), String.valueOf(Comment_Rat_all));
        }
    }

    //method for calligraphy fonts
    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump intercept view inflation for this activity,
        // which is how its font handling takes effect.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    //method for back press
    @Override
    public void onBackPressed() {
        // The swipe-left animation is set after super.onBackPressed so it overrides the default
        // exit transition; finish() ensures the activity closes.
        super.onBackPressed();
        // animation for close
        Animatoo.animateSwipeLeft(ShowBookActivity.this);
        finish();
    }

    //****************************** method for internet *****************************//
    //method for read infor of this book from server by id
    private void get_single_book(final String file_name, final Context context) {
        // The dialog stays up through all three chained requests. Only get_Relation_book's success
        // path dismisses it, or any error or parse failure along the way.
        loading.show();
        FirstSetting.getInstance().
                getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, BaseString.url_php + file_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Only the first object in "data" is read. An empty array or a missing
                            // key throws JSONException, which lands in the catch below and stops
                            // the chain.
                            String name = jsonArray.getJSONObject(0).getString("Name");
                            String writer = jsonArray.getJSONObject(0).getString("Writer");
                            cost_server = jsonArray.getJSONObject(0).getString("Amount");
                            book_pic = jsonArray.getJSONObject(0).getString("Pic_Link");
                            int star = Integer.parseInt(jsonArray.getJSONObject(0).getString("Star"));
                            String translator = jsonArray.getJSONObject(0).getString("Translator");
                            String publisher = jsonArray.getJSONObject(0).getString("Publisher");
                            String cat_name_s = jsonArray.getJSONObject(0).getString("Category_Name");
                            // The values of these reads and the later Buy_Num, Buy_Sum_Amount and
                            // Have_File reads are discarded, but getString still throws if a key
                            // is missing, so they make those keys required.
                            jsonArray.getJSONObject(0).getString("Category_Id");
                            book_kind_name_s = jsonArray.getJSONObject(0).getString("Kind_Name");
                            book_kind_id_s = jsonArray.getJSONObject(0).getString("kind_id");
                            String pages = jsonArray.getJSONObject(0).getString("Pages");
                            String size = jsonArray.getJSONObject(0).getString("Size");
                            String time = jsonArray.getJSONObject(0).getString("Time");
                            book_lng_name = jsonArray.getJSONObject(0).getString("LNG_Name");
                            book_lng_id = jsonArray.getJSONObject(0).getString("LNG_Id");
                            String explanation = jsonArray.getJSONObject(0).getString("Explanation");
                            jsonArray.getJSONObject(0).getString("Buy_Num");
                            jsonArray.getJSONObject(0).getString("Buy_Sum_Amount");
                            book_shop_id_server = jsonArray.getJSONObject(0).getString("Book_Shop_Id");
                            book_shop_name_server = jsonArray.getJSONObject(0).getString("Book_Shop_Name");
                            book_url = jsonArray.getJSONObject(0).getString("File_URL");
                            jsonArray.getJSONObject(0).getString("Have_File");
                            //edit parameter for show
                            if (size.equals("0"))
                                size = "-";
                            else
                                size = size + " MB";
                            // A zero size or page count is shown as "-"; otherwise a unit label is
                            // appended, so "12" becomes "12 MB". Pages get the same treatment with
                            // a page label.
                            if (pages.equals("0"))
                                pages = "-";
                            else
                                pages = pages + " صفحه";
                            //show date to some views
                            ShowBookActivity.this.name.setText(name);
                            ShowBookActivity.this.writer.setText(writer);
                            // Picasso loads the cover off the main thread and sets it on img when
                            // done. The fields set after this call do not wait for the image.
                            Picasso.with(context)
                                    .load(book_pic)
                                    .into(img);
                            // The star value was parsed with Integer.parseInt, so a non-integer
                            // value has already thrown before this line.
                            rat.setRating(star);
                            // For free books the button text changes too, matching the library
                            // path that SetOnClick takes when the price is "0".
                            if (cost_server.equals("0")) {
                                cost.setText("رایگان");
                                add_to_txt.setText("افزودن به کتابخانه من");
                            } else {
                                // After the price, the code builds the text and info fragments and
                                // starts the comments request. Those fragments must exist before
                                // get_comment_book calls SetupViewPager.
                                cost.setText("قیمت: " + cost_server + " تومان");
                            }
                            //set date time for pass to fragment toz
                            fragment_toz = new FragmentBookToz(explanation + "\n" + "\n" + "\n");
                            //set date time for pass to fragment info
                            fragment_info = new FragmentBookInfo(time, name, writer, translator, size, pages, book_kind_name_s, cat_name_s, publisher, book_lng_name, book_shop_name_server);
                            //for connect to internet for comments
                            get_comment_book(BaseString.File_Name_Get_Comment_By_Book_Id, context, cat_name_s);

                        } catch (Exception e) {
                            // Any parse failure ends the chain here, so comments, the pager, click
                            // handlers and related books are never set up.
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure or timeout, after the retry, also ends the chain with the
                // dialog closed.
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams when it builds the body, so book_id is read at send time;
                // by then Init has set it.
                params.put("book_id", book_id);
                return params;
            }
        };
        try {
            // 10 s initial timeout, one retry, backoff multiplier 1. Volley grows the timeout by
            // timeout times multiplier, so the retry waits 20 s.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            // Volley delivers this request's response on the main thread, which is why the
            // listeners can touch views directly.
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    //method for get comments of this book from server
    private void get_comment_book(final String file_name, final Context context, final String cat_name) {
        // Clearing before the request means the same list objects are refilled, and those objects
        // are later handed to FragmentBookComment.
        Comment_Name.clear();
        Comment_Rat.clear();
        Comment_Time.clear();
        Comment_TXT.clear();
        FirstSetting.getInstance().
                getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, BaseString.url_php + file_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Only comments whose IsShow field is exactly "yes" are kept; all
                                // others are skipped for display and for the rating average.
                                if (jsonArray.getJSONObject(i).getString("IsShow").equals("yes")) {
                                    Comment_Name.add(jsonArray.getJSONObject(i).getString("Name"));
                                    Comment_Rat.add(Integer.parseInt(jsonArray.getJSONObject(i).getString("Star")));
                                    Comment_Time.add(jsonArray.getJSONObject(i).getString("Time"));
                                    Comment_TXT.add(jsonArray.getJSONObject(i).getString("Comment"));
                                }
                            }
                            // The comment fragment completes the three the pager needs, so
                            // SetupViewPager must come after this line. SetOnClick comes next so
                            // the tab handlers find a ready pager.
                            fragment_comment = new FragmentBookComment(Comment_Name, Comment_TXT, Comment_Time, Comment_Rat);
                            SetupViewPager(pager);
                            SetOnClick();
                            // The category name fetched in the details step is passed along to
                            // pick the related books.
                            get_Relation_book(BaseString.File_Name_Get_Book_List, context, cat_name);
                        } catch (Exception e) {
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("book_id", book_id);
                return params;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    //method for get book like this by cat name from server (for recycler)
    private void get_Relation_book(final String file_name, final Context context, final String cat_name) {
        // All six lists are cleared together so they stay the same length for Data_Of_Recycler.
        Row_Book_Id.clear();
        Row_Book_Writer.clear();
        Row_Book_Icon.clear();
        Row_Book_Name.clear();
        Row_Book_Link_Pic.clear();
        Row_Book_LNG.clear();
        FirstSetting.getInstance().
                getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, BaseString.url_php + file_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Only the first ten array entries are checked, and the current
                                // book is skipped by id, so nine or ten books show.
                                if (i < 10) {
                                    if (!String.valueOf(jsonArray.getJSONObject(i).getInt("Id")).equals(book_id)) {
                                        Row_Book_Id.add(String.valueOf(jsonArray.getJSONObject(i).getInt("Id")));
                                        Row_Book_Writer.add(jsonArray.getJSONObject(i).getString("Writer"));
                                        // kind_id 1, 2 and 3 pick the audio, ebook and paper
                                        // icons.
                                        switch (jsonArray.getJSONObject(i).getString("kind_id")) {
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
                                        Row_Book_LNG.add(jsonArray.getJSONObject(i).getString("LNG_Name"));
                                        Row_Book_Name.add(jsonArray.getJSONObject(i).getString("Name"));
                                        Row_Book_Link_Pic.add(jsonArray.getJSONObject(i).getString("Pic_Link"));
                                    }
                                }
                            }
                            // The adapter is built only after all lists are filled, and this is
                            // the point where the whole loading chain ends on success.
                            Recycler(context);
                            loading.dismiss();
                        } catch (Exception e) {
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("cat_name", cat_name);
                // cat_name picks the category and order_buy_name is sent as "yes" with every
                // request; how the server orders or filters by it is decided on the server.
                params.put("order_buy_name", "yes");
                return params;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    //method for check this book is in wishlist or nat from server
    private void get_fav(final String file_name, final Context context) {
        FirstSetting.getInstance().
                getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, BaseString.url_php + file_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body is matched exactly: "exist" marks the book as a favourite
                            // and "not_exist" clears it; any other body leaves isfav and the icon
                            // unchanged with no message.
                            switch (response) {
                                case "exist":
                                    isfav = true;
                                    fav.setImageResource(R.drawable.fav);
                                    break;
                                case "not_exist":
                                    isfav = false;
                                    fav.setImageResource(R.drawable.like);
                                    break;
                            }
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
                Map<String, String> params = new HashMap<>();
                params.put("Book_Id", book_id);
                // The user id comes from shared preferences, so the check is for the stored user.
                params.put("User_Id", Utils.getStringFromSP(ShowBookActivity.this, "user_id"));
                return params;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    //method for insert this book in wishlist and show feedback from server
    private void set_fav(final String file_name, final Context context) {
        // Unlike remove_fav, adding shows the loading dialog, and every outcome below dismisses
        // it.
        loading.show();
        FirstSetting.getInstance().
                getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, BaseString.url_php + file_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            loading.dismiss();
                            // Only an exact "ok" sets isfav, so the next tap on the heart removes
                            // the book instead of adding it again.
                            if (response.equals("ok")) {
                                Toasty.success(context, "به لیست علاقمندی ها افزوده شد", Toast.LENGTH_SHORT).show();
                                isfav = true;
                                fav.setImageResource(R.drawable.fav);
                            } else {
                                Toasty.error(context, "خطا رخ داده است...مجدد تلاش کنید", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Book_Id", book_id);
                // Name and writer are read from the TextViews, which hold what get_single_book
                // set. The rating is cast to int, so 3.5 would be sent as 3.
                params.put("Book_Name", name.getText().toString());
                params.put("Book_Writer", writer.getText().toString());
                params.put("User_Name", Utils.getStringFromSP(context, "user_user_name"));
                params.put("Book_Star", String.valueOf((int) rat.getRating()));
                params.put("Book_Kind_Name", book_kind_name_s);
                params.put("Book_Kind_Id", book_kind_id_s);
                params.put("User_Id", Utils.getStringFromSP(context, "user_id"));
                params.put("Pic_Link", book_pic);
                // State, City and Is_Exchange are sent as fixed values on every favourite insert.
                params.put("State", "null");
                params.put("City", "null");
                params.put("Is_Exchange", "no");
                params.put("Book_Amount", cost_server);
                return params;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    //method for remove this book from wishlist and show feedback from server
    private void remove_fav(final String file_name, final Context context) {
        // No loading dialog is shown, so the heart stays tappable while this request is in flight.
        FirstSetting.getInstance().
                getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, BaseString.url_php + file_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // On "ok" the icon reverts to the outline heart and isfav becomes
                            // false, so the next tap adds the book again.
                            if (response.equals("ok")) {
                                isfav = false;
                                fav.setImageResource(R.drawable.like);
                                Toasty.success(context, "از لیست علاقمندی ها حذف شد", Toast.LENGTH_SHORT).show();
                            } else {
                                Toasty.error(context, "خطا رخ داده است...مجدد تلاش کنید", Toast.LENGTH_SHORT).show();
                            }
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
                Map<String, String> params = new HashMap<>();
                params.put("Book_Id", book_id);
                params.put("User_Id", Utils.getStringFromSP(ShowBookActivity.this, "user_id"));
                return params;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    //method for add to basket and show feedback from server
    private void add_to_basket(final String file_name, final Context context) {
        loading.show();
        FirstSetting.getInstance().
                getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, BaseString.url_php + file_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before the body is checked, so it closes on any
                        // server reply.
                        loading.dismiss();
                        try {
                            // Three outcomes: "ok" added, "basket_repeat" already in the basket,
                            // and any other body is shown as already in the library.
                            if (response.equals("ok")) {
                                Toasty.success(context, "با موفقیت به سبد خرید افزوده شد", Toast.LENGTH_SHORT).show();
                            } else if (response.equals("basket_repeat")) {
                                Toasty.error(context, "این محصول در سبد خرید شما موجود میباشد", Toast.LENGTH_SHORT).show();
                            } else {
                                Toasty.error(context, "این محصول در کتابخانه شما موجود میباشد", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Book_Name", name.getText().toString());
                params.put("Book_Writer", writer.getText().toString());
                // The name is read from the "user_name" preference, while set_fav reads
                // "user_user_name".
                params.put("User_Name", Utils.getStringFromSP(context, "user_name"));
                params.put("Book_Star", String.valueOf((int) rat.getRating()));
                params.put("Book_Id", book_id);
                params.put("Book_Kind_Name", book_kind_name_s);
                params.put("Book_Kind_Id", book_kind_id_s);
                params.put("User_Id", Utils.getStringFromSP(context, "user_id"));
                params.put("Book_Amount", cost_server);
                params.put("Book_Pic_URL", book_pic);
                params.put("Book_URL", book_url);
                params.put("Book_LNG_ID", book_lng_id);
                params.put("Book_LNG_Name", book_lng_name);
                params.put("Book_Shop_Name", book_shop_name_server);
                params.put("Book_Shop_Id", book_shop_id_server);
                return params;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    //method for that book when cost is 0 add to own library
    private void add_to_own(final String file_name, final Context context) {
        // Called only for free books, after the profile address check in SetOnClick has passed.
        loading.show();
        FirstSetting.getInstance().
                getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, BaseString.url_php + file_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            // Only "ok" and "repeat" produce a message; any other body closes the
                            // dialog silently.
                            if (response.equals("ok")) {
                                Toasty.success(context, "با موفقیت به کتابخانه شما افزوده شد", Toast.LENGTH_SHORT).show();
                            } else if (response.equals("repeat")) {
                                Toasty.error(context, "این محصول در کتابخانه شما موجود میباشد", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Book_Name", name.getText().toString());
                params.put("Book_Writer", writer.getText().toString());
                params.put("User_Name", Utils.getStringFromSP(context, "user_name"));
                params.put("Book_Id", book_id);
                params.put("Book_Kind_Name", book_kind_name_s);
                params.put("Book_Kind_Id", book_kind_id_s);
                params.put("User_Id", Utils.getStringFromSP(context, "user_id"));
                params.put("Book_Amount", cost_server);
                params.put("Book_LNG_Name", book_lng_name);
                params.put("Book_LNG_Id", book_lng_id);
                params.put("Book_URL", book_url);
                // Delivery fields are sent as fixed values: the book is marked as sent and
                // tracking number, post code and send method carry the text "null".
                params.put("Book_Is_Send", "yes");
                params.put("Tracking_Number", "null");
                params.put("Book_Post_Code", "null");
                // Contact details come from shared preferences; the address was checked in
                // SetOnClick, but phone and email are sent as stored.
                params.put("User_Phone", Utils.getStringFromSP(context, "user_phone"));
                params.put("User_Email", Utils.getStringFromSP(context, "user_email"));
                params.put("User_Adress", Utils.getStringFromSP(context, "user_address"));
                params.put("Book_Pic_URL", book_pic);
                params.put("Send_Method", "null");
                return params;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    //method for insert this comment in database
    private void insert_comment(final String file_name, final Context context, final String cname, final String ctxt, final String crat, final String time, final String all_star) {
        // The dialog opened here is closed by update_all_star on success, or by this method's
        // failure paths.
        loading.show();
        FirstSetting.getInstance().
                getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, BaseString.url_php + file_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Only after the comment is stored does the app update the book's
                            // overall rating, so a failed insert leaves the old rating unchanged.
                            if (response.equals("ok")) {
                                update_all_star(BaseString.File_Name_Update_All_Star, context, all_star);
                            } else {
                                loading.dismiss();
                                Toasty.error(context, "خطا رخ داده است...مجدد تلاش کنید", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Name", cname);
                // Star is the user's own single-digit rating, while the averaged value travels
                // separately to update_all_star.
                params.put("Star", crat);
                params.put("Book_Id", book_id);
                params.put("Book_Name", name.getText().toString());
                params.put("Comment", ctxt);
                params.put("Time", time);
                return params;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }

    //method for update all star
    private void update_all_star(final String file_name, final Context context, final String all_star) {
        // The last step of the comment flow sends the average from onResult with the book id.
        FirstSetting.getInstance().
                getRequestQueue().getCache().remove(BaseString.url_php + file_name);
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST, BaseString.url_php + file_name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The dialog closes on any reply, but the success message appears only
                            // for "ok"; other bodies end silently.
                            loading.dismiss();
                            if (response.equals("ok")) {
                                Toasty.success(context, "نظر شما ثبت شد و پس از تایید نمایش داده خواهد شد.", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // all_star is the integer average from onResult, already turned into a string.
                params.put("Star", all_star);
                params.put("Book_Id", book_id);
                return params;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }
}
