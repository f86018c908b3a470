/*
 * Drives the drawer's opening animation from a single progress value. Setting drawerOffset shifts
 * the visible list rows, fades the special buttons and updates the wave background. The offset is
 * then handed to the TranslationManager, which supplies each row's shift from that row's index
 * within the visible range. bendDirection is stored in the translation manager and mirrored to the
 * background.
 */
package com.ralvevex.app13828.activity.menu.drawerinitializer

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.ralvevex.app13828.util.extension.android.getActivity
import com.ralvevex.app13828.util.extension.android.getScreenWidth
import com.ralvevex.app13828.view.animation.BendDirection
import com.ralvevex.app13828.view.animation.WaveBackgroundView
import com.ralvevex.app13828.view.animation.cutoffFunction

internal class AnimationController(private val layoutManager: LinearLayoutManager,
                                  private val specialBtns: List<View>,
                                  private val background: WaveBackgroundView, isRtl: Boolean) {

    /**
     * The setter runs its steps in this order each time. Rows are therefore shifted before
     * translationManager receives the new offset.
     */
    var drawerOffset: Float = 0.toFloat()
        set(value) {
            field = value
            updateItemShift(value)
            updateSpecialButtonAlpha()
            updateBackground()
            translationManager.drawerOffset = value
        }

    /**
     * Requires specialBtns to be non-empty, because first() throws on an empty list. The screen
     * width is read once, at construction.
     */
    private val translationManager = TranslationManager(specialBtns.first().getActivity().getScreenWidth(), isRtl)

    var bendDirection: BendDirection
        get() = translationManager.bendDirection
        set(bendDirection) {
            translationManager.bendDirection = bendDirection
            background.bendDirection = bendDirection
        }

    private fun updateBackground() {
        background.offset = drawerOffset
    }

    private fun updateSpecialButtonAlpha() {
        for (view in specialBtns) {
            // The END direction uses 0.9 as the border passed to cutoffFunction; every other
            // direction uses 0.99.
            val border = (if (bendDirection === BendDirection.END) 0.9f else 0.99f)
            view.setAlpha(cutoffFunction(drawerOffset, border))
        }
    }

    private fun updateItemShift(value: Float) {
        val pos = layoutManager.findFirstVisibleItemPosition()
        val lastPos = layoutManager.findLastVisibleItemPosition()
        // The count is last minus first, which is one less than the number of visible rows. For
        // example, rows 3..7 give a count of 4, while getTranslation receives the indexes 0..4.
        translationManager.itemCount = lastPos - pos
        // At a full offset of exactly 1.0, every visible row is reset to no shift instead of
        // asking the manager.
        if (value == 1.0f) {
            (pos..lastPos).forEach {
                layoutManager.findViewByPosition(it)?.translationX = 0.0f
            }
        } else {
            (pos..lastPos).forEach {
                layoutManager.findViewByPosition(it)?.translationX = translationManager.getTranslation(it - pos)
            }
        }
    }
}
