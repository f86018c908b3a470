/*
 * Lists SocialLink entries in a RecyclerView. addAll replaces the contents and refreshes all rows.
 * Each row is inflated from the fixed item_social_link layout, and every holder receives the same
 * BaseContract.
 */
package com.ralvevex.app13828.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.model.about.SocialLink
import com.ralvevex.app13828.recycler.holder.about.ItemSocialLinkViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class SocialLinkRecyclerAdapter(
    private val baseContract: BaseContract
) : RecyclerView.Adapter<ItemSocialLinkViewHolder>() {

    private val socialLinks = mutableListOf<SocialLink>()

    fun addAll(socialLinks: List<SocialLink>) {
        this.socialLinks.clear()
        this.socialLinks.addAll(socialLinks)
        notifyDataSetChanged()
    }

    /**
     * Despite its name, the second parameter is the view type that RecyclerView passes in. It is
     * ignored because all rows share one layout.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int) =
        ItemSocialLinkViewHolder(viewGroup.inflate(R.layout.item_social_link), baseContract)

    override fun onBindViewHolder(itemSocialLinkViewHolder: ItemSocialLinkViewHolder, position: Int) {
        itemSocialLinkViewHolder.bind(socialLinks[position])
    }

    override fun getItemCount() = socialLinks.size

}
