package com.ralvevex.app13828.model.feed

import com.ralvevex.app13828.model.OpenGraph
import com.ralvevex.app13828.model.serverattachment.ServerAttachment

/**
 * New content of one of the user's posts.
 */
data class EditFeedModel(val id: Int = 0,
                         val description: String? = null,
                         val attachments: List<ServerAttachment> = emptyList(),
                         val openGraph: OpenGraph? = null)
