/*
 * Comment adapter that inflates item_comment_substance for each row, unattached so RecyclerView
 * adds it itself, and wraps it with the shared menu controller in a SubstanceCommentViewHolder.
 */
package com.ralvevex.app13828.recycler.adapter.comment

import android.view.LayoutInflater
import android.view.ViewGroup

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.recycler.holder.comment.SubstanceCommentViewHolder

class SubstanceCommentAdapter(menuController: MenuController) : BaseCommentAdapter(menuController) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceCommentViewHolder {
        val root = LayoutInflater.from(parent.context).inflate(R.layout.item_comment_substance, parent, false)
        return SubstanceCommentViewHolder(root, menuController)
    }
}
