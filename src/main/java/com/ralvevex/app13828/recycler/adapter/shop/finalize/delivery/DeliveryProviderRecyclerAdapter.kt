/*
 * Keeps the providers and the position of the chosen one. Binding passes each row its provider,
 * the menu controller's current currency and whether it is the chosen row. A tap updates
 * selectedPosition, rebinds the old and new rows so that only one shows as chosen, and then calls
 * the listener.
 */
package com.ralvevex.app13828.recycler.adapter.shop.finalize.delivery

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13828.recycler.holder.shop.finalize.BaseDeliveryProviderViewHolder

/**
 * Delivery options with their price in the current currency. A tap marks the row and reports its
 * provider.
 */
class DeliveryProviderRecyclerAdapter(private val menuController: MenuController,
                                      private val onSelectDeliveryProviderListener: (DeliveryProvider) -> Unit)
    : RecyclerView.Adapter<BaseDeliveryProviderViewHolder>() {

    /**
     * Only addAll changes this list, clearing it before copying.
     */
    private val deliveryProviders = mutableListOf<DeliveryProvider>()
    /**
     * NO_POSITION until a row is tapped, and again after every addAll.
     */
    private var selectedPosition = RecyclerView.NO_POSITION

    /**
     * A null list shows nothing.
     */
    fun addAll(deliveryProviders: List<DeliveryProvider>?) {
        this.deliveryProviders.clear()
        deliveryProviders?.let { this.deliveryProviders.addAll(it) }
        // The old choice is dropped because its position may now point at a different provider or
        // past the end of the list.
        selectedPosition = RecyclerView.NO_POSITION
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDeliveryProviderViewHolder =
            menuController.shopTemplate.getDeliveryProviderViewHolder(LayoutInflater.from(parent.context), parent)

    override fun onBindViewHolder(holder: BaseDeliveryProviderViewHolder, position: Int) {
        val provider = deliveryProviders[position]
        // The currency is read at bind time, so rows show whatever currency the menu controller
        // holds at that moment.
        holder.bind(provider, menuController.currency, position == selectedPosition)
        // Each bind replaces the listener. At tap time the listener reads holder.adapterPosition,
        // while the provider it reports is the one captured at bind.
        holder.itemView.setOnClickListener {
            val previousPosition = selectedPosition
            selectedPosition = holder.adapterPosition
            // Rebinding both rows moves the chosen mark: tapping 2 while 0 is chosen redraws 0
            // unmarked and 2 marked.
            if (previousPosition != RecyclerView.NO_POSITION) notifyItemChanged(previousPosition)
            notifyItemChanged(selectedPosition)
            onSelectDeliveryProviderListener(provider)
        }
    }

    override fun getItemCount(): Int = deliveryProviders.size
}
