/*
 * Violet comment row whose root view is the VioletCommentView itself, so the three-dots option is
 * set on containerView directly, using the same own-and-not-being-edited rule.
 */
package com.ralvevex.app13828.recycler.holder.comment

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.view.comment.VioletCommentView

import kotlinx.android.extensions.LayoutContainer

class VioletCommentViewHolder(override val containerView: VioletCommentView,
                              menuController: MenuController): BaseCommentViewHolder(containerView, menuController), LayoutContainer{

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)
        containerView.setThreeDotsVisible((editingCommentId == null || model.id != editingCommentId) && this.isMyComment(model))
    }
}
