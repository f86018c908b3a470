package com.ralvevex.app13828.model.addon

/**
 * An add-on page: one page of sections, or several tabs of them.
 */
data class AppPageModel(val viewType: PageType = PageType.ONE_PAGE,
                        val shareByEmail: Boolean = false,
                        val tabs: List<TabsItem> = emptyList())
