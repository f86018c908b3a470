/*
 * Shows a list of text items where at most one row is highlighted as selected. Tapping a row marks
 * it selected, redraws the old and new rows, then passes the tapped position to the listener given
 * at construction. setItems replaces the whole list and redraws every row, but it does not clear
 * the selected index.
 */
package com.ralvevex.app13828.recycler.adapter.profileedit

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.recycler.holder.profileedit.SubstanceProfileEditBirthViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class SubstanceProfileEditBirthAdapter(
    private val onProfileEditBirthClickListener: (position: Int) -> Unit
) : RecyclerView.Adapter<SubstanceProfileEditBirthViewHolder>() {
    companion object {
        /**
         * No position equals this value, so every row binds unselected until the first tap.
         */
        private const val NO_SELECTED_POSITION = -1
    }

    private val items: MutableList<CharSequence> = mutableListOf()
    private var lastSelectedPosition: Int = NO_SELECTED_POSITION

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubstanceProfileEditBirthViewHolder = SubstanceProfileEditBirthViewHolder(parent.inflate(R.layout.item_profile_edit_birth_substance))

    override fun onBindViewHolder(holder: SubstanceProfileEditBirthViewHolder, position: Int) {
        holder.bind(items[position], lastSelectedPosition == position)
        holder.itemView.setOnClickListener {
            selectItem(position)
            onProfileEditBirthClickListener.invoke(position)
        }
    }

    override fun getItemCount(): Int = items.size

    fun setItems(items: List<CharSequence>) {
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    private fun selectItem(position: Int) {
        // The new row and the previous row are both redrawn before the index changes; rebinding
        // happens later, so the old row loses its highlight and the new row gains it.
        notifyItemChanged(position)
        notifyItemChanged(lastSelectedPosition)
        lastSelectedPosition = position
    }
}
