// Stand-in for the unserved InteractivePlayerView library: an ImageView showing the cover URL with a progress arc.
package co.mobiwise.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

public class InteractivePlayerView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 0;
    private int progress = 0;
    private boolean playing = false;

    public InteractivePlayerView(Context context) {
        this(context, null);
    }

    public InteractivePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(8);
        paint.setColor(Color.parseColor("#16BECB"));
    }

    public void setCoverURL(String url) {
        if (url != null && !url.isEmpty()) {
            Picasso.with(getContext()).load(url).into(this);
        }
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void start() {
        playing = true;
    }

    public void stop() {
        playing = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (max > 0) {
            float inset = paint.getStrokeWidth();
            canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset,
                    -90, 360f * Math.min(progress, max) / max, false, paint);
        }
    }
}
