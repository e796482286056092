/*
 * Bottom sheet filter with three checkboxes for sound, ebook and book results. The boxes start
 * from the static flags on MoreActivity, which this fragment reads but never writes. The ok button
 * reports the new choice to the hosting activity through closeFilter, and cancel reports "closed"
 * instead, so the receiver must check for that string before parsing.
 */
package com.ralrilix.kateb.iran.UI.Fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.ralrilix.kateb.iran.R;
import com.ralrilix.kateb.iran.UI.Activity.MoreActivity;

public class FilterFabFragment extends AAH_FabulousFragment {

    private LinearLayout ll_buttons;
    private RelativeLayout rl_content;
    private CheckBox sound, ebook, book;


    public static FilterFabFragment newInstance() {
        return new FilterFabFragment();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.fragment_fab_filter, null);
        rl_content = contentView.findViewById(R.id.rl_content);
        ll_buttons = contentView.findViewById(R.id.ll_buttons);
        sound = contentView.findViewById(R.id.sound);
        ebook = contentView.findViewById(R.id.ebook);
        book = contentView.findViewById(R.id.book);


        sound.setChecked(MoreActivity.sound);
        book.setChecked(MoreActivity.book);
        ebook.setChecked(MoreActivity.ebook);

        contentView.findViewById(R.id.cansel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFilter("closed");
            }
        });
        contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is one string in the order sound, ebook, book, joined by "/". For
                // example, it is "true/false/true" when only ebook is unchecked, and the receiver
                // must split it in that same order.
                closeFilter(sound.isChecked() + "/" + ebook.isChecked() + "/" + book.isChecked());
            }
        });

        setAnimationDuration(600);
        setPeekHeight(300);
        // The cast requires the hosting activity to implement Callbacks, or setup throws
        // ClassCastException.
        setCallbacks((Callbacks) getActivity());
        setViewgroupStatic(ll_buttons);
        setViewMain(rl_content);
        setMainContentView(contentView);
        super.setupDialog(dialog, style); //call super at last
    }

}
