/*
 * Builds a home screen of three banner images and nine horizontal book rows, filled from two POST
 * book-list requests and one banner request sent through the request queue held by FirstSetting.
 * onCreateView binds the views, sizes the banners, posts the request work to main-thread handlers
 * and wires the "more" links. Each list response is trimmed, parsed with Gson into ItemObject
 * records and split into groups of six parallel field lists; Recycler then rebuilds every row from
 * those lists through the Data_Of_Recycler methods. The best-seller response also chains
 * get_banner, which closes the loading dialog as it starts. The list fields are state shared by
 * the callbacks, and each list request clears the groups it owns when it is sent.
 */
package com.ralrilix.kateb.iran.UI.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ralrilix.kateb.iran.Adapter.AdapterRecBook_Gride;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.BaseInfo.ItemObject;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.ralrilix.kateb.iran.UI.Activity.MoreActivity;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All row data lives in fields that the network callbacks write and Recycler reads. Nothing is put
 * in the saved-instance Bundle, so each call to onCreateView sends the requests again, and the
 * groups are cleared before they are refilled.
 */
public class FragmentHome extends Fragment {

    /**
     * Tap targets that each open MoreActivity for one row; onclick sets the extras that each one
     * sends.
     */
    private TextView more_best,more_new,more_uni,more_konkur,more_elmi,more_free,more_mazhabi,more_adabi,more_tarikhi ;
    /**
     * Three image slots. EditSize sets their heights and Banner fills them from the first three
     * links that get_banner reads.
     */
    private ImageView Banner1, Banner2 , Banner3 ;
    /**
     * One horizontal list per data group. Recycler gives each its own layout manager and animated
     * adapter. Init binds Recycler_uni to the view id recycler_daneshgahi.
     */
    private RecyclerView  Recycler_Best , Recycler_New , Recycler_Adabi , Recycler_Tarikhi , Recycler_Mazhabi , Recycler_elmi
            ,Recycler_free , Recycler_konkur  , Recycler_uni;
    private AdapterRecBook_Gride adapterRecBook_gride;
    /**
     * Progress dialog made by Utils.Loading_dialog. Run_Server shows it through a handler, and it
     * is closed when get_banner starts or when either list request fails.
     */
    private Dialog loading ;
    /**
     * Banner image URLs taken from entries 0, 1 and 2 of the banner response. An entry that is
     * absent leaves its field unchanged, which is null before the first response.
     */
    private String Banner_Pic_Link , Banner_Pic_Link2 , Banner_Pic_Link3 ;
    /**
     * Made in Init with the no-argument constructor on the thread running onCreateView, the main
     * thread, so the runnables posted to them run on that thread.
     */
    private Handler handler , handler2 , handler3 ;
    /**
     * Per-group counters that cap each category row and the free row at ten books.
     * get_book_list_free resets them to zero when it is sent, and each scan stops once its counter
     * reaches ten.
     */
    private int adabi_num = 0 , tarikhi_num = 0 , mazhabi_num = 0 , elmi_num = 0 , konkur_num = 0 , uni_num = 0 , free_num = 0 ;
    /**
     * Six parallel lists make up one row. The same index in the id, picture link, writer, name,
     * icon and language lists describes one book. The lists with no suffix feed the best-seller
     * row. The Data_Of_Recycler methods read index i from all six, so each list in a group must
     * hold at least as many entries as its id list.
     */
    private ArrayList<String>   Row_Book_Id  = new ArrayList<>(),Row_Book_Link_Pic  = new ArrayList<>(),
            Row_Book_Writer  = new ArrayList<>(),Row_Book_Name  = new ArrayList<>() ;
    /**
     * Drawable resource ids chosen from kind_id: "1" gives soundboook, "2" gives ebook and "3"
     * gives paperbook.
     */
    private ArrayList<Integer>      Row_Book_Icon  = new ArrayList<>() ;
    /**
     * Newest-books group, filled from the ten highest indices of the response that is not ordered
     * by sales.
     */
    private ArrayList<String>   Row_Book_Id_new  = new ArrayList<>(),Row_Book_Link_Pic_new  = new ArrayList<>()
            ,Row_Book_Writer_new  = new ArrayList<>(),Row_Book_Name_new  = new ArrayList<>() ;
    private ArrayList<Integer>      Row_Book_Icon_new  = new ArrayList<>() ;
    /**
     * The category groups below are filled by get_book_list_free. Each takes up to ten books whose
     * category name equals one fixed string, scanning from the end of the response.
     */
    private ArrayList<String>   Row_Book_Id_tarikhi  = new ArrayList<>(),Row_Book_Link_Pic_tarikhi  = new ArrayList<>(),
            Row_Book_Writer_tarikhi  = new ArrayList<>(),Row_Book_Name_tarikhi  = new ArrayList<>() ;
    private ArrayList<Integer>      Row_Book_Icon_tarikhi  = new ArrayList<>() ;
    private ArrayList<String>   Row_Book_Id_mazhabi  = new ArrayList<>(),Row_Book_Link_Pic_mazhabi  = new ArrayList<>(),
            Row_Book_Writer_mazhabi  = new ArrayList<>(),Row_Book_Name_mazhabi  = new ArrayList<>() ;
    private ArrayList<Integer>      Row_Book_Icon_mazhabi  = new ArrayList<>() ;
    private ArrayList<String>   Row_Book_Id_elmi  = new ArrayList<>(),Row_Book_Link_Pic_elmi  = new ArrayList<>(),
            Row_Book_Writer_elmi  = new ArrayList<>(),Row_Book_Name_elmi  = new ArrayList<>() ;
    private ArrayList<Integer>      Row_Book_Icon_elmi  = new ArrayList<>() ;
    private ArrayList<String>   Row_Book_Id_adabi  = new ArrayList<>(),Row_Book_Link_Pic_adabi  = new ArrayList<>(),
            Row_Book_Writer_adabi  = new ArrayList<>(),Row_Book_Name_adabi  = new ArrayList<>() ;
    private ArrayList<Integer>      Row_Book_Icon_adabi  = new ArrayList<>() ;
    /**
     * Free group, chosen by the amount string "0" rather than by a category name.
     */
    private ArrayList<String>   Row_Book_Id_free  = new ArrayList<>(),Row_Book_Link_Pic_free  = new ArrayList<>(),
            Row_Book_Writer_free  = new ArrayList<>(),Row_Book_Name_free  = new ArrayList<>() ;
    private ArrayList<Integer>      Row_Book_Icon_free  = new ArrayList<>() ;
    private ArrayList<String>   Row_Book_Id_uni  = new ArrayList<>(),Row_Book_Link_Pic_uni  = new ArrayList<>(),
            Row_Book_Writer_uni  = new ArrayList<>(),Row_Book_Name_uni  = new ArrayList<>() ;
    private ArrayList<Integer>      Row_Book_Icon_uni  = new ArrayList<>() ;
    private ArrayList<String>  Row_Book_Id_konkur  = new ArrayList<>(),Row_Book_Link_Pic_konkur  = new ArrayList<>(),
            Row_Book_Writer_konkur  = new ArrayList<>(),Row_Book_Name_konkur  = new ArrayList<>() ;
    private ArrayList<Integer>      Row_Book_Icon_konkur  = new ArrayList<>() ;
    /**
     * Language-name lists for every group, declared apart from the other five lists of their
     * groups. Each one must still grow by one entry for every id added to its group.
     */
    private ArrayList<String> Row_Book_LNG_uni = new ArrayList<>(),Row_Book_LNG_free = new ArrayList<>(),
            Row_Book_LNG_mazhabi = new ArrayList<>(),Row_Book_LNG_elmi = new ArrayList<>(),
            Row_Book_LNG_tarikhi = new ArrayList<>(),Row_Book_LNG_adabi = new ArrayList<>(),
            Row_Book_LNG_konkur = new ArrayList<>(),Row_Book_LNG_new = new ArrayList<>(),
            Row_Book_LNG = new ArrayList<>();

