/*
 * Shows one social link as a round icon that opens the link's URL when tapped, using the shared
 * image downloader and brand color from the given contract.
 */
package com.ralvevex.app13828.recycler.holder.about

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.model.about.SocialLink
import com.ralvevex.app13828.util.extension.android.colorizeBackgroundShape
import com.ralvevex.app13828.util.openUrl

class ItemSocialLinkViewHolder(itemView: View, private val baseContract: BaseContract) :
    RecyclerView.ViewHolder(itemView) {

    private val socialLinkIv = itemView.findViewById<ImageView>(R.id.social_link_iv)

    fun bind(socialAccount: SocialLink) {
        // The placeholder drawable is passed with the icon path to the downloader; the `!!` throws
        // if the layout has no icon view.
        baseContract.imageDownloader.downloadSimpleImage(
            socialAccount.iconPath,
            R.drawable.ic_social_placeholder,
            socialLinkIv!!
        )
        // The icon's background shape is tinted with the brand color on each bind, so every link
        // icon gets the same brand tint.
        socialLinkIv.colorizeBackgroundShape(baseContract.brandColor)
        socialLinkIv.setOnClickListener {
            // The URL is opened with the tapped view's own context.
            it.context.openUrl(socialAccount.url)
        }
    }
}
