/*
 * Bottom sheet filter fragment that collects a name, a comment text and a star rating, and hands
 * them to the hosting activity through closeFilter. setupDialog inflates the layout, wires the
 * cancel and ok buttons, configures the sheet and only then calls the superclass. Cancel returns
 * the string "closed", while ok returns a three-string array, so whoever receives the result must
 * tell the two apart by their type.
 */
package com.ralrilix.kateb.iran.UI.Fragment;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.allattentionhere.fabulousfilter.AAH_FabulousFragment;
import com.ralrilix.kateb.iran.R;
import com.willy.ratingbar.ScaleRatingBar;

import es.dmoral.toasty.Toasty;

public class FilterFabComment extends AAH_FabulousFragment {
    private EditText txt, name;
    private ScaleRatingBar rat;

    private LinearLayout ll_buttons;
    private RelativeLayout rl_content;


    public static FilterFabComment newInstance() {
        return new FilterFabComment();
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        View contentView = View.inflate(getContext(), R.layout.fragment_fab_add_comment, null);
        rl_content = contentView.findViewById(R.id.rl_content);
        ll_buttons = contentView.findViewById(R.id.ll_buttons);
        txt = contentView.findViewById(R.id.txt);
        name = contentView.findViewById(R.id.name);
        rat = contentView.findViewById(R.id.rat);

        contentView.findViewById(R.id.cansel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFilter("closed");
            }
        });
        contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ok closes the sheet only when the name and the text are non-empty and a rating
                // was picked, with a zero rating counting as none; otherwise a toast asks for
                // every field. No trimming is done, so text made only of spaces is accepted.
                if (!name.getText().toString().equals("") && !txt.getText().toString().equals("") && rat.getRating() != 0) {
                    // The result is name, text and rating as three strings, for example
                    // {"x", "y/z", "4.0"}, so a "/" typed in the text stays in it. The float
                    // rating prints with a decimal.
                    closeFilter(new String[]{name.getText().toString(), txt.getText().toString(), String.valueOf(rat.getRating())});
                } else {
                    Toasty.error(getContext(), "تمامی فیلد ها باید پر شود", Toast.LENGTH_SHORT).show();
                }
            }
        });

        setAnimationDuration(600);
        setPeekHeight(300);
        // The hosting activity must implement Callbacks, or this cast throws ClassCastException
        // when the dialog is set up.
        setCallbacks((Callbacks) getActivity());
        setViewgroupStatic(ll_buttons);
        setViewMain(rl_content);
        setMainContentView(contentView);
        super.setupDialog(dialog, style); //call super at last
    }

}
