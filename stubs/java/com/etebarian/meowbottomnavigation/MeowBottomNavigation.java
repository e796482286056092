// Stand-in for the unserved MeowBottomNavigation library: a row of icons; a tap shows the item and reports it to the click listener.
package com.etebarian.meowbottomnavigation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class MeowBottomNavigation extends LinearLayout {

    public static class Model {
        private final int id;
        private final int icon;

        public Model(int id, int icon) {
            this.id = id;
            this.icon = icon;
        }

        public int getId() {
            return id;
        }
    }

    private Function1<Model, Unit> onClickMenuListener;

    public MeowBottomNavigation(Context context) {
        this(context, null);
    }

    public MeowBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void add(final Model model) {
        ImageView item = new ImageView(getContext());
        item.setImageResource(model.icon);
        item.setTag(model);
        item.setAlpha(0.5f);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(model.id, true);
                if (onClickMenuListener != null) {
                    onClickMenuListener.invoke(model);
                }
            }
        });
        addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
    }

    public void show(int id, boolean enableAnimation) {
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            boolean selected = ((Model) item.getTag()).id == id;
            item.setSelected(selected);
            item.setAlpha(selected ? 1f : 0.5f);
        }
    }

    public void setOnClickMenuListener(Function1<Model, Unit> listener) {
        onClickMenuListener = listener;
    }
}
