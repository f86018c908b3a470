/*
 * Draws after the children, so the border lies on top of each item and covers that child's
 * laid-out bounds.
 */
package com.ralvevex.app13828.recycler.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the border drawable around every cell of a grid, so neighbouring cells share their lines.
 */
class GridDividerItemDecoration(context: Context?, @DrawableRes borderDrawableId: Int) : RecyclerView.ItemDecoration() {

    /**
     * Null when no context is given; onDrawOver then draws nothing.
     */
    private val border: Drawable? = context?.let { ContextCompat.getDrawable(it, borderDrawableId) }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val border = border ?: return
        // Only attached children are visited. One drawable is reused for all of them, and its
        // bounds are reset for each child before drawing.
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            border.setBounds(child.left, child.top, child.right, child.bottom)
            border.draw(canvas)
        }
    }
}
