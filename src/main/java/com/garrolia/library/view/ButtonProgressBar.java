/*
 * Draws itself wholly in onDraw from its fields. Each setter stores a value and calls invalidate,
 * so the next frame shows it.
 */
package com.garrolia.library.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A button face that fills from the left with its progress (0 to 100) and shows its text centred.
 */
public class ButtonProgressBar extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int backgroundColor = Color.LTGRAY;
    private int progressColor = Color.BLUE;
    private int textColor = Color.WHITE;
    private String text = "";
    private int progress;

    public ButtonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        // 14 scaled pixels turned into pixels, so the text follows the user's font size setting.
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    @Override
    public void setBackgroundColor(int color) {
        // Overrides View's version without calling super, so the colour fills the rounded shape in
        // onDraw rather than becoming the view's background.
        backgroundColor = color;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressColor = color;
        invalidate();
    }

    public void setTextColor(int color) {
        textColor = color;
        invalidate();
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        invalidate();
    }

    public void setProgress(int progress) {
        // Clamped so onDraw's clip stays inside the view: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The corner radius is a sixth of the height, e.g. 12 for a view 72 pixels high.
        float radius = getHeight() / 6f;
        rect.set(0, 0, getWidth(), getHeight());
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (progress > 0) {
            // save and restore undo the clip, so the text drawn afterwards is not cut off at the
            // progress edge.
            canvas.save();
            // The same rounded rect is drawn under a clip to the progress width, so the fill keeps
            // the left corners and ends square: at 40 on a 300-pixel width it stops at x=120.
            canvas.clipRect(0, 0, getWidth() * progress / 100f, getHeight());
            paint.setColor(progressColor);
            canvas.drawRoundRect(rect, radius, radius, paint);
            canvas.restore();
        }
        paint.setColor(textColor);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the text sits centred vertically.
        float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, paint);
    }
}