    /**
     * The order of calls matters. Init must bind the views before EditSize resizes the banners and
     * before onclick attaches listeners. Run_Server only queues work, so the view is returned
     * before any data arrives.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        Init(view);
        // EditSize casts this Context to Activity, so the fragment must be hosted by an Activity
        // when the view is created.
        EditSize(getContext() );
        // Returns at once. Its threads post to main-thread handlers, and those runnables cannot
        // run until this method has returned and the main thread is free.
        Run_Server();
        onclick();
        return view;
    }
    /**
     * Creates the three handlers and the loading dialog as well as looking up views; Run_Server
     * relies on all four being set before it runs.
     */
    private void Init(View view){
        handler = new Handler();
        handler2 = new Handler();
        handler3 = new Handler();
        // Built from getActivity(), so the dialog belongs to the host activity's window; the
        // Persian string is the message the dialog shows.
        loading = Utils.Loading_dialog(getActivity(), "در حال دریافت اطلاعات");
        more_adabi = view.findViewById(R.id.more_adabi);
        more_tarikhi = view.findViewById(R.id.more_tarikhi);
        more_elmi = view.findViewById(R.id.more_elmi);
        more_mazhabi = view.findViewById(R.id.more_mazhabi);
        more_free = view.findViewById(R.id.more_free);
        more_uni = view.findViewById(R.id.more_uni);
        more_konkur = view.findViewById(R.id.more_konkur);
        more_new = view.findViewById(R.id.more_new);
        more_best = view.findViewById(R.id.more_best);
        Banner1 = view.findViewById(R.id.slider);
        Banner2 = view.findViewById(R.id.slider2);
        Banner3 = view.findViewById(R.id.slider3);
        Recycler_Best = view.findViewById(R.id.recycler_best);
        Recycler_New = view.findViewById(R.id.recycler_new);
        Recycler_Adabi = view.findViewById(R.id.recycler_adabi);
        Recycler_elmi = view.findViewById(R.id.recycler_elmi);
        Recycler_free = view.findViewById(R.id.recycler_free);
        Recycler_konkur = view.findViewById(R.id.recycler_konkur);
        Recycler_Mazhabi = view.findViewById(R.id.recycler_mazhabi);
        Recycler_Tarikhi = view.findViewById(R.id.recycler_tarikhi);
        Recycler_uni = view.findViewById(R.id.recycler_daneshgahi);
    }
    /**
     * Sets each banner's height to 0.587 times the screen width in pixels, using integer math. A
     * screen 1080 pixels wide gives (1080 * 587) / 1000 = 633960 / 1000 = 633 pixels. Only the
     * height is changed; the width set in the layout stays as it is.
     */
    private void EditSize(Context context){
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int width = displaymetrics.widthPixels;

        ViewGroup.LayoutParams paramas1 = Banner1.getLayoutParams();
        // The multiplication comes before the division to keep precision. Dividing first would
        // give 1080 / 1000 = 1, and 1 * 587 = 587, a height off by 46 pixels.
        paramas1.height = (width * 587) / 1000;
        // The params are set again so that the view requests a new layout with the changed height.
        Banner1.setLayoutParams(paramas1);

        ViewGroup.LayoutParams paramas2 = Banner2.getLayoutParams();
        paramas2.height = (width * 587) / 1000;
        Banner2.setLayoutParams(paramas2);

        ViewGroup.LayoutParams paramas3 = Banner3.getLayoutParams();
        paramas3.height = (width * 587) / 1000;
        Banner3.setLayoutParams(paramas3);
    }
    /**
     * Rebuilds all nine rows from the current field lists, each with a new reversed horizontal
     * LinearLayoutManager and a new AdapterRecBook_Gride wrapped in alpha and scale animation
     * adapters. Both list responses call it, so the lists are read at two moments. A group whose
     * request has not yet answered gives an empty row, and whichever response comes later rebuilds
     * every row with both sets of data.
     */
    private void Recycler(final Context context){
        // A layout manager can be attached to only one RecyclerView, so each row creates its own
        // instead of sharing this one.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        // A reverse layout puts adapter position 0 at the end edge, which is the right side in a
        // left-to-right layout, and lays later items toward the start.
        layoutManager.setReverseLayout(true);
        // A fixed size tells the RecyclerView that adapter changes do not alter its own
        // dimensions, so it can skip a full relayout when items change.
        Recycler_Best.setHasFixedSize(true);
        Recycler_Best.setLayoutManager(layoutManager);
        // The adapterRecBook_gride field is overwritten by every row below. When this method
        // finishes, it holds only the last row's adapter.
        adapterRecBook_gride = new AdapterRecBook_Gride(context, Data_Of_Recycler_best());
        // The alpha adapter is wrapped inside the scale adapter, so each bound item fades in and
        // scales in at the same time.
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        scaleAdapter.setDuration(500);
        // With firstOnly set to false, the 500 ms animation runs again whenever an item is bound
        // during scrolling, not only the first time it appears.
        scaleAdapter.setFirstOnly(false);
        Recycler_Best.setAdapter(scaleAdapter);


        // The remaining rows repeat the same steps. Only the RecyclerView and the Data_Of_Recycler
        // method change, and each numbered layout manager belongs to its own row.
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(context);
        layoutManager3.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager3.setReverseLayout(true);
        Recycler_New.setHasFixedSize(true);
        Recycler_New.setLayoutManager(layoutManager3);
        adapterRecBook_gride = new AdapterRecBook_Gride(context, Data_Of_Recycler_new());
        AlphaInAnimationAdapter alphaAdapter3 = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleAdapter3 = new ScaleInAnimationAdapter(alphaAdapter3);
        scaleAdapter3.setDuration(500);
        scaleAdapter3.setFirstOnly(false);
        Recycler_New.setAdapter(scaleAdapter3);

        LinearLayoutManager layoutManager12 = new LinearLayoutManager(context);
        layoutManager12.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager12.setReverseLayout(true);
        Recycler_uni.setHasFixedSize(true);
        Recycler_uni.setLayoutManager(layoutManager12);
        adapterRecBook_gride = new AdapterRecBook_Gride(context, Data_Of_Recycler_uni());
        AlphaInAnimationAdapter alphaAdapter12 = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleAdapter12 = new ScaleInAnimationAdapter(alphaAdapter12);
        scaleAdapter12.setDuration(500);
        scaleAdapter12.setFirstOnly(false);
        Recycler_uni.setAdapter(scaleAdapter12);

        LinearLayoutManager layoutManager11 = new LinearLayoutManager(context);
        layoutManager11.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager11.setReverseLayout(true);
        Recycler_konkur.setHasFixedSize(true);
        Recycler_konkur.setLayoutManager(layoutManager11);
        adapterRecBook_gride = new AdapterRecBook_Gride(context, Data_Of_Recycler_konkur());
        AlphaInAnimationAdapter alphaAdapter11 = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleAdapter11 = new ScaleInAnimationAdapter(alphaAdapter11);
        scaleAdapter11.setDuration(500);
        scaleAdapter11.setFirstOnly(false);
        Recycler_konkur.setAdapter(scaleAdapter11);

        LinearLayoutManager layoutManager10 = new LinearLayoutManager(context);
        layoutManager10.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager10.setReverseLayout(true);
        Recycler_free.setHasFixedSize(true);
        Recycler_free.setLayoutManager(layoutManager10);
        adapterRecBook_gride = new AdapterRecBook_Gride(context, Data_Of_Recycler_free());
        AlphaInAnimationAdapter alphaAdapter10 = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleAdapter10 = new ScaleInAnimationAdapter(alphaAdapter10);
        scaleAdapter10.setDuration(500);
        scaleAdapter10.setFirstOnly(false);
        Recycler_free.setAdapter(scaleAdapter10);

        LinearLayoutManager layoutManager9 = new LinearLayoutManager(context);
        layoutManager9.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager9.setReverseLayout(true);
        Recycler_elmi.setHasFixedSize(true);
        Recycler_elmi.setLayoutManager(layoutManager9);
        adapterRecBook_gride = new AdapterRecBook_Gride(context, Data_Of_Recycler_elmi());
        AlphaInAnimationAdapter alphaAdapter9 = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleAdapter9 = new ScaleInAnimationAdapter(alphaAdapter9);
        scaleAdapter9.setDuration(500);
        scaleAdapter9.setFirstOnly(false);
        Recycler_elmi.setAdapter(scaleAdapter9);

        LinearLayoutManager layoutManager8 = new LinearLayoutManager(context);
        layoutManager8.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager8.setReverseLayout(true);
        Recycler_Mazhabi.setHasFixedSize(true);
        Recycler_Mazhabi.setLayoutManager(layoutManager8);
        adapterRecBook_gride = new AdapterRecBook_Gride(context, Data_Of_Recycler_mazhabi());
        AlphaInAnimationAdapter alphaAdapter8 = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleAdapter8 = new ScaleInAnimationAdapter(alphaAdapter8);
        scaleAdapter8.setDuration(500);
        scaleAdapter8.setFirstOnly(false);
        Recycler_Mazhabi.setAdapter(scaleAdapter8);

        LinearLayoutManager layoutManager7 = new LinearLayoutManager(context);
        layoutManager7.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager7.setReverseLayout(true);
        Recycler_Tarikhi.setHasFixedSize(true);
        Recycler_Tarikhi.setLayoutManager(layoutManager7);
        adapterRecBook_gride = new AdapterRecBook_Gride(context, Data_Of_Recycler_tarikhi());
        AlphaInAnimationAdapter alphaAdapter7 = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleAdapter7 = new ScaleInAnimationAdapter(alphaAdapter7);
        scaleAdapter7.setDuration(500);
        scaleAdapter7.setFirstOnly(false);
        Recycler_Tarikhi.setAdapter(scaleAdapter7);

        LinearLayoutManager layoutManager6 = new LinearLayoutManager(context);
        layoutManager6.setOrientation(RecyclerView.HORIZONTAL);
        layoutManager6.setReverseLayout(true);
        Recycler_Adabi.setHasFixedSize(true);
        Recycler_Adabi.setLayoutManager(layoutManager6);
        adapterRecBook_gride = new AdapterRecBook_Gride(context, Data_Of_Recycler_adabi());
        AlphaInAnimationAdapter alphaAdapter6 = new AlphaInAnimationAdapter(adapterRecBook_gride);
        ScaleInAnimationAdapter scaleAdapter6 = new ScaleInAnimationAdapter(alphaAdapter6);
        scaleAdapter6.setDuration(500);
        scaleAdapter6.setFirstOnly(false);
        Recycler_Adabi.setAdapter(scaleAdapter6); 
    }

