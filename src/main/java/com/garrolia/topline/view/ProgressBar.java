/*
 * Draws a gauge-style signal meter: a 288-degree track, a glowing disc with a triangular pointer,
 * dashed ticks up to the pointer, a centered percentage and five text labels around the rim.
 * setProgress and animateToProgress turn a progress value of 0..100 into a canvas angle stored in
 * targetAngle. The animators move currentAngle toward or around that angle and call
 * postInvalidate, and onDraw reads only currentAngle. Geometry is computed lazily on the first
 * onDraw and cached in fields. startAnimation must run before the delayed task in
 * animateToProgress, which cancels that animator, tweens to the target and then shows a
 * signal-strength toast.
 */
package com.garrolia.topline.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.garrolia.topline.R;
import com.garrolia.topline.utils.ToastUtils;
import com.quanevik.appshelf.components.utils.DensityUtils;

public class ProgressBar extends View {
    /**
     * Canvas degrees run clockwise from 3 o'clock. The pointer's range starts at 124 (lower left)
     * and ends at 124 + 288 = 412, which is 52 degrees (lower right).
     */
    private static final int DEFAULT_START_ANGLE = 124;
    private static final int DEFAULT_SWEEP_ANGLE = 288;
    private static final int SIGNAL_WEAK = 50;
    private static final int SIGNAL_STRONG = 85;

    /**
     * targetAngle is the canvas angle for the requested progress. currentAngle is the angle drawn
     * now; the constructor sets it to DEFAULT_START_ANGLE, which is 0%.
     */
    private int targetAngle;
    private int currentAngle;
    /**
     * Zero means not yet measured. onDraw fills these on its first pass and never recomputes them.
     */
    private int viewWidth, viewHeight;
    private int centerX, centerY;
    private int outerRadius;
    private int ringRadius;
    private int progressColor = 0xffff0000;
    private int trackColor = 0x11ff0000;
    private int textColor = 0xffffffff;
    private int textSize = DensityUtils.sp2px(24.0F);
    private int glowColor = 0xffff0000;
    private int dotColor = 0xffffff;
    private int accentColor = 0xffe92323;
    /**
     * arcWidth is the tick stroke width and padding is the track stroke width. padding, together
     * with textSize, also insets the arc bounds.
     */
    private int arcWidth = DensityUtils.dp2px(22.0F);
    private int padding = DensityUtils.dp2px(16.0F);
    private int margin = DensityUtils.dp2px(20.0F);
    private RectF arcBounds;
    private RectF innerBounds;
    private Paint arcPaint = new Paint();
    private Paint tickPaint = new Paint();
    private Paint glowPaint = new Paint();
    private Paint innerPaint = new Paint();
    private Paint outerPaint = new Paint();
    private Paint pointerPaint = new Paint();
    private Paint labelPaint = new Paint();
    private Paint textPaint = new TextPaint();
    private RadialGradient gradient;
    private ValueAnimator animator;

    public ProgressBar(Context context) {
        this(context, null);
    }

