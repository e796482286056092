/*
 * Text view that can switch inter-word justification on or off when its text is set.
 */
package com.ralrilix.kateb.iran.Tools;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatTextView;

import com.ralrilix.kateb.iran.BaseInfo.BaseString;

public class TextViewEx extends AppCompatTextView {

    public TextViewEx(Context context) {
        super(context);
    }

    public TextViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the text first, then picks the justification mode; below Android O the mode is left as
     * it was, and any exception from the call is logged instead of thrown.
     */
    public void setText(String text, boolean justify) {
        setText(text);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                setJustificationMode(justify ? Layout.JUSTIFICATION_MODE_INTER_WORD : Layout.JUSTIFICATION_MODE_NONE);
            }
        } catch (Exception e) {
            Log.d(BaseString.Text_Justify_Error, e.toString());
        }
    }
}
