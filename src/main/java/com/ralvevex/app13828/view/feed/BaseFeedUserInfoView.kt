/*
 * Shows the header row of a feed item: the author's avatar, name, creation date and pin marker,
 * along with the item's popup menu actions. Subclasses supply the layout. withMenuController must
 * be called before bindModel, which stores the model and fills the views using the controller's
 * image downloader. A tap on the avatar or the name opens the author's profile. A menu selection
 * either posts a delete or edit event on the default EventBus or navigates to the report screen.
 */
package com.ralvevex.app13828.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.eventbus.feed.FeedDeleteEvent
import com.ralvevex.app13828.model.eventbus.feed.FeedEditEvent
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.util.getFullSpaceDateTime
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.ralvevex.app13828.util.extension.model.feed.isClient
import com.ralvevex.app13828.util.extension.model.feed.userImageName
import com.ralvevex.app13828.util.extension.model.feed.userName

import org.greenrobot.eventbus.EventBus

abstract class BaseFeedUserInfoView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : RelativeLayout(context, attrs, defStyleAttr), View.OnClickListener, PopupMenu.OnMenuItemClickListener {

    protected lateinit var feedModel: FeedModel
    protected lateinit var menuController: MenuController

    // the layout has to be inflated before the views below are looked up
    init {
        RelativeLayout.inflate(context, getLayoutId(), this)
    }

    /**
     * This lookup is nullable because a subclass layout may have no menu button. The other four
     * lookups are non-null types, so every layout must contain those ids.
     */
    protected val menuBtn: View? = findViewById(R.id.menu_button)
    protected val pinTv: ImageView = findViewById(R.id.pin)
    protected val userLogoIv: ImageView = findViewById(R.id.user_logo)
    protected val userNameTv: TextView = findViewById(R.id.user_name)
    protected val dateTv: TextView = findViewById(R.id.date)

    init {
        userNameTv.setOnClickListener(this)
        userLogoIv.setOnClickListener(this)
        menuBtn?.setOnClickListener(this)
    }

    /**
     * This is called from the first init block during construction, before subclass properties are
     * initialized, so overrides should return a constant resource id.
     */
    protected abstract fun getLayoutId(): Int

    fun withMenuController(menuController: MenuController) : BaseFeedUserInfoView {
        this.menuController = menuController
        return this
    }

    open fun bindModel(feedModel: FeedModel) {
        this.feedModel = feedModel

        val userImage = feedModel.userImageName()
        // A null or empty image name shows the placeholder drawable instead of starting a
        // download.
        if (!userImage.isNullOrEmpty()) {
            menuController.imageDownloader.downloadArtyGeekImage(userLogoIv, feedModel.userImageName())
        } else {
            userLogoIv.setImageResource(R.drawable.placeholder_user_image)
        }

        userNameTv.text = feedModel.userName()
        dateTv.text = feedModel.createdOn.getFullSpaceDateTime()

        pinTv.visibleIf(feedModel.isFixed)
    }

    /**
     * Returns true only when a user is logged in and the feed owner's id matches that user. A null
     * logged-in id or a null owner gives false.
     */
    protected fun isMyFeed() : Boolean {
        val loggedInUserId = menuController.loggedUserId
        if (loggedInUserId != null && feedModel.feedOwner?.id == loggedInUserId) {
            return true
        }
        return false
    }

    override fun onClick(view: View) {
        val id = view.id
        // The avatar and the name share one handler. The profile transition always animates from
        // the avatar view, even when the name was tapped.
        if (id == R.id.user_logo || id == R.id.user_name) {
            if (feedModel.isClient()) {  // open client profile only from model owner
                val navigationController = menuController.navigationController
                navigationController.goProfileWithTransition(userLogoIv, feedModel.feedOwner!!.id)
            }
        }
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_item_delete -> EventBus.getDefault().post(FeedDeleteEvent(feedModel))
            R.id.menu_item_edit -> EventBus.getDefault().post(FeedEditEvent(feedModel))
            R.id.menu_item_report -> menuController.navigationController.goFeedReport(feedModel.id)
            else -> {}
        }
        // Returning false reports the item as not consumed to PopupMenu. Delete and edit are left
        // to whichever EventBus subscribers receive the posted events.
        return false
    }

}
