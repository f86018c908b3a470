/*
 * Feeds a RecyclerView with AppDataModel rows. addAll replaces the whole list and redraws. Each
 * row is inflated from the layout id given by the menu controller's main template, and every
 * holder gets the same section-click callback to report taps.
 */
package com.ralvevex.app13828.recycler.adapter.about

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.about.appdata.AppDataModel
import com.ralvevex.app13828.model.about.appdata.SectionType
import com.ralvevex.app13828.recycler.holder.about.AboutDataViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class AboutDataAdapter(
    private val menuController: MenuController,
    private val onSectionClicked: (SectionType) -> Unit
) : RecyclerView.Adapter<AboutDataViewHolder>() {

    /**
     * The adapter owns this list, and callers change it only through addAll.
     */
    private val appDataModels = mutableListOf<AppDataModel>()

    fun addAll(appDataModels: List<AppDataModel>) {
        // The list is cleared first, so passing an empty list empties the view.
        this.appDataModels.clear()
        this.appDataModels.addAll(appDataModels)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AboutDataViewHolder {
        return AboutDataViewHolder(parent.inflate(menuController.mainTemplate.appDataLayoutId), onSectionClicked)
    }

    override fun onBindViewHolder(holder: AboutDataViewHolder, position: Int) {
        val appDataModel = appDataModels[position]
        holder.bind(appDataModel)
    }

    override fun getItemCount(): Int =
        appDataModels.size

}
