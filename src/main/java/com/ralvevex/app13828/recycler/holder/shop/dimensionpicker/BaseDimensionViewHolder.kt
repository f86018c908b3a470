/*
 * Common base for dimension option rows, so an adapter can bind any of them with an option and a
 * selection flag.
 */
package com.ralvevex.app13828.recycler.holder.shop.dimensionpicker

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.model.shop.productdetails.option.Option

abstract class BaseDimensionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bind(option: Option, isSelected: Boolean)
}
