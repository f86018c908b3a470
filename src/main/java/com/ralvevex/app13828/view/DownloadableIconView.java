/*
 * An icon tile with a Lottie overlay that loops the middle of its animation while a download runs,
 * then plays to the end and hides once told the download is done. The view listens to its own
 * animation updates: while mIsDownloading is set, reaching progress 0.82 jumps back to 0.18, so
 * the loop keeps going until completeDownloading clears the flag and lets the animation run on to
 * 1.0. At 1.0 the overlay is hidden and the stored Runnable runs. cancelDownloading stops and
 * rewinds the animation, and setIsDownloaded shows or hides the overlay directly.
 */
package com.ralvevex.app13828.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.ralvevex.app13828.R;

public class DownloadableIconView extends FrameLayout implements ValueAnimator.AnimatorUpdateListener {

    private static final float DOWNLOADING_START_VALUE = 0.18f;
    private static final float DOWNLOADING_END_VALUE = 0.82f;

    private ImageView mIconView;
    private LottieAnimationView mAnimationView;
    private boolean mIsDownloading = false;
    private boolean mIsDownloaded = false;
    private Runnable mOnAnimationEnd = null;

    public DownloadableIconView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DownloadableIconView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(@NonNull Context context) {
        inflate(context, R.layout.content_downloadable_icon_view, this);

        setBackgroundResource(R.drawable.background_store_icon);
        mIconView = findViewById(R.id.icon);
        mAnimationView = findViewById(R.id.animation_view);
        mAnimationView.addAnimatorUpdateListener(this);
    }

    public void setAnimationProgress(float progress) {
        mAnimationView.setProgress(progress);
    }

    public void startDownloading() {
        // Repeated starts and starts on an already downloaded icon are ignored, so playAnimation
        // is not restarted in the middle of the loop.
        if (!mIsDownloading && !mIsDownloaded) {
            mIsDownloading = true;
            mAnimationView.playAnimation();
        }
    }

    public void completeDownloading(Runnable onAnimationEnd) {
        mIsDownloading = false;
        mIsDownloaded = true;
        // Only state changes here; the running animation leaves the loop on its next pass and the
        // Runnable is called from onAnimationUpdate when progress reaches 1.0. If no animation is
        // playing, this call does not run it.
        mOnAnimationEnd = onAnimationEnd;
    }

    public void cancelDownloading() {
        // The chained assignment clears both flags, so a later startDownloading is accepted again.
        mIsDownloaded = mIsDownloading = false;
        mAnimationView.cancelAnimation();
        mAnimationView.setProgress(0);
    }

    public void setIsDownloaded(boolean isDownloaded) {
        mIsDownloaded = isDownloaded;
        mAnimationView.setVisibility(isDownloaded ? GONE : VISIBLE);
    }

    public boolean isDownloaded() {
        return mIsDownloaded;
    }

    public ImageView iconView() {
        return mIconView;
    }

    @Override
    public void onAnimationUpdate(@NonNull ValueAnimator valueAnimator) {
        float progress = (float) valueAnimator.getAnimatedValue();
        // While downloading, progress plays 0.18 to 0.82 and jumps back to 0.18 at 0.82 or above.
        // Once the flag is cleared, progress passes 0.82 and reaches 1.0.
        if (mIsDownloading && progress >= DOWNLOADING_END_VALUE) {
            mAnimationView.setProgress(DOWNLOADING_START_VALUE);
        }

        if (progress >= 1.0f) {
            // Hiding the overlay leaves the icon view beneath it visible.
            mAnimationView.setVisibility(GONE);
            if (mOnAnimationEnd != null) {
                mOnAnimationEnd.run();
            }
        }
    }
}
