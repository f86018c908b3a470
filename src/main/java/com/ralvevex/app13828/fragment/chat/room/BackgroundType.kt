/*
 * Four background kinds for the chat room: single, top, middle and bottom.
 */
package com.ralvevex.app13828.fragment.chat.room

enum class BackgroundType {
    SINGLE,
    TOP,
    MIDDLE,
    BOTTOM
}
