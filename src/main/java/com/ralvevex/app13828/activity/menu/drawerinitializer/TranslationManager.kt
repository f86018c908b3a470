/*
 * Computes a horizontal offset for each list item from the drawer's slide offset, scaled by the
 * item's position and flipped for right-to-left layouts.
 */
package com.ralvevex.app13828.activity.menu.drawerinitializer

import com.ralvevex.app13828.view.animation.BendDirection
import com.ralvevex.app13828.view.animation.BendDirection.END
import com.ralvevex.app13828.view.animation.BendDirection.START
import com.ralvevex.app13828.view.animation.cutoffFunction

class TranslationManager(private val itemWidth: Int, private val isRtl: Boolean) {

    var drawerOffset = 0.0f
    /**
     * itemCount starts at 0 and divides the factor, so it must be set before getTranslation, or
     * the result becomes infinite or NaN.
     */
    var itemCount = 0
    var bendDirection : BendDirection = END

    fun getTranslation(position: Int): Float {
        return when(bendDirection) {
            END -> {
                // Example: itemWidth 200, a cutoffFunction result of 0.5, itemCount 10 and
                // position 5 give 100 * -0.15 = -15, so the shift grows with position.
                var translation = (itemWidth * (1 - cutoffFunction(drawerOffset)))
                val fx = -0.3f/itemCount*position
                translation *= fx
                if (isRtl) translation * -1 else translation
            }

            START -> {
                var translation = (itemWidth * (1 - cutoffFunction(drawerOffset)))
                // Uses distance from the end, so position 0 moves the most and position itemCount
                // does not move.
                val fx = -0.3f/itemCount*(itemCount-position)
                translation *= fx
                if (isRtl) translation * -1 else translation
            }
        }
    }

}
