package com.ralvevex.app13828.model.addon

import com.ralvevex.app13828.model.serverattachment.ServerAttachment

/**
 * A section of a page tab: text, a preview image with its attachments, and link buttons.
 */
data class TabSectionsItem(val id: Int = 0,
                           val title: String? = null,
                           val description: String? = null,
                           val imagePreview: String? = null,
                           val attachments: List<ServerAttachment> = emptyList(),
                           val buttons: List<ButtonsItem> = emptyList(),
                           val displayButtonsAsLink: Boolean = false)
