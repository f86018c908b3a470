/*
 * Lists product options in a RecyclerView using two caller-supplied layouts: colour options get
 * the colour layout and every other option type gets the text layout. addAll replaces the data,
 * getItemViewType picks the type, onCreateViewHolder builds the matching holder, and
 * onBindViewHolder casts to it using the same type.
 */
package com.ralvevex.app13828.recycler.adapter.shop.cart

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.model.shop.productdetails.option.Option
import com.ralvevex.app13828.model.shop.productdetails.option.OptionType.*
import com.ralvevex.app13828.recycler.holder.shop.cart.ItemSubstanceColorOptionViewHolder
import com.ralvevex.app13828.recycler.holder.shop.cart.ItemSubstanceTextOptionViewHolder
import com.ralvevex.app13828.util.extension.android.inflate

class CartOptionRecyclerAdapter(private val textTypeLayoutId: Int, private val colorTypeLayoutId: Int)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var TEXT_VIEW_TYPE = 0
    private val COLOR_VIEW_TYPE = 1

    private val optionList = mutableListOf<Option>()

    /**
     * The list is cleared first, so each call replaces the options rather than appending to them.
     */
    fun addAll(optionList: List<Option>) {
        this.optionList.clear()
        this.optionList.addAll(optionList)
        notifyDataSetChanged()
    }

    /**
     * This when has no else branch, so it must name every option type, and a new type has to be
     * mapped here before the code compiles.
     */
    override fun getItemViewType(position: Int): Int = when (optionList[position].type) {
        SIZE, WEIGHT, VOLUME, DIAGONAL, LENGTH, WIDTH, HEIGHT, CUSTOM -> TEXT_VIEW_TYPE
        COLOR -> COLOR_VIEW_TYPE
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TEXT_VIEW_TYPE -> ItemSubstanceTextOptionViewHolder(viewGroup.inflate(textTypeLayoutId))
            COLOR_VIEW_TYPE -> ItemSubstanceColorOptionViewHolder(viewGroup.inflate(colorTypeLayoutId))
            else -> throw IllegalStateException("There's no type that matches $viewType")
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val viewType = getItemViewType(position)
        val option = optionList[position]

        // The view type is derived again from the same option, so each cast matches the holder
        // class that onCreateViewHolder built for that type.
        when (viewType) {
            TEXT_VIEW_TYPE -> (viewHolder as ItemSubstanceTextOptionViewHolder).bind(option)
            COLOR_VIEW_TYPE -> (viewHolder as ItemSubstanceColorOptionViewHolder).bind(option)
        }
    }

    override fun getItemCount(): Int = optionList.size
}
