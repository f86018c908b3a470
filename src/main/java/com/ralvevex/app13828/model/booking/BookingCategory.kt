/*
 * A booking category; by default it is visible and has an empty title.
 */
package com.ralvevex.app13828.model.booking

data class BookingCategory(val id: Int = 0,
                           val title: String = "",
                           val image: String? = null,
                           val isVisible: Boolean = true)
