/*
 * Shows a grid of book-category cards, each an image inside a CardView, and turns a tap on a card
 * into a launch of MiddleActivity carrying that category's title, name and id as string extras.
 * onCreateView runs everything in a fixed order. Init binds the 27 image fields and 27 card fields
 * from the inflated layout. EditSize scales the images from the screen width, and on large screens
 * also widens the right margin of some cards. onclick attaches one listener per card, and a Volley
 * GET then fetches a JSON list of category names with picture links, whose handler routes each
 * link to one image field through Picasso.
 */
package com.ralrilix.kateb.iran.UI.Fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.blogspot.atifsoftwares.animatoolib.Animatoo;
import com.ralrilix.kateb.iran.BaseInfo.BaseString;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.FirstSetting;
import com.ralrilix.kateb.iran.UI.Activity.MiddleActivity;
import com.squareup.picasso.Picasso;

import es.dmoral.toasty.Toasty;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The only state is the view references below; each call of onCreateView rebinds them and repeats
 * the sizing, the listener setup and the download.
 */
public class FragmentCategory extends Fragment {


    /**
     * One image view per category, 27 in all; each is filled only by the response handler, where
     * the switch maps one category name to exactly one of these fields. They stay null until Init
     * runs, so sizing or loading before that would throw NullPointerException.
     */
    private ImageView img_tmp1,img_tmp2,img_omomi,img_free,img_lng,img_sooti,img_adabi,img_mohandesi,img_honar,img_bio,img_kar,img_ashpazi,img_tarikhi,img_kodak,img_majale,img_mazhab,img_siasat,img_varzeshi,img_zanan,img_sabk,img_hoqoq,img_pezeshki,img_falsafe,img_uni,img_ravanshenasi,img_darsi,img_modiriat;
    /**
     * The 27 tappable card containers; every one gets a listener that opens MiddleActivity, and on
     * large screens a subset of them also gets a computed right margin.
     */
    private CardView card_tmp1,card_tmp2,card_kar,card_bio,card_honar,card_omomi,card_adabi,card_mohandesi,card_ashpazi,card_tarikhi,card_kodak,card_majale,card_mazhab,card_siasat,card_varzeshi,card_zanan,card_sabk,card_hoqoq,card_pezeshki,
            card_falsafe,card_uni,card_ravanshenasi,card_darsi,card_modiriat,card_free,card_lng,card_sooti;


