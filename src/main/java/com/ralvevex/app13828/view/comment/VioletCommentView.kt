/*
 * Comment row on the violet layout that adds to the base comment view a date line and a three-dots
 * menu with edit and delete actions. setData fills the date from the model's creation time and
 * binds the menu button, so the button does nothing until setData has run. Each popup action posts
 * an event with the model on the default EventBus and then closes the popup.
 */
package com.ralvevex.app13828.view.comment

import android.content.Context
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.comment.commentmodel.CommentModel
import com.ralvevex.app13828.model.eventbus.feed.CommentDeleteEvent
import com.ralvevex.app13828.model.eventbus.feed.CommentEditEvent
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf
import com.rd.utils.DensityUtils
import org.greenrobot.eventbus.EventBus
import org.joda.time.DateTime

class VioletCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
        : BaseCommentView(R.layout.item_comment_violet, context, attrs, defStyleAttr) {

    private val threeDotsMenuView by view<View>(R.id.menuButton)

    override fun setData(model: CommentModel) {
        super.setData(model)
        // The creation time is converted to epoch millis and formatted into the pattern string,
        // which is parsed as HTML, so markup in the resource is rendered rather than shown as
        // text.
        dateView.text = Html.fromHtml(formatDate(model.createdOn.toDateTime().millis))
        // The listener is replaced on every call, so a reused view always opens the menu for the
        // model it was last given.
        threeDotsMenuView.setOnClickListener { showPopupMenu(model) }
    }

    private fun formatDate(time: Long): String {
        val dateTime = DateTime(time)
        val year = dateTime.year
        // The short month name comes from Joda's default locale, for example "Mar" for March.
        val month = dateTime.monthOfYear().asShortText
        val dayOfMonth = dateTime.dayOfMonth
        return extractDateString(year, month, dayOfMonth)
    }

    private fun extractDateString(year: Int, month: String, date: Int): String {
        // Year, month name and day are passed in that order, and the resource pattern decides how
        // they appear.
        return resources.getString(R.string.VIOLET_DREAMS_COMMENT_DATE_PATTERN, year, month, date)
    }

    fun setThreeDotsVisible(threeDotsVisible: Boolean) = threeDotsMenuView.visibleIf(threeDotsVisible)

    private fun showPopupMenu(model: CommentModel) {
        // The popup layout is inflated without a parent, so its size comes from the WRAP_CONTENT
        // values given to the window below.
        val popupMenuView = LayoutInflater.from(threeDotsMenuView.context).inflate(R.layout.comment_popup_menu_violet, null)
        val dropDownWindow = PopupWindow(popupMenuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)

        popupMenuView.findViewById<View>(R.id.editButton).setOnClickListener {
            EventBus.getDefault().post(CommentEditEvent(model))
            dropDownWindow.dismiss()
        }
        popupMenuView.findViewById<View>(R.id.deleteButton).setOnClickListener {
            EventBus.getDefault().post(CommentDeleteEvent(model))
            dropDownWindow.dismiss()
        }

        // The zero x offset keeps the popup aligned with the button, and the negative y offset
        // lifts it 56 dp above the usual position just below the anchor.
        dropDownWindow.showAsDropDown(threeDotsMenuView, 0, DensityUtils.dpToPx(-56))
    }
}
