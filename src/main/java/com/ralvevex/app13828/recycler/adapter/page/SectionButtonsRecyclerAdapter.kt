/*
 * Shows a list of ButtonsItem rows either as button links or as text links. addAll replaces the
 * stored items and refreshes. getItemViewType reads the isShowButtonsAsLink flag,
 * onCreateViewHolder turns that type into the matching holder, and onBindViewHolder casts the
 * holder back by the same type before binding.
 */
package com.ralvevex.app13828.recycler.adapter.page

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.addon.ButtonsItem
import com.ralvevex.app13828.recycler.holder.page.ItemButtonLinkViewHolder
import com.ralvevex.app13828.recycler.holder.page.ItemTextLinkViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

/**
 * Every row uses the same view type, picked by isShowButtonsAsLink, so buttons never mix layouts in
 * one list.
 */
class SectionButtonsRecyclerAdapter(private val menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val BUTTON_LINK_VIEW_TYPE = 0
        private const val TEXT_LINK_VIEW_TYPE = 1
    }

    private val buttonsList = mutableListOf<ButtonsItem>()
    /**
     * Read on every getItemViewType call, but changing it triggers no refresh. Set it before
     * addAll, whose notifyDataSetChanged makes the rows lay out again with the chosen type.
     */
    internal var isShowButtonsAsLink = false

    fun addAll(buttons: List<ButtonsItem>) {
        buttonsList.clear()
        buttonsList.addAll(buttons)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        when (viewType) {
            BUTTON_LINK_VIEW_TYPE -> ItemButtonLinkViewHolder(
                parent.inflate(R.layout.item_section_button_link), menuController)

            // Unlike the fixed button layout, the text link layout comes from the current
            // mainTemplate.
            TEXT_LINK_VIEW_TYPE -> ItemTextLinkViewHolder(
                parent.inflate(menuController.mainTemplate.itemTextLinkLayoutId),
                menuController)

            else -> throw IllegalArgumentException()
        }

    override fun getItemCount(): Int {
        return buttonsList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast relies on getItemViewType returning the same value it returned when this holder
        // was created.
        when (getItemViewType(position)) {
            BUTTON_LINK_VIEW_TYPE -> (holder as ItemButtonLinkViewHolder).bind(buttonsList[position])
            TEXT_LINK_VIEW_TYPE -> (holder as ItemTextLinkViewHolder).bind(buttonsList[position])
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (isShowButtonsAsLink) TEXT_LINK_VIEW_TYPE else BUTTON_LINK_VIEW_TYPE
    }
}
