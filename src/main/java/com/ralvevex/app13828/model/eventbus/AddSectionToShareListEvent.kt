/*
 * Holds a checked flag with an integer section id; as a data class it compares by value.
 */
package com.ralvevex.app13828.model.eventbus

data class AddSectionToShareListEvent(val isChecked: Boolean, val sectionId: Int)
