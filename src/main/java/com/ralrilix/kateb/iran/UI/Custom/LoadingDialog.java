/*
 * Shows a modal message with a Lottie animation from the loading_dialog layout. The caller passes
 * the text, and onCreate sets it and then scales the animation's height from the screen width of
 * the activity given to the constructor.
 */
package com.ralrilix.kateb.iran.UI.Custom;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrilix.kateb.iran.R;

public class LoadingDialog extends Dialog {

    private String text;
    public Activity activity;
    public Dialog d;
    private LottieAnimationView anima;
    private TextView txt;

    public LoadingDialog(Activity activity, String text) {
        super(activity);
        this.text = text;
        this.activity = activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, since Android rejects
        // window features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.loading_dialog);
        anima = findViewById(R.id.anima);
        txt = findViewById(R.id.txt);
        txt.setText(text);
        // activity is the Activity passed to the constructor, so the cast to Activity inside
        // SetEditSize holds.
        SetEditSize(anima, activity);
    }

    // Sets the animation height to 40% of the screen width
    private void SetEditSize(LottieAnimationView anima, Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;

        ViewGroup.LayoutParams params = anima.getLayoutParams();
        // Multiplying before dividing keeps the integer result close: a 1080 px wide screen gives
        // 1080 * 40 / 100 = 432 px, and 1079 px gives 431 px.
        params.height = width * 40 / 100;
        anima.setLayoutParams(params);
    }
}
