/*
 * A FrameLayout that forces its measured size to a fixed width:height ratio: 4:3 unless XML
 * attributes or setAspectRatio give another. onMeasure takes the full offered width and derives
 * the height from it. If that height is more than is offered, it takes the full height and derives
 * the width instead, then measures itself and its children at exactly that size.
 */
package com.ralvevex.app13828.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ralvevex.app13828.R;

public class FixedAspectRatioFrameLayout extends FrameLayout {
    private int mAspectRatioWidth = 4;
    private int mAspectRatioHeight = 3;

    /**
     * This constructor reads no attributes and keeps the 4:3 defaults.
     */
    public FixedAspectRatioFrameLayout(Context context) {
        super(context);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixedAspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attributeSet) {
        TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.FixedAspectRatioFrameLayout);
        mAspectRatioWidth = a.getInt(R.styleable.FixedAspectRatioFrameLayout_aspectRatioWidth, 4);
        mAspectRatioHeight = a.getInt(R.styleable.FixedAspectRatioFrameLayout_aspectRatioHeight, 3);
        a.recycle();
    }

    public void setAspectRatio(int aspectRatioWidth, int aspectRatioHeight) {
        mAspectRatioWidth = aspectRatioWidth;
        mAspectRatioHeight = aspectRatioHeight;
        // requestLayout makes the new ratio take effect on the next measure pass.
        requestLayout();
    }

    @Override
    protected void onMeasure(int measuredWidth, int measuredHeight) {
        int width = MeasureSpec.getSize(measuredWidth);
        int height = MeasureSpec.getSize(measuredHeight);

        int newWidth = width;
        // Integer division truncates: width 1000 at 16:9 gives 562.
        int newHeight = width * mAspectRatioHeight / mAspectRatioWidth;

        // Example: offered 1000x600 at 4:3, the derived height 750 is over 600, so the height
        // becomes 600 and the width 600*4/3 = 800.
        if(newHeight > height) { //If the new height is more than suggested height we restrict the height and calculate the width
            newHeight = height;
            newWidth = height * mAspectRatioWidth / mAspectRatioHeight;
        }

        // Both sizes go to FrameLayout as EXACTLY, whatever mode the parent used.
        newWidth = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
        newHeight = MeasureSpec.makeMeasureSpec(newHeight, MeasureSpec.EXACTLY);
        super.onMeasure(newWidth, newHeight);
    }
}
