package com.ralvevex.app13828.recycler.adapter.profile

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.account.AppProfile
import com.ralvevex.app13828.model.account.CategoryInformationModel
import com.ralvevex.app13828.recycler.holder.profile.ProfileTabViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

/**
 * The tab strip of the profile: one tab per category added, with the counter the profile reports
 * for it. A tap selects the tab and reports its position.
 */
class ProfileTabAdapter(private val menuController: MenuController,
                        private val appProfile: AppProfile,
                        private val onTabClickListener: (Int) -> Unit) : RecyclerView.Adapter<ProfileTabViewHolder>() {

    private val categories = mutableListOf<CategoryInformationModel>()

    /**
     * -1 means no tab is selected.
     */
    private var lastChosenPosition = -1

    /**
     * The counter is taken from the profile; a category the profile does not list starts at 0.
     */
    fun addCategory(categoryType: Int) {
        categories.add(appProfile.categories.firstOrNull { it.categoryType == categoryType }
                ?: CategoryInformationModel(categoryType, 0))
        notifyItemInserted(categories.size - 1)
    }

    fun setLastChosenPosition(position: Int) {
        lastChosenPosition = position
        notifyDataSetChanged()
    }

    /**
     * Takes one off the counter of that category's tab, never going below 0.
     */
    fun decreaseCounter(categoryType: Int) {
        val position = categories.indexOfFirst { it.categoryType == categoryType }
        if (position < 0) return
        val category = categories[position]
        categories[position] = category.copy(counter = (category.counter - 1).coerceAtLeast(0))
        notifyItemChanged(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProfileTabViewHolder =
            ProfileTabViewHolder(parent.inflate(menuController.mainTemplate.tabLayoutId), menuController)

    override fun onBindViewHolder(holder: ProfileTabViewHolder, position: Int) {
        holder.bind(categories[position], position == lastChosenPosition) {
            val clickedPosition = holder.adapterPosition
            if (clickedPosition != RecyclerView.NO_POSITION) {
                setLastChosenPosition(clickedPosition)
                onTabClickListener(clickedPosition)
            }
        }
    }

    override fun getItemCount(): Int = categories.size
}
