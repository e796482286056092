// Stand-in for the unserved MaterialMenu library: a drawable of three lines that morphs from a burger to an arrow.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class MaterialMenuDrawable extends Drawable {

    public enum Stroke {
        THIN
    }

    public enum IconState {
        BURGER, ARROW
    }

    public enum AnimationState {
        BURGER_ARROW
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int size;
    private float offset = 0;

    public MaterialMenuDrawable(Context context, int color, Stroke stroke) {
        float density = context.getResources().getDisplayMetrics().density;
        size = (int) (24 * density);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
    }

    public void setIconState(IconState state) {
        offset = state == IconState.ARROW ? 1 : 0;
        invalidateSelf();
    }

    public void setTransformationOffset(AnimationState state, float value) {
        offset = value <= 1 ? value : 2 - value;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float w = b.width() * 0.7f;
        float left = b.left + (b.width() - w) / 2;
        float right = left + w;
        float cy = b.exactCenterY();
        float half = w / 3;
        float t = Math.max(0, Math.min(1, offset));
        canvas.drawLine(left, cy, right, cy, paint);
        canvas.drawLine(left, cy - half + t * half, right - t * w / 2, cy - half, paint);
        canvas.drawLine(left, cy + half - t * half, right - t * w / 2, cy + half, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return size;
    }

    @Override
    public int getIntrinsicHeight() {
        return size;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
