package com.ralrilix.kateb.iran.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.Tools.TextViewEx;

/**
 * Shows one block of text in a TextViewEx.
 */
public class FragmentBookToz extends Fragment {
    TextViewEx txt;
    String MATN;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_book_toz, container, false);
        Init(view);
        return view;
    }

    // The system rebuilds the fragment through this constructor, from the kept arguments.
    public FragmentBookToz() {
    }

    /**
     * The text is held in the arguments until onCreateView, where Init applies it to the view.
     */
    public FragmentBookToz(String matn) {
        MATN = matn;
        Bundle args = new Bundle();
        args.putString("MATN", matn);
        setArguments(args);
    }

    private void Init(View view) {
        MATN = getArguments().getString("MATN");
        txt = view.findViewById(R.id.txt);
        txt.setText(MATN, true);
    }
}
