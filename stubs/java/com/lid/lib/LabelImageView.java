// Stand-in for the unserved LabelImageView library: a plain ImageView (the code only sets its visibility).
package com.lid.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LabelImageView extends ImageView {

    public LabelImageView(Context context) {
        super(context);
    }

    public LabelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
