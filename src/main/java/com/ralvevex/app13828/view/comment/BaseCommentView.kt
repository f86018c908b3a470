/*
 * Renders one comment inside a vertical LinearLayout: author avatar, name, timestamp and linkified
 * text. The layout id comes from the subclass. Callers set the image downloader and menu
 * controller, then call setData, which subclasses may extend. Tapping the name or avatar of a
 * client's comment opens that author's profile.
 */
package com.ralvevex.app13828.view.comment

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.component.network.ImageDownloader
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.model.comment.commentmodel.isClient
import com.ralvevex.app13828.util.getFullSpaceDateTime
import com.ralvevex.app13828.util.extension.android.makeTextViewWithHyperlink
import com.ralvevex.app13828.util.extension.android.view
import de.hdodenhof.circleimageview.CircleImageView

open class BaseCommentView(
    val layoutId: Int, context: Context
    , attrs: AttributeSet? = null
    , defStyleAttr: Int = 0
)
    : LinearLayout(context, attrs, defStyleAttr) {

    protected val userLogoView: CircleImageView by view(R.id.user_logo)
    protected val userNameView: TextView by view(R.id.user_name)
    protected val dateView: TextView by view(R.id.date)
    protected val commentView: TextView by view(R.id.user_comment)

    /**
     * Optional: while it is null, avatar downloads are skipped.
     */
    private var imageDownloader: ImageDownloader? = null
    private var menuController: MenuController? = null

    init {
        orientation = VERTICAL
        // Runs inside the base constructor, which is why the layout arrives as a constructor
        // argument: a subclass property would not be initialized yet at this point.
        inflate(context, layoutId, this)
    }

    fun setImageDownloader(imageDownloader: ImageDownloader) {
        this.imageDownloader = imageDownloader
    }

    fun setMenuView(menuController: MenuController) {
        this.menuController = menuController
    }

    open fun setData(model: CommentModel) {
        // A null owner, or a null or empty image name, gets the local user placeholder. Otherwise
        // the image is downloaded, with the generic placeholder passed to the downloader.
        with(model.commentOwner?.imageName) {
            if (isNullOrEmpty())
                userLogoView.setImageResource(R.drawable.placeholder_user_image)
            else
                imageDownloader?.downloadArtyGeekImage(
                    userLogoView,
                    this,
                    R.drawable.image_placeholder
                )
        }

        if (model.isClient()) {
            // Captures this model. When tapped, it needs setMenuView to have been called and the
            // owner id to be non-null, otherwise the !! throws NullPointerException.
            val listener = OnClickListener {
                menuController!!.navigationController.goProfile(model.commentOwner?.id!!)
            }
            userNameView.setOnClickListener(listener)
            userLogoView.setOnClickListener(listener)
        }
        // Falls back to the UNKNOWN string when there is no owner or no user name.
        userNameView.text = model.commentOwner?.userName ?: context.getText(R.string.UNKNOWN)
        dateView.text = getFullSpaceDateTime(model.createdOn)
        commentView.text = model.text
        // Called after the text is assigned, so it works on the new comment text.
        commentView.makeTextViewWithHyperlink()
    }
}
