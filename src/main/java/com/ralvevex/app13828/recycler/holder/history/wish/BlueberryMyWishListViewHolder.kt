/*
 * Wish row variant with a swipe layout that reveals a delete view. Tapping delete posts a deletion
 * event for the bound wish, and each bind closes the swipe.
 */
package com.ralvevex.app13828.recycler.holder.history.wish

import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.eventbus.profile.WishDeleteEvent
import com.ralvevex.app13828.model.history.WishModel

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryMyWishListViewHolder(root: View, menuController: MenuController)
    : BaseMyWishListViewHolder(root, menuController) {

    private val deleteView: View = root.findViewById(R.id.delete)
    private val ramblerSwipeLayout: SwipeLayout = root.findViewById(R.id.rambler_swipe_layout)

    init {
        // Deletion itself is left to whatever subscribes to the event bus; this holder only posts
        // the event for the current model.
        deleteView.setOnClickListener {
            EventBus.getDefault().post(WishDeleteEvent(wishModel))
        }
    }

    override fun initContent(model: WishModel) {
        super.initContent(model)
        // Resetting on each bind keeps a reused row from appearing already swiped open.
        ramblerSwipeLayout.reset()
    }

}
