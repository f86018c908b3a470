/*
 * Base row for the feed list. It wraps a BaseFeedView and an optional swipe layout with edit,
 * delete or report buttons. The constructor gives the feed view the menu controller and, by
 * default, adds the social options view that the feed template creates. Each bind pushes the model
 * into the feed view, resets the swipe layout and rebuilds the swipe buttons for that model. The
 * buttons post delete, edit or report events on the default EventBus, and whoever subscribes there
 * does the actual work.
 */
package com.ralvevex.app13828.recycler.holder.feed

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedReportEvent
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.extension.model.feed.userId
import com.ralvevex.app13828.view.feed.BaseFeedView

import org.greenrobot.eventbus.EventBus

import ru.rambler.libs.swipe_layout.SwipeLayout

open class FeedViewHolder(root: View, private val menuController: MenuController, addSocialOptions: Boolean = true) : RecyclerView.ViewHolder(root) {

    protected val feedView = root.findViewById<BaseFeedView>(R.id.feed_view)
    private val swipeLayout = root.findViewById<SwipeLayout>(R.id.item_content)
    private val leftBtn = root.findViewById<ImageView>(R.id.leftBtn)
    private val rightBtn = root.findViewById<ImageView>(R.id.rightBtn)
    private val leftButtonContainer = root.findViewById<FrameLayout>(R.id.leftButtonContainer)

    init {
        feedView.setMenuController(menuController)
        // Subclasses that read feedView.socialOptionsView in their own init rely on this running
        // first, which Kotlin guarantees because superclass initializers run before subclass ones.
        if (addSocialOptions) {
            val feedTemplate = menuController.feedTemplate
            val socialOptionsView = feedTemplate.createFeedSocialOptions(feedView.context)
            feedView.addView(socialOptionsView)
            feedView.socialOptionsView = socialOptionsView
        }
    }

    /**
     * The safe calls let layouts without an item_content view bind normally. reset runs before the
     * buttons are rebuilt so a recycled row starts from a reset swipe state.
     */
    open fun bind(model: FeedModel) {
        feedView.bindModel(model)
        swipeLayout?.reset()
        swipeLayout?.setSwipeEnable(model)
    }

    /**
     * When no user is logged in the result is false, so anonymous viewers always get the report
     * option.
     */
    private fun isMyFeed(model: FeedModel): Boolean {
        return menuController.loggedUserId != null
                && model.userId() == menuController.loggedUserId
    }

    /**
     * The buttons are rebuilt on every bind, and their click lambdas capture this model, so a
     * recycled row never posts events for its previous post.
     */
    private fun SwipeLayout.setSwipeEnable(model: FeedModel) {
        if (isMyFeed(model)) {
            leftButtonContainer.visibility = View.VISIBLE
            rightBtn.setupSwipeView(R.drawable.ic_delete, R.drawable.shape_delete) {
                EventBus.getDefault().post(FeedDeleteEvent(model))
            }
            leftBtn.setupSwipeView(R.drawable.ic_edit, R.drawable.shape_edit) {
                EventBus.getDefault().post(FeedEditEvent(model))
            }
        } else {
            leftButtonContainer.visibility = View.GONE
            // For posts by other users the left container is hidden and the right button becomes
            // report.
            rightBtn.setupSwipeView(R.drawable.ic_blueberry_report, R.drawable.shape_report_right) {
                EventBus.getDefault().post(FeedReportEvent(model))
            }
        }
    }

    /**
     * Icon, click action and background are set together so that switching between delete and
     * report fully replaces the right button.
     */
    private fun ImageView.setupSwipeView(iconId: Int,
                                         shapeId: Int,
                                         clickListener: () -> Unit) {
        setImageDrawable(ContextCompat.getDrawable(context, iconId))
        setOnClickListener { clickListener() }
        background = ContextCompat.getDrawable(context, shapeId)
    }
}
