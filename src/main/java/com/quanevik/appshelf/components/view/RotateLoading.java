/*
 * Draws a spinner of two 90-degree arcs, half a turn apart, that turns 10 degrees on each draw and
 * asks for another draw 16 ms later. Nothing is drawn until start is called.
 */
package com.quanevik.appshelf.components.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Two opposite arcs that turn round the centre once start is called.
 */
public class RotateLoading extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean started;
    private int angle;

    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke is 3dp, converted to pixels with the screen density.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void start() {
        started = true;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!started) {
            return;
        }
        float inset = paint.getStrokeWidth();
        // Inset by the stroke width so the thick, rounded arc ends are not clipped at the view's
        // edges.
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, angle, 90, false, paint);
        canvas.drawArc(bounds, angle + 180, 90, false, paint);
        // Wraps within 0 to 359; at 10 degrees per frame a full turn takes 36 frames, about 0.6 s
        // at 16 ms a frame.
        angle = (angle + 10) % 360;
        postInvalidateDelayed(16);
    }
}
