/*
 * Shows a list of books offered for exchange, filtered by a province and a category that persist
 * in shared preferences, with an optional text search. Creating the view reads both stored filters
 * into their labels and fetches the list. Picking a province or category in a dialog stores it and
 * fetches again, and the keyboard search action also sends the search box text. Each fetch clears
 * nine parallel field lists, posts the filters through Volley, refills the lists from the JSON
 * rows marked for showing, and rebuilds the animated RecyclerView from them in reverse order. The
 * labels, the dialogs and the request parameters share the stored codes "0" and "-1".
 */
package com.ralrilix.kateb.iran.UI.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.ralrilix.kateb.iran.Adapter.AdapterRecExchange;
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

public class FragmentExchange extends Fragment {
    private AdapterRecExchange AdapterRec;
    /**
     * Parallel lists: index i in each list belongs to the same book. Every fetch clears all nine
     * together and appends to all nine for each shown row. Data_Of_Recycler reads every list at
     * the indexes of Row_Book_Id, so a shorter list would make it throw.
     */
    private ArrayList<String> Row_Book_Id = new ArrayList<>();
    private ArrayList<String> Row_Book_Link_Pic = new ArrayList<>();
    private ArrayList<String> Row_Book_Writer = new ArrayList<>();
    private ArrayList<String> Row_Book_Name = new ArrayList<>();
    private ArrayList<String> Row_Book_LNG = new ArrayList<>();
    private ArrayList<String> Row_Book_Address_Ostan = new ArrayList<>();
    private ArrayList<String> Row_Book_Address_City = new ArrayList<>();
    private ArrayList<String> Row_Book_Cost = new ArrayList<>();
    /**
     * Badge code per book. It is 0 when the row has a label whose time stamp is still ahead of the
     * current one, and 4 otherwise. It is the only list of Integers.
     */
    private ArrayList<Integer> Row_Book_Lable = new ArrayList<>();
    /**
     * Created once in Init and reused by both fetch methods: each fetch shows it, and each
     * response or error path dismisses it.
     */
    private Dialog loading;
    //__ Define View
    private RecyclerView Recycler;
    private LinearLayout daste, location;
    private TextView daste_txt, location_name;
    private EditText search_bar;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange, container, false);
        // Init must run before the other steps because it assigns loading, search_bar and the
        // views that the fetch and the listeners use.
        Init(view);
        search_bar.setText("");
        // The first load always uses the filter-only endpoint, which sends no search word. The
        // listeners are attached only after this request is queued.
        get_book_list_exchange(BaseString.File_Name_Get_Book_Exchange_From_State, getContext());
        SetOnClick();
        return view;
    }

    private void Init(View v) {
        // Built once here so later fetches only show and dismiss the same dialog.
        loading = Utils.Loading_dialog(getActivity(), "در حال دریافت اطلاعات");
        //__ Init Views
        daste = v.findViewById(R.id.daste);
        daste_txt = v.findViewById(R.id.daste_txt);
        search_bar = v.findViewById(R.id.search_bar);
        Recycler = v.findViewById(R.id.recycler);
        //__ City
        location = v.findViewById(R.id.location);
        location_name = v.findViewById(R.id.location_txt);
        // A stored state of "0" stands for the first entry of CityDialog, so the label shows that
        // entry's text. Any other value is the province name exactly as CityDialog saved it.
        if (Utils.getStringFromSP(getContext(), "state").equals("0")) {
            location_name.setText("تمام ایران");
        } else {
            location_name.setText(Utils.getStringFromSP(getContext(), "state"));
        }
        // Category codes mirror DasteDialog: "0" is its first entry, "-1" is the foreign-language
        // entry, and any other value is shown as stored.
        if (Utils.getStringFromSP(getContext(), "daste_ex").equals("0")) {
            daste_txt.setText("تمام دسته ها");
        } else if (Utils.getStringFromSP(getContext(), "daste_ex").equals("-1")) {
            daste_txt.setText("زبان های خارجی");
        } else {
            daste_txt.setText(Utils.getStringFromSP(getContext(), "daste_ex"));
        }
    }

    /**
     * Builds a new layout manager and adapter on every successful response instead of updating the
     * old adapter, so the screen always shows the rows just parsed. The adapter is wrapped first
     * in a fade-in animator and then in a scale-in animator.
     */
    private void Recycler(Context context) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Tells RecyclerView that item changes do not alter its own size, so it can skip relayout
        // of the container when the contents change.
        Recycler.setHasFixedSize(true);
        Recycler.setLayoutManager(layoutManager);
        AdapterRec = new AdapterRecExchange(context, Data_Of_Recycler());
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(AdapterRec);
        ScaleInAnimationAdapter scaleAdapter = new ScaleInAnimationAdapter(alphaAdapter);
        // The animation lasts 500 ms. setFirstOnly(false) replays it each time a row is bound,
        // including when scrolling back, not only on the row's first appearance.
        scaleAdapter.setDuration(500);
        scaleAdapter.setFirstOnly(false);
        Recycler.setAdapter(scaleAdapter);
    }

    /**
     * Combines the parallel lists into Inforec objects, walking from the last index down to 0, so
     * the last appended row comes first. For example, ids parsed as 5, 6, 7 yield items 7, 6, 5.
     * With empty lists the loop never runs and an empty list is returned. The returned list is
     * new, so later clears of the fields do not empty it.
     */
    private List<Inforec> Data_Of_Recycler() {
        List<Inforec> data = new ArrayList<>();
        for (int i = Row_Book_Id.size() - 1; i > -1; i--) {
            Inforec current = new Inforec();
            current.Row_Book_Id = Row_Book_Id.get(i);
            current.Row_Book_Lable = Row_Book_Lable.get(i);
            current.Row_Book_Link_Pic = Row_Book_Link_Pic.get(i);
            current.Row_Book_Name = Row_Book_Name.get(i);
            current.Row_Book_Writer = Row_Book_Writer.get(i);
            current.Row_Book_Address_Ostan = Row_Book_Address_Ostan.get(i);
            current.Row_Book_Address_City = Row_Book_Address_City.get(i);
            current.Row_Book_LNG = Row_Book_LNG.get(i);
            current.Row_Book_Cost = Row_Book_Cost.get(i);
            data.add(current);
        }
        return data;
    }

    private void SetOnClick() {
        search_bar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning true consumes that
                // action, while any other action returns false and keeps its default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Focus and keyboard are dropped first. The search text itself is read later,
                    // when Volley builds the POST body in getParams.
                    performSearch();
                    get_book_list_search(BaseString.File_Name_Search_Book_Exchange_From_State_Word, getContext());
                    return true;
                }
                return false;
            }
        });
        location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CityDialog();
            }
        });
        daste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DasteDialog();
            }
        });
    }

    private void CityDialog() {
        // The chosen row's text is read back from the adapter and stored as the province. The
        // first entry is the exception: it is stored as "0".
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        builder.setIcon(R.drawable.locat);
        builder.setTitle("استان خود را انتخاب کنید");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.row_dialog_city);
        arrayAdapter.add("تمام ایران");
        arrayAdapter.add("آذربایجان شرقی");
        arrayAdapter.add("آذربایجان غربی");
        arrayAdapter.add("اردبیل");
        arrayAdapter.add("اصفهان");
        arrayAdapter.add("البرز");
        arrayAdapter.add("ایلام");
        arrayAdapter.add("بوشهر");
        arrayAdapter.add("تهران");
        arrayAdapter.add("چهارمحال و بختیاری");
        arrayAdapter.add("خراسان جنوبی");
        arrayAdapter.add("خراسان رضوی");
        arrayAdapter.add("خراسان شمالی");
        arrayAdapter.add("خوزستان");
        arrayAdapter.add("زنجان");
        arrayAdapter.add("سمنان");
        arrayAdapter.add("سیستان و بلوچستان");
        arrayAdapter.add("فارس");
        arrayAdapter.add("قزوین");
        arrayAdapter.add("قم");
        arrayAdapter.add("کردستان");
        arrayAdapter.add("کرمان");
        arrayAdapter.add("کرمانشاه");
        arrayAdapter.add("کهگیلویه و بویراحمد");
        arrayAdapter.add("گلستان");
        arrayAdapter.add("گیلان");
        arrayAdapter.add("لرستان");
        arrayAdapter.add("مازندران");
        arrayAdapter.add("مرکزی");
        arrayAdapter.add("هرمزگان");
        arrayAdapter.add("همدان");
        arrayAdapter.add("یزد");
        //set negative button
        builder.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                location_name.setText(strName);
                // The comparison uses the same text as the first adapter entry, so that entry maps
                // to the "0" code that Init and the server request use for no province filter.
                if (strName.equals("تمام ایران")) {
                    Utils.saveStringToSP(getContext(), "state", "0");
                } else {
                    Utils.saveStringToSP(getContext(), "state", strName);
                }
                // Any pick, even the province already shown, reloads through the filter-only
                // endpoint, so an earlier search word is not applied to the new list.
                get_book_list_exchange(BaseString.File_Name_Get_Book_Exchange_From_State, getContext());
            }
        });
        builder.show();
    }

    private void DasteDialog() {
        // Same structure as CityDialog, but for categories, which are stored under the "daste_ex"
        // key.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AlertDialogTheme);
        builder.setIcon(R.drawable.baseline_category_24);
        builder.setTitle("دسته بندی خود را وارد کنید");
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(getContext(), R.layout.row_dialog_city);
        arrayAdapter.add("تمام دسته ها");
        arrayAdapter.add("ادبیات");
        arrayAdapter.add("فنی و مهندسی");
        arrayAdapter.add("اقتصاد و مدیریت");
        arrayAdapter.add("هنر");
        arrayAdapter.add("بیوگرافی");
        arrayAdapter.add("کودک و نوجوان");
        arrayAdapter.add("تاریخی");
        arrayAdapter.add("آشپزی");
        arrayAdapter.add("سیاست");
        arrayAdapter.add("دین و مذهب");
        arrayAdapter.add("مجلات");
        arrayAdapter.add("سبک زندگی");
        arrayAdapter.add("زنان");
        arrayAdapter.add("ورزشی");
        arrayAdapter.add("فلسفه");
        arrayAdapter.add("علوم پزشکی");
        arrayAdapter.add("حقوق");
        arrayAdapter.add("روانشناسی");
        arrayAdapter.add("درسی و کمک درسی");
        arrayAdapter.add("دانشگاهی");
        arrayAdapter.add("عمومی");
        arrayAdapter.add("کسب و کار و کارآفرینی");
        arrayAdapter.add("زبان های خارجی");
        arrayAdapter.add("جامعه شناسی");
        arrayAdapter.add("علوم محض");
        //set negative button
        builder.setNegativeButton("لغو", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                String strName = arrayAdapter.getItem(which);
                daste_txt.setText(strName);
                // Two entries are stored as codes instead of text: the first becomes "0" and the
                // foreign-language entry becomes "-1". These are the codes Init turns back into
                // labels.
                if (strName.equals("تمام دسته ها")) {
                    Utils.saveStringToSP(getContext(), "daste_ex", "0");
                } else if (strName.equals("زبان های خارجی")) {
                    Utils.saveStringToSP(getContext(), "daste_ex", "-1");
                } else {
                    Utils.saveStringToSP(getContext(), "daste_ex", strName);
                }
                // As with provinces, choosing a category reloads the filter-only list and drops
                // any search word.
                get_book_list_exchange(BaseString.File_Name_Get_Book_Exchange_From_State, getContext());
            }
        });
        builder.show();
    }

    /**
     * url_php is appended to BaseString.url_php to form the endpoint. The lists are cleared before
     * the request is queued and refilled only in onResponse. The adapter on screen holds its own
     * list from Data_Of_Recycler, so the display does not change until a response arrives.
     */
    private void get_book_list_exchange(String url_php, Context context) {
        loading.show();
        Row_Book_Id.clear();
        Row_Book_Lable.clear();
        Row_Book_Cost.clear();
        Row_Book_Writer.clear();
        Row_Book_Address_Ostan.clear();
        Row_Book_Address_City.clear();
        Row_Book_Name.clear();
        Row_Book_Link_Pic.clear();
        Row_Book_LNG.clear();
        // Removes any cached response stored under this URL so the list comes from the server
        // rather than from an earlier copy.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + url_php);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + url_php,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // The body must be a JSON object with a "data" array. A missing key or
                            // a wrong type throws into the catch below.
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Rows whose IsShow is not "yes" add nothing to any list, which
                                // keeps the nine lists the same length.
                                if (jsonArray.getJSONObject(i).getString("IsShow").equals("yes")) {
                                    Row_Book_Id.add(String.valueOf(jsonArray.getJSONObject(i).getInt("Id")));
                                    Row_Book_Writer.add(jsonArray.getJSONObject(i).getString("Writer"));
                                    Row_Book_LNG.add(jsonArray.getJSONObject(i).getString("Lng_Name"));
                                    Row_Book_Name.add(jsonArray.getJSONObject(i).getString("Book_Name"));
                                    Row_Book_Link_Pic.add(jsonArray.getJSONObject(i).getString("Pic_URL"));
                                    // The word for toman is added to the amount here, as in the
                                    // search path.
                                    Row_Book_Cost.add(jsonArray.getJSONObject(i).getString("Amount") + " تومان");
                                    Row_Book_Address_Ostan.add(jsonArray.getJSONObject(i).getString("State"));
                                    Row_Book_Address_City.add(jsonArray.getJSONObject(i).getString("City"));
                                    // Example: Lable "yes" with Lable_Time_Stamp 1000 and a
                                    // current stamp of 900 gives 0. A stamp of 900 or less, or any
                                    // Lable other than "yes", gives 4. A stamp that is not an
                                    // integer makes parseInt throw and ends parsing in the catch.
                                    if (jsonArray.getJSONObject(i).getString("Lable").equals("yes")) {
                                        if (Integer.parseInt(jsonArray.getJSONObject(i).getString("Lable_Time_Stamp")) > Utils.Get_Current_Time_Stamp()) {
                                            Row_Book_Lable.add(0);
                                        } else {
                                            Row_Book_Lable.add(4);
                                        }
                                    } else {
                                        Row_Book_Lable.add(4);
                                    }
                                }
                            }
                            // The recycler is rebuilt only here. An empty result therefore shows
                            // an empty list, while a parse or network error leaves the previous
                            // adapter on screen.
                            loading.dismiss();
                            Recycler(context);
                        } catch (Exception e) {
                            // Dismissing here too keeps the loading dialog from staying open when
                            // the body cannot be parsed.
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", "fragment_exch" + e.toString());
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("State", Utils.getStringFromSP(getContext(), "state"));
                params.put("Daste", Utils.getStringFromSP(getContext(), "daste_ex"));
                return params;
            }
        };
        try {
            // Uses a 10000 ms initial timeout with Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception ex) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", ex.toString());
        }
    }

    /**
     * Follows the same flow as get_book_list_exchange but against the search endpoint. It also
     * sends the search box text as a "book" parameter and shows a not-found toast when the data
     * array is empty.
     */
    private void get_book_list_search(String url_php, Context context) {
        loading.show();
        Row_Book_Id.clear();
        Row_Book_Lable.clear();
        Row_Book_Cost.clear();
        Row_Book_Writer.clear();
        Row_Book_Address_Ostan.clear();
        Row_Book_Address_City.clear();
        Row_Book_Name.clear();
        Row_Book_Link_Pic.clear();
        Row_Book_LNG.clear();
        // As in the filter-only fetch, this clears any cached copy for the search URL so a
        // repeated search goes to the server.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + url_php);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + url_php,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                            // The toast depends only on the raw array length. If every row is
                            // hidden by IsShow, no toast appears. In both cases parsing continues
                            // and an empty list is displayed.
                            if (jsonArray.length() == 0) {
                                Toasty.error(context, "موردی یافت نشد!", Toast.LENGTH_SHORT).show();
                            }
                            for (int i = 0; i < jsonArray.length(); i++) {
                                if (jsonArray.getJSONObject(i).getString("IsShow").equals("yes")) {
                                    Row_Book_Id.add(String.valueOf(jsonArray.getJSONObject(i).getInt("Id")));
                                    Row_Book_Writer.add(jsonArray.getJSONObject(i).getString("Writer"));
                                    Row_Book_LNG.add(jsonArray.getJSONObject(i).getString("Lng_Name"));
                                    Row_Book_Name.add(jsonArray.getJSONObject(i).getString("Book_Name"));
                                    Row_Book_Link_Pic.add(jsonArray.getJSONObject(i).getString("Pic_URL"));
                                    Row_Book_Cost.add(jsonArray.getJSONObject(i).getString("Amount") + " تومان");
                                    Row_Book_Address_Ostan.add(jsonArray.getJSONObject(i).getString("State"));
                                    Row_Book_Address_City.add(jsonArray.getJSONObject(i).getString("City"));
                                    if (jsonArray.getJSONObject(i).getString("Lable").equals("yes")) {
                                        if (Integer.parseInt(jsonArray.getJSONObject(i).getString("Lable_Time_Stamp")) > Utils.Get_Current_Time_Stamp()) {
                                            Row_Book_Lable.add(0);
                                        } else {
                                            Row_Book_Lable.add(4);
                                        }
                                    } else {
                                        Row_Book_Lable.add(4);
                                    }
                                }
                            }
                            // Reached after the not-found toast as well, so a search with no
                            // matches replaces the previous results with an empty list.
                            loading.dismiss();
                            Recycler(context);
                        } catch (Exception e) {
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", "fragment_exch" + e.toString());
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("State", Utils.getStringFromSP(getContext(), "state"));
                params.put("Daste", Utils.getStringFromSP(getContext(), "daste_ex"));
                // Read when the body is built, after performSearch has already cleared focus. An
                // empty box is sent as an empty string.
                params.put("book", search_bar.getText().toString());
                return params;
            }
        };
        try {
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Adding request to request queue
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception ex) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", ex.toString());
        }
    }

    /**
     * Runs before the search request: it removes focus from the search box and hides the soft
     * keyboard, leaving the typed text in place.
     */
    private void performSearch() {
        search_bar.clearFocus();
        Utils.Hide_Keyboard(getActivity());
    }
}
