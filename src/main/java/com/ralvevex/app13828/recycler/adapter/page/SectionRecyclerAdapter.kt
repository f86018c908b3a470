/*
 * Shows TabSectionsItem sections and picks their layout from how many sections are held.
 * updateItems either replaces or extends the list and refreshes. getItemViewType chooses single or
 * multi, onCreateViewHolder builds the holder through menuController.mainTemplate, and every bind
 * also passes the isShowSharing flag fixed at construction.
 */
package com.ralvevex.app13828.recycler.adapter.page

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.addon.TabSectionsItem
import com.ralvevex.app13828.recycler.holder.page.BaseSectionViewHolder
import com.ralvevex.app13828.recycler.holder.page.ItemMultiSectionViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class SectionRecyclerAdapter(private val menuController: MenuController,
        private val isShowSharing: Boolean) : RecyclerView.Adapter<BaseSectionViewHolder>() {

    companion object {
        private const val SINGLE_SECTION_VIEW_TYPE = 0
        private const val MULTI_SECTION_VIEW_TYPE = 1
    }

    private val sectionList = mutableListOf<TabSectionsItem>()

    /**
     * With pagination false the list is cleared first. With true, the new sections are appended
     * after the current ones.
     */
    fun updateItems(sections: List<TabSectionsItem>, pagination: Boolean) {
        val list = sectionList
        if (!pagination) {
            list.clear()
        }
        list.addAll(sections)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseSectionViewHolder =
        when (viewType) {
            MULTI_SECTION_VIEW_TYPE -> ItemMultiSectionViewHolder(
                parent.inflate(menuController.mainTemplate.itemMultiSelectionLayoutId),
                menuController)

            SINGLE_SECTION_VIEW_TYPE -> menuController.mainTemplate.getItemSinglePageViewHolder(
                menuController, parent)

            else -> throw IllegalArgumentException("No item view type found")
        }

    override fun getItemCount(): Int {
        return sectionList.size
    }

    override fun onBindViewHolder(holder: BaseSectionViewHolder, position: Int) {
        holder.bind(sectionList[position], isShowSharing)
    }

    /**
     * The type depends on the total count, not the position, so all rows share one type. One
     * section, or none, uses the single layout. Calling updateItems([B], true) on [A] leaves two
     * sections, so both rows switch to the multi layout on the full refresh.
     */
    override fun getItemViewType(position: Int) =
        if (itemCount <= 1) SINGLE_SECTION_VIEW_TYPE else MULTI_SECTION_VIEW_TYPE
}
