/*
 * Draws a full background ring, then a progress arc, under the TextView's own text, using one
 * stroke Paint whose colour is switched between the two passes. progress is the only state set
 * from outside; setProgress stores it and schedules a redraw.
 */
package com.lanlelix.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lanlelix.R;

/**
 * 圆形进度按钮：一圈底色的圆环，上面按进度画一段弧，中间是按钮文字。
 * setProgress 可在任意线程调用。
 */
public class RoundProgressBar extends TextView {

    private static final int MAX = 100;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    /**
     * volatile so that a value written on a background thread is seen by onDraw on the UI thread.
     */
    private volatile int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(getResources().getDimension(R.dimen.round_progress_width));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = mPaint.getStrokeWidth();
        // Subtracting the whole stroke width keeps the ring inside the view: width 100 with stroke
        // 8 gives radius 42.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mPaint.setColor(getResources().getColor(R.color.round_progress_ring));
        canvas.drawCircle(cx, cy, radius, mPaint);
        mOval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mPaint.setColor(getResources().getColor(R.color.round_progress_arc));
        // Starts at 12 o'clock and sweeps clockwise by progress percent, so 25 sweeps 90 degrees;
        // values above MAX are not clamped, and a sweep of 360 or more draws a full ring.
        canvas.drawArc(mOval, -90, 360f * progress / MAX, false, mPaint);
        // Called last so the text is painted on top of the ring.
        super.onDraw(canvas);
    }
}
