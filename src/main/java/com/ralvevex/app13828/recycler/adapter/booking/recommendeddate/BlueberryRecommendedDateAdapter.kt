/*
 * Shows the recommended dates as rows inflated from item_recommended_date_blueberry and tracks a
 * single selected row by its position. A tap does not change the selection by itself. It only
 * reports the date and its position to the listener, and the row shows as selected once selectItem
 * is called. Assigning recommendedDates drops any selection and redraws every row.
 */
package com.ralvevex.app13828.recycler.adapter.booking.recommendeddate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.booking.RecommendedDate
import com.ralvevex.app13828.recycler.holder.booking.recommendeddate.BlueberryRecommendedDateViewHolder

/**
 * Dates the server recommends when the picked day has no free time. Nothing is selected until
 * selectItem is called.
 */
class BlueberryRecommendedDateAdapter(private val menuController: MenuController,
                                      private val onRecommendedDateItemClickListener: OnRecommendedDateItemClickListener)
    : RecyclerView.Adapter<BlueberryRecommendedDateViewHolder>() {

    var recommendedDates: List<RecommendedDate> = emptyList()
        set(value) {
            field = value
            // The stored position refers to the old list, so the selection is cleared before the
            // full redraw.
            lastSelectedPosition = RecyclerView.NO_POSITION
            notifyDataSetChanged()
        }

    /**
     * NO_POSITION is -1 and matches no row index, so position == lastSelectedPosition is false for
     * every row.
     */
    private var lastSelectedPosition = RecyclerView.NO_POSITION

    /**
     * Redraws both the new row and the previously selected row so only one shows as selected.
     */
    fun selectItem(position: Int) {
        val previousPosition = lastSelectedPosition
        lastSelectedPosition = position
        notifyItemChanged(position)
        // Skipped when nothing was selected before; if position equals the previous one, the same
        // row is simply notified twice.
        if (previousPosition != RecyclerView.NO_POSITION) notifyItemChanged(previousPosition)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BlueberryRecommendedDateViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recommended_date_blueberry, parent, false)
        return BlueberryRecommendedDateViewHolder(view, menuController)
    }

    override fun onBindViewHolder(holder: BlueberryRecommendedDateViewHolder, position: Int) {
        val recommendedDate = recommendedDates[position]
        holder.bind(recommendedDate, position == lastSelectedPosition)
        holder.itemView.setOnClickListener {
            // adapterPosition is read at click time, because the bound position can be stale after
            // list changes; it is NO_POSITION while the row is being removed.
            onRecommendedDateItemClickListener.onRecommendedDateItemClick(recommendedDate, holder.adapterPosition)
        }
    }

    override fun getItemCount(): Int = recommendedDates.size

    interface OnRecommendedDateItemClickListener {
        fun onRecommendedDateItemClick(recommendedDate: RecommendedDate, position: Int)
    }
}
