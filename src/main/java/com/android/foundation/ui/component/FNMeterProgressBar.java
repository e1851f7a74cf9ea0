/*
 * Draws a half-circle gauge: a grey track arc, a coloured arc whose sweep is proportional to
 * progress, and a black needle line at the end of that arc. onMeasure fits a square oval into the
 * smaller of the offered width and height and reports only half that height, so the upper half of
 * the circle is what shows. setProgress clamps the value, picks a colour from it, redraws and
 * notifies the listener. The animation methods drive the same setProgress path frame by frame
 * through an ObjectAnimator.
 */
package com.android.foundation.ui.component;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.android.foundation.R;
import com.android.foundation.util.FNUIUtil;

public class FNMeterProgressBar extends View {

    /**
     * Used both as the start angle and as the sweep: Canvas angles run clockwise from 3 o'clock,
     * so starting at 180 and sweeping 180 traces from 9 o'clock over the top to 3 o'clock.
     */
    private static final int START_ANGLE = 180;
    protected float strokeWidth = FNUIUtil.getDimension(R.dimen._7dp);
    protected Paint backgroundPaint;
    protected Paint foregroundPaint;
    /**
     * maximum_progress is the divisor that maps progress onto the 180-degree sweep; min keeps the
     * square side found by the last onMeasure.
     */
    protected int progress = 0, width, height,
            maximum_progress = 100, min;
    protected float backgroundStrokeWidth = FNUIUtil.getDimension(R.dimen._3dp);
    protected int backgroundColor = FNUIUtil.getColor(R.color.gray);
    protected int color_2 = FNUIUtil.getColor(R.color.red_color);
    /**
     * Foreground sweep in degrees, recomputed in every onDraw and read afterwards by drawLine, so
     * the needle follows the arc drawn in the same pass.
     */
    protected float angle = 0;
    /**
     * Extra inset of the oval on every side, in pixels, on top of half the stroke width.
     */
    private int PADDING = 0;
    private ObjectAnimator objAnimator;
    private OnProgressViewListener listenr;
    /**
     * Bounds of the full circle both arcs are drawn on; it is set only in onMeasure, so drawing
     * before the first measure uses an empty rectangle.
     */
    private RectF oval;

    public FNMeterProgressBar(Context context) {
        super(context);
        init();
    }

