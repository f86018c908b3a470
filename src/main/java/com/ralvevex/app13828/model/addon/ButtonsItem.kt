/*
 * A link button of an add-on section: its label and target url, both optional.
 */
package com.ralvevex.app13828.model.addon

data class ButtonsItem(val name: String? = null, val url: String? = null)
