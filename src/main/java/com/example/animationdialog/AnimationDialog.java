/*
 * Builds and drives a single app-wide dialog with a Lottie animation, a title, a message and up to
 * two buttons, all held in static fields. init must run first: it dismisses any dialog still
 * showing, inflates the layout, looks up the views and hands both buttons back so the caller can
 * attach click listeners. The setters then change text, colours and backgrounds on those same
 * static views, and show displays the dialog at full width. Because the state is static, a later
 * init replaces the views that every following call touches.
 */
package com.example.animationdialog;

import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrilix.kateb.iran.R;

public class AnimationDialog {

    /**
     * Static state shared by every method; these are null until the first init, so any setter or
     * show that needs a view must come after init.
     */
    private static Dialog dialog;
    private static LinearLayout parent;
    private static LottieAnimationView animation;
    private static TextView title, text;
    private static Button first, second;

    /**
     * Returns {first, second}; the second button starts hidden and only appears after
     * add_secend_button.
     */
    public static Button[] init(Context context, boolean cancelable) {
        close();
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.animation_dialog);
        dialog.setCancelable(cancelable);
        parent = dialog.findViewById(R.id.ad_parent);
        animation = dialog.findViewById(R.id.ad_anim);
        title = dialog.findViewById(R.id.ad_title);
        text = dialog.findViewById(R.id.ad_text);
        first = dialog.findViewById(R.id.ad_first);
        second = dialog.findViewById(R.id.ad_second);
        second.setVisibility(View.GONE);
        return new Button[]{first, second};
    }

    /**
     * Only sets texts on the views found by the last init; the second button is configured
     * separately.
     */
    public static void create(String titleText, String message, String firstButtonText) {
        title.setText(titleText);
        text.setText(message);
        first.setText(firstButtonText);
    }

    public static void add_secend_button(String buttonText, int background) {
        second.setText(buttonText);
        second.setBackgroundResource(background);
        second.setVisibility(View.VISIBLE);
    }

    /**
     * Color.parseColor takes forms such as "#RRGGBB" and throws IllegalArgumentException on text
     * it cannot parse. A failure to load the asset is only logged, and a loaded animation loops
     * without end.
     */
    public static void set_animation(String assetPath, String color) {
        animation.setBackgroundColor(Color.parseColor(color));
        animation.setFailureListener(e -> Log.d("AnimationDialog", String.valueOf(e)));
        animation.setAnimation(assetPath);
        animation.setRepeatCount(ValueAnimator.INFINITE);
        animation.playAnimation();
    }

    public static void set_parent_background(String color) {
        parent.setBackgroundColor(Color.parseColor(color));
    }

    public static void change_text_color(String color) {
        title.setTextColor(Color.parseColor(color));
        text.setTextColor(Color.parseColor(color));
    }

    public static void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * Both buttons get the same background, including the second one while it is still hidden.
     */
    public static void custom_button_background(int background) {
        first.setBackgroundResource(background);
        second.setBackgroundResource(background);
    }

    /**
     * The window size is set after show, giving the dialog full width and the height of its
     * content; the guard makes a repeated show do nothing.
     */
    public static void show() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public static void close() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
