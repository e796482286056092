// Stand-in for the viewpager-transformers library (built on the old support library): shrinks and fades pages as they slide away.
package com.eftimoff.viewpagertransformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class ZoomOutSlideTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        float scale = Math.max(0.85f, 1 - Math.abs(position));
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(Math.abs(position) >= 1 ? 0f : 0.5f + (scale - 0.85f) / 0.15f * 0.5f);
    }
}
