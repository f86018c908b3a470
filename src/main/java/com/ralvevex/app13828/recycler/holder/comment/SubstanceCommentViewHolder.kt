/*
 * Substance comment row: after the shared bind, it shows the three-dots edit option only for the
 * user's own comment, and only when that comment is not the one being edited.
 */
package com.ralvevex.app13828.recycler.holder.comment

import android.view.View

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.view.comment.SubstanceCommentView

import kotlinx.android.extensions.LayoutContainer

class SubstanceCommentViewHolder(override val containerView: View,
                                 menuController: MenuController) : BaseCommentViewHolder(containerView, menuController), LayoutContainer{

    override fun bind(model: CommentModel, editingCommentId: Int?) {
        super.bind(model, editingCommentId)

        // With editingCommentId null, every own comment shows the option. With id 7, comment 7
        // hides it while other own comments keep it.
        val isEditOptionVisible = (editingCommentId == null || model.id != editingCommentId) && this.isMyComment(model)
        containerView.findViewById<SubstanceCommentView>(R.id.commentView).setThreeDotsVisible(isEditOptionVisible)
    }
}
