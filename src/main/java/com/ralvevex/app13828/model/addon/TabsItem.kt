/*
 * A tab of an add-on page, identified by id, with an optional name.
 */
package com.ralvevex.app13828.model.addon

data class TabsItem(val id: Int = 0, val name: String? = null)