    public ProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
        currentAngle = DEFAULT_START_ANGLE;
    }

    private double toRadians(float degrees) {
        return degrees * Math.PI / 180;
    }

    /**
     * Returns the point at the given angle and radius around center, truncated to int. Because y
     * grows downward on the canvas, 90 degrees is straight below: center 500, r 100 and angle 90
     * give polarY 600.
     */
    private int polarX(int center, float angle, int r) {
        return (int) (center + r * Math.cos(toRadians(angle)));
    }

    private int polarY(int center, float angle, int r) {
        return (int) (center + r * Math.sin(toRadians(angle)));
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = null;
            try {
                // Attributes are read by position in the styleable array, and each getter keeps
                // the field's default when the attribute is absent.
                typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProgressBar);
                progressColor = typedArray.getColor(0, progressColor);
                trackColor = typedArray.getColor(2, trackColor);
                textColor = typedArray.getColor(3, textColor);
                textSize = typedArray.getDimensionPixelSize(1, textSize);
                glowColor = typedArray.getColor(4, glowColor);
                accentColor = typedArray.getColor(6, accentColor);
                dotColor = typedArray.getColor(5, dotColor);
            } finally {
                // Recycling in finally returns the TypedArray even if a getter throws.
                if (typedArray != null)
                    typedArray.recycle();
            }
        }
        arcPaint.setAntiAlias(true);
        // 画笔宽度
        arcPaint.setStrokeWidth(padding);
        // 空心的刷子
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(trackColor);
        // The tick paint uses progressColor and the wider arcWidth stroke, so the dashes are
        // thicker than the track under them.
        tickPaint.setAntiAlias(true);
        // 画笔宽度
        tickPaint.setStrokeWidth(arcWidth);
        // 空心的刷子
        tickPaint.setStyle(Paint.Style.STROKE);
        tickPaint.setColor(progressColor);
        glowPaint.setAntiAlias(true);
        innerPaint.setAntiAlias(true);
        innerPaint.setColor(Color.WHITE);
        outerPaint.setAntiAlias(true);
        outerPaint.setColor(progressColor);
        pointerPaint.setAntiAlias(true);
        pointerPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // The bold face is used only for the centered percentage.
        Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
        textPaint.setTypeface(typeface);
        labelPaint.setAntiAlias(true);
        labelPaint.setColor(0xff999999);
        labelPaint.setTextSize(DensityUtils.sp2px(12.0F));
    }

    /**
     * Fills the triangle x1,y1 → x2,y2 → x3,y3 with the white pointerPaint. A new Path is built on
     * each call.
     */
    private void drawPointer(Canvas canvas, int x1, int y1, int x2, int y2, int x3, int y3) {
        Path path = new Path();
        path.moveTo(x1, y1);
        path.lineTo(x2, y2);
        path.lineTo(x3, y3);
        path.close();
        canvas.drawPath(path, pointerPaint);
    }

    /**
     * Centers s horizontally on x and moves the baseline down by half the ascent, so the glyphs
     * sit roughly centered on y.
     */
    private void drawLabel(Canvas canvas, int x, int y, String s) {
        float width = labelPaint.measureText(s);
        float textHeightDiff = Math.abs(labelPaint.getFontMetrics().ascent) / 2f;
        float startX = x - width / 2;
        float startY = y + textHeightDiff;
        canvas.drawText(s, startX, startY, labelPaint);
    }

    // Dashed ticks: every other 5-degree segment from the start angle up to the current angle
    private void drawTicks(final Canvas canvas, final int currentAngle, RectF bounds) {
        // Ticks are counted from the start angle. With currentAngle 325, endAngle is 201, the loop
        // visits 0, 5, ..., 200 and draws at the multiples of 10, giving 21 dashes. At or below
        // the start angle nothing is drawn.
        final int endAngle = currentAngle - DEFAULT_START_ANGLE;
        for (int angle = 0; angle < endAngle; angle = angle + 5) {
            if (angle % 2 == 0) {
                canvas.drawArc(bounds, angle + DEFAULT_START_ANGLE, 5, false, tickPaint);
            }
        }
    }

    /**
     * Picks a toast by progress band: up to 10 gives no_signal, 11..49 wifi_signal_4, 50..74
     * wifi_signal_3, 75..84 wifi_signal_2, and 85 and above wifi_signal_1.
     */
    private void showSignalHint(int progress) {
        if (progress <= 10) {
            ToastUtils.showToast(R.string.no_signal);
        } else if (progress < SIGNAL_WEAK) {
            ToastUtils.showToast(R.string.wifi_signal_4);
        } else if (progress < 75) {
            ToastUtils.showToast(R.string.wifi_signal_3);
        } else if (progress < SIGNAL_STRONG) {
            ToastUtils.showToast(R.string.wifi_signal_2);
        } else {
            ToastUtils.showToast(R.string.wifi_signal_1);
        }
    }

    /**
     * Cancels any earlier animator, then swings currentAngle between its present value and
     * targetAngle, 2000 ms each way, reversing forever. Each frame stores the value and calls
     * postInvalidate.
     */
    public void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(currentAngle, targetAngle);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAngle = (Integer) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animator.start();
    }

    public void animateToProgress(final int progress) {
        // 5 * 600 = 3000 ms pass before the sweep to the new value starts; the swing from
        // startAnimation keeps running until then.
        int animateTime = 5 * 600;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // animator is the field set by startAnimation and must be non-null here.
                // Cancelling it freezes currentAngle where the swing was, and the tween starts
                // from there.
                animator.cancel();
                // This is the same mapping as setProgress: 70 gives 70 * 288 / 100 = 201 after
                // integer division, plus 124 = 325.
                targetAngle = progress * DEFAULT_SWEEP_ANGLE / 100 + DEFAULT_START_ANGLE;
                ValueAnimator progressAnimator = ValueAnimator.ofInt(currentAngle, targetAngle);
                // The duration scales with progress: 70 gives 1400 ms and 0 gives 0 ms.
                progressAnimator.setDuration((long) (2000 * progress / 100.0));
                progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        currentAngle = (Integer) animation.getAnimatedValue();
                        postInvalidate();
                    }
                });
                progressAnimator.start();
                progressAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The toast appears only after the pointer settles. onAnimationCancel does
                        // nothing, so a cancelled tween shows no toast.
                        showSignalHint(progress);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                });
            }
        }, animateTime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The size comes from the canvas on the first draw; a later resize keeps the cached
        // values.
        if (viewWidth == 0) {
            viewWidth = canvas.getWidth();
            centerX = viewWidth / 2;
        }
        if (viewHeight == 0) {
            viewHeight = canvas.getHeight();
            centerY = viewHeight / 2;
        }
        if (outerRadius == 0) {
            // The outer radius fits the shorter side less the margin: a 1000 x 800 px view with a
            // 60 px margin gives (800 - 60) / 2 = 370. ringRadius sits one text size further in,
            // leaving room for the labels drawn at outerRadius.
            outerRadius = viewWidth > viewHeight
                    ? (viewHeight - margin) / 2
                    : (viewWidth - margin) / 2;
            ringRadius = outerRadius - textSize;
        }
        if (gradient == null) {
            // The radial gradient runs from progressColor at the center to fully transparent
            // (color 0) at the glow circle's radius. glowPaint keeps it for every later draw.
            gradient = new RadialGradient(
                    centerX,
                    centerY,
                    ringRadius - DensityUtils.dp2px(40.0F),
                    progressColor,
                    0,
                    Shader.TileMode.MIRROR);
            glowPaint.setShader(gradient);
        }
        if (arcBounds == null) {
            if (viewWidth > viewHeight) {
                // arcBounds is a square centered in the view, inset by padding + textSize on every
                // side, with the longer axis trimmed by half the size difference. For a 1000 x 800
                // px view with padding + textSize = 120, it spans 220,120 to 780,680.
                arcBounds = new RectF(
                        padding + textSize + (viewWidth - viewHeight) / 2,
                        padding + textSize,
                        viewWidth - (padding + textSize) - (viewWidth - viewHeight) / 2,
                        viewHeight - (padding + textSize));
                innerBounds = new RectF(padding + textSize + (viewWidth - viewHeight) / 2,
                        padding + textSize,
                        viewWidth - (padding + textSize) - (viewWidth - viewHeight) / 2,
                        viewHeight - (padding + textSize));
            } else {
                arcBounds = new RectF(
                        padding + textSize,
                        padding + textSize + (viewHeight - viewWidth) / 2,
                        viewWidth - (padding + textSize),
                        viewHeight - (padding + textSize) - (viewHeight - viewWidth) / 2);
                innerBounds = new RectF(padding + textSize,
                        padding + textSize + (viewHeight - viewWidth) / 2,
                        viewWidth - (padding + textSize),
                        viewHeight - (padding + textSize) - (viewHeight - viewWidth) / 2);
            }
            // innerBounds shrinks by half the stroke difference on each side. This lines up the
            // ticks' outer edge with the track's outer edge: (R - (arcWidth - padding) / 2) +
            // arcWidth / 2 = R + padding / 2.
            innerBounds.left += ((arcWidth - padding) / 2);
            innerBounds.top += ((arcWidth - padding) / 2);
            innerBounds.right -= ((arcWidth - padding) / 2);
            innerBounds.bottom -= ((arcWidth - padding) / 2);
        }
        // The track runs counter-clockwise from 54 degrees (lower right) through 288 degrees and
        // ends at 126 (lower left), leaving a 72-degree gap at the bottom.
        canvas.drawArc(
                arcBounds,
                54,
                -DEFAULT_SWEEP_ANGLE,
                false,
                arcPaint);
        // Three discs are stacked: the glow, then a white disc 10 dp smaller that leaves only a 10
        // dp glowing ring, then a filled progressColor disc 20 dp smaller again.
        canvas.drawCircle(centerX, centerY, ringRadius - DensityUtils.dp2px(40.0F), glowPaint);
        canvas.drawCircle(centerX, centerY, ringRadius - DensityUtils.dp2px(50.0F), innerPaint);
        canvas.drawCircle(centerX, centerY, ringRadius - DensityUtils.dp2px(70.0F), outerPaint);
        // The pointer tip sits at ringRadius - 38 dp on currentAngle, just outside the glow disc.
        // Its base spans 4 degrees on either side at ringRadius - 50 dp, the white disc's edge, so
        // the pointer points outward.
        drawPointer(
                canvas,
                polarX(centerX, currentAngle, ringRadius - DensityUtils.dp2px(38.0F)),
                polarY(centerY, currentAngle, ringRadius - DensityUtils.dp2px(38.0F)),
                polarX(centerX, currentAngle - 4, ringRadius - DensityUtils.dp2px(50.0F)),
                polarY(centerY, currentAngle - 4, ringRadius - DensityUtils.dp2px(50.0F)),
                polarX(centerX, currentAngle + 4, ringRadius - DensityUtils.dp2px(50.0F)),
                polarY(centerY, currentAngle + 4, ringRadius - DensityUtils.dp2px(50.0F)));
        drawTicks(canvas, currentAngle, innerBounds);
        // This inverts the angle mapping, rounding up what its integer division dropped: 325 gives
        // 201*100/288 = 69.8, shown as 70%.
        String percent = (int) Math.ceil((currentAngle - DEFAULT_START_ANGLE) * 100.0 / DEFAULT_SWEEP_ANGLE) + "%";
        float textWidth = textPaint.measureText(percent);
        // The baseline drops by half the ascent, so the digits sit centered on the view's center.
        float textHeightDiff = Math.abs(textPaint.getFontMetrics().ascent);
        float startX = centerX - textWidth / 2;
        float startY = centerY + textHeightDiff / 2;
        canvas.drawText(percent, startX, startY, textPaint);
        // Labels sit on outerRadius every 72 degrees (288 / 4): 54, 126, 198, 270 and 342. These
        // are near the angles for 100%, 0%, 25%, 50% and 75%.
        drawLabel(
                canvas,
                polarX(centerX, 54, outerRadius),
                polarY(centerY, 54, outerRadius),
                "强");
        drawLabel(
                canvas,
                polarX(centerX, 126, outerRadius),
                polarY(centerY, 126, outerRadius),
                "无");
        drawLabel(
                canvas,
                polarX(centerX, 198, outerRadius),
                polarY(centerY, 198, outerRadius),
                "弱");
        drawLabel(
                canvas,
                polarX(centerX, 270, outerRadius),
                polarY(centerY, 270, outerRadius),
                "中");
        drawLabel(
                canvas,
                polarX(centerX, 342, outerRadius),
                polarY(centerY, 342, outerRadius),
                "良");
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Only stores the target angle; nothing redraws until an animation runs. 0 maps to 124, 100 to
     * 412, and 50 to 144 + 124 = 268.
     */
    public void setProgress(int progress) {
        targetAngle = progress * DEFAULT_SWEEP_ANGLE / 100 + DEFAULT_START_ANGLE;
    }
}
