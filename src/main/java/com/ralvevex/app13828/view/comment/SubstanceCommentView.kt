/*
 * Extends the base comment view with a three-dots button that opens an edit/delete popup. Choosing
 * an item posts a CommentEditEvent or CommentDeleteEvent carrying the bound model on the default
 * EventBus. Any handling is left to that bus's subscribers.
 */
package com.ralvevex.app13828.view.comment

import android.util.AttributeSet
import android.content.Context
import android.view.View
import android.widget.PopupMenu
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13828.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import org.greenrobot.eventbus.EventBus

class SubstanceCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseCommentView(R.layout.comment_layout_substance, context, attrs, defStyleAttr) {

    private val threeDotsMenuView: View by view(R.id.menu_button)

    override fun setData(model: CommentModel) {
        super.setData(model)

        // Each setData replaces this listener, so the popup always refers to the model from the
        // latest call.
        threeDotsMenuView.setOnClickListener {
            PopupMenu(it.context, it).apply {
                menu.add(R.string.EDIT).setOnMenuItemClickListener {
                    EventBus.getDefault().post(CommentEditEvent(model))
                    // Returning true marks the menu click as consumed.
                    true
                }
                menu.add(R.string.DELETE).setOnMenuItemClickListener {
                    EventBus.getDefault().post(CommentDeleteEvent(model))
                    true
                }
                show()
            }
        }
    }

    fun setThreeDotsVisible(visible: Boolean) {
        // Independent of setData: callers decide for each comment whether the menu button is
        // shown.
        threeDotsMenuView.visibleIf(visible)
    }
}
