/*
 * Shared base for section rows. Binding writes the section title and description, shows or hides
 * the share toggle, lets the subclass draw the section's photos, and then fills a nested list with
 * the section's buttons. The nested RecyclerView, its adapter and its item spacing are built once
 * in init. One click listener on the share toggle posts an EventBus event that carries the section
 * id. That listener reads sectionItem, so bind has to run before the toggle can report a section.
 */
package com.ralvevex.app13828.recycler.holder.page

import android.view.View
import android.widget.CheckedTextView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.addon.TabSectionsItem
import com.ralvevex.app13828.model.eventbus.AddSectionToShareListEvent
import com.ralvevex.app13828.recycler.adapter.page.SectionButtonsRecyclerAdapter
import com.ralvevex.app13828.recycler.decoration.SpaceAfterItemsDecoration
import com.ralvevex.app13828.util.extension.android.visibleIf
import org.greenrobot.eventbus.EventBus

abstract class BaseSectionViewHolder(itemView: View, protected val menuController: MenuController) : RecyclerView.ViewHolder(itemView) {

    protected val sectionNameTv: TextView = itemView.findViewById(R.id.section_name_tv)
    protected val sectionDescriptionTv: TextView = itemView.findViewById(R.id.section_description_tv)
    protected val buttonsRv: RecyclerView = itemView.findViewById(R.id.buttons_recycler_view)
    protected val shareBtn: CheckedTextView = itemView.findViewById(R.id.section_send_by_email_tv)
    protected var sectionButtonsRecyclerAdapter: SectionButtonsRecyclerAdapter
    /**
     * Set on every bind and read by the share click listener to name the section in the posted
     * event.
     */
    protected lateinit var sectionItem: TabSectionsItem

    fun bind(item: TabSectionsItem, isShowSharing: Boolean) {
        sectionItem = item
        sectionNameTv.text = item.title
        sectionDescriptionTv.text = item.description
        shareBtn.visibleIf(isShowSharing)
        initSectionPhotos(item)
        initSectionButtonsRecycler(item)
    }

    abstract fun initSectionPhotos(sectionItem: TabSectionsItem)

    private fun initSectionButtonsRecycler(sectionsItem: TabSectionsItem) {
        // The link flag is set before the buttons are added, so the adapter has it when it builds
        // the new items.
        sectionButtonsRecyclerAdapter.isShowButtonsAsLink = sectionsItem.displayButtonsAsLink
        sectionButtonsRecyclerAdapter.addAll(sectionsItem.buttons)
    }

    init {
        sectionButtonsRecyclerAdapter = SectionButtonsRecyclerAdapter(menuController)
        buttonsRv.adapter = sectionButtonsRecyclerAdapter
        buttonsRv.layoutManager = LinearLayoutManager(itemView.context)
        buttonsRv.addItemDecoration(SpaceAfterItemsDecoration(buttonsRv.resources.getDimension(R.dimen.bottom_page_recycler_item_button_padding).toInt()))

        menuController.mainTemplate.initAddonSendByEmailCheckBox(shareBtn, menuController)
        shareBtn.setOnClickListener {
            // The new state is computed from the current one and posted before the view is
            // updated. For example, an unchecked toggle posts true and then shows as checked.
            val isChecked = !shareBtn.isChecked
            EventBus.getDefault().post(AddSectionToShareListEvent(isChecked, sectionItem.id))
            shareBtn.isChecked = isChecked
        }
    }
}
