package com.ralvevex.app13828.model.feed

import com.ralvevex.app13828.model.OpenGraph
import com.ralvevex.app13828.model.serverattachment.ServerAttachment

/**
 * A post written by the user; openGraph is the preview of a link in the text.
 */
data class NewFeedModel(val description: String?,
                        val attachments: List<ServerAttachment> = emptyList(),
                        val openGraph: OpenGraph? = null)
