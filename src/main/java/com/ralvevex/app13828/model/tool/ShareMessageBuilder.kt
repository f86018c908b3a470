package com.ralvevex.app13828.model.tool

import android.content.Context
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.event.Event
import com.ralvevex.app13828.model.settings.ShareConfig
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel

/**
 * Texts for the share sheet. A link to the item is built from the config's pattern, by putting the
 * item id in place of its replaceable key; without a pattern the app link is shared.
 */
object ShareMessageBuilder {

    fun createShareEventMessage(context: Context, shareConfig: ShareConfig, event: Event): String =
            "${event.name.orEmpty()}\n${link(shareConfig, shareConfig.eventPattern, event.id.toString())}"

    fun createShareGalleryMessage(context: Context, appLink: String): String =
            "${context.getString(R.string.CHECK_OUT)} $appLink"

    fun createShareProductMessage(context: Context, shareConfig: ShareConfig, product: ProductModel,
                                  formattedPrice: String): String =
            "${product.name.orEmpty()} $formattedPrice\n${link(shareConfig, shareConfig.productPattern, product.id.toString())}"

    private fun link(shareConfig: ShareConfig, pattern: String?, id: String): String {
        val key = shareConfig.replaceableKey
        return if (pattern != null && key != null) pattern.replace(key, id) else shareConfig.app
    }
}
