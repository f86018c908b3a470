/*
 * Shows additional services that the user switches on or off by tapping a row. Each row's view
 * holder comes from the menu controller's booking template. Selection is kept in a Boolean list
 * that runs parallel to the service list. setAdditionalServices and unSelectAll rebuild that list
 * with every entry set to false. A tap flips the row's flag, redraws only that row and passes the
 * service id with its new flag to the listener.
 */
package com.ralvevex.app13828.recycler.adapter.booking.service.additionalservice

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.AdditionalService
import com.ralvevex.app13828.recycler.holder.booking.service.additionalservice.BaseAdditionalServiceViewHolder

class AdditionalServiceAdapter(private val menuController: MenuController,
                               private val onAdditionalServiceItemClickListener: (Int, Boolean) -> Unit)
    : RecyclerView.Adapter<BaseAdditionalServiceViewHolder>() {

    private val additionalServices = mutableListOf<AdditionalService>()
    /**
     * Indexed like additionalServices, since onBindViewHolder reads selectedItems[position]. Any
     * change to the service list must resize this list to the same length.
     */
    private val selectedItems = mutableListOf<Boolean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseAdditionalServiceViewHolder {
        return menuController.bookingTemplate.getAdditionalServiceViewHolder(parent, menuController)
    }

    override fun onBindViewHolder(holder: BaseAdditionalServiceViewHolder, position: Int) {
        holder.bind(additionalServices[position], selectedItems[position])
        holder.itemView.setOnClickListener {
            // The flag is toggled before the listener is called, so the callback gets the new
            // state: a row that was false reports (id, true).
            selectedItems[position] = !selectedItems[position]
            notifyItemChanged(position)
            onAdditionalServiceItemClickListener.invoke(additionalServices[position].id, selectedItems[position])
        }
    }

    override fun getItemCount(): Int {
        return additionalServices.size
    }

    fun setAdditionalServices(additionalServices: List<AdditionalService>) {
        this.additionalServices.clear()
        this.additionalServices.addAll(additionalServices)
        selectedItems.clear()
        this.additionalServices.forEach { _ ->
            selectedItems.add(false)
        }
        notifyDataSetChanged()
    }

    fun unSelectAll() {
        selectedItems.clear()
        additionalServices.forEach { _ ->
            selectedItems.add(false)
        }
        notifyDataSetChanged()
    }
}
