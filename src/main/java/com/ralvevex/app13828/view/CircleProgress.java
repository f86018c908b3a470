/*
 * Draws a circular arc that sweeps from 0 to 360 degrees over 500 ms once startAnimation is
 * called. onMeasure fits a square, inset by a fixed padding, inside the view and stores it as the
 * arc bounds. The animator's update listener copies each value into mProgress and invalidates, so
 * onDraw redraws the arc from its start angle. When the sweep reaches 360 an optional listener is
 * told, and stopAnimation clears the arc and cancels the animator.
 */
package com.ralvevex.app13828.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {

    /**
     * Uses the system display density, read once when the class loads; at density 3.0, 2 dp gives
     * a 6 px stroke and PADDING is 24 px.
     */
    private static final int ARC_WIDTH_PX = dpToPx(2);
    private static final int CIRCLE_COLOR = Color.parseColor("#5CB99E");
    private static final int PADDING = ARC_WIDTH_PX * 4;

    private static final int START_VALUE = 0;
    private static final int END_VALUE = 360;
    /**
     * Canvas angles start at three o'clock and run clockwise, so 90 starts the arc at the bottom
     * of the circle.
     */
    private static final int START_ANGLE = 90;
    private static final int ANIMATION_DURATION = 500;

    private Paint mCirclePaint;
    private RectF mArcRect = new RectF();
    private float mProgress = 0;
    private ValueAnimator mProgressAnimator;
    private OnAnimationEndListener mOnAnimationEndListener;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        initAnimationCircle();
        initProgressAnimator();
    }

    private void initAnimationCircle() {
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStrokeWidth(ARC_WIDTH_PX);
        mCirclePaint.setColor(CIRCLE_COLOR);
    }

    private void initProgressAnimator() {
        // ofInt produces Integer values, which is why the update listener casts the animated value
        // to int.
        mProgressAnimator = ValueAnimator.ofInt(START_VALUE, END_VALUE);
        mProgressAnimator.setDuration(ANIMATION_DURATION);
    }

    private static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // Only the left padding is taken off the smaller side. Example: 200x300 view, left padding
        // 10 and PADDING 24 gives size 190, centre (100,150), radius 95, top 55, left 5, and arc
        // bounds (29,79) to (171,221).
        int size = Math.min(width, height)  - getPaddingLeft();
        int centerY = height / 2;
        int centerX = width / 2;
        int radius = size / 2;
        //set square to draw circle
        float top = centerY - radius ;
        float left = centerX - radius;
        mArcRect.set( left + PADDING, top + PADDING, left + size - PADDING, top + size - PADDING);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With useCenter false only the arc stroke is drawn, not a wedge to the centre; the sweep
        // is mProgress degrees clockwise.
        canvas.drawArc(mArcRect, START_ANGLE, mProgress, false, mCirclePaint);
    }

    public void startAnimation() {
        // Clearing earlier listeners first stops repeated startAnimation calls from stacking
        // listeners and calling the end callback more than once per frame.
        mProgressAnimator.removeAllUpdateListeners();
        mProgressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (int) animation.getAnimatedValue();
                // The end callback runs on the update whose value is 360; cancel does not jump to
                // the end value, so a cancelled run does not call it.
                if (mOnAnimationEndListener != null && mProgress == END_VALUE) {
                    mOnAnimationEndListener.onProgressAnimationEnd();
                }
                invalidate();
            }
        });
        mProgressAnimator.start();
    }

    public void stopAnimation() {
        // Resetting the sweep and invalidating clears the drawn arc at once, even before the
        // animator is cancelled.
        mProgress = 0;
        invalidate();
        if (mProgressAnimator != null) {
            mProgressAnimator.cancel();
        }
    }

    public void setOnAnimationEndListener(OnAnimationEndListener animationEndListener) {
        mOnAnimationEndListener = animationEndListener;
    }

    public interface OnAnimationEndListener {
        void onProgressAnimationEnd();
    }
}