    /**
     * Order matters: Init comes first because EditSize and onclick dereference the fields it
     * assigns, and the request goes out last so the response handler, which Volley runs later on
     * the main thread, finds every image view already bound and sized. Inflating with attachToRoot
     * false returns the root without adding it to container; the fragment machinery attaches the
     * returned view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        Init(view);
        // The context passed here is later cast to Activity, so this step relies on the fragment
        // being hosted by an Activity at this point.
        EditSize(getContext());
        // Listeners are attached before any picture arrives, so cards are tappable while images
        // are still downloading or if the download fails.
        onclick();
        //get pic from server and set it on imageview
        get_base_data_from_server(BaseString.File_Name_Get_Category,getContext());
        return view;
    }


    /**
     * Looks up every image and card by id in the freshly inflated view and stores them in fields.
     * findViewById returns null for an id absent from fragment_category, and such a null would
     * surface later as a NullPointerException in EditSize, onclick or the response handler rather
     * than here.
     */
    private void Init(View view) {
        //find imageview id
        img_adabi = view.findViewById(R.id.img_adabi);
        img_mohandesi = view.findViewById(R.id.img_mohandesi);
        img_honar = view.findViewById(R.id.img_honar);
        img_bio = view.findViewById(R.id.img_bio);
        img_kar = view.findViewById(R.id.img_kar);
        img_ashpazi = view.findViewById(R.id.img_ashpazi);
        img_tarikhi = view.findViewById(R.id.img_tarikhi);
        img_kodak = view.findViewById(R.id.img_kodak);
        img_majale = view.findViewById(R.id.img_majale);
        img_mazhab = view.findViewById(R.id.img_mazhab);
        img_siasat = view.findViewById(R.id.img_siasat);
        img_varzeshi = view.findViewById(R.id.img_varzeshi);
        img_zanan = view.findViewById(R.id.img_zanan);
        img_sabk = view.findViewById(R.id.img_sabk);
        img_hoqoq = view.findViewById(R.id.img_hoqoq);
        img_pezeshki = view.findViewById(R.id.img_pezeshki);
        img_falsafe = view.findViewById(R.id.img_falsafe);
        img_uni= view.findViewById(R.id.img_uni);
        img_darsi= view.findViewById(R.id.img_darsi);
        img_ravanshenasi= view.findViewById(R.id.img_ravanshenasi);
        img_modiriat= view.findViewById(R.id.img_modiriat);
        img_tmp1= view.findViewById(R.id.img_tmp1);
        img_tmp2= view.findViewById(R.id.img_tmp2);
        img_omomi= view.findViewById(R.id.img_omomi);
        img_free= view.findViewById(R.id.img_free);
        img_lng= view.findViewById(R.id.img_lng);
        img_sooti= view.findViewById(R.id.img_sooti);
        //find cardview id
        card_tmp1= view.findViewById(R.id.card_tmp1);
        card_tmp2= view.findViewById(R.id.card_tmp2);
        card_omomi= view.findViewById(R.id.card_omomi);
        card_adabi = view.findViewById(R.id.card_adabi);
        card_mohandesi = view.findViewById(R.id.card_mohandesi);
        card_honar = view.findViewById(R.id.card_honar);
        card_bio = view.findViewById(R.id.card_bio);
        card_kar = view.findViewById(R.id.card_kar);
        card_ashpazi= view.findViewById(R.id.card_ashpazi);
        card_tarikhi= view.findViewById(R.id.card_tarikhi);
        card_kodak= view.findViewById(R.id.card_kodak);
        card_majale= view.findViewById(R.id.card_majale);
        card_mazhab= view.findViewById(R.id.card_mazhab);
        card_siasat= view.findViewById(R.id.card_siasat);
        card_varzeshi= view.findViewById(R.id.card_varzeshi);
        card_zanan= view.findViewById(R.id.card_zanan);
        card_sabk= view.findViewById(R.id.card_sabk);
        card_hoqoq= view.findViewById(R.id.card_hoqoq);
        card_pezeshki= view.findViewById(R.id.card_pezeshki);
        card_falsafe= view.findViewById(R.id.card_falsafe);
        card_uni= view.findViewById(R.id.card_uni);
        card_darsi= view.findViewById(R.id.card_darsi);
        card_ravanshenasi= view.findViewById(R.id.card_ravanshenasi);
        card_modiriat= view.findViewById(R.id.card_modiriat);
        card_free= view.findViewById(R.id.card_free);
        card_sooti= view.findViewById(R.id.card_sooti);
        card_lng= view.findViewById(R.id.card_lng);
    }

    /**
     * Sizes one image from the display width in pixels, not from its container: height becomes
     * 15.8% and width 28% of the screen width, with integer arithmetic that truncates. For a
     * 1080-pixel-wide screen, height = 1080*158/1000 = 170640/1000 = 170 and width = 1080*28/100 =
     * 30240/100 = 302. The context must be an Activity, or the cast fails with ClassCastException.
     */
    private void SetEditSize(ImageView view, Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Multiplying before dividing keeps the fraction exact up to the final truncation;
        // dividing first would round 158/1000 down to zero.
        params.height = (width * 158) / 1000;
        params.width = (width * 28) / 100;
        // The params object is mutated in place, and setLayoutParams is what makes the view
        // request a new layout pass with the new size.
        view.setLayoutParams(params);
    }

    /**
     * Replaces only the right margin of a card with 5.1% of the screen width, truncated: 1080
     * pixels give 1080*51/1000 = 55080/1000 = 55. The cast to MarginLayoutParams needs the card's
     * parent to supply margin-capable params, otherwise it throws ClassCastException; the other
     * three margins keep their layout values.
     */
    private void set_margin(CardView view, Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.rightMargin = (width * 51) / 1000;
        view.setLayoutParams(params);
    }

