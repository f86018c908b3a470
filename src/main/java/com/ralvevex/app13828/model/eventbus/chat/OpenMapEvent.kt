/*
 * Wraps Coordinates; equality follows the equals of Coordinates.
 */
package com.ralvevex.app13828.model.eventbus.chat

import com.ralvevex.app13828.model.about.Coordinates

data class OpenMapEvent(val coordinates: Coordinates)
