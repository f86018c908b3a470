// Stand-in for PageIndicatorView's PageIndicatorView: a small replacement written from this app's
// calls.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.rd.utils.DensityUtils;

/**
 * A row of dots, one a page, with the selected one drawn opaque.
 */
public class PageIndicatorView extends View {

    private static final int RADIUS_DP = 3;
    private static final int PADDING_DP = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int count;
    private int selection;

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFFFFFFF);
    }

    public void setCount(int count) {
        if (this.count != count) {
            this.count = count;
            selection = Math.max(0, Math.min(selection, count - 1));
            requestLayout();
            invalidate();
        }
    }

    public void setSelection(int selection) {
        if (selection >= 0 && selection < count) {
            this.selection = selection;
            invalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int diameter = DensityUtils.dpToPx(RADIUS_DP * 2);
        int width = count == 0 ? 0 : count * diameter + (count - 1) * DensityUtils.dpToPx(PADDING_DP);
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(diameter + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int radius = DensityUtils.dpToPx(RADIUS_DP);
        int step = 2 * radius + DensityUtils.dpToPx(PADDING_DP);
        float centerY = getPaddingTop() + radius;
        for (int i = 0; i < count; i++) {
            // Dots take one fixed white at alpha 100 or 255 here, where the library draws them in
            // its configurable unselected and selected colours.
            paint.setAlpha(i == selection ? 255 : 100);
            canvas.drawCircle(getPaddingLeft() + radius + i * step, centerY, radius, paint);
        }
    }
}
