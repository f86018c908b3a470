/*
 * Gives empty default bodies for the card drag, swipe, reverse, return-to-origin and click
 * callbacks, so implementers override only the events they need.
 */
package com.ralvevex.app13828.util

import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

interface SimpleCardEventListener: CardStackView.CardEventListener {
    override fun onCardDragging(percentX: Float, percentY: Float) {}
    override fun onCardSwiped(direction: SwipeDirection?) {}
    override fun onCardReversed() {}
    override fun onCardMovedToOrigin() {}
    override fun onCardClicked(index: Int) {}
}
