/*
 * Sets up the status area of a chat message. A message that was not sent shows only its retry
 * button. Any other message shows only its creation time, with a status icon beside it. initStatus
 * chooses between the two views and hands the icon to setMessageDate, which sets the drawable for
 * every status so a reused view never keeps an older icon.
 */
package com.ralvevex.app13828.recycler.util

import android.widget.ImageView
import android.widget.TextView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.chat.MessageStatus
import com.ralvevex.app13828.model.chat.chatmessage.ChatMessage
import com.ralvevex.app13828.util.getDefaultTime
import com.ralvevex.app13828.util.extension.android.colorizeDrawable
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible

object ChatMessageStatusHelper {

    fun initStatus(model: ChatMessage, messageDate: TextView, retryButton: ImageView, brandColor: Int) {
        val status = model.status
        if (status == MessageStatus.NOT_SENT) {
            visible(retryButton)
            gone(messageDate)
        } else {
            gone(retryButton)
            visible(messageDate)
            // The time is written only on this branch, so a NOT_SENT message leaves the hidden
            // date view with its old text.
            messageDate.text = model.createdOn.getDefaultTime()
            setMessageDate(status, messageDate, brandColor)
        }
    }

    private fun setMessageDate(status: MessageStatus?, messageDate: TextView, brandColor: Int) {
        when (status) {
            MessageStatus.SENT -> {
                messageDate.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_message_sent, 0, 0, 0)
            }
            MessageStatus.SEEN -> {
                // Only the seen icon is tinted with brandColor through colorizeDrawable; the sent
                // icon is set by resource id as it is.
                val drawable = messageDate.resources.getDrawable(R.drawable.ic_message_seen)
                drawable.colorizeDrawable(brandColor)
                messageDate.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
            }
            else -> {
                // Any other status, null included, clears all four compound drawables.
                messageDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
        }
    }

}
