package com.ralvevex.app13828.view.substance;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The header of substance profile and about screens: a round picture, a title and a location
 * line. It fades out while the surrounding toolbar collapses. When collapsible, a vertical drag
 * on it (passed on by SubstanceToolbarLayout with the stored down position) folds the picture
 * away or brings it back.
 */
public class SubstanceTitleLayout extends LinearLayout {

    private static final int IMAGE_SIZE_DP = 88;
    private static final int SPACING_DP = 8;
    private static final float TITLE_TEXT_SIZE_SP = 20f;
    private static final float LOCATION_TEXT_SIZE_SP = 14f;

    private CircleImageView mImageView;
    private TextView mTitleTv;
    private TextView mLocationTv;

    private final int mTouchSlop;
    private float mActionDownY;
    private boolean mIsCollapsible;

    public SubstanceTitleLayout(Context context) {
        this(context, null);
    }

    public SubstanceTitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubstanceTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        int spacing = dp(SPACING_DP);
        setPadding(spacing, spacing, spacing, spacing);

        mImageView = new CircleImageView(getContext());
        int imageSize = dp(IMAGE_SIZE_DP);
        addView(mImageView, new LayoutParams(imageSize, imageSize));

        mTitleTv = new TextView(getContext());
        mTitleTv.setTextColor(Color.WHITE);
        mTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_TEXT_SIZE_SP);
        mTitleTv.setGravity(Gravity.CENTER);
        mTitleTv.setPadding(0, spacing, 0, 0);
        addView(mTitleTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mLocationTv = new TextView(getContext());
        mLocationTv.setTextColor(Color.WHITE);
        mLocationTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, LOCATION_TEXT_SIZE_SP);
        mLocationTv.setGravity(Gravity.CENTER);
        mLocationTv.setVisibility(GONE);
        addView(mLocationTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getImageView() {
        return mImageView;
    }

    public void setTitle(@Nullable String title) {
        mTitleTv.setText(title);
    }

    /**
     * An empty location hides the line.
     */
    public void setLocation(@Nullable String location) {
        mLocationTv.setText(location);
        mLocationTv.setVisibility(TextUtils.isEmpty(location) ? GONE : VISIBLE);
    }

    /**
     * Fully visible while the toolbar is not completely collapsed.
     */
    public void setToolbarExpanded(boolean isExpanded) {
        animate().alpha(isExpanded ? 1f : 0f).start();
    }

    public void setCollapsible(boolean isCollapsible) {
        mIsCollapsible = isCollapsible;
        if (!isCollapsible) {
            mImageView.setVisibility(VISIBLE);
        }
    }

    public float getActionDownY() {
        return mActionDownY;
    }

    public void setActionDownY(float actionDownY) {
        mActionDownY = actionDownY;
    }

    /**
     * A move past the touch slop from the down position is taken: up folds the picture away, down
     * shows it again.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (mIsCollapsible && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - mActionDownY;
            if (Math.abs(dy) > mTouchSlop) {
                int visibility = dy < 0 ? GONE : VISIBLE;
                if (mImageView.getVisibility() != visibility) {
                    mImageView.setVisibility(visibility);
                }
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private int dp(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }
}
