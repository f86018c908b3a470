/*
 * Shows one date separator row in the chat list: bind turns the item's date into a Joda
 * LocalDateTime and writes its default-locale date text into chat_date.
 */
package com.ralvevex.app13828.recycler.holder.chat.message

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.chat.DateItem
import com.ralvevex.app13828.util.getDefaultDateWithDefaultLocale

import org.joda.time.LocalDateTime

class DateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val chatDate = itemView.findViewById<TextView>(R.id.chat_date)

    fun bind(dateItem: DateItem) {
        chatDate.text = LocalDateTime.fromDateFields(dateItem.date).getDefaultDateWithDefaultLocale()
    }
}
