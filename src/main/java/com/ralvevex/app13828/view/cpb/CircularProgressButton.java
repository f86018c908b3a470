package com.ralvevex.app13828.view.cpb;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.ColorInt;
import androidx.appcompat.widget.AppCompatButton;

/**
 * A button that turns into a spinning progress circle while its action runs and shows the
 * outcome afterwards. Progress 0 is idle, 1..99 is progress, 100 is complete and -1 is error; in
 * indeterminate mode any progress value spins instead of showing a percentage.
 */
public class CircularProgressButton extends AppCompatButton {

    public static final int IDLE_STATE_PROGRESS = 0;
    public static final int ERROR_STATE_PROGRESS = -1;
    public static final int SUCCESS_STATE_PROGRESS = 100;
    public static final int INDETERMINATE_STATE_PROGRESS = 50;

    private static final String COMPLETE_TEXT = "\u2713";
    private static final String ERROR_TEXT = "\u2715";
    private static final float STROKE_WIDTH_DP = 3f;
    private static final float CORNER_RADIUS_DP = 4f;
    private static final long SPIN_DURATION_MS = 1000L;

    private enum State { IDLE, PROGRESS, COMPLETE, ERROR }

    private final Paint mProgressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mProgressBounds = new RectF();
    private final GradientDrawable mBackground = new GradientDrawable();

    private StateManager mStateManager;
    private State mState = State.IDLE;
    private int mProgress = IDLE_STATE_PROGRESS;
    private boolean mIndeterminateProgressMode;
    private CharSequence mIdleText;
    private int mFilledColor = Color.GRAY;
    private float mSpinAngle;
    private ValueAnimator mSpinAnimator;
    private OnAnimationEndListener mOnAnimationEndListener;

    public CircularProgressButton(Context context) {
        super(context);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(STROKE_WIDTH_DP * density);
        mProgressPaint.setStrokeCap(Paint.Cap.ROUND);
        mBackground.setCornerRadius(CORNER_RADIUS_DP * density);
        mIdleText = getText();
        mStateManager = new StateManager(this);
    }

    /**
     * The button is filled with the color; the progress circle is drawn in the current text color.
     */
    public void setFilledStyle(@ColorInt int color) {
        mFilledColor = color;
        mBackground.setColor(color);
        setBackground(mBackground);
    }

    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        mIndeterminateProgressMode = indeterminateProgressMode;
    }

    public void setIdleText(CharSequence idleText) {
        mIdleText = idleText;
        if (mState == State.IDLE) {
            setText(idleText);
        }
    }

    public void setProgressStart() {
        setProgress(INDETERMINATE_STATE_PROGRESS);
    }

    public void setProgressSuccess() {
        setProgress(SUCCESS_STATE_PROGRESS);
    }

    public void setProgressError() {
        setProgress(ERROR_STATE_PROGRESS);
    }

    public int getProgress() {
        return mProgress;
    }

    public void setProgress(int progress) {
        mProgress = progress;
        State newState;
        if (progress == IDLE_STATE_PROGRESS) {
            newState = State.IDLE;
        } else if (progress == ERROR_STATE_PROGRESS) {
            newState = State.ERROR;
        } else if (progress >= SUCCESS_STATE_PROGRESS) {
            newState = State.COMPLETE;
        } else {
            newState = State.PROGRESS;
        }
        if (newState != mState) {
            changeState(newState);
        }
        mStateManager.saveProgress(this);
        invalidate();
    }

    void setOnAnimationEndListener(OnAnimationEndListener listener) {
        mOnAnimationEndListener = listener;
    }

    private void changeState(State newState) {
        mState = newState;
        switch (newState) {
            case PROGRESS:
                // The text is hidden and the button stops taking clicks while it spins.
                setText(null);
                setClickable(false);
                startSpinning();
                break;
            case COMPLETE:
                stopSpinning();
                setText(COMPLETE_TEXT);
                setClickable(true);
                break;
            case ERROR:
                stopSpinning();
                setText(ERROR_TEXT);
                setClickable(true);
                break;
            default:
                stopSpinning();
                setText(mIdleText);
                setClickable(true);
                break;
        }
    }

    private void startSpinning() {
        if (!mIndeterminateProgressMode) {
            return;
        }
        stopSpinning();
        mSpinAnimator = ValueAnimator.ofFloat(0f, 360f);
        mSpinAnimator.setDuration(SPIN_DURATION_MS);
        mSpinAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mSpinAnimator.setInterpolator(new LinearInterpolator());
        mSpinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSpinAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mSpinAnimator.start();
    }

    private void stopSpinning() {
        if (mSpinAnimator != null) {
            mSpinAnimator.cancel();
            mSpinAnimator = null;
            // Keeps the visual in sync with a progress or enabled change made while spinning.
            mStateManager.checkState(this);
            if (mOnAnimationEndListener != null) {
                mOnAnimationEndListener.onAnimationEnd();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mState == State.PROGRESS) {
            startSpinning();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSpinning();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState != State.PROGRESS) {
            return;
        }
        // A circle as tall as the content area, centered in the button.
        float size = Math.min(getWidth(), getHeight()) - getPaddingTop() - getPaddingBottom();
        float radius = Math.max(size, 0f) / 2f - mProgressPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mProgressBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        mProgressPaint.setColor(mFilledColor == getCurrentTextColor() ? Color.WHITE : getCurrentTextColor());
        if (mIndeterminateProgressMode) {
            canvas.drawArc(mProgressBounds, mSpinAngle - 90f, 270f, false, mProgressPaint);
        } else {
            canvas.drawArc(mProgressBounds, -90f, 360f * mProgress / SUCCESS_STATE_PROGRESS, false, mProgressPaint);
        }
    }
}
