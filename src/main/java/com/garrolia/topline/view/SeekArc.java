/*
 * Implements a circular seek bar with a stroked track arc, a progress arc over it and a small
 * marker at the progress end. Progress can be set by touch or by a one-second tween. onMeasure
 * fixes the center, arcRadius, the drawing rectangles and the touch dead zone. Touches go through
 * angleFromTouch and angleToProgress to updateProgress, which clamps progress, derives
 * currentSweep and invalidates; onDraw paints from currentSweep. Touch handling is off until
 * enabled is set from XML or by setEnabled.
 */
package com.garrolia.topline.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.garrolia.topline.R;

public class SeekArc extends View {
    private static final String TAG = SeekArc.class.getSimpleName();

    private static final int ARC_WIDTH = 70;
    private static final int START_ANGLE = 220;
    private static final int SWEEP_ANGLE = 270;

    private static final int PROGRESS_WIDTH = 4;
    private static final int INVALID_PROGRESS_VALUE = -1;
    /**
     * Canvas angle 0 points to 3 o'clock; subtracting 90 makes a startAngle of 0 mean 12 o'clock.
     */
    private final int rotationOffset = -90;
    private OnSeekArcChangeListener listener;
    private ValueAnimator progressAnimator;

    /**
     * arcRadius, centerX and centerY are set in onMeasure. The touch and thumb math reads them, so
     * they are 0 before the first measure.
     */
    public int arcRadius = 0;
    /**
     * currentSweep is progress / max * sweepAngle, in degrees. lastProgress is where a setProgress
     * tween starts.
     */
    private float currentSweep = 0;
    private float lastProgress;
    private double touchAngle;
    /**
     * Touches closer than touchRadius to the center are ignored; setTouchInSide sets this value.
     */
    private float touchRadius;
    private int touchPadding = 4;
    /**
     * Thumb offsets from the center, not view coordinates.
     */
    private int thumbX;
    private int thumbY;

    private int max = 100;

    private int progressWidth = PROGRESS_WIDTH;
    private int arcWidth = ARC_WIDTH;
    private int startAngle = START_ANGLE;
    private int sweepAngle = SWEEP_ANGLE;
    private int arcRotation = 0;
    private int angle = -45;

    public int centerX;
    public int centerY;

    private float progress = 0;

    private boolean roundedEdges = false;
    private boolean touchInside = true;
    private boolean clockwise = true;
    /**
     * Touch input is off by default; isEnabled and setEnabled read and write this flag.
     */
    private boolean enabled = false;
    private boolean showThumb = true;

    private Paint arcPaint;
    private Paint progressPaint;
    private Paint shadowPaint;

    private RectF arcRect = new RectF();
    private RectF thumbRect = new RectF();

    public Drawable thumb;

    public SeekArc(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The two-argument constructor falls back to the seekArcStyle theme attribute for
        // defaults.
        initAttributes(context, attrs, R.attr.seekArcStyle);
    }

