/*
 * Draws a divider drawable under each child of a RecyclerView except the last, spanning the width
 * between the list's left and right padding. Each divider starts just below the child's bottom
 * margin and is as tall as the drawable's intrinsic height.
 */
package com.ralvevex.app13828.recycler.decoration;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class LineDividerItemDecorator extends RecyclerView.ItemDecoration {

    private Drawable mDivider;

    public LineDividerItemDecorator(Drawable divider) {
        mDivider = divider;
    }

    @Override
    public void onDraw(Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Stopping at childCount - 2 skips the last laid-out child, so no line follows it; with
        // zero or one child the loop does not run.
        for (int i = 0; i <= childCount - 2; i++) {
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }
}
