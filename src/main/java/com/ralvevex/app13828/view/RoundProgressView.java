/*
 * A circular progress ring with an image in its center and a check mark that pops in when the
 * ring's animation ends. init inflates the layout, caches the check mark's animator, registers
 * this view as the ring's animation-end listener and collapses the check mark to scale zero.
 * Starting or stopping progress first hides the check mark again. onMeasure keeps the center image
 * at half the ring's measured size.
 */
package com.ralvevex.app13828.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralvevex.app13828.R;

import timber.log.Timber;

public class RoundProgressView extends FrameLayout implements CircleProgress.OnAnimationEndListener {

    /**
     * Check mark scale values: 0 collapses it completely and 1 is its natural size.
     */
    private static final int START_SCALE_VALUE = 0;
    private static final int END_SCALE_VALUE = 1;

    private CircleProgress mProgress;
    private ImageView mCheckBox;
    private ImageView mMainImage;

    /**
     * Cached once from animate(); hideReadyView cancels it so that a pop-in still running cannot
     * overwrite the reset scale.
     */
    private ViewPropertyAnimator mCheckBoxAnimator;

    public RoundProgressView(Context context) {
        super(context);

        init();
    }

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public RoundProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    private void init() {
        inflate(getContext(), R.layout.round_progress_view, this);

        mProgress = findViewById(R.id.progress);
        mCheckBox = findViewById(R.id.check_box);
        mMainImage = findViewById(R.id.image);

        mCheckBoxAnimator = mCheckBox.animate();

        mProgress.setOnAnimationEndListener(this);
        hideReadyView();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the ring, and the image size is then derived from that result; a
        // 200x200 ring gives a 100x100 image.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        ViewGroup.LayoutParams layoutParams = mMainImage.getLayoutParams();
        int oldWidth = layoutParams.width;
        int oldHeight = layoutParams.height;
        initMainImageSize();
        // The sizes read before the update are compared here, so the extra pass runs only when the
        // image size actually changed and a stable layout costs one pass.
        if (layoutParams.width != oldWidth || layoutParams.height != oldHeight) {
            // Measures again so the image uses its new size in this pass.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    private void initMainImageSize() {
        ViewGroup.LayoutParams layoutParams = mMainImage.getLayoutParams();
        Timber.d(mProgress.getMeasuredWidth() + " " + mProgress.getMeasuredHeight());
        // Integer division truncates, so a ring 201 px wide gives an image 100 px wide.
        int width = mProgress.getMeasuredWidth() / 2;
        int height = mProgress.getMeasuredHeight() / 2;
        // setLayoutParams requests a new layout, so it is skipped when the size is already
        // correct; this keeps onMeasure from asking for layouts repeatedly.
        if (layoutParams.width != width || layoutParams.height != height) {
            layoutParams.width = width;
            layoutParams.height = height;
            mMainImage.setLayoutParams(layoutParams);
        }
    }

    /**
     * Cancels any running pop-in, then sets both scales to 0 so the check mark is fully hidden.
     */
    private void hideReadyView() {
        mCheckBoxAnimator.cancel();
        mCheckBox.setScaleX(START_SCALE_VALUE);
        mCheckBox.setScaleY(START_SCALE_VALUE);
    }

    public void startProgressAnimation() {
        // Stopping first hides the check mark and halts any running ring animation before a new
        // one starts.
        stopProgressAnimation();

        mProgress.startAnimation();
    }

    public void stopProgressAnimation() {
        hideReadyView();

        mProgress.stopAnimation();
    }

    public void setMainImage(int resId) {
        mMainImage.setImageResource(resId);
    }

    public ImageView getImage() {
        return mMainImage;
    }

    @Override
    public void onProgressAnimationEnd() {
        mCheckBoxAnimator
                .scaleX(END_SCALE_VALUE)
                .scaleY(END_SCALE_VALUE)
                .start();
    }
}