    /**
     * Attaches one listener to each "more" link. Each listener starts MoreActivity with three
     * string extras: titr, a Persian title string; cat_name, the category filter; and order, "yes"
     * or "no". The pairs match the POST fields of the home requests. The best-seller link sends
     * cat_name "0" with order "yes", as get_book_list_best does, and the newest link sends "0"
     * with "no", as get_book_list_free does.
     */
    private void onclick(){
        more_best.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("titr", "پرفروش ترین ها");
                intent.putExtra("cat_name", "0");
                // Only this link sends order "yes", matching order_buy_name "yes" in
                // get_book_list_best.
                intent.putExtra("order", "yes");
                getContext().startActivity(intent);
                // Called right after startActivity so that the swipe transition applies to the
                // activity that was just launched.
                Animatoo.animateSwipeRight(getContext());
            }
        });
        more_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("titr", "جدیدترین ها");
                intent.putExtra("cat_name", "0");
                intent.putExtra("order", "no");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
        more_adabi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("titr", "جدیدترین های ادبیات");
                // The category extras are the same strings that the parsing loops in
                // get_book_list_free compare against, so renaming a category means changing both
                // places.
                intent.putExtra("cat_name", "ادبیات");
                intent.putExtra("order", "no");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
        more_elmi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("titr", "جدیدترین های فنی مهندسی");
                intent.putExtra("cat_name", "فنی مهندسی");
                intent.putExtra("order", "no");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
        more_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("titr", "جدیدترین های رایگان");
                // The free link sends cat_name "-1" instead of a category name. On this screen the
                // free row is chosen by the amount "0", not by category.
                intent.putExtra("cat_name", "-1");
                intent.putExtra("order", "no");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
        more_konkur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("titr", "جدیدترین های درسی و کمک درسی");
                intent.putExtra("cat_name", "درسی و کمک درسی");
                intent.putExtra("order", "no");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
        more_mazhabi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("titr", "جدیدترین های دین و مذهب");
                intent.putExtra("cat_name", "دین و مذهب");
                intent.putExtra("order", "no");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
        more_tarikhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("titr", "جدیدترین های تاریخی");
                intent.putExtra("cat_name", "تاریخی");
                intent.putExtra("order", "no");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
        more_uni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MoreActivity.class);
                intent.putExtra("titr", "جدیدترین های دانشگاهی");
                intent.putExtra("cat_name", "دانشگاهی");
                intent.putExtra("order", "no");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
    }

    /**
     * Builds the adapter items by walking the six unsuffixed lists from the last index down to 0,
     * so the adapter receives them in reverse list order. get_book_list_best fills these lists in
     * server order; with 25 books they hold books 15 to 24, and the adapter receives 24, 23 and so
     * on down to 15. An empty group gives an empty list, and a sibling list shorter than
     * Row_Book_Id makes get throw IndexOutOfBoundsException.
     */
    private List<Inforec> Data_Of_Recycler_best() {
        List<Inforec> data = new ArrayList<>();
        // The loop runs from i = size - 1 down to 0; for a size of 0 the loop body never runs.
        for (int i = Row_Book_Id.size() - 1; i > -1; i--) {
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
    /**
     * Walks the newest-books lists backward. get_book_list_free fills them from the end of the
     * response, so with 25 books the lists hold 24 down to 15. This loop therefore hands the
     * adapter 15 up to 24, back in server order.
     */
    private List<Inforec> Data_Of_Recycler_new() {
        List<Inforec> data = new ArrayList<>();
        for (int i = Row_Book_Id_new.size() - 1; i > -1; i--) {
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
    /**
     * Same backward walk over the free group. That group was filled starting from the end of the
     * response, so reversing it gives the adapter its matches in server order.
     */
    private List<Inforec> Data_Of_Recycler_free() {
        List<Inforec> data = new ArrayList<>();
        for (int i = Row_Book_Id_free.size() - 1; i > -1; i--) {
            Inforec inforec = new Inforec();
            inforec.Row_Book_Id = Row_Book_Id_free.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic_free.get(i);
            inforec.Row_Book_Name = Row_Book_Name_free.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer_free.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon_free.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG_free.get(i);
            data.add(inforec);
        }
        return data;
    }
    /**
     * The backward walk undoes the end-first fill. If matches were found at indices 20, 8 and 3,
     * the lists hold them as 20, 8, 3 and the adapter receives 3, 8, 20.
     */
    private List<Inforec> Data_Of_Recycler_konkur() {
        List<Inforec> data = new ArrayList<>();
        for (int i = Row_Book_Id_konkur.size() - 1; i > -1; i--) {
            Inforec inforec = new Inforec();
            inforec.Row_Book_Id = Row_Book_Id_konkur.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic_konkur.get(i);
            inforec.Row_Book_Name = Row_Book_Name_konkur.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer_konkur.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon_konkur.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG_konkur.get(i);
            data.add(inforec);
        }
        return data;
    }
    /**
     * Same reversal for this category group. Each of its six lists must match the id list in
     * length for every get below to succeed.
     */
    private List<Inforec> Data_Of_Recycler_uni() {
        List<Inforec> data = new ArrayList<>();
        for (int i = Row_Book_Id_uni.size() - 1; i > -1; i--) {
            Inforec inforec = new Inforec();
            inforec.Row_Book_Id = Row_Book_Id_uni.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic_uni.get(i);
            inforec.Row_Book_Name = Row_Book_Name_uni.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer_uni.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon_uni.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG_uni.get(i);
            data.add(inforec);
        }
        return data;
    }
    /**
     * This group's adapter is the last one created in Recycler, but its data is built the same way
     * as the groups before it.
     */
    private List<Inforec> Data_Of_Recycler_adabi() {
        List<Inforec> data = new ArrayList<>();
        for (int i = Row_Book_Id_adabi.size() - 1; i > -1; i--) {
            Inforec inforec = new Inforec();
            inforec.Row_Book_Id = Row_Book_Id_adabi.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic_adabi.get(i);
            inforec.Row_Book_Name = Row_Book_Name_adabi.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer_adabi.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon_adabi.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG_adabi.get(i);
            data.add(inforec);
        }
        return data;
    }
    /**
     * Same backward copy. An empty group, which happens when no book matched or the response has
     * not arrived, returns an empty list and gives an empty row.
     */
    private List<Inforec> Data_Of_Recycler_tarikhi() {
        List<Inforec> data = new ArrayList<>();
        for (int i = Row_Book_Id_tarikhi.size() - 1; i > -1; i--) {
            Inforec inforec = new Inforec();
            inforec.Row_Book_Id = Row_Book_Id_tarikhi.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic_tarikhi.get(i);
            inforec.Row_Book_Name = Row_Book_Name_tarikhi.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer_tarikhi.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon_tarikhi.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG_tarikhi.get(i);
            data.add(inforec);
        }
        return data;
    }
    /**
     * Builds adapter items for this category by reading index i from each of its six lists, from
     * the highest index down to 0.
     */
    private List<Inforec> Data_Of_Recycler_elmi() {
        List<Inforec> data = new ArrayList<>();
        for (int i = Row_Book_Id_elmi.size() - 1; i > -1; i--) {
            Inforec inforec = new Inforec();
            inforec.Row_Book_Id = Row_Book_Id_elmi.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic_elmi.get(i);
            inforec.Row_Book_Name = Row_Book_Name_elmi.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer_elmi.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon_elmi.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG_elmi.get(i);
            data.add(inforec);
        }
        return data;
    }
    /**
     * The last group builder. It has the same reversal and the same rule that its lists must be as
     * long as the id list.
     */
    private List<Inforec> Data_Of_Recycler_mazhabi() {
        List<Inforec> data = new ArrayList<>();
        for (int i = Row_Book_Id_mazhabi.size() - 1; i > -1; i--) {
            Inforec inforec = new Inforec();
            inforec.Row_Book_Id = Row_Book_Id_mazhabi.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic_mazhabi.get(i);
            inforec.Row_Book_Name = Row_Book_Name_mazhabi.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer_mazhabi.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon_mazhabi.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG_mazhabi.get(i);
            data.add(inforec);
        }
        return data;
    }

    /**
     * Loads the three stored URLs with Picasso, each into its own ImageView. Only get_banner calls
     * it, after parsing a response. Picasso.with(context) returns the shared Picasso instance.
     */
    private void Banner(){
        Picasso.with(getContext()).load(Banner_Pic_Link).into(Banner1);
        Picasso.with(getContext()).load(Banner_Pic_Link2).into(Banner2);
        Picasso.with(getContext()).load(Banner_Pic_Link3).into(Banner3);
    }
    /**
     * Starts three short threads whose only job is to post a runnable to a main-thread handler.
     * Showing the dialog and sending both list requests therefore all run on the main thread,
     * after onCreateView returns. The threads race to post, so the code does not fix which
     * runnable runs first. The two requests then run independently, and either response may arrive
     * first.
     */
    private void Run_Server(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Shown from the main thread through handler. It is closed when get_banner
                        // starts or on any failure of a list request.
                        loading.show();
                    }
                });
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        // getContext() is read when this runnable runs. The value it returns
                        // becomes the Context that the response callbacks and Recycler use.
                        get_book_list_free(BaseString.File_Name_Get_Book_List,getContext());
                    }
                });
            }
        }).start();

        new Thread(new Runnable() {
            @Override
            public void run() {
                handler3.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both list requests pass the same file name. Only the order_buy_name
                        // field in their getParams tells them apart.
                        get_book_list_best(BaseString.File_Name_Get_Book_List,getContext());
                    }
                });
            }
        }).start();
    }

    /**
     * Fetches the list that is not ordered by sales and fills eight groups from it: the ten newest
     * books, six category groups and the free group. It clears every group and counter it owns
     * before queuing the request. The response listener then refills them and calls Recycler. On
     * success it leaves the loading dialog open, because get_banner, reached from the other
     * request, closes it.
     */
    private void get_book_list_free(final String File_Name,final Context context){
        // The groups are cleared before the request is sent, so each stays empty until the
        // response is parsed. The best-seller lists are not touched here.
        Row_Book_Id_new.clear();Row_Book_Writer_new.clear();Row_Book_Icon_new.clear();Row_Book_Name_new.clear();Row_Book_Link_Pic_new.clear(); Row_Book_LNG_new.clear();
        adabi_num = 0;Row_Book_Id_adabi.clear();Row_Book_Writer_adabi.clear();Row_Book_Icon_adabi.clear();Row_Book_Name_adabi.clear();Row_Book_Link_Pic_adabi.clear(); Row_Book_LNG_adabi.clear();
        tarikhi_num = 0;Row_Book_Id_tarikhi.clear();Row_Book_Writer_tarikhi.clear();Row_Book_Icon_tarikhi.clear();Row_Book_Name_tarikhi.clear();Row_Book_Link_Pic_tarikhi.clear(); Row_Book_LNG_tarikhi.clear();
        mazhabi_num = 0;Row_Book_Id_mazhabi.clear();Row_Book_Writer_mazhabi.clear();Row_Book_Icon_mazhabi.clear();Row_Book_Name_mazhabi.clear();Row_Book_Link_Pic_mazhabi.clear(); Row_Book_LNG_mazhabi.clear();
        elmi_num = 0;Row_Book_Id_elmi.clear();Row_Book_Writer_elmi.clear();Row_Book_Icon_elmi.clear();Row_Book_Name_elmi.clear();Row_Book_Link_Pic_elmi.clear(); Row_Book_LNG_elmi.clear();
        konkur_num = 0;Row_Book_Id_konkur.clear();Row_Book_Writer_konkur.clear();Row_Book_Icon_konkur.clear();Row_Book_Name_konkur.clear();Row_Book_Link_Pic_konkur.clear(); Row_Book_LNG_konkur.clear();
        uni_num = 0;Row_Book_Id_uni.clear();Row_Book_Writer_uni.clear();Row_Book_Icon_uni.clear();Row_Book_Name_uni.clear();Row_Book_Link_Pic_uni.clear(); Row_Book_LNG_uni.clear();
        free_num = 0;Row_Book_Id_free.clear();Row_Book_Writer_free.clear();Row_Book_Icon_free.clear();Row_Book_Name_free.clear();Row_Book_Link_Pic_free.clear(); Row_Book_LNG_free.clear();
        // Removes any cache entry stored under this URL, so the queue does not serve an earlier
        // copy of the list.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php+File_Name);
        // A POST to the base PHP URL followed by the file name; getParams below supplies the
        // request body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php+File_Name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try{
                            Gson gson = new GsonBuilder().create();
                            final ArrayList<ItemObject> itemObject = new ArrayList<>();
                            // Removes the first eight characters and the last one from the
                            // response and parses what remains as a JSON array of ItemObject. A
                            // response shorter than nine characters makes substring throw, and
                            // text that is not a valid array makes Gson throw. In both cases
                            // control goes to the outer catch and Recycler is not called.
                            List<ItemObject> books = Arrays.asList(gson.fromJson(response.substring(8,(response.length()-1)), ItemObject[].class));
                            // Walks every index from the end, but only the ten highest indices
                            // pass the check below.
                            for (int i = books.size()-1; i>-1 ;i-- ){
                                // i > size - 11 keeps the ten highest indices. For 25 books it
                                // keeps 24 down to 15, since 15 > 14 but 14 is not. With ten or
                                // fewer books every index passes.
                                if (i>books.size()-11){
                                    // This inner try catches an error on one book, prints its
                                    // trace and moves on to the next index. Lists already appended
                                    // before the failing step keep their entry for that book.
                                    try {
                                        Row_Book_Id_new.add(books.get(i).getId());
                                        Row_Book_Writer_new.add(books.get(i).getWriter());
                                        // kind_id selects the icon: "1" gives soundboook, "2"
                                        // gives ebook and "3" gives paperbook. Any other value
                                        // adds nothing to the icon list.
                                        switch (books.get(i).getkind_id()){
                                            case "1":
                                                Row_Book_Icon_new.add(R.drawable.soundboook);
                                                break;
                                            case "2":
                                                Row_Book_Icon_new.add(R.drawable.ebook);
                                                break;
                                            case "3":
                                                Row_Book_Icon_new.add(R.drawable.paperbook);
                                                break;

                                        }
                                        Row_Book_LNG_new.add(books.get(i).getLNG_Name());
                                        // Splits the title at single spaces to insert one line
                                        // break. Titles of 3, 4 or 5 words break after the second
                                        // word. A single word gets a trailing newline, so it also
                                        // spans two lines. Titles of 2 words, or of 6 or more,
                                        // stay unchanged. For example, "a b c d" becomes "a b\nc
                                        // d" and "a b c" becomes "a b\nc".
                                        String str = books.get(i).getName();
                                        String[] arrOfStr = str.split(" ");
                                        if (arrOfStr.length == 4){
                                            Row_Book_Name_new.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]);
                                        }
                                        else if (arrOfStr.length == 3){
                                            Row_Book_Name_new.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]);
                                        }
                                        else if (arrOfStr.length == 5){
                                            Row_Book_Name_new.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]+" "+arrOfStr[4]);
                                        }
                                        else if (arrOfStr.length == 1){
                                            Row_Book_Name_new.add(arrOfStr[0]+"\n");
                                        }else {Row_Book_Name_new.add(books.get(i).getName());}

                                        Row_Book_Link_Pic_new.add(books.get(i).getPic_Link());
                                    }catch (Exception ss){
                                        ss.printStackTrace();
                                    }
                                }
                            }
                            // Each category pass scans the whole response again from the end, so a
                            // book can appear both in the newest row and in its category row.
                            for (int i = books.size()-1; i >-1 ;i-- ){
                                // A book is taken only while fewer than ten have been taken. The
                                // else branch stops the scan at the first index checked after the
                                // tenth match. Category names are compared exactly, so the server
                                // data must match these strings. A null category name throws here,
                                // and because this loop has no per-book try, it ends the whole
                                // parse.
                                if (books.get(i).getCategory_Name().equals("ادبیات") && adabi_num<10){
                                    adabi_num = adabi_num+1;
                                    Row_Book_Id_adabi.add(books.get(i).getId());
                                    Row_Book_Writer_adabi.add(books.get(i).getWriter());
                                    switch (books.get(i).getkind_id()){
                                        case "1":
                                            Row_Book_Icon_adabi.add(R.drawable.soundboook);
                                            break;
                                        case "2":
                                            Row_Book_Icon_adabi.add(R.drawable.ebook);
                                            break;
                                        case "3":
                                            Row_Book_Icon_adabi.add(R.drawable.paperbook);
                                            break;
                                    }
                                    Row_Book_LNG_adabi.add(books.get(i).getLNG_Name());
                                    String str = books.get(i).getName();
                                    String[] arrOfStr = str.split(" ");
                                    if (arrOfStr.length == 4){
                                        Row_Book_Name_adabi.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]);
                                    }
                                    else if (arrOfStr.length == 3){
                                        Row_Book_Name_adabi.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]);
                                    }
                                    else if (arrOfStr.length == 5){
                                        Row_Book_Name_adabi.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]+" "+arrOfStr[4]);
                                    }
                                    else if (arrOfStr.length == 1){
                                        Row_Book_Name_adabi.add(arrOfStr[0]+"\n");
                                    }else {Row_Book_Name_adabi.add(books.get(i).getName());}

                                    Row_Book_Link_Pic_adabi.add(books.get(i).getPic_Link());
                                }else if (adabi_num == 10){ break; }
                            }
                            // Same capped scan as the one above, for the next category string and
                            // its own counter.
                            for (int i = books.size() - 1; i > -1 ; i--){
                                if (books.get(i).getCategory_Name().equals("تاریخی") && tarikhi_num<10){
                                    tarikhi_num = tarikhi_num+1;
                                    Row_Book_Id_tarikhi.add(books.get(i).getId());
                                    Row_Book_Writer_tarikhi.add(books.get(i).getWriter());
                                    switch (books.get(i).getkind_id()){
                                        case "1":
                                            Row_Book_Icon_tarikhi.add(R.drawable.soundboook);
                                            break;
                                        case "2":
                                            Row_Book_Icon_tarikhi.add(R.drawable.ebook);
                                            break;
                                        case "3":
                                            Row_Book_Icon_tarikhi.add(R.drawable.paperbook);
                                            break;
                                    }
                                    Row_Book_LNG_tarikhi.add(books.get(i).getLNG_Name());
                                    String str = books.get(i).getName();
                                    String[] arrOfStr = str.split(" ");
                                    if (arrOfStr.length == 4){
                                        Row_Book_Name_tarikhi.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]);
                                    }
                                    else if (arrOfStr.length == 3){
                                        Row_Book_Name_tarikhi.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]);
                                    }
                                    else if (arrOfStr.length == 5){
                                        Row_Book_Name_tarikhi.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]+" "+arrOfStr[4]);
                                    }
                                    else if (arrOfStr.length == 1){
                                        Row_Book_Name_tarikhi.add(arrOfStr[0]+"\n");
                                    }else {Row_Book_Name_tarikhi.add(books.get(i).getName());}

                                    Row_Book_Link_Pic_tarikhi.add(books.get(i).getPic_Link());
                                }else if (tarikhi_num == 10){ break; }
                            }
                            // Example: if this category matches at indices 40, 30 and 2 of a
                            // 50-book list, the group holds 40, 30 and 2 in that order. The scan
                            // reaches index 0 because the counter never gets to ten.
                            for (int i = books.size() - 1; i > -1 ; i--){
                                if (books.get(i).getCategory_Name().equals("دین و مذهب") && (mazhabi_num<10)){
                                    mazhabi_num = mazhabi_num+1;
                                    Row_Book_Id_mazhabi.add(books.get(i).getId());
                                    Row_Book_Writer_mazhabi.add(books.get(i).getWriter());
                                    switch (books.get(i).getkind_id()){
                                        case "1":
                                            Row_Book_Icon_mazhabi.add(R.drawable.soundboook);
                                            break;
                                        case "2":
                                            Row_Book_Icon_mazhabi.add(R.drawable.ebook);
                                            break;
                                        case "3":
                                            Row_Book_Icon_mazhabi.add(R.drawable.paperbook);
                                            break;
                                    }
                                    Row_Book_LNG_mazhabi.add(books.get(i).getLNG_Name());
                                    String str = books.get(i).getName();
                                    String[] arrOfStr = str.split(" ");
                                    if (arrOfStr.length == 4){
                                        Row_Book_Name_mazhabi.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]);
                                    }
                                    else if (arrOfStr.length == 3){
                                        Row_Book_Name_mazhabi.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]);
                                    }
                                    else if (arrOfStr.length == 5){
                                        Row_Book_Name_mazhabi.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]+" "+arrOfStr[4]);
                                    }
                                    else if (arrOfStr.length == 1){
                                        Row_Book_Name_mazhabi.add(arrOfStr[0]+"\n");
                                    }else {Row_Book_Name_mazhabi.add(books.get(i).getName());}

                                    Row_Book_Link_Pic_mazhabi.add(books.get(i).getPic_Link());
                                }else if (mazhabi_num == 10){ break; }
                            }
                            // Same pattern: it takes at most ten exact matches, scanning from the
                            // end, and breaks once elmi_num reaches ten.
                            for (int i = books.size() - 1; i > -1 ; i--){
                                if (books.get(i).getCategory_Name().equals("فنی مهندسی") && (elmi_num<10)){
                                    elmi_num = elmi_num+1;
                                    Row_Book_Id_elmi.add(books.get(i).getId());
                                    Row_Book_Writer_elmi.add(books.get(i).getWriter());
                                    switch (books.get(i).getkind_id()){
                                        case "1":
                                            Row_Book_Icon_elmi.add(R.drawable.soundboook);
                                            break;
                                        case "2":
                                            Row_Book_Icon_elmi.add(R.drawable.ebook);
                                            break;
                                        case "3":
                                            Row_Book_Icon_elmi.add(R.drawable.paperbook);
                                            break;
                                    }
                                    Row_Book_LNG_elmi.add(books.get(i).getLNG_Name());
                                    String str = books.get(i).getName();
                                    String[] arrOfStr = str.split(" ");
                                    if (arrOfStr.length == 4){
                                        Row_Book_Name_elmi.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]);
                                    }
                                    else if (arrOfStr.length == 3){
                                        Row_Book_Name_elmi.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]);
                                    }
                                    else if (arrOfStr.length == 5){
                                        Row_Book_Name_elmi.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]+" "+arrOfStr[4]);
                                    }
                                    else if (arrOfStr.length == 1){
                                        Row_Book_Name_elmi.add(arrOfStr[0]+"\n");
                                    }else {Row_Book_Name_elmi.add(books.get(i).getName());}

                                    Row_Book_Link_Pic_elmi.add(books.get(i).getPic_Link());
                                }else if (elmi_num == 10){ break; }
                            }
                            // Same pattern with konkur_num. The category string here must stay
                            // identical to the cat_name extra sent by more_konkur.
                            for (int i = books.size() -1; i > -1 ; i--){
                                if (books.get(i).getCategory_Name().equals("درسی و کمک درسی") && (konkur_num<10)){
                                    konkur_num = konkur_num+1;
                                    Row_Book_Id_konkur.add(books.get(i).getId());
                                    Row_Book_Writer_konkur.add(books.get(i).getWriter());
                                    switch (books.get(i).getkind_id()){
                                        case "1":
                                            Row_Book_Icon_konkur.add(R.drawable.soundboook);
                                            break;
                                        case "2":
                                            Row_Book_Icon_konkur.add(R.drawable.ebook);
                                            break;
                                        case "3":
                                            Row_Book_Icon_konkur.add(R.drawable.paperbook);
                                            break;
                                    }
                                    Row_Book_LNG_konkur.add(books.get(i).getLNG_Name());
                                    String str = books.get(i).getName();
                                    String[] arrOfStr = str.split(" ");
                                    if (arrOfStr.length == 4){
                                        Row_Book_Name_konkur.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]);
                                    }
                                    else if (arrOfStr.length == 3){
                                        Row_Book_Name_konkur.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]);
                                    }
                                    else if (arrOfStr.length == 5){
                                        Row_Book_Name_konkur.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]+" "+arrOfStr[4]);
                                    }
                                    else if (arrOfStr.length == 1){
                                        Row_Book_Name_konkur.add(arrOfStr[0]+"\n");
                                    }else {Row_Book_Name_konkur.add(books.get(i).getName());}

                                    Row_Book_Link_Pic_konkur.add(books.get(i).getPic_Link());
                                }else if (konkur_num == 10){ break; }
                            }
                            // Same pattern with uni_num. Its results feed Recycler_uni, which is
                            // bound to the view id recycler_daneshgahi.
                            for (int i = books.size() - 1; i > -1 ; i-- ){
                                if (books.get(i).getCategory_Name().equals("دانشگاهی") && uni_num<10){
                                    uni_num = uni_num+1;
                                    Row_Book_Id_uni.add(books.get(i).getId());
                                    Row_Book_Writer_uni.add(books.get(i).getWriter());
                                    switch (books.get(i).getkind_id()){
                                        case "1":
                                            Row_Book_Icon_uni.add(R.drawable.soundboook);
                                            break;
                                        case "2":
                                            Row_Book_Icon_uni.add(R.drawable.ebook);
                                            break;
                                        case "3":
                                            Row_Book_Icon_uni.add(R.drawable.paperbook);
                                            break;
                                    }
                                    Row_Book_LNG_uni.add(books.get(i).getLNG_Name());
                                    String str = books.get(i).getName();
                                    String[] arrOfStr = str.split(" ");
                                    if (arrOfStr.length == 4){
                                        Row_Book_Name_uni.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]);
                                    }
                                    else if (arrOfStr.length == 3){
                                        Row_Book_Name_uni.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]);
                                    }
                                    else if (arrOfStr.length == 5){
                                        Row_Book_Name_uni.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]+" "+arrOfStr[4]);
                                    }
                                    else if (arrOfStr.length == 1){
                                        Row_Book_Name_uni.add(arrOfStr[0]+"\n");
                                    }else {Row_Book_Name_uni.add(books.get(i).getName());}

                                    Row_Book_Link_Pic_uni.add(books.get(i).getPic_Link());
                                }else if (uni_num == 10){ break; }
                            }
                            // The free group is chosen by getAmount equal to the string "0",
                            // whatever the category. Any other amount string, including "0.0" or
                            // "00", is skipped.
                            for (int i = books.size() - 1;i > -1;i-- ){
                                if (books.get(i).getAmount().equals("0") && free_num<10){
                                    free_num = free_num+1;
                                    // Only this group wraps the id in String.valueOf. For a null
                                    // id it stores the text "null", where the other groups would
                                    // store null.
                                    Row_Book_Id_free.add(String.valueOf(books.get(i).getId()));
                                    Row_Book_Writer_free.add(books.get(i).getWriter());
                                    switch (books.get(i).getkind_id()){
                                        case "1":
                                            Row_Book_Icon_free.add(R.drawable.soundboook);
                                            break;
                                        case "2":
                                            Row_Book_Icon_free.add(R.drawable.ebook);
                                            break;
                                        case "3":
                                            Row_Book_Icon_free.add(R.drawable.paperbook);
                                            break;
                                    }
                                    Row_Book_LNG_free.add(books.get(i).getLNG_Name());
                                    String str = books.get(i).getName();
                                    String[] arrOfStr = str.split(" ");
                                    if (arrOfStr.length == 4){
                                        Row_Book_Name_free.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]);
                                    }
                                    else if (arrOfStr.length == 3){
                                        Row_Book_Name_free.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]);
                                    }
                                    else if (arrOfStr.length == 5){
                                        Row_Book_Name_free.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]+" "+arrOfStr[4]);
                                    }
                                    else if (arrOfStr.length == 1){
                                        Row_Book_Name_free.add(arrOfStr[0]+"\n");
                                    }else {Row_Book_Name_free.add(books.get(i).getName());}

                                    Row_Book_Link_Pic_free.add(books.get(i).getPic_Link());
                                }else if (free_num == 10){ break; }
                            }
                            // Rebuilds all nine rows, including the best-seller row from whatever
                            // its lists hold at this moment.
                            Recycler(context);
                            }catch (Exception ex){
                            // Any parse failure closes the dialog and shows an error toast. The
                            // groups may be partly filled, and a later Recycler call from the
                            // other response will show what they hold.
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", "fragment_home"+ex.toString());
                            Toasty.error(context,"خطا در پردازش اطلاعات.مجددا تلاش کنید",Toast.LENGTH_SHORT).show();
                            }
                        }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Runs after the retries run out or on a server error. It closes the
                        // dialog and shows an error toast about the connection.
                        loading.dismiss();
                        Log.d(BaseString.Volley_TAG_Catch+ "onErrorResponse", error.toString());
                        Toasty.error(context,"خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toast.LENGTH_SHORT).show();
                    }
                }
        ){
            // Form fields sent in the POST body. They differ from those of get_book_list_best only
            // in order_buy_name, which is "no" here.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cat_name", "0");
                params.put("order_buy_name", "no");
                return params;
            }
        };
        try {
            // Starts with a 10000 ms timeout, using Volley's default retry count and backoff
            // multiplier. Each retry lengthens the timeout by the current timeout times the
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // If queuing throws, the exception is only logged, and neither listener runs for this
            // request.
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        }catch (Exception ex){
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", ex.toString());
        }
    }
    /**
     * Fetches the list with order_buy_name "yes". It clears and refills only the unsuffixed
     * best-seller lists, then calls Recycler and chains the banner request. The banner request is
     * sent only after this response parses, so a failure here also leaves the banners unloaded.
     */
    private void get_book_list_best(final String File_Name,final Context context){
            Row_Book_Id.clear();Row_Book_Writer.clear();Row_Book_Icon.clear();Row_Book_Name.clear();Row_Book_Link_Pic.clear(); Row_Book_LNG.clear();
            // Removes the cache entry for the same URL that the other list request uses.
            FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php+File_Name);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php+File_Name,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(final String response) {
                            try{
                                Gson gson = new GsonBuilder().create();
                                final ArrayList<ItemObject> itemObject = new ArrayList<>();
                                // Same trimming and Gson parse as in get_book_list_free, and the
                                // same failures end in the catch below.
                                List<ItemObject> books = Arrays.asList(gson.fromJson(response.substring(8,(response.length()-1)), ItemObject[].class));

                                // The best-seller row takes the last ten books in server order,
                                // the most bought, as the other rows take theirs from the end.
                                // Fewer than ten books gives a shorter row.
                                for (int i = Math.max(0, books.size() - 10);i< books.size();i++){
                                        Row_Book_Id.add(books.get(i).getId());
                                        Row_Book_Writer.add(books.get(i).getWriter());
                                        switch (books.get(i).getkind_id()){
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
                                        Row_Book_LNG.add(books.get(i).getLNG_Name());
                                        // Unlike the newest-books loop, this loop has no per-book
                                        // try. One bad title ends the parse before Recycler and
                                        // get_banner run.
                                        String str = books.get(i).getName();
                                        String[] arrOfStr = str.split(" ");
                                        if (arrOfStr.length == 4){
                                            Row_Book_Name.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]);
                                        }
                                        else if (arrOfStr.length == 3){
                                            Row_Book_Name.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]);
                                        }
                                        else if (arrOfStr.length == 5){
                                            Row_Book_Name.add(arrOfStr[0]+" "+arrOfStr[1]+"\n"+arrOfStr[2]+" "+arrOfStr[3]+" "+arrOfStr[4]);
                                        }
                                        else if (arrOfStr.length == 1){
                                            Row_Book_Name.add(arrOfStr[0]+"\n");
                                        }else {Row_Book_Name.add(books.get(i).getName());}

                                        Row_Book_Link_Pic.add(books.get(i).getPic_Link());

                                }
                                // Recycler runs before get_banner, so the rows appear while the
                                // banner images are still being fetched.
                                Recycler(context);
                                // The banner request is chained here rather than started in
                                // Run_Server. Loading the banners, and closing the dialog at the
                                // start of get_banner, therefore wait for this response.
                                get_banner(BaseString.File_Name_Get_Banner_List_By_Category_Id,context);
                            }catch (Exception ex){
                                // The dialog is closed here because get_banner, which would
                                // otherwise close it, is not reached on this path.
                                loading.dismiss();
                                Log.d(BaseString.Volley_TAG_Catch + "onResponse", "fragment_home"+ex.toString());
                                Toasty.error(context,"خطا در پردازش اطلاعات.مجددا تلاش کنید",Toast.LENGTH_SHORT).show();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch+ "onErrorResponse", error.toString());
                            Toasty.error(context,"خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toast.LENGTH_SHORT).show();
                        }
                    }
            ){
                // Same fields as the newest-books request, except that order_buy_name is "yes".
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("cat_name", "0");
                    params.put("order_buy_name", "yes");
                    return params;
                }
            };
            try {
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                        DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                FirstSetting.getInstance().addToRequestQueue(stringRequest);
            }catch (Exception ex){
                Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", ex.toString());
            }
    }
    /**
     * Closes the loading dialog first, then requests the banner list with cat_id "0". The reply is
     * read as a JSON object whose "data" array holds entries with a "Banner_Link" string. The
     * first three entries fill the banner URL fields, and Banner loads them.
     */
    private void get_banner(final String File_Name, final Context context){
        // The dialog is closed before the request is sent, so a banner error never keeps it open.
        // The later dismiss in the catch does nothing to a dialog that is already closed.
        loading.dismiss();
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php+File_Name);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php+File_Name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        try{
                            // Parsed with org.json directly, unlike the list responses, so no
                            // characters are removed first. A missing "data" key, or a response
                            // that is not a JSON object, throws into the catch.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArrayInfo = jsonObject.getJSONArray("data");
                            // Only indices 0, 1 and 2 are stored, and later entries are passed
                            // over with no effect. With two entries, the third URL keeps its
                            // previous value.
                            for (int i = 0 ; i<jsonArrayInfo.length();i++){
                                switch (i){
                                    case 0:
                                        Banner_Pic_Link = jsonArrayInfo.getJSONObject(i).getString("Banner_Link");
                                        break;
                                    case 1:
                                        Banner_Pic_Link2 = jsonArrayInfo.getJSONObject(i).getString("Banner_Link");
                                        break;
                                    case 2:
                                        Banner_Pic_Link3 = jsonArrayInfo.getJSONObject(i).getString("Banner_Link");
                                        break;
                                }
                            }
                            // Called even when the array is empty; each load then uses the URL
                            // fields as they already were.
                            Banner();
                        }catch (Exception ex){
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", "fragment_home"+ex.toString());
                            Toasty.error(context,"خطا در پردازش اطلاعات.مجددا تلاش کنید",Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // No dismiss is needed here, since get_banner closed the dialog before
                        // sending the request.
                        Log.d(BaseString.Volley_TAG_Catch+ "onErrorResponse", error.toString());
                        Toasty.error(context,"خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید",Toast.LENGTH_SHORT).show();
                    }
                }
        ){
            // The banner request sends a single form field, cat_id "0".
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cat_id", "0");
                return params;
            }
        };
        try {
            // Same 10000 ms retry policy as the two list requests. A queuing failure is only
            // logged.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        }catch (Exception ex){
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", ex.toString());
        }
    }
}
