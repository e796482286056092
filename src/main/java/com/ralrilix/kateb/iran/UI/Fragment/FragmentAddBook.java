/*
 * Builds the form for listing a book for exchange, attaches one cropped cover image and posts
 * everything to the server. A picture comes from the gallery (request code 122) or the camera
 * (request code 1). Either way it goes through UCrop, and onActivityResult stores the cropped
 * bitmap in FixBitmap and sets ispic to "yes". The submit button checks the fields in a fixed
 * order and then calls UploadImageToServer. That method JPEG-compresses and Base64-encodes the
 * bitmap, then runs an AsyncTask whose ImageProcessClass sends a URL-encoded POST. Spinner choices
 * live in fields that their listeners overwrite, and the request builds on fragment-level fields.
 */
package com.ralrilix.kateb.iran.UI.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.example.animationdialog.AnimationDialog;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.Utils;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.mindorks.paracamera.Camera;
import com.yalantis.ucrop.UCrop;

import es.dmoral.toasty.Toasty;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import saman.zamani.persiandate.PersianDate;
import saman.zamani.persiandate.PersianDateFormat;

public class FragmentAddBook extends Fragment {

    /**
     * Last cropped cover image, set only when a UCrop result is read successfully.
     * UploadImageToServer compresses it, so it must be non-null before submit, which the ispic
     * check guarantees.
     */
    Bitmap FixBitmap;
    byte[] byteArray ;
    String ConvertImage ;
    /**
     * Created once in Init and reused for every upload; UploadImageToServer resets it before each
     * compress.
     */
    ByteArrayOutputStream byteArrayOutputStream ;

    /**
     * Connection, stream and response-code fields are written by ImageProcessClass on the
     * background thread rather than held as locals.
     */
    HttpURLConnection httpURLConnection ;
    URL url;
    OutputStream outputStream ;
    BufferedWriter bufferedWriter ;
    int RC ;

    BufferedReader bufferedReader ;

    StringBuilder stringBuilder ;
    /**
     * Separator flag read and cleared by bufferedWriterDataFN; while true, the next pair gets no
     * leading "&".
     */
    boolean check = true;

    /**
     * POST keys under which the image file name and its Base64 data are sent.
     */
    String ImageTag = "image_tag" ;
    String ImageName = "image_data" ;

    private ImageView img;
    private Button ok,img_sel;
    private EditText name,cost,writer,motarjem,
            nasher,time,pages,toz,phone,phone_toz,shahr;

    private MaterialSpinner daste,lng,ostan;
    /**
     * Either "no" or "yes"; it turns "yes" only after a crop result loads into FixBitmap, and the
     * submit handler refuses to upload while it is "no".
     */
    private String ispic = "no";
    Camera camera;
    /**
     * Current spinner choices, seeded with defaults in Spinner_Data and replaced by the listeners
     * in Set_On; they are read when the request map is built.
     */
    private String cat_name,cat_id,lng_name,lng_id,ostan_name;
    private Dialog loading ;