    public SeekArc(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    public interface OnSeekArcChangeListener {
        void onProgressChanged(SeekArc seekArc, float progress, boolean fromUser);
        void onStartTrackingTouch(SeekArc seekArc);
        void onStopTrackingTouch(SeekArc seekArc);
    }

    /**
     * unitsPerDegree returns max/sweepAngle, progress units per degree. With max 100 and sweep
     * 270, 135 degrees rounds to 50. Results outside 0..max become INVALID_PROGRESS_VALUE, so
     * touches in the arc's gap are dropped.
     */
    private int angleToProgress(double touchAngle) {
        int result = (int) Math.round(touchAngle * unitsPerDegree());
        if (result < 0) {
            result = INVALID_PROGRESS_VALUE;
        } else if (result > max) {
            result = INVALID_PROGRESS_VALUE;
        }
        return result;
    }

    private void notifyStartTracking() {
        if (listener != null) {
            listener.onStartTrackingTouch(this);
        }
    }

    private void updateProgress(float newProgress, boolean fromUser) {
        // INVALID_PROGRESS_VALUE from angleToProgress marks a touch outside the sweep, and it
        // leaves progress unchanged.
        if (newProgress != INVALID_PROGRESS_VALUE) {
            // The listener is told before clamping, so a tween toward a value above max reports
            // that value while progress stops at max.
            if (listener != null) {
                listener.onProgressChanged(this, newProgress, fromUser);
            }
            if (newProgress > max) {
                newProgress = max;
            }
            if (newProgress < 0) {
                newProgress = 0;
            }
            progress = newProgress;
            // Progress 50 of 100 on a 270-degree sweep gives 135 degrees.
            currentSweep = (progress / max) * sweepAngle;
            updateThumbPosition();
            invalidate();
        }
    }

    private void setProgressInternal(int newProgress, boolean fromUser) {
        updateProgress(newProgress, fromUser);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        Log.d(TAG, "Initialising SeekArc");
        Resources res = getResources();
        // All three gradient stops use the same color, so the progress stroke is drawn in a single
        // color.
        int colors[] = {res.getColor(R.color.BaseColor), res.getColor(R.color.BaseColor),res.getColor(R.color.BaseColor)};
        SweepGradient shader = new SweepGradient(450, 10, colors, new float[]{0.01f, 0.5f, 0.7f});
        float density = context.getResources().getDisplayMetrics().density;
        int arcColor = res.getColor(R.color.BaseIcon);

        thumb = res.getDrawable(R.mipmap.red_line);
        // int *= float truncates, so 4 * 2.75 gives 11.
        progressWidth *= density;
        if (attrs != null) {
            // Indices into the SeekArc styleable are positional, and each getter keeps the current
            // field value as its default.
            final TypedArray a = context.obtainStyledAttributes(attrs,
                    R.styleable.SeekArc, defStyle, 0);
            Drawable thumb = a.getDrawable(0);
            if (thumb != null) {
                this.thumb = thumb;
            }
            // Thumb bounds are set only here, when attributes exist: twice the intrinsic size,
            // centered on the origin.
            int thumbHeight = this.thumb.getIntrinsicHeight();
            int thumbWidth = this.thumb.getIntrinsicWidth();
            this.thumb.setBounds(-thumbWidth, -thumbHeight, thumbWidth, thumbHeight);
            max = a.getInteger(2, max);
            progress = a.getFloat(5, progress);
            progressWidth = (int) a.getDimension(3, progressWidth);
            arcWidth = (int) a.getDimension(4, arcWidth);
            startAngle = a.getInt(7, startAngle);
            sweepAngle = a.getInt(8, sweepAngle);
            arcRotation = a.getInt(6, arcRotation);
            roundedEdges = a.getBoolean(11, roundedEdges);
            touchInside = a.getBoolean(12, touchInside);
            clockwise = a.getBoolean(13, clockwise);
            enabled = a.getBoolean(14, enabled);
            arcColor = a.getColor(9, arcColor);
            a.recycle();
        }
        // Clamps progress to 0..max and sweepAngle to 0..360. A startAngle above 360 resets to 0
        // rather than wrapping, so 400 becomes 0, not 40.
        progress = (progress > max) ? max : progress;
        progress = (progress < 0) ? 0 : progress;
        sweepAngle = (sweepAngle > 360) ? 360 : sweepAngle;
        sweepAngle = (sweepAngle < 0) ? 0 : sweepAngle;
        currentSweep = (progress / max) * sweepAngle;
        startAngle = (startAngle > 360) ? 0 : startAngle;
        startAngle = (startAngle < 0) ? 0 : startAngle;
        arcPaint = new Paint();
        arcPaint.setColor(arcColor);
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(arcWidth);
        progressPaint = new Paint();
        // The progress stroke takes its color from this shader.
        progressPaint.setShader(shader);
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(progressWidth);
        if (roundedEdges) {
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        }
        // showThumb still holds its initial true here, so shadowPaint exists after every
        // constructor. Its stroke is 28 px wider than the progress stroke.
        if (showThumb) {
            shadowPaint = new Paint();
            shadowPaint.setAntiAlias(true);
            shadowPaint.setStyle(Paint.Style.STROKE);
            shadowPaint.setColor(getResources().getColor(R.color.BaseColor));
            shadowPaint.setStrokeWidth(progressWidth + 28);
        }
    }

    /**
     * With the defaults at 50%, thumbAngle is 220 + 135 + 0 + 90 = 445. cos and sin accept angles
     * past 360, and the int casts truncate.
     */
    private void updateThumbPosition() {
        int thumbAngle = (int) (startAngle + currentSweep + arcRotation + 90);
        thumbX = (int) (arcRadius * Math.cos(Math.toRadians(thumbAngle)));
        thumbY = (int) (arcRadius * Math.sin(Math.toRadians(thumbAngle)));
    }

    /**
     * ACTION_DOWN and ACTION_MOVE both land here. Touches inside the dead zone are dropped without
     * changing pressed state or progress.
     */
    private void handleTouch(MotionEvent event) {
        if (!ignoreTouch(event.getX(), event.getY())) {
            setPressed(true);
            touchAngle = angleFromTouch(event.getX(), event.getY());
            setProgressInternal(angleToProgress(touchAngle), true);
        }
    }

    // True when the touch lies inside the ignored radius around the center
    private boolean ignoreTouch(float x, float y) {
        float xDiff = x - centerX;
        float yDiff = y - centerY;
        float touchDistanceFromCenter = (float) Math.sqrt(xDiff * xDiff
                + yDiff * yDiff);
        return touchDistanceFromCenter < touchRadius;
    }

    /**
     * Converts a touch to degrees past startAngle, clockwise from 12 o'clock. With the center at
     * 500,500 and no rotation, a touch at 500,0 gives atan2 = -90 degrees, +90 = 0, and minus 220
     * wraps to 140; angleToProgress turns that into 52. A touch at 500,1000 gives 180 - 220 + 360
     * = 320, which maps past max and is rejected.
     */
    private double angleFromTouch(float x, float y) {
        float xDiff = x - centerX;
        float yDiff = y - centerY;
        if (!clockwise) {
            // Mirroring x matches the canvas flip that onDraw applies for counter-clockwise arcs.
            xDiff = -xDiff;
        }
        double currentAngle = Math.atan2(yDiff, xDiff);
        currentAngle = Math.toDegrees(currentAngle + (Math.PI / 2) - Math.toRadians(arcRotation));
        if (currentAngle < 0) {
            currentAngle += 360.0;
        }
        // Wrapped into 0..360 from the start angle; beyond the sweep, angleToProgress rejects it.
        currentAngle -= startAngle;
        if (currentAngle < 0) {
            currentAngle += 360.0;
        }
        return currentAngle;
    }

    private void notifyStopTracking() {
        if (listener != null) {
            listener.onStopTrackingTouch(this);
        }
    }

    private float unitsPerDegree() {
        return (float) max / (float) sweepAngle;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (thumb != null && thumb.isStateful()) {
            int[] state = getDrawableState();
            thumb.setState(state);
        }
        invalidate();
    }

    public int getAngle() {
        return angle;
    }

    public int getArcColor() {
        return arcPaint.getColor();
    }

    public int getArcRotation() {
        return arcRotation;
    }

    public int getArcWidth() {
        return arcWidth;
    }

    public float getProgress() {
        return progress;
    }

    public int getProgressColor() {
        return progressPaint.getColor();
    }

    public int getProgressWidth() {
        return progressWidth;
    }

    public int getStartAngle() {
        return startAngle;
    }

    public int getSweepAngle() {
        return sweepAngle;
    }

    /**
     * Reports the local flag, which defaults to false, in place of View's own enabled state.
     */
    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For counter-clockwise arcs the canvas is mirrored about the arc center, so the same
        // angles draw the other way around.
        if (!clockwise) {
            canvas.scale(-1, 1, arcRect.centerX(), arcRect.centerY());
        }
        // The defaults give 220 - 90 + 0 = 130 canvas degrees (lower left) as the arc start, with
        // 270 degrees of track.
        final int arcStart = startAngle + rotationOffset + arcRotation;
        final int arcSweep = sweepAngle;
        canvas.drawArc(arcRect, arcStart, arcSweep, false, arcPaint);
        canvas.drawArc(arcRect, arcStart, currentSweep, false, progressPaint);
        if (showThumb) {
            // A 1-degree slice of the thick shadow stroke on the smaller thumbRect, ending at the
            // progress end, marks the current position.
            canvas.drawArc(thumbRect, (arcStart + currentSweep) - 1, 1, false, shadowPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The center is the middle of the requested size, and the arc diameter is the shorter side
        // minus the left padding only. An 800 x 600 view with 40 px left padding gives a diameter
        // of 560, a radius of 280, and arcRect from 120,20 to 680,580.
        int requestedHeight = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int requestedWidth = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int defaultSize = Math.min(requestedWidth, requestedHeight);
        this.centerX = (int) (requestedWidth * .5f);
        this.centerY = (int) (requestedHeight * .5f);
        int arcDiameter = defaultSize - getPaddingLeft();
        arcRadius = arcDiameter / 2;
        float top = requestedHeight / 2 - (arcDiameter / 2);
        float left = requestedWidth / 2 - (arcDiameter / 2);
        arcRect.set(left, top, left + arcDiameter, top + arcDiameter);
        // thumbRect is arcRect inset by 14 px on each side.
        thumbRect.set(arcRect.left + 14, arcRect.top + 14, arcRect.right - 14, arcRect.bottom - 14);
        int thumbAngle = (int) currentSweep + startAngle + arcRotation + 90;
        thumbX = (int) (arcRadius * Math.cos(Math.toRadians(thumbAngle)));
        thumbY = (int) (arcRadius * Math.sin(Math.toRadians(thumbAngle)));
        // This must follow the arcRadius update, because the dead-zone radius is derived from it.
        setTouchInSide(touchInside);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event while enabled. The parent is asked not to intercept from the first
        // event until up or cancel, so a scrolling container does not take over a drag.
        if (enabled) {
            this.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Listeners see start-tracking before the first progress change of the
                    // gesture.
                    notifyStartTracking();
                    handleTouch(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleTouch(event);
                    break;
                case MotionEvent.ACTION_UP:
                    notifyStopTracking();
                    setPressed(false);
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    notifyStopTracking();
                    setPressed(false);
                    this.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
            return true;
        }
        return false;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setArcColor(int color) {
        arcPaint.setColor(color);
        invalidate();
    }

    /**
     * Only the thumb offsets are recomputed; onDraw picks up the new rotation at the next redraw.
     */
    public void setArcRotation(int arcRotation) {
        this.arcRotation = arcRotation;
        updateThumbPosition();
    }

    public void setArcWidth(int arcWidth) {
        this.arcWidth = arcWidth;
        arcPaint.setStrokeWidth(arcWidth);
    }

    public void setClockwise(boolean isClockwise) {
        clockwise = isClockwise;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the local flag changes; View's own enabled state is left as it is.
        this.enabled = enabled;
    }

    public void setOnSeekArcChangeListener(OnSeekArcChangeListener listener) {
        this.listener = listener;
    }

    public void setProgress(int progressIn) {
        // lastProgress takes the shown value, which an interrupted tween, a drag or XML may have
        // set, before the equality check. A new tween then starts from there.
        if (null != progressAnimator) {
            progressAnimator.cancel();
        }
        lastProgress = progress;
        // Equal values return here without a tween, after any running tween was cancelled above.
        if (lastProgress == progressIn) {
            return;
        }
        // Tweens linearly over 1000 ms. Each frame goes through updateProgress with fromUser
        // false, so the listener sees every step.
        progressAnimator = ValueAnimator.ofFloat(lastProgress, progressIn);
        progressAnimator.setDuration(1000);
        progressAnimator.setRepeatMode(ValueAnimator.REVERSE);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float aFloat = (Float) animation.getAnimatedValue();
                updateProgress(aFloat, false);
            }
        });
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Both end and cancel record where the tween stopped.
                lastProgress = getProgress();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                lastProgress = getProgress();
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        progressAnimator.start();

    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        progressPaint.setStrokeWidth(progressWidth);
    }

    public void setRoundedEdges(boolean isEnabled) {
        roundedEdges = isEnabled;
        if (roundedEdges) {
            arcPaint.setStrokeCap(Paint.Cap.ROUND);
            progressPaint.setStrokeCap(Paint.Cap.ROUND);
        } else {
            arcPaint.setStrokeCap(Paint.Cap.SQUARE);
            progressPaint.setStrokeCap(Paint.Cap.SQUARE);
        }
    }

    public void setShow(boolean isShow) {
        this.showThumb = isShow;
    }

    public void setStartAngle(int startAngle) {
        this.startAngle = startAngle;
        updateThumbPosition();
    }

    /**
     * Unlike initAttributes, this applies no 0..360 clamp. currentSweep is rescaled so progress
     * keeps its fraction of the arc.
     */
    public void setSweepAngle(int sweepAngle) {
        this.sweepAngle = sweepAngle;
        currentSweep = (progress / max) * sweepAngle;
        updateThumbPosition();
    }

    public void setTouchInSide(boolean isEnabled) {
        // thumb must be non-null, because its intrinsic size sets the dead zone when touchInside
        // is false.
        int thumbHalfheight = thumb.getIntrinsicHeight() / 2;
        int thumbHalfWidth = thumb.getIntrinsicWidth() / 2;
        touchInside = isEnabled;
        // With touchInside true, only the inner quarter radius is ignored: 280 gives 70. Otherwise
        // the dead zone reaches out to the arc less half the thumb's smaller side, so only a ring
        // near the arc accepts touches; a 40 x 60 thumb gives 280 - 20 = 260.
        if (touchInside) {
            touchRadius = (float) arcRadius / 4;
        } else {
            touchRadius = (float) arcRadius - Math.min(thumbHalfWidth, thumbHalfheight);
        }
    }
}
