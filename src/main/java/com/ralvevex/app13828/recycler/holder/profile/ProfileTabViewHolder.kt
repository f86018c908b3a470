/*
 * Holder for one profile category tab. The constructor loads the title array and installs one
 * click handler, and bind supplies the per-item listener, icon, title, counter, brand colors and
 * selected or default look. Clicks go through the lateinit listener field, so the handler calls
 * whichever listener the latest bind stored.
 */
package com.ralvevex.app13828.recycler.holder.profile

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.account.CategoryInformationModel
import com.ralvevex.app13828.view.profiletab.BaseProfileTabView

class ProfileTabViewHolder(root: View,
                           private val menuController: MenuController) : RecyclerView.ViewHolder(root) {

    private val baseProfileTabView = root.findViewById<BaseProfileTabView>(R.id.tab_item)
    /**
     * Indexed by categoryType. The array needs an entry for every category type the list passes
     * in, or bind throws ArrayIndexOutOfBoundsException.
     */
    private val defaultTitles: Array<String>
    
    /**
     * Assigned only in bind, so a click before the first bind would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var onCategoryClickedListener: () -> Unit

    init {
        defaultTitles = root.resources.getStringArray(R.array.profile_category_titles)
        // Registered once rather than on each bind. The lambda reads the field at click time, so
        // it always reaches the current listener.
        baseProfileTabView.setOnClickListener {
            onCategoryClickedListener()
        }
    }

    fun bind(item: CategoryInformationModel, isNewCategoryChosen: Boolean, listener: () -> Unit) {
        val categoryType = item.categoryType
        onCategoryClickedListener = listener
        baseProfileTabView.brandColor = menuController.brandColor
        baseProfileTabView.setIcon(menuController.mainTemplate.getTabIcon(categoryType))
        // For example, a categoryType of 2 picks the third title in the array.
        baseProfileTabView.setTitle(defaultTitles[categoryType])
        baseProfileTabView.setCounter(item.counter.toString())
        baseProfileTabView.setCardGradientBackground(menuController.brandGradient)

        // One of the two states is applied on every bind, so a recycled tab doesn't keep the
        // previous selection.
        if (isNewCategoryChosen) baseProfileTabView.setSelected()
        else baseProfileTabView.setDefault()
    }
}
