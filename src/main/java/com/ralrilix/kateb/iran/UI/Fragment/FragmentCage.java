/*
 * Shows the user's bought books on three collapsible horizontal shelves, tagged "sound", "ebook"
 * and "paper". onCreateView binds the views, fills two summary labels from values read through
 * Utils.getStringFromSP, and wires header taps that rotate an arrow and toggle each shelf. It then
 * POSTs the stored user id and phone. The JSON "data" array in the reply is sorted by Book_Kind_Id
 * into three sets of parallel lists, which are turned into Inforec items and bound to the three
 * RecyclerViews. Within a set, index i in every list describes the same book, so each list in the
 * set must be appended to together.
 */
package com.ralrilix.kateb.iran.UI.Fragment;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.github.chuross.library.ExpandableLayout;
import com.ralrilix.kateb.iran.Adapter.AdapterRecBookCage;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.BaseInfo.Inforec;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.Tools.Utils;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentCage extends Fragment {

    /**
     * Summary labels; Init fills them once from stored values and never updates them afterwards.
     */
    private TextView book_number,amount_number;
    /**
     * Tappable header rows; SetOnClick makes each one toggle the matching ExpandableLayout and
     * rotate the matching arrow.
     */
    private RelativeLayout digital,sooti,kaqazi;
    private ExpandableLayout digital_el,sooti_el,kaqazi_el;
    private ImageView digital_arrow,sooti_arrow,kaqazi_arrow;
    private RecyclerView recycler_kaqazi,recycler_digital,recycler_sooti;
    /**
     * Reassigned once per shelf in Recycler, so after Recycler runs it refers only to the adapter
     * of the digital shelf.
     */
    private AdapterRecBookCage adapterRecBookCage;

    /**
     * Parallel lists for Book_Kind_Id "2". Data_Of_Recycler_Digital reads every list at the same
     * index, bounded by the size of the name list, so a shorter list would throw
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> Row_Book_Link_digital = new ArrayList<>();
    private ArrayList<String> Row_Book_Link_Pic_digital = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer_digital = new ArrayList<>();
    private ArrayList<String> Row_Book_Name_digital = new ArrayList<>();
    /**
     * Drawable resource ids, one per book, always the same id within a kind.
     */
    private ArrayList<Integer> Row_Book_Icon_digital = new ArrayList<>();
    private ArrayList<String> Row_Book_Code_digital = new ArrayList<>();
    private ArrayList<String> Row_Book_State_digital = new ArrayList<>();
    /**
     * Holds the literal string "null" for each book, because the response handler reads no
     * Send_Method for this kind and only adds it to keep the lists aligned.
     */
    private ArrayList<String> Row_Book_Send_Method_dg = new ArrayList<>();

    /**
     * Parallel lists for Book_Kind_Id "1", with the same equal-length rule as the digital set.
     */
    private ArrayList<String> Row_Book_Link_sooti = new ArrayList<>();
    private ArrayList<String> Row_Book_Link_Pic_sooti = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer_sooti = new ArrayList<>();
    private ArrayList<String> Row_Book_Name_sooti = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Icon_sooti = new ArrayList<>();
    private ArrayList<String> Row_Book_Code_sooti = new ArrayList<>();
    private ArrayList<String> Row_Book_State_sooti = new ArrayList<>();
    private ArrayList<String> Row_Book_Send_Method_so = new ArrayList<>();

    /**
     * Parallel lists for Book_Kind_Id "3". This is the only set whose send method comes from the
     * server reply.
     */
    private ArrayList<String> Row_Book_Link_kaqazi = new ArrayList<>();
    private ArrayList<String> Row_Book_Link_Pic_kaqazi = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer_kaqazi = new ArrayList<>();
    private ArrayList<String> Row_Book_Name_kaqazi = new ArrayList<>();
    private ArrayList<Integer> Row_Book_Icon_kaqazi = new ArrayList<>();
    private ArrayList<String> Row_Book_Code_kaqazi = new ArrayList<>();
    private ArrayList<String> Row_Book_State_kaqazi = new ArrayList<>();
    private ArrayList<String> Row_Book_Send_Method_ka = new ArrayList<>();

    /**
     * Language names. They are declared apart from the other lists but must stay index-aligned
     * with their kind's set.
     */
    private ArrayList<String> Row_Book_LNG_digital = new ArrayList<>();
    private ArrayList<String> Row_Book_LNG_kaqazi = new ArrayList<>();
    private ArrayList<String> Row_Book_LNG_sooti = new ArrayList<>();

    /**
     * Fragments are recreated by the framework through a public no-argument constructor, so this
     * must stay.
     */
    public FragmentCage() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View mView= inflater.inflate(R.layout.fragment_cage, container, false);
        // Must run before SetOnClick, because the listeners are set on views that Init looks up.
        Init(mView);
        SetOnClick();
        // The shelves get adapters only when the reply arrives, so until then the RecyclerViews
        // are empty.
        get_owner_book_list(BaseString.File_Name_Get_Book_From_Owner_List_By_Id_Phone,getContext());

        return mView;
    }

    /**
     * Builds the same pipeline for each shelf: a horizontal, reversed layout manager, a fresh
     * AdapterRecBookCage over the shelf's Inforec list, and fade and scale animation wrappers. It
     * is called from the response handler after the lists are filled.
     */
    private void Recycler(Context context)
    {
        //kaqazi
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Reverse layout lays positions out from the opposite end of the row. The data builders
        // also hand items over in reverse order of arrival.
        linearLayoutManager.setReverseLayout(true);
        // Declares that adapter changes do not resize the RecyclerView itself, which lets it skip
        // a relayout of its own bounds.
        recycler_kaqazi.setHasFixedSize(true);
        recycler_kaqazi.setLayoutManager(linearLayoutManager);
        adapterRecBookCage = new AdapterRecBookCage(context , Data_Of_Recycler_Kaqazi());
        AlphaInAnimationAdapter animationAdapter1 = new AlphaInAnimationAdapter(adapterRecBookCage);
        // The scale adapter wraps the alpha adapter, which wraps the real one, so each item both
        // fades and scales in.
        ScaleInAnimationAdapter scaleAdapter1 = new ScaleInAnimationAdapter(animationAdapter1);
        // Animation length in milliseconds.
        scaleAdapter1.setDuration(500);
        // With false, items animate every time they are bound, including when they are scrolled
        // back into view, not only on first appearance.
        scaleAdapter1.setFirstOnly(false);
        recycler_kaqazi.setAdapter(scaleAdapter1);
        //sooti
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(context);
        linearLayoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager1.setReverseLayout(true);
        recycler_sooti.setHasFixedSize(true);
        recycler_sooti.setLayoutManager(linearLayoutManager1);
        adapterRecBookCage = new AdapterRecBookCage(context , Data_Of_Recycler_Sooti());
        AlphaInAnimationAdapter animationAdapter2 = new AlphaInAnimationAdapter(adapterRecBookCage);
        ScaleInAnimationAdapter scaleAdapter2 = new ScaleInAnimationAdapter(animationAdapter2);
        scaleAdapter2.setDuration(500);
        scaleAdapter2.setFirstOnly(false);
        recycler_sooti.setAdapter(scaleAdapter2);
        //digital
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(context);
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        linearLayoutManager2.setReverseLayout(true);
        recycler_digital.setHasFixedSize(true);
        recycler_digital.setLayoutManager(linearLayoutManager2);
        adapterRecBookCage = new AdapterRecBookCage(context , Data_Of_Recycler_Digital());
        AlphaInAnimationAdapter animationAdapter3 = new AlphaInAnimationAdapter(adapterRecBookCage);
        ScaleInAnimationAdapter scaleAdapter3 = new ScaleInAnimationAdapter(animationAdapter3);
        scaleAdapter3.setDuration(500);
        scaleAdapter3.setFirstOnly(false);
        recycler_digital.setAdapter(scaleAdapter3);
    }

    /**
     * Walks the digital lists from the last index down to 0, so the output order is reversed. For
     * example, books received as A, B, C come out as C, B, A. With empty lists the loop starts at
     * -1 and returns an empty list.
     */
    private List<Inforec> Data_Of_Recycler_Digital()
    {
        List<Inforec> items = new ArrayList<>();
        Inforec inforec;
        for (int i=Row_Book_Name_digital.size()-1 ;i > -1; i--){
            inforec = new Inforec();
            // A fixed kind string per builder. The three builders use "ebook", "sound" and
            // "paper".
            inforec.Row_Book_Kind = "ebook";
            inforec.Row_Book_Link = Row_Book_Link_digital.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic_digital.get(i);
            inforec.Row_Book_Name = Row_Book_Name_digital.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer_digital.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon_digital.get(i);
            inforec.Row_Book_Code = Row_Book_Code_digital.get(i);
            inforec.Row_Book_State = Row_Book_State_digital.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG_digital.get(i);
            inforec.Row_Book_Send_Method = Row_Book_Send_Method_dg.get(i);
            items.add(inforec);
        }
        return items;
    }
    /**
     * Same reversed walk as the digital builder, over the Book_Kind_Id "1" lists.
     */
    private List<Inforec> Data_Of_Recycler_Sooti()
    {
        List<Inforec> items = new ArrayList<>();
        Inforec inforec;
        for (int i=Row_Book_Name_sooti.size()-1 ;i > -1; i--){
            inforec = new Inforec();
            inforec.Row_Book_Kind = "sound";
            inforec.Row_Book_Link = Row_Book_Link_sooti.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic_sooti.get(i);
            inforec.Row_Book_Name = Row_Book_Name_sooti.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer_sooti.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon_sooti.get(i);
            inforec.Row_Book_Code = Row_Book_Code_sooti.get(i);
            inforec.Row_Book_State = Row_Book_State_sooti.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG_sooti.get(i);
            inforec.Row_Book_Send_Method = Row_Book_Send_Method_so.get(i);
            items.add(inforec);
        }
        return items;
    }
    /**
     * Same reversed walk over the Book_Kind_Id "3" lists. This is the only builder whose send
     * method values can come from the server.
     */
    private List<Inforec> Data_Of_Recycler_Kaqazi()
    {
        List<Inforec> items = new ArrayList<>();
        Inforec inforec;
        for (int i=Row_Book_Name_kaqazi.size()-1 ;i > -1; i--){
            inforec = new Inforec();
            inforec.Row_Book_Kind = "paper";
            inforec.Row_Book_Link = Row_Book_Link_kaqazi.get(i);
            inforec.Row_Book_Link_Pic = Row_Book_Link_Pic_kaqazi.get(i);
            inforec.Row_Book_Name = Row_Book_Name_kaqazi.get(i);
            inforec.Row_Book_Writer = Row_Book_Writer_kaqazi.get(i);
            inforec.Row_Book_Icon = Row_Book_Icon_kaqazi.get(i);
            inforec.Row_Book_Code = Row_Book_Code_kaqazi.get(i);
            inforec.Row_Book_State = Row_Book_State_kaqazi.get(i);
            inforec.Row_Book_LNG = Row_Book_LNG_kaqazi.get(i);
            inforec.Row_Book_Send_Method = Row_Book_Send_Method_ka.get(i);
            items.add(inforec);
        }
        return items;
    }
    /**
     * Looks up every view field and fills the two summary labels. Nothing here depends on the
     * network reply.
     */
    private void Init(View view)
    {
        book_number = view.findViewById(R.id.book_number);
        amount_number = view.findViewById(R.id.amount_number);
        digital = view.findViewById(R.id.digital);
        // A stored value of exactly "0" shows a placeholder text. Any other value is shown
        // followed by a unit suffix, so "3" becomes "3" plus the suffix.
        if (Utils.getStringFromSP(getContext(),"user_number_book").equals("0")){
            book_number.setText("بدون خرید");
        }else {
            book_number.setText(Utils.getStringFromSP(getContext(),"user_number_book") + " جلد کتاب");
        }
        // Same rule for the stored amount, with a currency suffix.
        if (Utils.getStringFromSP(getContext(),"user_sum_amount").equals("0")){
            amount_number.setText("بدون خرید");
        }else {
            amount_number.setText(Utils.getStringFromSP(getContext(),"user_sum_amount") + " تومان");
        }
        sooti = view.findViewById(R.id.sooti);
        kaqazi = view.findViewById(R.id.kaqazi);

        digital_el = view.findViewById(R.id.digital_el);
        sooti_el = view.findViewById(R.id.sooti_el);
        kaqazi_el = view.findViewById(R.id.kaqazi_el);

        digital_arrow = view.findViewById(R.id.digital_arrow);
        sooti_arrow = view.findViewById(R.id.sooti_arrow);
        kaqazi_arrow = view.findViewById(R.id.kaqazi_arrow);

        recycler_kaqazi = view.findViewById(R.id.recycler_kaqazi);
        recycler_sooti = view.findViewById(R.id.recycler_sooti);
        recycler_digital = view.findViewById(R.id.recycler_digital);
    }
    /**
     * Gives each header the same toggle. The collapsed state of its ExpandableLayout decides
     * whether to expand or collapse, and the arrow rotates over the same 500 ms.
     */
    private void SetOnClick()
    {
        digital.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (digital_el.isCollapsed()){
                    // Expanding turns the arrow from 0 to 180 degrees.
                    ObjectAnimator rotation = ObjectAnimator.ofFloat(digital_arrow, "rotation", 0, 180);
                    rotation.setDuration(500);
                    rotation.start();
                    digital_el.expand();
                }
                else {
                    // Collapsing turns it from 180 to 360, which looks the same as 0, so the next
                    // expand starting at 0 shows no jump.
                    ObjectAnimator rotation = ObjectAnimator.ofFloat(digital_arrow, "rotation", 180, 360);
                    rotation.setDuration(500);
                    rotation.start();
                    digital_el.collapse();
                }
            }
        });
        sooti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sooti_el.isCollapsed()){
                    ObjectAnimator rotation = ObjectAnimator.ofFloat(sooti_arrow, "rotation", 0, 180);
                    rotation.setDuration(500);
                    rotation.start();
                    sooti_el.expand();
                }
                else {
                    ObjectAnimator rotation = ObjectAnimator.ofFloat(sooti_arrow, "rotation", 180, 360);
                    rotation.setDuration(500);
                    rotation.start();
                    sooti_el.collapse();
                }
            }
        });
        kaqazi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (kaqazi_el.isCollapsed()){
                    ObjectAnimator rotation = ObjectAnimator.ofFloat(kaqazi_arrow, "rotation", 0, 180);
                    rotation.setDuration(500);
                    rotation.start();
                    kaqazi_el.expand();
                }
                else {
                    ObjectAnimator rotation = ObjectAnimator.ofFloat(kaqazi_arrow, "rotation", 180, 360);
                    rotation.setDuration(500);
                    rotation.start();
                    kaqazi_el.collapse();
                }
            }
        });
    }
    /**
     * Empties every parallel list, then POSTs the user's id and phone to the base URL joined with
     * url. The reply fills the lists, and Recycler builds the shelves. The lists are cleared first
     * so a repeated call does not append to an earlier result.
     */
    private void get_owner_book_list(String url,Context context) {
        Row_Book_Link_digital.clear();
        Row_Book_Link_Pic_digital.clear();
        Row_Book_Writer_digital.clear();
        Row_Book_Name_digital.clear();
        Row_Book_Icon_digital.clear();
        Row_Book_Code_digital.clear();
        Row_Book_State_digital.clear();
        Row_Book_LNG_digital.clear();
        Row_Book_Send_Method_dg.clear();

        Row_Book_Link_sooti.clear();
        Row_Book_Link_Pic_sooti.clear();
        Row_Book_Writer_sooti.clear();
        Row_Book_Name_sooti.clear();
        Row_Book_Icon_sooti.clear();
        Row_Book_Code_sooti.clear();
        Row_Book_State_sooti.clear();
        Row_Book_LNG_sooti.clear();
        Row_Book_Send_Method_so.clear();

        Row_Book_Link_kaqazi.clear();
        Row_Book_Link_Pic_kaqazi.clear();
        Row_Book_Writer_kaqazi.clear();
        Row_Book_Name_kaqazi.clear();
        Row_Book_Icon_kaqazi.clear();
        Row_Book_Code_kaqazi.clear();
        Row_Book_State_kaqazi.clear();
        Row_Book_LNG_kaqazi.clear();
        Row_Book_Send_Method_ka.clear();

        // Drops any cached entry stored under the full URL key before sending, so the list is
        // fetched fresh rather than served from Volley's cache.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + url,
                response -> {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // The reply must be a JSON object with a "data" array. A missing key or
                        // malformed JSON throws and lands in the catch below, so the shelves are
                        // not built.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Dispatches on the Book_Kind_Id string. Any value other than "1", "2"
                            // or "3" skips that record.
                            switch (jsonArray.getJSONObject(i).getString("Book_Kind_Id")){
                                case "1"://صوتی
                                    Row_Book_Icon_sooti.add(R.drawable.soundboook);
                                    Row_Book_Link_sooti.add(jsonArray.getJSONObject(i).getString("Book_URL"));
                                    Row_Book_Writer_sooti.add(jsonArray.getJSONObject(i).getString("Book_Writer"));
                                    Row_Book_LNG_sooti.add(jsonArray.getJSONObject(i).getString("Book_LNG_Name"));
                                    Row_Book_Name_sooti.add(jsonArray.getJSONObject(i).getString("Book_Name"));
                                    Row_Book_Link_Pic_sooti.add(jsonArray.getJSONObject(i).getString("Book_Pic_URL"));
                                    Row_Book_State_sooti.add(jsonArray.getJSONObject(i).getString("Book_Is_Send"));
                                    Row_Book_Code_sooti.add(jsonArray.getJSONObject(i).getString("Tracking_Number"));
                                    // Placeholder that keeps the send method list the same length
                                    // as the other lists in this set.
                                    Row_Book_Send_Method_so.add("null");
                                    break;
                                case "2"://الکترونیکی
                                    Row_Book_Icon_digital.add(R.drawable.ebook);
                                    Row_Book_Link_digital.add(jsonArray.getJSONObject(i).getString("Book_URL"));
                                    Row_Book_Writer_digital.add(jsonArray.getJSONObject(i).getString("Book_Writer"));
                                    Row_Book_LNG_digital.add(jsonArray.getJSONObject(i).getString("Book_LNG_Name"));
                                    Row_Book_Name_digital.add(jsonArray.getJSONObject(i).getString("Book_Name"));
                                    Row_Book_Link_Pic_digital.add(jsonArray.getJSONObject(i).getString("Book_Pic_URL"));
                                    Row_Book_State_digital.add(jsonArray.getJSONObject(i).getString("Book_Is_Send"));
                                    Row_Book_Code_digital.add(jsonArray.getJSONObject(i).getString("Tracking_Number"));
                                    Row_Book_Send_Method_dg.add("null");
                                    break;
                                case "3"://کاغذی
                                    Row_Book_Icon_kaqazi.add(R.drawable.paperbook);
                                    Row_Book_Link_kaqazi.add(jsonArray.getJSONObject(i).getString("Book_URL"));
                                    Row_Book_Writer_kaqazi.add(jsonArray.getJSONObject(i).getString("Book_Writer"));
                                    Row_Book_LNG_kaqazi.add(jsonArray.getJSONObject(i).getString("Book_LNG_Name"));
                                    Row_Book_Name_kaqazi.add(jsonArray.getJSONObject(i).getString("Book_Name"));
                                    Row_Book_Link_Pic_kaqazi.add(jsonArray.getJSONObject(i).getString("Book_Pic_URL"));
                                    Row_Book_State_kaqazi.add(jsonArray.getJSONObject(i).getString("Book_Is_Send"));
                                    Row_Book_Code_kaqazi.add(jsonArray.getJSONObject(i).getString("Tracking_Number"));
                                    // Only kind "3" reads Send_Method. A record without that key
                                    // throws and ends processing.
                                    Row_Book_Send_Method_ka.add(jsonArray.getJSONObject(i).getString("Send_Method"));
                                    break;
                            }
                        }
                        // Runs only after the whole array is parsed, so the adapters see complete,
                        // aligned lists.
                        Recycler(context);
                    } catch (Exception e) {
                        // On a parse failure, logs the exception and shows an error toast. The
                        // lists keep whatever was appended before the failure, and no adapters are
                        // attached.
                        Log.d(BaseString.Volley_TAG_Catch + "onResponse", "Fragment_Cage" + e.toString());
                        Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                    }
                },
                error -> {
                    // On a network or server failure, logs the error and shows an error toast
                    // asking the user to check the connection.
                    Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                    Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("User_Id", Utils.getStringFromSP(getContext(), "user_id"));
                params.put("User_Phone", Utils.getStringFromSP(getContext(), "user_phone"));
                return params;
            }
        };
        try {
            // 10000 ms initial timeout, with Volley's default retry count and backoff multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Queues the request on the shared queue held by FirstSetting. Failures while
            // configuring or queuing are only logged, so the user sees no message.
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }
}