    /**
     * Init must run first because Spinner_Data and Set_On use the views and dialog it looks up.
     */
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_book, container, false);

        Init(view);
        Spinner_Data();
        Set_On();

        return view;
    }

    private void Init(View view){
        // The same dialog instance is shown before each upload and dismissed when its result
        // arrives.
        loading = Utils.Loading_dialog(getActivity(),"در حال دریافت اطلاعات");

        byteArrayOutputStream = new ByteArrayOutputStream();

        name = view.findViewById(R.id.name);
        cost = view.findViewById(R.id.cost);
        writer = view.findViewById(R.id.writer);
        motarjem = view.findViewById(R.id.motarjem);
        nasher = view.findViewById(R.id.nasher);
        time = view.findViewById(R.id.time);
        pages = view.findViewById(R.id.pages);
        toz = view.findViewById(R.id.toz);
        phone = view.findViewById(R.id.phone);
        phone_toz = view.findViewById(R.id.phone_toz);
        shahr = view.findViewById(R.id.shahr);
        img = view.findViewById(R.id.img);
        img_sel = view.findViewById(R.id.img_sel);
        ok = view.findViewById(R.id.ok);
        daste = view.findViewById(R.id.daste);
        lng = view.findViewById(R.id.lng);
        ostan = view.findViewById(R.id.ostan);

        // Photos taken with this object return to onActivityResult with request code 1, the code
        // set here. The builder also fixes the directory, JPEG format, full quality and a
        // 1024-pixel height.
        camera = new Camera.Builder().resetToCorrectOrientation(true)
                .setTakePhotoRequestCode(1)
                .setDirectory("pics")
                .setName("Samplebook" + System.currentTimeMillis())
                .setImageFormat("jpeg")
                .setCompression(100)
                .setImageHeight(1024)
                .build(this);

    }

    /**
     * Fills the three spinners and sets the values that are sent if the user never touches them.
     */
    private  void Spinner_Data(){

        final ArrayList<String> ostanlist = new ArrayList<>();
        final ArrayList<String> dastelist = new ArrayList<>();
        final ArrayList<String> lnglist = new ArrayList<>();

        // The defaults match the first entry of each list, so an untouched spinner and its sent
        // value agree: language id "1" and category id "1" for the first items.
        lng_name = "فارسی";
        lng_id = "1";

        cat_name = "ادبیات";
        cat_id = "1";
        ostan_name = "آذربایجان شرقی";

        lnglist.add("فارسی");
        lnglist.add("غیر فارسی");

        dastelist.add("ادبیات");
        dastelist.add("فنی و مهندسی");
        dastelist.add("اقتصاد و مدیریت");
        dastelist.add("هنر");
        dastelist.add("بیوگرافی");
        dastelist.add("کودک و نوجوان");
        dastelist.add("تاریخی");
        dastelist.add("آشپزی");
        dastelist.add("سیاست");
        dastelist.add("دین و مذهب");
        dastelist.add("مجلات");
        dastelist.add("سبک زندگی");
        dastelist.add("زنان");
        dastelist.add("ورزشی");
        dastelist.add("فلسفه");
        dastelist.add("علوم پزشکی");
        dastelist.add("حقوق");
        dastelist.add("روانشناسی");
        dastelist.add("درسی و کمک درسی");
        dastelist.add("دانشگاهی");
        dastelist.add("عمومی");
        dastelist.add("کسب و کار و کارآفرینی");
        dastelist.add("جامعه شناسی");
        dastelist.add("علوم محض");

        ostanlist.add("آذربایجان شرقی");
        ostanlist.add("آذربایجان غربی");
        ostanlist.add("اردبیل");
        ostanlist.add("اصفهان");
        ostanlist.add("البرز");
        ostanlist.add("ایلام");
        ostanlist.add("بوشهر");
        ostanlist.add("تهران");
        ostanlist.add("چهارمحال و بختیاری");
        ostanlist.add("خراسان جنوبی");
        ostanlist.add("خراسان رضوی");
        ostanlist.add("خراسان شمالی");
        ostanlist.add("خوزستان");
        ostanlist.add("زنجان");
        ostanlist.add("سمنان");
        ostanlist.add("سیستان و بلوچستان");
        ostanlist.add("فارس");
        ostanlist.add("قزوین");
        ostanlist.add("قم");
        ostanlist.add("کردستان");
        ostanlist.add("کرمان");
        ostanlist.add("کرمانشاه");
        ostanlist.add("کهگیلویه و بویراحمد");
        ostanlist.add("گلستان");
        ostanlist.add("گیلان");
        ostanlist.add("لرستان");
        ostanlist.add("مازندران");
        ostanlist.add("مرکزی");
        ostanlist.add("هرمزگان");
        ostanlist.add("همدان");
        ostanlist.add("یزد");

        // Lists are attached in this order; the position passed to the category listener is the
        // index in dastelist, so reordering dastelist changes which id each category sends.
        ostan.setItems(ostanlist);
        lng.setItems(lnglist);
        daste.setItems(dastelist);

        daste.setTextColor(Color.parseColor("#FFFFFF"));
        daste.setArrowColor(Color.parseColor("#FFFFFF"));
        daste.setBackgroundColor(Color.parseColor("#B8E3E9"));

        lng.setTextColor(Color.parseColor("#FFFFFF"));
        lng.setArrowColor(Color.parseColor("#FFFFFF"));
        lng.setBackgroundColor(Color.parseColor("#B8E3E9"));

        ostan.setTextColor(Color.parseColor("#FFFFFF"));
        ostan.setArrowColor(Color.parseColor("#FFFFFF"));
        ostan.setBackgroundColor(Color.parseColor("#B8E3E9"));

    }

    /**
     * Handles three kinds of results in sequence: a gallery pick (122) or a camera shot (1) starts
     * UCrop, and the UCrop result loads the cropped picture. The branches are separate ifs, so any
     * of them may run for a given callback.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful pick with a content URI starts cropping; a cancel or a null intent is
        // ignored.
        if (requestCode == 122 && resultCode == Activity.RESULT_OK) {
            if(data != null){
                if(data.getData() != null){
                    try{
                        UCrop.Options options = new UCrop.Options();
                        options.setActiveControlsWidgetColor(Color.parseColor("#16BECB"));
                        options.setActiveWidgetColor(Color.parseColor("#16BECB"));
                        options.setStatusBarColor(Color.parseColor("#16BECB"));
                        options.setToolbarColor(Color.parseColor("#16BECB"));
                        options.setToolbarTitle("ویرایش تصویر");
                        options.setToolbarWidgetColor(Color.parseColor("#FFFFFF"));

                        // Crops to a 7:10 ratio and at most 840x1200 (also 7:10), writing to a new
                        // cache file named with the current time. The crop result comes back here
                        // under UCrop.REQUEST_CROP.
                        UCrop.of(data.getData(),
                                Uri.fromFile(new File( getContext().getCacheDir(),"samplebook_" + System.currentTimeMillis())))
                                .withAspectRatio(7,10)
                                .withOptions(options)
                                .withMaxResultSize(840,1200)
                                .start(getContext(),this);
                    }catch (Exception e){
                        Log.d(BaseString.Ucrop_Error,e.toString());
                    }
                }
            }
        }

        // Unlike the gallery branch, this one starts cropping whenever the camera object holds a
        // bitmap; it does not test resultCode. The saved photo's file path is the crop source.
        if(requestCode == 1){
            if(camera.getCameraBitmap() != null){
                try{
                    UCrop.Options options = new UCrop.Options();
                    options.setActiveControlsWidgetColor(Color.parseColor("#16BECB"));
                    options.setActiveWidgetColor(Color.parseColor("#16BECB"));
                    options.setStatusBarColor(Color.parseColor("#16BECB"));
                    options.setToolbarColor(Color.parseColor("#16BECB"));
                    options.setToolbarTitle("ویرایش تصویر");
                    options.setToolbarWidgetColor(Color.parseColor("#FFFFFF"));

                    UCrop.of(Uri.fromFile(new File(camera.getCameraBitmapPath())),
                            Uri.fromFile(new File(getContext().getCacheDir(),"samplebook_"+System.currentTimeMillis())))
                            .withAspectRatio(7,10)
                            .withOptions(options)
                            .withMaxResultSize(840,1200)
                            .start(getContext(),this);
                }catch (Exception e){
                    Log.d(BaseString.Ucrop_Error,e.toString());
                }
            }
        }


        // Reads the cropped file into FixBitmap before setting ispic, so the flag is only "yes"
        // once a bitmap exists. If getBitmap throws, ispic stays unchanged and only the stack
        // trace is printed.
        if(resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP){
            try {
                Uri imageUri = UCrop.getOutput(data);
                FixBitmap = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), imageUri);
                ispic = "yes";
                img.setImageURI(imageUri);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else if(resultCode == UCrop.RESULT_ERROR){
            // The returned error is not used; the user just sees a retry message.
            UCrop.getError(data);
            Toasty.error(getContext(),"خطا در پردازش اطلاعات.مجددا تلاش کنید",Toast.LENGTH_SHORT).show();
        }
    }

    private void Set_On(){


        // The sent category id is the 1-based list position, except that positions 22 to 24 are
        // shifted by three. For example, the last entry sits at index 23, so position+1 gives
        // "24", which is sent as "27"; index 20 gives "21" unchanged. Ids "22" to "24" are
        // therefore never sent.
        daste.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                cat_name = item;
                cat_id = String.valueOf(position + 1);
                switch (cat_id) {
                    case "22":
                        cat_id = "25";
                        break;
                    case "23":
                        cat_id = "26";
                        break;
                    case "24":
                        cat_id = "27";
                        break;
                }
            }
        });

        // The id is chosen by matching the item text, so text that matches neither case keeps the
        // previous lng_id.
        lng.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                lng_name = item;
                switch (item) {
                    case "فارسی":
                        lng_id = "1";
                        break;
                    case "غیر فارسی":
                        lng_id = "2";
                        break;
                }
            }
        });

        // Only the province name is sent; no id is kept for it.
        ostan.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener<String>() {
            @Override public void onItemSelected(MaterialSpinner view, int position, long id, String item) {
                ostan_name = item;
            }
        });

        img_sel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GaleryOrCamera();
            }
        });

        // Checks run in a fixed order and only the first empty field is reported, so one tap shows
        // a single error. The image check comes last.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(nasher.getText().toString().equals("")){
                    Toasty.error(getContext(),"نام ناشر را وارد کنید",Toast.LENGTH_SHORT).show();
                }else if(name.getText().toString().equals("")){
                    Toasty.error(getContext(),"نام کتاب را وارد کنید",Toast.LENGTH_SHORT).show();
                }else if(cost.getText().toString().equals("")){
                    Toasty.error(getContext(),"قیمت را وارد کنید",Toast.LENGTH_SHORT).show();
                }else if(writer.getText().toString().equals("")){
                    Toasty.error(getContext(),"نام نویسنده را وارد کنید",Toast.LENGTH_SHORT).show();
                }else if(motarjem.getText().toString().equals("")){
                    Toasty.error(getContext(),"نام مترجم را وارد کنید",Toast.LENGTH_SHORT).show();
                }else if(time.getText().toString().equals("")){
                    Toasty.error(getContext(),"تاریخ انتشار را وارد کنید",Toast.LENGTH_SHORT).show();
                }else if(pages.getText().toString().equals("")){
                    Toasty.error(getContext(),"تعداد صفحات کتاب را وارد کنید",Toast.LENGTH_SHORT).show();
                }else if(toz.getText().toString().equals("")){
                    Toasty.error(getContext(),"توضیحات کتاب را وارد کنید",Toast.LENGTH_SHORT).show();
                }else if(phone.getText().toString().equals("")){
                    Toasty.error(getContext(),"شماره تماس خود را وارد کنید",Toast.LENGTH_SHORT).show();
                }else if(phone_toz.getText().toString().equals("")){
                    Toasty.error(getContext(),"توضیحات تماس را وارد کنید",Toast.LENGTH_SHORT).show();
                }else if(shahr.getText().toString().equals("")){
                    Toasty.error(getContext(),"شهرستان خود را وارد کنید",Toast.LENGTH_SHORT).show();
                }else if(ispic.equals("no")){
                    Toasty.error(getContext(),"تصویر خود را انتخاب کنید",Toast.LENGTH_SHORT).show();
                }else{
                    // The upload name joins a fixed prefix with the time stamp from Utils, so each
                    // submit sends a fresh name.
                    UploadImageToServer("samplebook_" + String.valueOf(Utils.Get_Current_Time_Stamp()));
                }
            }
        });

    }

    /**
     * Runs on the UI thread: the bitmap is compressed and encoded here, and only the HTTP request
     * runs in the background.
     */
    public void UploadImageToServer(final String img_name) {

        // Quality 40 keeps the upload small. The result goes into the stream created once in Init,
        // emptied first so a second submit sends only this image.
        byteArrayOutputStream.reset();
        FixBitmap.compress(Bitmap.CompressFormat.JPEG, 40, byteArrayOutputStream);

        byteArray = byteArrayOutputStream.toByteArray();

        // With Base64.DEFAULT the output contains line breaks; URLEncoder later percent-encodes
        // them along with "+", "/" and "=".
        ConvertImage = Base64.encodeToString(byteArray, Base64.DEFAULT);

        // Local task class that captures img_name and reads the EditText and spinner fields when
        // doInBackground builds the map.
        class AsyncTaskUploadClass extends AsyncTask<Void,Void,String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Shown on the UI thread before doInBackground starts; onPostExecute dismisses it
                // whatever the outcome.
                loading.show();
            }

            @Override
            protected void onPostExecute(String result) {
                super.onPostExecute(result);
                loading.dismiss();
                // The server must reply with exactly "ok" for success. Any other text is shown to
                // the user as the error; an empty string, when the status is not 200 or the
                // request threw, shows the connection error. On success the hosting activity is
                // closed.
                if(result.equals("ok")){
                    Toasty.success(getContext(),"کتاب شما با موفقیت ثبت شد و پس از تایید نمایش داده میشود",Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                }else{
                    Toasty.error(getContext(),result.equals("") ? "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید" : result,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected String doInBackground(Void... params) {

                //Date Create
                PersianDate pdate = new PersianDate();
                // The upload date is the current Persian-calendar date, formatted as
                // year/month/day and sent as "Time"; the user-entered publish date goes separately
                // as "Time_Publisher".
                PersianDateFormat simpleDateFormat = new PersianDateFormat("Y/m/d");
                String Date_Now = simpleDateFormat.format(pdate);

                ImageProcessClass imageProcessClass = new ImageProcessClass();

                // Every value sent is a string, including amount and page count, exactly as typed;
                // the server receives one flat form whose keys are the strings below.
                HashMap<String,String> HashMapParams = new HashMap<String,String>();

                HashMapParams.put(ImageTag, img_name);
                HashMapParams.put(ImageName, ConvertImage);

                HashMapParams.put("Book_Name",name.getText().toString());
                HashMapParams.put("Amount",cost.getText().toString());
                HashMapParams.put("Writer",writer.getText().toString());
                HashMapParams.put("Translator",motarjem.getText().toString());
                HashMapParams.put("Publisher",nasher.getText().toString());
                HashMapParams.put("Time_Publisher",time.getText().toString());
                HashMapParams.put("Time",Date_Now);
                HashMapParams.put("Page_Number",pages.getText().toString());
                HashMapParams.put("Category_Name",cat_name);
                HashMapParams.put("Category_Id",cat_id);
                HashMapParams.put("Lng_Name",lng_name);
                HashMapParams.put("Lng_Id",lng_id);
                HashMapParams.put("TXT",toz.getText().toString());
                HashMapParams.put("State",ostan_name);
                HashMapParams.put("City",shahr.getText().toString());
                // Every new listing is sent with this fixed status text; the success message
                // likewise says the book appears after approval.
                HashMapParams.put("NoReson","در حال بررسی");
                HashMapParams.put("Phone",phone.getText().toString());
                HashMapParams.put("Phone_Tozih",phone_toz.getText().toString());

                // Identity of the signed-in user, read through Utils under the keys shown.
                HashMapParams.put("User_Name", Utils.getStringFromSP(getContext(),"user_name"));
                HashMapParams.put("User_Id", Utils.getStringFromSP(getContext(),"user_id"));
                HashMapParams.put("User_Phone", Utils.getStringFromSP(getContext(),"user_phone"));

                // The endpoint is the base URL plus the insert-book file name, both from
                // BaseString. The returned text becomes result in onPostExecute.
                return imageProcessClass.ImageHttpRequest(BaseString.url_php + BaseString.File_Name_Insert_Exchange_Book, HashMapParams);
            }
        }
        // Each call creates and runs a new task; nothing here blocks a second submit while one is
        // still running.
        new AsyncTaskUploadClass().execute();
    }

    /**
     * Sends a string map as an application/x-www-form-urlencoded POST and returns the response
     * body as text.
     */
    public class ImageProcessClass{

        /**
         * Returns the body lines joined without their line breaks when the status is 200.
         * Otherwise, or after any exception, it returns the empty string, which onPostExecute
         * treats as a connection error.
         */
        public String ImageHttpRequest(String requestURL,HashMap<String, String> PData) {

            StringBuilder stringBuilder = new StringBuilder();

            try {
                // These assignments go to the fragment fields, not locals, so the finally block
                // sees the connection opened here.
                url = new URL(requestURL);

                httpURLConnection = (HttpURLConnection) url.openConnection();

                // Both the connect and the read wait are capped at 20 seconds; exceeding one
                // throws, lands in the catch and yields "".
                httpURLConnection.setReadTimeout(20000);

                httpURLConnection.setConnectTimeout(20000);

                httpURLConnection.setRequestMethod("POST");

                httpURLConnection.setDoInput(true);

                httpURLConnection.setDoOutput(true);

                outputStream = httpURLConnection.getOutputStream();

                bufferedWriter = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF-8"));

                bufferedWriter.write(bufferedWriterDataFN(PData));

                bufferedWriter.flush();

                bufferedWriter.close();

                outputStream.close();

                // getResponseCode is read only after the body has been written and the stream
                // closed, so the whole form has been sent.
                RC = httpURLConnection.getResponseCode();

                if (RC == HttpURLConnection.HTTP_OK) {

                    // Uses the platform default charset to decode the reply.
                    bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));

                    stringBuilder = new StringBuilder();

                    String line;

                    // readLine drops line terminators, so a reply "ok\n" becomes exactly "ok" and
                    // matches the success check.
                    while ((line = bufferedReader.readLine()) != null){

                        stringBuilder.append(line);
                    }
                    bufferedReader.close();
                }

            } catch (Exception e) {

                // Any failure, including a bad URL or a timeout, is only printed, and the method
                // still returns the builder's current text.
                e.printStackTrace();

            } finally {
                // Frees the connection on every path, read or failed.
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }

            // The local builder holds text only if the 200 branch ran.
            return stringBuilder.toString();
        }

        /**
         * Writes each entry as key=value, both URL-encoded in UTF-8, separated by "&". Pairs
         * follow HashMap iteration order, so their order on the wire is not the insertion order.
         * For example, a map {a="x y"} gives "a=x+y".
         */
        private String bufferedWriterDataFN(HashMap<String, String> HashMapParams) throws UnsupportedEncodingException {

            stringBuilder = new StringBuilder();

            for (Map.Entry<String, String> KEY : HashMapParams.entrySet()) {

                // The first pair written while check is true gets no separator, and check becomes
                // false; every later pair is preceded by "&".
                if (check)

                    check = false;
                else
                    stringBuilder.append("&");

                // URLEncoder throws UnsupportedEncodingException only for an unknown charset,
                // which the caller's catch absorbs.
                stringBuilder.append(URLEncoder.encode(KEY.getKey(), "UTF-8"));

                stringBuilder.append("=");

                stringBuilder.append(URLEncoder.encode(KEY.getValue(), "UTF-8"));
            }

            return stringBuilder.toString();
        }

    }

    /**
     * Shows a two-button dialog. buttons[0] is the first button ("گالری") and buttons[1] is the
     * second ("دوربین"), added by add_secend_button.
     */
    private void GaleryOrCamera(){
        // init returns the button array that the later calls configure, so the listeners are
        // attached to the same buttons the dialog shows.
        final Button[] buttons = AnimationDialog.init(getContext(),false);
        AnimationDialog.create("باز کردن دوربین یا گالری؟"
                ,"از چه طریق تصویر را وارد میکنید؟" , "گالری");
        AnimationDialog.add_secend_button("دوربین",R.drawable.background_corner_button);
        AnimationDialog.set_animation("anim/cam.json","#16BECB");
        AnimationDialog.set_parent_background("#16BECB");
        AnimationDialog.change_text_color("#FFFFFF");
        AnimationDialog.setCanceledOnTouchOutside(true);
        AnimationDialog.custom_button_background(R.drawable.background_corner_button);

        buttons[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationDialog.close();

                // The chooser wraps a GET_CONTENT request and adds a MediaStore PICK as an extra
                // initial option, so the user can pick from file providers or the gallery.
                Intent content = new Intent(Intent.ACTION_GET_CONTENT);
                content.setType("image/*");

                Intent galery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                galery.setType("image/*");

                Intent chooser = Intent.createChooser(content, "انتحاب تصویر");
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS , new Intent[] { galery });

                // Request code 122 is the one onActivityResult tests before starting a crop of the
                // chosen URI.
                startActivityForResult(chooser , 122);

            }
        });

        buttons[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationDialog.close();
                try {
                    // Opens the camera; the photo returns to onActivityResult under request code 1
                    // from the builder in Init, and failures are only printed.
                    camera.takePicture();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The dialog is shown only after both button listeners are attached.
        AnimationDialog.show();
    }
}
