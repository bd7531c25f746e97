/*
 * Draws a pair of white arcs that opens and closes forever. A ValueAnimator runs 0..180 and back
 * every 2000 ms, stores sweepAngle and calls postInvalidate, and draw paints the two arcs mirrored
 * about the horizontal center line. startAnimation must be called to begin, and detaching cancels
 * the animation.
 */
package com.garrolia.topline.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {
    private int sweepAngle;
    private Paint arcPaint = new Paint();
    private ValueAnimator animator;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAnimator();
    }

    private void setupAnimator() {
        arcPaint.setColor(Color.WHITE);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(10);
        animator = ValueAnimator.ofInt(0, 180);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                sweepAngle = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        });
    }

    public void startAnimation() {
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The endless animation stops with the view.
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The 10 px inset equals the stroke width, so the stroke, half of which lies outside the
        // rect, stays on the canvas.
        RectF rect = new RectF(10, 10, canvas.getWidth() - 10, canvas.getHeight() - 10);
        // Each arc starts at half the sweep and covers the other half. At 180, one arc runs from
        // 90 to 180 degrees and its mirror from -90 to -180; together they form the left half of
        // the oval.
        canvas.drawArc(rect, sweepAngle / 2, sweepAngle - sweepAngle / 2, false, arcPaint);
        canvas.drawArc(rect, -sweepAngle / 2, -sweepAngle + sweepAngle / 2, false, arcPaint);
    }
}
