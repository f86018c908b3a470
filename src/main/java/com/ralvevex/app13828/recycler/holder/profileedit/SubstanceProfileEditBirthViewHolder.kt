/*
 * Binds one row of the profile edit list: a text value and a selection marker whose visibility
 * follows the flag passed to bind.
 */
package com.ralvevex.app13828.recycler.holder.profileedit

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf

class SubstanceProfileEditBirthViewHolder(root: View) : RecyclerView.ViewHolder(root) {

    private val dataView: TextView by view(R.id.data)
    private val selectedView: ImageView by view(R.id.selected_view)

    /**
     * Both views are set from the arguments on every bind, so a recycled row keeps nothing from
     * its earlier item.
     */
    fun bind(value: CharSequence, isSelected: Boolean) {
        dataView.text = value
        selectedView.visibleIf(isSelected)
    }

}
