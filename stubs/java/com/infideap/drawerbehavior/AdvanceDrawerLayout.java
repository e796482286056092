// Stand-in for the unserved DrawerBehavior library: a plain DrawerLayout whose scale, radius and elevation settings do nothing.
package com.infideap.drawerbehavior;

import android.content.Context;
import android.util.AttributeSet;

import androidx.drawerlayout.widget.DrawerLayout;

public class AdvanceDrawerLayout extends DrawerLayout {

    public AdvanceDrawerLayout(Context context) {
        super(context);
    }

    public AdvanceDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewScale(int gravity, float percentage) {
    }

    public void setRadius(int gravity, float radius) {
    }

    public void setViewElevation(int gravity, float elevation) {
    }
}
