/*
 * Blueberry comment row: a swipe reveals buttons that post CommentEditEvent or CommentDeleteEvent
 * with the bound comment to the default EventBus. Swiping is enabled only for the user's own
 * comments that are not currently being edited.
 */
package com.ralvevex.app13828.recycler.holder.comment

import android.view.View
import android.widget.ImageView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13828.model.eventbus.feed.CommentEditEvent

import org.greenrobot.eventbus.EventBus

import kotlinx.android.extensions.LayoutContainer

import ru.rambler.libs.swipe_layout.SwipeLayout

class BlueberryCommentViewHolder(override val containerView: View,
                                 menuController: MenuController) : BaseCommentViewHolder(containerView, menuController), LayoutContainer{

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        // Reset comes first so swipe state left over from the comment this recycled holder showed
        // before does not carry over.
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).reset()
        // Example: with editingCommentId 5, the comment with id 5 cannot be swiped even if it is
        // mine. With null or any other id, swiping follows isMyComment.
        manageLayoutSwipeability((editingCommentId == null || model.id != editingCommentId) && this.isMyComment(model))
        containerView.findViewById<ImageView>(R.id.leftButton).setOnClickListener { EventBus.getDefault().post(CommentEditEvent(model)) }
        containerView.findViewById<ImageView>(R.id.rightButton).setOnClickListener { EventBus.getDefault().post(CommentDeleteEvent(model)) }
    }

    /**
     * A single flag drives both directions, so left and right swiping are always enabled or
     * disabled together.
     */
    private fun manageLayoutSwipeability(swipeable: Boolean) {
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).setRightSwipeEnabled(swipeable)
        containerView.findViewById<SwipeLayout>(R.id.swipeLayout).setLeftSwipeEnabled(swipeable)
    }
}
