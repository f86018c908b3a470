/*
 * A cart row variant whose remove control is a button inside a swipe layout, with the button's
 * listener set once at construction.
 */
package com.ralvevex.app13828.recycler.holder.shop.cart

import android.view.View
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCartViewHolder(
    root: View, menuController: MenuController,
    onUpdateListener: () -> Unit
) : BaseCartViewHolder(root, menuController, onUpdateListener) {

    init {
        root.findViewById<View>(R.id.removeFromCartButton).setOnClickListener { onRemoveFromCartClicked() }
    }

    override fun onViewBind() {
        // Resets the swipe layout on each bind, so a recycled row does not keep the previous
        // product's swipe state.
        itemView.findViewById<SwipeLayout>(R.id.cartProductSwipeLayout).reset()
    }
}
