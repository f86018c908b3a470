/*
 * Base holder for comment rows. Each bind looks up commentView in the row, gives it the image
 * downloader and the menu controller, then sets the comment data. Subclasses use isMyComment to
 * decide whether edit controls are offered.
 */
package com.ralvevex.app13828.recycler.holder.comment

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.view.comment.BaseCommentView

abstract class BaseCommentViewHolder(private val root: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(root){

    open fun bind(model: CommentModel, editingCommentId: Int?) {
        val commentView: BaseCommentView = root.findViewById(R.id.commentView)
        commentView.setImageDownloader(menuController.imageDownloader)
        commentView.setMenuView(menuController)

        commentView.setData(model)
    }

    /**
     * Compares the owner's id with the logged user's id; a null owner yields null, which matches
     * only if loggedUserId is also null.
     */
    protected fun isMyComment(model: CommentModel): Boolean {
        return model.commentOwner?.id == menuController.loggedUserId
    }
}