    public FNMeterProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init builds both paints from these fields;
        // only this constructor reads XML attributes.
        initTypedArray(context, attrs);
        init();
    }

    public FNMeterProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // This constructor keeps the field defaults and ignores attrs.
        init();
    }

    /**
     * @param listener view progress listener for know progress status
     */
    public void setOnProgressViewListener(OnProgressViewListener listener) {
        this.listenr = listener;
    }

    public void init() {
        oval = new RectF();
        initForegroundColor();
        initBackgroundColor();
    }

    /**
     * Init variables
     */
    private void initTypedArray(Context context, AttributeSet attrs) {
        // The typed array is recycled in the finally block so it is released even if a lookup
        // throws.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FNMeterProgressBar, 0, 0);
        try {
            progress = typedArray.getInt(R.styleable.FNMeterProgressBar_progress, progress);
            strokeWidth = typedArray.getDimension(R.styleable.FNMeterProgressBar_progress_width, strokeWidth);
            backgroundStrokeWidth = typedArray.getDimension(R.styleable.FNMeterProgressBar_bar_width, backgroundStrokeWidth);
            color_2 = typedArray.getInt(R.styleable.FNMeterProgressBar_progress_color, color_2);
            backgroundColor = typedArray.getInt(R.styleable.FNMeterProgressBar_bar_color, backgroundColor);
        } finally {
            typedArray.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawArc(oval, START_ANGLE, START_ANGLE, false, backgroundPaint);
        // Integer arithmetic: progress 50 gives 50*180/100 = 90, a sweep to the top of the arc;
        // progress 33 gives 5940/100 = 59, truncated.
        angle = progress * START_ANGLE / maximum_progress;
        canvas.drawArc(oval, START_ANGLE, angle, false, foregroundPaint);
        // The needle is drawn last so it lies over both arcs.
        drawLine(canvas);
    }

    // Draws the needle as a line rotated to the current arc angle
    private void drawLine(Canvas canvas) {
        Paint mPaintCircle = new Paint();
        mPaintCircle.setStrokeWidth(5);
        mPaintCircle.setColor(Color.BLACK);
        mPaintCircle.setStyle(Paint.Style.FILL_AND_STROKE);
        float centerX = oval.centerX();
        float centerY = oval.centerY();

        // X and Y are the needle's outer and inner distances from the centre, both derived from
        // centerX; the needle spans strokeWidth between them.
        float X = oval.centerX();
        float Y = oval.centerX() - strokeWidth;

        // Shifting by 180 matches the arc's start: progress 0 gives pi, pointing left (cos -1),
        // and angle 90 gives 3pi/2, pointing straight up since sin is -1 and y grows downward.
        float finalAngle = (float) ((angle + START_ANGLE) * Math.PI / 180);
        float x1 = (float) (centerX + X * Math.cos(finalAngle));
        float y1 = (float) (centerY + X * Math.sin(finalAngle)); //Destination

        float x = (float) (centerX + Y * Math.cos(finalAngle));
        float y = (float) (centerY + Y * Math.sin(finalAngle)); //Source


        Log.v("padding", centerX + "  " + centerY + "  " + x1 + "  " + y1 + "  " + canvas + "  " + finalAngle + "  " + X + "  " + Math.cos(finalAngle) + "  " + Math.sin(finalAngle));

        canvas.drawLine(x, y, x1, y1, mPaintCircle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // The oval is rebuilt here, so changes to strokeWidth or PADDING reach it only on the next
        // measure pass.
        min = setDimensions(widthMeasureSpec, heightMeasureSpec);
        final float indent = 0.0f;
        final float area = min;
        // Example: min 400, strokeWidth 20, PADDING 0 gives an oval of 10,10 to 390,390 centred at
        // 200,200 in a 400x200 view, so only the arc above the centre is visible.
        oval.set(indent + (strokeWidth / 2) + PADDING, indent + (strokeWidth / 2) + PADDING,
                (area - (strokeWidth / 2)) - PADDING, (area - (strokeWidth / 2)) - PADDING);
    }

    /**
     * Calculate width and height
     */
    protected int setDimensions(final int widthMeasureSpec, final int heightMeasureSpec) {
        height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int min = Math.min(width, height);
        // The view is measured as a square side wide and half of it tall, which cuts the circle at
        // its horizontal diameter.
        setMeasuredDimension(min, min / 2);
        return min;
    }

    /**
     * @param padding meter view progress bar padding
     */
    public void setArcViewPadding(final int padding) {
        // Only invalidate is called, so the oval keeps its old inset until a later layout pass
        // runs onMeasure.
        this.PADDING = padding;
        invalidate();
    }

    /**
     * @return view progress bar padding
     */
    public int getPadding() {
        // Returns the arc inset, not the view's own padding.
        return PADDING;
    }

    /**
     * @param animationDuration spinning progress view animation duration
     */
    public void setProgressIndeterminateAnimation(final int animationDuration) {
        // Sweeps 0 to maximum_progress and restarts forever; each cycle reaches the maximum, so
        // the listener's onFinish fires once per cycle.
        initAnimator(maximum_progress);
        objAnimator.setDuration(animationDuration);
        objAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objAnimator.start();
    }

    /**
     * @return current appearance progress
     */
    protected int getProgress() {
        return progress;
    }

    /**
     * @param progress appear on view progress bar
     */
    public void setProgress(final int progress) {
        setProgressInView(progress);
    }

    /**
     * @param progress set progress on view
     */
    private void setProgressInView(final int progress) {
        // Only the upper bound is clamped: 150 becomes 100, but a negative value is kept as it is.
        this.progress = progress <= maximum_progress ? progress : maximum_progress;

        // Colour rules: exactly the maximum turns green, 1 to 99 orange, 0 red; a negative value
        // leaves the colour unchanged. Any colour set earlier through setColor is replaced here.
        if (this.progress == maximum_progress)
            setProgressColor(FNUIUtil.getColor(R.color.green_color));

        else if (progress > 0 && progress < maximum_progress)
            setProgressColor(FNUIUtil.getColor(R.color.orange_color));
        else if (progress == 0)
            setProgressColor(FNUIUtil.getColor(R.color.red_color));


        invalidate();
        // The listener receives the unclamped argument, so 150 reports 150 and then onFinish,
        // because 150 >= 100.
        trackProgressInView(progress);
    }

    /**
     * @param duration progress value the animation runs to
     */
    private void initAnimator(final int duration) {
        // The "progress" property name makes the animator call setProgress on every frame, so
        // animated values go through clamping, colouring and listener updates too.
        this.objAnimator = ObjectAnimator.ofInt(this, "progress", 0, duration);
        this.objAnimator.setInterpolator(new DecelerateInterpolator());
    }

    /**
     * @param duration progress value reported to the listener
     */
    private void trackProgressInView(final int duration) {
        if (listenr != null) {
            this.listenr.onProgressUpdate(duration);
            // onFinish follows onProgressUpdate for any value at or above the maximum, not only on
            // a transition to it.
            if (duration >= maximum_progress) {
                this.listenr.onFinish();
            }
        }
    }

    /**
     * @param duration  will appear with animation on view
     * @param animation time for progress bar
     */
    public void setProgressWithAnimation(final int duration, final int animation) {
        // The first argument is the target progress, not a time; a new animator from 0 to that
        // value is built on each call.
        initAnimator(duration);
        this.objAnimator.setDuration(animation);
        this.objAnimator.start();
    }

    /**
     * Init properties
     */
    protected void initForegroundColor() {
        foregroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        foregroundPaint.setColor(color_2);
        foregroundPaint.setStyle(Paint.Style.STROKE);
        // The arc is stroked, not filled, with its width taken from strokeWidth when init runs.
        foregroundPaint.setStrokeWidth(strokeWidth);
    }

    /**
     * Init properties
     */
    protected void initBackgroundColor() {
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
    }

    /**
     * @return current color on view progress
     */
    public int getColor() {
        return color_2;
    }

    /**
     * @param progressColor set progress color in view bar
     */
    public void setColor(int progressColor) {
        this.color_2 = progressColor;
        // No invalidate here, so the new colour shows on the next redraw.
        foregroundPaint.setColor(color_2);
    }

    /**
     * @param width set view progress bar width
     */
    public void setWidthProgressBackground(float width) {
        this.backgroundStrokeWidth = width;
        // The oval is computed from strokeWidth, not this width, so the layout request does not
        // change the arc bounds.
        backgroundPaint.setStrokeWidth(backgroundStrokeWidth);
        invalidate();
        requestLayout();
    }

    /**
     * Overrides the View method, so this recolours the track arc rather than filling the view's
     * background.
     */
    @Override
    public void setBackgroundColor(final int color) {
        this.backgroundColor = color;
        backgroundPaint.setColor(backgroundColor);
        invalidate();
        requestLayout();
    }

    /**
     * @param progressColor change progress color in view progress bar
     */
    public void setProgressColor(final int progressColor) {
        // Also used by setProgressInView on every progress change, each time triggering a redraw
        // and a layout request.
        this.color_2 = progressColor;
        foregroundPaint.setColor(color_2);
        invalidate();
        requestLayout();

    }

    /**
     * Impact on view progress progress
     */
    public interface OnProgressViewListener {
        /**
         * @param progress current progress value
         */
        void onProgressUpdate(int progress);

        /**
         * handle tracking on view
         */
        void onFinish();
    }


}
