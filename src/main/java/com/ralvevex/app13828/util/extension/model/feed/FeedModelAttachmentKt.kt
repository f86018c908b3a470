/*
 * Reads a feed model's first attachment as a nullable Kotlin property.
 */
package com.ralvevex.app13828.util.extension.model.feed

import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.serverattachment.ServerAttachment

val FeedModel.firstAttachment: ServerAttachment?
    get() = getFirstAttachment()
