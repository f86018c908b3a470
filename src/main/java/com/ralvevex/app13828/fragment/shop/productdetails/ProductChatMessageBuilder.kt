/*
 * Builds the opening chat message for a product. The text is the product name, a space, the
 * formatted price, a line separator, and then the short description or a fallback string. If the
 * product has a first file, that file is turned into a single attachment whose fields depend on
 * the file's attachment type.
 */
package com.ralvevex.app13828.fragment.shop.productdetails

import android.content.Context
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.chat.ChatInitialMessage
import com.ralvevex.app13828.model.file.ServerAttachmentType
import com.ralvevex.app13828.model.file.geekFile.typeOfAttachment
import com.ralvevex.app13828.model.serverattachment.ServerAttachment
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.shop.productdetails.product.firstFile
import com.ralvevex.app13828.model.shop.productdetails.product.simpleDescription

object ProductChatMessageBuilder {

    /**
     * For example, name "Lamp", price "$20" and description "Brass" give "Lamp $20" plus the
     * system line separator plus "Brass".
     */
    fun build(context: Context, product: ProductModel, currentFormattedPrice: String) : ChatInitialMessage {
        val productTitle = product.name

        val text = StringBuilder()
                .append(productTitle)
                .append(" ")
                .append(currentFormattedPrice)
                .append(System.getProperty("line.separator"))
                .append(product.simpleDescription() ?: context.getString(R.string.NO_DESCRIPTION))
                .toString()

        val initialMessage = ChatInitialMessage(text)

        // A product without a first file leaves the message with no attachment.
        product.firstFile()?.let { file ->
            when (file.typeOfAttachment()) {
                ServerAttachmentType.IMAGE -> {
                    val imageAttachment = ServerAttachment()
                    imageAttachment.type = ServerAttachmentType.IMAGE
                    imageAttachment.fileName = file.imageName
                    // The display name is derived from the product title, so "Lamp" becomes
                    // "Lamp.jpg".
                    imageAttachment.displayName = productTitle + ".jpg"
                    initialMessage.attachment = imageAttachment
                }
                ServerAttachmentType.VIDEO -> {
                    val videoAttachment = ServerAttachment()
                    videoAttachment.type = ServerAttachmentType.VIDEO
                    videoAttachment.displayName = productTitle + ".mp4"
                    // For video, imageName is used as the thumbnail and videoName as the file
                    // itself.
                    videoAttachment.thumbnail = file.imageName
                    videoAttachment.fileName = file.videoName
                    initialMessage.attachment = videoAttachment
                }
                ServerAttachmentType.YOUTUBE -> {
                    val ytAttachment = ServerAttachment()
                    ytAttachment.type = ServerAttachmentType.YOUTUBE
                    // For YouTube, videoName becomes the display name and the url is stored as
                    // fileName, together with the media size.
                    ytAttachment.displayName = file.videoName
                    ytAttachment.fileName = file.url
                    ytAttachment.thumbnail = file.imageName
                    ytAttachment.mediaSize = file.mediaSize
                    initialMessage.attachment = ytAttachment
                }
                else -> throw IllegalArgumentException()
            }
        }

        return initialMessage
    }
}
