/*
 * Comment adapter that builds each row in code as a VioletCommentView, not from a layout, and
 * wraps it with the menu controller in a VioletCommentViewHolder.
 */
package com.ralvevex.app13828.recycler.adapter.comment

import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app13828.recycler.holder.comment.VioletCommentViewHolder
import com.ralvevex.app13828.view.comment.VioletCommentView

class VioletCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseCommentViewHolder {
        val commentView = VioletCommentView(parent.context)
        // The id is set here because no inflated layout supplies one.
        commentView.id = R.id.commentView
        // A view built in code gets no parent-specific params, so RecyclerView params are set:
        // full width, height wrapping content.
        commentView.layoutParams = RecyclerView.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
        return VioletCommentViewHolder(commentView, menuController)
    }
}
