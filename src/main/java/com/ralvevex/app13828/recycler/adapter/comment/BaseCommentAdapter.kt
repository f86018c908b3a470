/*
 * Keeps an in-memory list of comments for a RecyclerView and tells the view about each change,
 * while subclasses supply only onCreateViewHolder. Binding passes each comment with the id of the
 * comment under edit, so any change to that id rebinds every row.
 */
package com.ralvevex.app13828.recycler.adapter.comment

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.recycler.holder.comment.BaseCommentViewHolder
import com.ralvevex.app13828.util.extension.isEmptyOrNullCollection

abstract class BaseCommentAdapter(protected val menuController: MenuController) : RecyclerView.Adapter<BaseCommentViewHolder>() {

    protected val items: MutableList<CommentModel> = arrayListOf()
    private var editingCommentId: Int? = null

    val isEmpty: Boolean
        get() = items.isEmpty()

    val lastCommentId: Int
        get() = if (items.isEmptyOrNullCollection()) 0 else items.last().id

    fun updateList(comments: List<CommentModel>) {
        items.clear()
        items.addAll(comments)
        notifyDataSetChanged()
    }

    fun addFirst(comment: CommentModel) {
        items.add(0, comment)
        notifyItemInserted(0)
    }

    fun addLast(comments: List<CommentModel>) {
        items.addAll(comments)
        notifyDataSetChanged()
    }

    /**
     * Returns null when no item has the id. Otherwise it sets the text and clears the editing id,
     * and that call rebinds all rows, so no separate notify is needed here.
     */
    fun edit(commentId: Int, newText: String): Unit? =
        items.firstOrNull { it.id == commentId }?.run {
            text = newText
            updateEditingComment(null)
        }

    fun delete(comment: CommentModel): Unit? {
        // indexOf matches by equals; no match returns null and leaves the list untouched.
        val position = items.indexOf(comment)
        if (position == -1) {
            return null
        }
        items.removeAt(position)
        notifyDataSetChanged()
        return Unit
    }

    fun updateEditingComment(commentId: Int?) {
        editingCommentId = commentId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseCommentViewHolder, position: Int) {
        holder.bind(items[position], editingCommentId)
    }

    override fun getItemCount() = items.size
}
