/*
 * Lists bookshops for the province saved under the "state" preference, fetched by a Volley POST,
 * and lets the user switch province from a dialog. Each fetch clears six parallel string lists,
 * refills them from the JSON response in one loop, and then Recycler turns them into Inforec rows
 * for a newly built, animated adapter. The province choice is shared through that preference:
 * CityDialog writes it, Init shows it, and getParams reads it when the request body is built.
 * Picking a province from the list always triggers a fresh fetch.
 */
package com.ralrilix.kateb.iran.UI.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.ralrilix.kateb.iran.Adapter.AdapterRecBook_Shop;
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

public class BookShopActivity extends AppCompatActivity {
    private Dialog loading;
    private RecyclerView Recycler;
    private AdapterRecBook_Shop adapterRecBook_shop;
    /**
     * The six lists are parallel: index i in each holds one field of the same shop. They are
     * cleared together and appended together in the same loop iteration.
     */
    private ArrayList<String> Row_Book_Shop_Name= new ArrayList<>();
    private ArrayList<String> Row_Book_Shop_Tell = new ArrayList<>();
    private ArrayList<String> Row_Book_Shop_Address= new ArrayList<>();
    private ArrayList<String> Row_Book_Shop_Id= new ArrayList<>();
    private ArrayList<String> Row_Book_Shop_LatLng= new ArrayList<>();
    private ArrayList<String> Row_Book_Shop_IMG= new ArrayList<>();
    private TextView location_name ;
    private ImageView back;
    private CardView card_city;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_shop);
        Init();
        // Called after Init because it shows the loading dialog and, through getParams, sends the
        // same "state" preference that Init displays.
        get_shoper_list(BaseString.File_Name_Get_Shoper_List_By_State ,this);
        onclick();
        contactUs(this);

    }

    /**
     * Opens ContactUs with a right-swipe transition; context is this activity, captured as final
     * for the listener.
     */
    private void contactUs(final Context context) {
        findViewById(R.id.cus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ContactUs.class);
                startActivity(intent);
                Animatoo.animateSwipeRight(context);
            }
        });
    }

    private void Init() {
        loading = Utils.Loading_dialog(this, "در حال دریافت اطلاعات");
        Recycler = findViewById(R.id.recycler);
        card_city = findViewById(R.id.card_city);
        location_name = findViewById(R.id.location_txt);
        back = findViewById(R.id.back);
        // The stored value "0" stands for the first entry of CityDialog's list, so that label is
        // shown instead of the raw value. Any other value is a province name and is shown as
        // stored.
        if(Utils.getStringFromSP(this,"state").equals("0")){
            location_name.setText("تمام ایران");
        }else {
            location_name.setText(Utils.getStringFromSP(this, "state"));

        }
    }
    private void onclick() {
        card_city.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CityDialog();
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
              onBackPressed();
            }
        });
    }
    private void CityDialog() {
        final AlertDialog.Builder builderSingle = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
        builderSingle.setIcon(R.drawable.locat);
        builderSingle.setTitle("استان خود را انتخاب کنید");

        // Rows use the row_dialog_city layout, and the order of the adds below is the order shown.
        // Position 0 is the entry that maps to "0".
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.row_dialog_city);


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
        builderSingle.setNegativeButton(
                "لغو",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builderSingle.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped position, so getItem returns that label. For example, which
                // 0 gives the first entry, saved as "0"; any other label is saved as the province
                // name itself.
                String strName = arrayAdapter.getItem(which);
                location_name.setText(strName);
                if(strName.equals("تمام ایران")){
                    Utils.saveStringToSP(BookShopActivity.this,"state","0");
                }else {
                    Utils.saveStringToSP(BookShopActivity.this, "state", strName);
                }
                // Refetches right after saving, so getParams sends the new choice. The old rows
                // stay on screen until a successful response rebuilds the adapter.
                get_shoper_list(BaseString.File_Name_Get_Shoper_List_By_State ,BookShopActivity.this);


            }
        });
        builderSingle.show();
    }
    /**
     * Builds a new layout manager and adapter on every successful fetch instead of updating the
     * old ones, so the list shows the current contents of the six lists.
     */
    private void Recycler(Context context) {
        LinearLayoutManager layout = new LinearLayoutManager(context);
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        Recycler.setLayoutManager(layout);
        adapterRecBook_shop  = new AdapterRecBook_Shop(context, Data_Of_Recycler());
        AlphaInAnimationAdapter alphaAdapter = new AlphaInAnimationAdapter(adapterRecBook_shop);
        // The base adapter is wrapped twice, alpha inside scale. setFirstOnly(false) replays the
        // 500 ms scale-in each time a row is bound, not only on first display.
        ScaleInAnimationAdapter scale = new ScaleInAnimationAdapter(alphaAdapter);
        scale.setDuration(500);
        scale.setFirstOnly(false);
        Recycler.setAdapter(scale);
    }
    private List<Inforec> Data_Of_Recycler() {
        List<Inforec> InforecList = new ArrayList<>();
        // Walks the indexes from last to first, so rows appear in reverse server order: ids [5, 8,
        // 9] in the response give rows 9, 8, 5. An empty response yields an empty list.
        for (int i = Row_Book_Shop_Id.size() - 1; i > -1; i--) {
            Inforec res = new Inforec();
            res.Row_Book_Shop_Name = Row_Book_Shop_Name.get(i);
            res.Row_Book_Shop_Tell = Row_Book_Shop_Tell.get(i);
            res.Row_Book_Shop_Address = Row_Book_Shop_Address.get(i);
            res.Row_Book_Shop_LatLng= Row_Book_Shop_LatLng.get(i);
            res.Row_Book_Shop_Id = Row_Book_Shop_Id.get(i);
            res.Row_Book_Shop_IMG = Row_Book_Shop_IMG.get(i);
            InforecList.add(res);
        }
        return InforecList;
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the left-swipe transition after the default back handling, then finish() makes
        // sure the activity ends.
        Animatoo.animateSwipeLeft(this);
        finish();
    }

    private void get_shoper_list(String Php_File_Name, final Context context) {
        loading.show();
        // Clearing before the request keeps the parallel lists aligned and stops a second fetch
        // from appending to the first. The adapter keeps its own Inforec list, so the screen is
        // unchanged until the response arrives.
        Row_Book_Shop_Name.clear();
        Row_Book_Shop_Tell.clear();
        Row_Book_Shop_Address.clear();
        Row_Book_Shop_Id.clear();
        Row_Book_Shop_LatLng.clear();
        Row_Book_Shop_IMG.clear();
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + Php_File_Name);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, BaseString.url_php + Php_File_Name,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject data = new JSONObject(response);
                            JSONArray jArray = data.getJSONArray("data");
                            for (int i = 0; i < jArray.length(); i++) {
                                // getInt accepts a numeric "Id" and it is stored as text. A
                                // missing key or non-numeric value throws and jumps to the catch
                                // below, so Recycler is not called and the previous rows stay
                                // visible.
                                Row_Book_Shop_Id.add(String.valueOf(jArray.getJSONObject(i).getInt("Id")));
                                Row_Book_Shop_Tell.add(jArray.getJSONObject(i).getString("Phone"));
                                Row_Book_Shop_IMG.add(jArray.getJSONObject(i).getString("Pic_Link"));
                                Row_Book_Shop_Address.add(jArray.getJSONObject(i).getString("Address"));
                                Row_Book_Shop_Name.add(jArray.getJSONObject(i).getString("Name"));
                                Row_Book_Shop_LatLng.add(jArray.getJSONObject(i).getString("Lat_Lng"));
                            }
                            // The dialog is dismissed and the list rebuilt only after every
                            // element has parsed. An empty "data" array still reaches this point
                            // and shows an empty list.
                            loading.dismiss();
                            Recycler(context);

                        } catch (Exception e) {
                            loading.dismiss();
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", e.toString());
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                        Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected java.util.Map<String, String> getParams() {

                Map<String, String> MyData = new HashMap<String, String>();
                // Read when Volley builds the POST body, not when the request is created. It sends
                // "0" for the first dialog entry, or the saved province name otherwise.
                MyData.put("State",Utils.getStringFromSP(context,"state"));
                return MyData;
            }
        };

        try {
            // Sets a 10000 ms timeout with one retry, and the 1.0 multiplier grows the retry's
            // timeout to 20000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    1,
                    1.0f));
            FirstSetting.getInstance().addToRequestQueue(stringRequest);
        } catch (Exception e) {
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }
    }
}