    /**
     * Treats both the large and xlarge size buckets as a tablet; normal and small screens return
     * false. It reads only the given context's configuration, so it does not depend on the
     * fragment's fields.
     */
    public boolean isTablet(Context context) {
        // Masking with SCREENLAYOUT_SIZE_MASK keeps only the size bits of screenLayout.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        // Both tests mask the same screenLayout value, so at most one of xlarge and large can be
        // true.
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    /**
     * On tablets, first sets the right margin of 18 of the 27 cards, then resizes all 27 images on
     * every device. The margin and size steps touch different views, so their relative order has
     * no effect, but both need Init to have run.
     */
    private void EditSize(Context context) {
        if (isTablet(context)) {
            // Cards not listed here, such as card_omomi, card_lng and card_kar, keep the right
            // margin from the layout even on tablets.
            set_margin(card_adabi, context);
            set_margin(card_mohandesi, context);
            set_margin(card_honar, context);
            set_margin(card_bio, context);
            set_margin(card_ashpazi, context);
            set_margin(card_tarikhi, context);
            set_margin(card_majale, context);
            set_margin(card_mazhab, context);
            set_margin(card_varzeshi, context);
            set_margin(card_zanan, context);
            set_margin(card_hoqoq, context);
            set_margin(card_pezeshki, context);
            set_margin(card_uni, context);
            set_margin(card_darsi, context);
            set_margin(card_free,context);
            set_margin(card_sooti,context);
            set_margin(card_tmp1,context);
            set_margin(card_tmp2,context);
        }

        // Every image field appears once below, so all category images share one computed size
        // whatever the screen class.
        SetEditSize(img_adabi, context);
        SetEditSize(img_lng, context);
        SetEditSize(img_sooti, context);
        SetEditSize(img_free, context);
        SetEditSize(img_omomi, context);
        SetEditSize(img_tmp2, context);
        SetEditSize(img_tmp1, context);
        SetEditSize(img_modiriat, context);
        SetEditSize(img_ravanshenasi, context);
        SetEditSize(img_uni, context);
        SetEditSize(img_falsafe, context);
        SetEditSize(img_pezeshki, context);
        SetEditSize(img_hoqoq, context);
        SetEditSize(img_sabk, context);
        SetEditSize(img_varzeshi, context);
        SetEditSize(img_siasat, context);
        SetEditSize(img_mazhab, context);
        SetEditSize(img_majale, context);
        SetEditSize(img_kodak, context);
        SetEditSize(img_tarikhi, context);
        SetEditSize(img_ashpazi, context);
        SetEditSize(img_kar,context);
        SetEditSize(img_bio, context);
        SetEditSize(img_honar, context);
        SetEditSize(img_mohandesi, context);
        SetEditSize(img_darsi, context);
        SetEditSize(img_zanan, context);
    }


    /**
     * Registers one anonymous listener per card, 27 in all, each building an explicit Intent for
     * MiddleActivity with three String extras: titr, cat_name and cat_id. Across all listeners the
     * cat_id values are the strings "1" through "27", each used exactly once. The Intent is built
     * at tap time, so nothing here runs until the user taps.
     */
    private void onclick() {
        card_omomi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getContext() is read when the tap arrives, so the listener depends on the
                // fragment still being attached at that moment.
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "عمومی");
                intent.putExtra("cat_name", "عمومی");
                intent.putExtra("cat_id", "21");
                getContext().startActivity(intent);
                // Animatoo applies the swipe transition to the activity doing the launch, which is
                // why it follows startActivity; every listener ends with this same call.
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "رایگان");
                // For this card and the next two, cat_name carries a negative number string ("-1",
                // "-3", "-2") instead of a category label, while every other card passes text.
                intent.putExtra("cat_name", "-1");
                intent.putExtra("cat_id", "23");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_lng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "زبان های خارجی");
                intent.putExtra("cat_name", "-3");
                intent.putExtra("cat_id", "22");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_sooti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "صوتی و پادکست");
                intent.putExtra("cat_name", "-2");
                intent.putExtra("cat_id", "24");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });


        card_adabi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "ادبیات");
                intent.putExtra("cat_name", "ادبیات");
                intent.putExtra("cat_id", "1");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_mohandesi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "فنی و مهندسی");
                // titr and cat_name differ for this card, so the shown title and the category name
                // sent onward are separate values; most other cards pass one string for both.
                intent.putExtra("cat_name", "فنی مهندسی");
                intent.putExtra("cat_id", "2");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_honar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "هنر");
                intent.putExtra("cat_name", "هنر");
                intent.putExtra("cat_id", "4");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_bio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "بیوگرافی");
                intent.putExtra("cat_name", "بیوگرافی");
                intent.putExtra("cat_id", "5");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_kar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "کسب و کار و کارآفرینی");
                intent.putExtra("cat_name", "کسب و کار و کارآفرینی");
                intent.putExtra("cat_id", "25");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_ashpazi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "آشپزی");
                intent.putExtra("cat_name", "آشپزی");
                intent.putExtra("cat_id", "8");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_tarikhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "تاریخی");
                intent.putExtra("cat_name", "تاریخی");
                intent.putExtra("cat_id", "7");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_kodak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "کودک و نوجوان");
                intent.putExtra("cat_name", "کودک و نوجوان");
                intent.putExtra("cat_id", "6");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_majale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "مجلات");
                intent.putExtra("cat_name", "مجلات");
                intent.putExtra("cat_id", "11");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_mazhab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "دین و مذهب");
                intent.putExtra("cat_name", "دین و مذهب");
                intent.putExtra("cat_id", "10");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_siasat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "سیاست");
                intent.putExtra("cat_name", "سیاست");
                intent.putExtra("cat_id", "9");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_varzeshi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "ورزشی");
                intent.putExtra("cat_name", "ورزشی");
                intent.putExtra("cat_id", "14");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_zanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "زنان");
                intent.putExtra("cat_name", "زنان");
                intent.putExtra("cat_id", "13");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_sabk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "سبک زندگی");
                intent.putExtra("cat_name", "سبک زندگی");
                intent.putExtra("cat_id", "12");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
        card_hoqoq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "حقوق");
                intent.putExtra("cat_name", "حقوق");
                intent.putExtra("cat_id", "17");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
        card_pezeshki.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "علوم پزشکی");
                intent.putExtra("cat_name", "علوم پزشکی");
                intent.putExtra("cat_id", "16");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
        card_falsafe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "فلسفه");
                intent.putExtra("cat_name", "فلسفه");
                intent.putExtra("cat_id", "15");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
        card_uni.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "دانشگاهی");
                intent.putExtra("cat_name", "دانشگاهی");
                intent.putExtra("cat_id", "20");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
        card_darsi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "درسی و کمک درسی");
                intent.putExtra("cat_name", "درسی و کمک درسی");
                intent.putExtra("cat_id", "19");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
        card_ravanshenasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "روانشناسی");
                intent.putExtra("cat_name", "روانشناسی");
                intent.putExtra("cat_id", "18");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_modiriat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "اقتصاد و مدیریت");
                intent.putExtra("cat_name", "اقتصاد و مدیریت");
                intent.putExtra("cat_id", "3");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        // card_tmp1 and card_tmp2 open the categories with the two highest ids, "26" and "27"; the
        // labels put here are the same strings the response switch uses to route their images to
        // img_tmp1 and img_tmp2.
        card_tmp1.setOnClickListener(new View.OnClickListener() {
                        @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "جامعه شناسی");
                intent.putExtra("cat_name", "جامعه شناسی");
                intent.putExtra("cat_id", "26");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });

        card_tmp2.setOnClickListener(new View.OnClickListener() {
                        @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), MiddleActivity.class);
                intent.putExtra("titr", "علوم محض");
                intent.putExtra("cat_name", "علوم محض");
                intent.putExtra("cat_id", "27");
                getContext().startActivity(intent);
                Animatoo.animateSwipeRight(getContext());
            }
        });
    }

    //****get category images from server and set them on image views*********
    private void get_base_data_from_server(String ver, final Context context) {

        // Evicts any cached response for this exact URL before queuing, so Volley goes to the
        // network instead of serving a stored copy; a GET request's cache key is its URL, which is
        // why the same concatenation appears here and in the next statement.
        FirstSetting.getInstance().getRequestQueue().getCache().remove(BaseString.url_php + ver);
        // The endpoint is BaseString.url_php followed by the ver argument, and onCreateView passes
        // BaseString.File_Name_Get_Category. Both listeners below run on the main thread, which
        // lets them touch the image views directly.
        StringRequest strRequest = new StringRequest(Request.Method.GET, BaseString.url_php + ver,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            // Expects a JSON object whose data member is an array of objects, each
                            // with string members Name and Pic_Link; invalid JSON, a missing
                            // member or a wrong type throws JSONException, which the catch below
                            // turns into a log line and an error toast.
                            JSONArray arr = new JSONObject(response).getJSONArray("data");
                            // An empty data array loads nothing and shows no error; the images
                            // keep whatever the layout defined.
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject class_obj = arr.getJSONObject(i);
                                // Names are compared by exact string equality, so a different
                                // spelling or extra whitespace from the server means no image for
                                // that entry, and names without a case are skipped silently. If
                                // two entries share a name, both loads target the same view and
                                // Picasso keeps only the later request for that target.
                                switch (class_obj.getString("Name")){
                                    case "ادبیات":
                                        // arr.getJSONObject(i) returns the same object as
                                        // class_obj; Picasso downloads in the background and sets
                                        // the bitmap on the view when ready, replacing what it
                                        // showed before.
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_adabi);
                                        break;
                                    case "فنی مهندسی":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_mohandesi);
                                        break;
                                    case "اقتصاد و مدیریت":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_modiriat);
                                        break;
                                    case "هنر":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_honar);
                                        break;
                                    case "بیوگرافی":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_bio);
                                        break;
                                    case "کودک و نوجوان":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_kodak);
                                        break;
                                    case "تاریخی":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_tarikhi);
                                        break;
                                    case "آشپزی":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_ashpazi);
                                        break;
                                    case "سیاست":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_siasat);
                                        break;
                                    case "دین و مذهب":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_mazhab);
                                        break;
                                    case "مجلات":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_majale);
                                        break;
                                    case "سبک زندگی":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_sabk);
                                        break;
                                    case "زنان":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_zanan);
                                        break;
                                    case "ورزشی":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_varzeshi);
                                        break;
                                    case "فلسفه":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_falsafe);
                                        break;
                                    case "علوم پزشکی":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_pezeshki);
                                        break;
                                    case "حقوق":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_hoqoq);
                                        break;
                                    case "روانشناسی":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_ravanshenasi);
                                        break;
                                    case "درسی و کمک درسی":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_darsi);
                                        break;
                                    case "دانشگاهی":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_uni);
                                        break;
                                    case "عمومی":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_omomi);
                                        break;
                                    case "زبان های خارجی":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_lng);
                                        break;
                                    // The names matched for img_free and img_sooti differ from the
                                    // titr strings their cards send, so the two lists must be
                                    // edited separately.
                                    case "کتاب های رایگان":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_free);
                                        break;
                                    case "کتاب صوتی و پادکست":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_sooti);
                                        break;
                                    case "کسب و کار و کارآفرینی":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_kar);
                                        break;
                                    case "جامعه شناسی":
                                        // The last two cases route to img_tmp1 and img_tmp2, the
                                        // images for the categories whose cards carry ids 26 and
                                        // 27.
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_tmp1);
                                        break;
                                    case "علوم محض":
                                        Picasso.with(context).load(arr.getJSONObject(i).getString("Pic_Link")).into(img_tmp2);
                                        break;
                                }
                            }

                        } catch (Exception e) {
                            // The try wraps the whole loop, so the first bad entry stops
                            // processing; pictures already handed to Picasso for earlier entries
                            // still load.
                            Log.d(BaseString.Volley_TAG_Catch + "onResponse", "Fragment_category" + e.toString());
                            // The toast uses the context captured when the request was built, the
                            // one passed in from onCreateView.
                            Toasty.error(context, "خطا در پردازش اطلاعات.مجددا تلاش کنید", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                error -> {
                    // Runs for network failures, timeouts once retries are used up and non-success
                    // HTTP statuses; no image is loaded and the user sees one error toast.
                    Log.d(BaseString.Volley_TAG_Catch + "onErrorResponse", error.toString());
                    Toasty.error(context, "خطا در دریافت اطلاعات.اتصال به اینترنت را بررسی کنید", Toast.LENGTH_SHORT).show();

                });
        // The retry policy is set before the request is queued, since the queue may begin
        // dispatching as soon as it is added.
        try {
            // Each attempt waits up to 10 seconds; the retry count and backoff multiplier are
            // Volley's defaults, and Volley enlarges the timeout by the multiplier times the
            // current timeout on each retry.
            strRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            FirstSetting.getInstance().addToRequestQueue(strRequest);
        } catch (Exception e) {
            // A failure here is only logged, so the user gets no toast and the images stay as the
            // layout defined them.
            Log.d(BaseString.Volley_TAG_Catch + "setRetryPolicy", e.toString());
        }

    }


}
