/*
 * A date separator row of the chat list, with type 0; its date defaults to now.
 */
package com.ralvevex.app13828.model.chat

import java.util.Date

data class DateItem(var date: Date = Date()) : ListItem {
    override val type: Int
        get() = 0
}
