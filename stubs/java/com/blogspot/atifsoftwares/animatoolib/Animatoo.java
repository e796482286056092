// Stand-in for the unserved Animatoo library: screen transitions from the framework's own animations.
package com.blogspot.atifsoftwares.animatoolib;

import android.app.Activity;
import android.content.Context;

public class Animatoo {

    public static void animateSwipeLeft(Context context) {
        override(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    public static void animateSwipeRight(Context context) {
        override(context, android.R.anim.fade_in, android.R.anim.fade_out);
    }

    private static void override(Context context, int enter, int exit) {
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enter, exit);
        }
    }
}
