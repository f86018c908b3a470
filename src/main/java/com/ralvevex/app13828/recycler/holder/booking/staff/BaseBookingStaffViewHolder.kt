/*
 * Base holder for one staff row in a booking list. Subclasses bind their own content and call
 * bind(isSelected), which passes the selection flag to visibleIf on the selected-view image.
 */
package com.ralvevex.app13828.recycler.holder.booking.staff

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visibleIf

abstract class BaseBookingStaffViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val selectedView: ImageView by view(R.id.selected_view)

    fun bind(isSelected: Boolean) {
        selectedView.visibleIf(isSelected)
    }

}
