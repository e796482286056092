/*
 * Shows a book's detail strings in text views. The eleven-string constructor stores the values in
 * the fragment arguments, and onCreateView inflates the layout. Init then reads the values back,
 * binds every view and hides the size_ll, motarjem_ll and shoper_main rows when their values mark
 * them as absent. Reading from the arguments rather than the fields keeps the details when the
 * system recreates the fragment.
 */
package com.ralrilix.kateb.iran.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrilix.kateb.iran.R;

public class FragmentBookInfo extends Fragment {
    private TextView name;
    private TextView time;
    private TextView writer;
    private TextView motarjem;
    private TextView size;
    private TextView page;
    private TextView kind;
    private TextView cat;
    private TextView nasher;
    private TextView shoper;
    private TextView lng;


    /**
     * Each field mirrors the argument key of the same name. Init overwrites them from the
     * arguments, so the constructor's assignments only matter until the view is built.
     */
    private String timee;
    private String namee;
    private String writerr;
    private String motarjemm;
    private String sizee;
    private String pagee;
    private String kindd;
    private String catt;
    private String nasherr;
    private String lngg;
    private String sh_name;

    private LinearLayout shoper_main, motarjem_ll, size_ll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_info, container, false);
        Init(view);
        return view;
    }

    // The system rebuilds the fragment through this constructor, from the kept arguments.
    public FragmentBookInfo() {
    }

    /**
     * The values are kept in the arguments as well. Every argument must be non-null. sizee,
     * motarjemm and sh_name are compared with equals, and the rest are passed to setText.
     */
    public FragmentBookInfo(String timee, String namee, String writerr, String motarjemm, String sizee, String pagee, String kindd, String catt, String nasherr, String lngg, String sh_name) {
        this.timee = timee;
        this.namee = namee;
        this.writerr = writerr;
        this.motarjemm = motarjemm;
        this.sizee = sizee;
        this.pagee = pagee;
        this.kindd = kindd;
        this.catt = catt;
        this.nasherr = nasherr;
        this.lngg = lngg;
        this.sh_name = sh_name;
        Bundle args = new Bundle();
        args.putString("timee", timee);
        args.putString("namee", namee);
        args.putString("writerr", writerr);
        args.putString("motarjemm", motarjemm);
        args.putString("sizee", sizee);
        args.putString("pagee", pagee);
        args.putString("kindd", kindd);
        args.putString("catt", catt);
        args.putString("nasherr", nasherr);
        args.putString("lngg", lngg);
        args.putString("sh_name", sh_name);
        setArguments(args);
    }

    private void Init(View view) {
        // Each key read here is written by the eleven-string constructor, which is the only place
        // in this class that sets the arguments.
        timee = getArguments().getString("timee");
        namee = getArguments().getString("namee");
        writerr = getArguments().getString("writerr");
        motarjemm = getArguments().getString("motarjemm");
        sizee = getArguments().getString("sizee");
        pagee = getArguments().getString("pagee");
        kindd = getArguments().getString("kindd");
        catt = getArguments().getString("catt");
        nasherr = getArguments().getString("nasherr");
        lngg = getArguments().getString("lngg");
        sh_name = getArguments().getString("sh_name");
        size_ll = view.findViewById(R.id.size_ll);
        motarjem_ll = view.findViewById(R.id.motarjem_ll);
        lng = view.findViewById(R.id.lng);
        time = view.findViewById(R.id.time);
        name = view.findViewById(R.id.name);
        name.setSelected(true);
        writer = view.findViewById(R.id.writer);
        motarjem = view.findViewById(R.id.motarjem);
        size = view.findViewById(R.id.size);
        page = view.findViewById(R.id.page);
        kind = view.findViewById(R.id.kind);
        cat = view.findViewById(R.id.cat);
        nasher = view.findViewById(R.id.nasher);
        shoper = view.findViewById(R.id.shoper);
        shoper_main = view.findViewById(R.id.shoper_main);


        // Text is set on every view even when its row is hidden below, so a hidden row still holds
        // its value.
        lng.setText(lngg);
        time.setText(timee);
        name.setText(namee);
        writer.setText(writerr);
        motarjem.setText(motarjemm);
        // Only a value of exactly "-" hides the size row; "-" with spaces around it, or any other
        // value, leaves the row shown.
        if (sizee.equals("-")) {
            size_ll.setVisibility(View.GONE);
        }
        // motarjemm follows the same exact "-" check, hiding motarjem_ll.
        if (motarjemm.equals("-")) {
            motarjem_ll.setVisibility(View.GONE);
        }
        size.setText(sizee);
        page.setText(pagee);
        kind.setText(kindd);
        cat.setText(catt);
        nasher.setText(nasherr);
        shoper.setText(sh_name);
        // The shop row uses a different marker than the rows above: it hides only for an empty
        // sh_name, while a "-" would still be shown.
        if (sh_name.equals("")) {
            shoper_main.setVisibility(View.GONE);
        }
    }


}
