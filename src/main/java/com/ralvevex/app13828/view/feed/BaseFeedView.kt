/*
 * Base for feed item cards. It inflates the subclass layout vertically, finds the optional user
 * info and open graph child views, then calls the init hook. Callers set the menu controller,
 * optionally a like animation, and then call bindModel, which passes the model and controller on
 * to the user info, social options and open graph children.
 */
package com.ralvevex.app13828.view.feed

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.LinearLayout

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.feed.FeedModel

abstract class BaseFeedView(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    protected lateinit var feedModel: FeedModel
    private var likeAnimation: Animation? = null
    protected lateinit var menuController: MenuController
    protected var userInfoView: BaseFeedUserInfoView? = null
    /**
     * This view is public and not looked up in init, so it stays null unless a subclass or caller
     * assigns it before bindModel.
     */
    var socialOptionsView: BaseFeedSocialOptionsView? = null
    protected var ogiView: BaseOgiView? = null

    /**
     * getLayoutId and init run here during construction, before subclass properties are
     * initialized, so overrides must not depend on those properties.
     */
    init {
        orientation = LinearLayout.VERTICAL
        LinearLayout.inflate(context, getLayoutId(), this)
        userInfoView = findViewById(R.id.user_info)
        ogiView = findViewById(R.id.ogi_view)
        init()
    }

    protected abstract fun getLayoutId(): Int

    protected open fun init() {}

    fun setMenuController(menuController: MenuController) : BaseFeedView {
        this.menuController = menuController
        return this
    }

    fun withLikeAnimation(likeAnimation: Animation) : BaseFeedView {
        this.likeAnimation = likeAnimation
        return this
    }

    protected fun getLikeAnimation() : Animation? {
        return likeAnimation
    }

    protected fun setLikeAnimation(likeAnimation: Animation?) {
        this.likeAnimation = likeAnimation
    }

    /**
     * setMenuController must be called first. The user info view gets the controller before its
     * own bindModel needs it.
     */
    open fun bindModel(model: FeedModel) {
        this.feedModel = model

        userInfoView?.withMenuController(menuController)
        userInfoView?.bindModel(model)

        socialOptionsView?.let {
            it.setLikeAnimation(likeAnimation)
            it.setMenuController(menuController)
            // Comments and likes are shown unless the app settings ask to hide them.
            it.setCommentsAndLikeVisibility(!menuController.appConfigStorage.appSettings.hideCommentsAndLikes)
            it.bindModel(model)
        }

        ogiView?.let {
            it.bindModel(model.openGraph)
            it.setOnPhotoClickedListener { v ->
                val navigationController = menuController.navigationController
                // feedModel is read at click time, so the image comes from the most recently bound
                // model. When there is no open graph image, the click does nothing.
                feedModel.openGraph?.image?.let { navigationController.goImageFullScreen(v as ImageView, it) }
            }
        }

    }

}
