/*
 * Shows five strings for a book (Namee, Phonee, Tozihh, ostann, cityy) in text views. The
 * constructor stores them in the fragment arguments. onCreateView inflates the layout and lets
 * Init read the values back and set each view, so the values survive the system recreating the
 * fragment with the empty constructor.
 */
package com.ralrilix.kateb.iran.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ralrilix.kateb.iran.R;

public class FragmentBookInfo_Call extends Fragment {
    private TextView name;
    private TextView phone;
    private TextView ostan;
    private TextView city;
    private TextView toz;

    /**
     * These package-private fields mirror the argument keys of the same name. Init overwrites
     * them, so what is shown always comes from the arguments.
     */
    String Namee;
    String Phonee;
    String Tozihh;
    String ostann;
    String cityy;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_info_call, container, false);
        Init(view);
        return view;
    }

    // The system rebuilds the fragment through this constructor, from the kept arguments.
    public FragmentBookInfo_Call() {
    }

    /**
     * The values are kept in the arguments until onCreateView inflates the layout, because the
     * text views do not exist before that.
     */
    public FragmentBookInfo_Call(String namee, String phonee, String tozih, String ostan, String city) {
        Namee = namee;
        Phonee = phonee;
        Tozihh = tozih;
        ostann = ostan;
        cityy = city;
        Bundle args = new Bundle();
        args.putString("Namee", namee);
        args.putString("Phonee", phonee);
        args.putString("Tozihh", tozih);
        args.putString("ostann", ostan);
        args.putString("cityy", city);
        setArguments(args);
    }

    private void Init(View view) {
        Namee = getArguments().getString("Namee");
        Phonee = getArguments().getString("Phonee");
        Tozihh = getArguments().getString("Tozihh");
        ostann = getArguments().getString("ostann");
        cityy = getArguments().getString("cityy");
        phone = view.findViewById(R.id.phone);
        toz = view.findViewById(R.id.toz);
        name = view.findViewById(R.id.name);
        ostan = view.findViewById(R.id.ostan);
        city = view.findViewById(R.id.city);

        // Unlike FragmentBookInfo, no row is hidden here: every value is shown as passed, and a
        // null value leaves its text view empty.
        ostan.setText(ostann);
        city.setText(cityy);
        phone.setText(Phonee);
        name.setText(Namee);
        toz.setText(Tozihh);
    }
}
