package com.ralvevex.app13828.recycler.adapter.shop.dimensionpicker

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.model.shop.DimensionsModel
import com.ralvevex.app13828.model.shop.productdetails.option.Option
import com.ralvevex.app13828.model.shop.productdetails.option.OptionType
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13828.recycler.holder.shop.dimensionpicker.BaseDimensionViewHolder

/**
 * The picked option of each dimension, one row per option, drawn by the shop template's text or
 * color row. An option counts as selected while the product still offers it.
 */
class DimensionsAdapter(private val shopTemplate: AbstractShopTemplate) : RecyclerView.Adapter<BaseDimensionViewHolder>() {

    private val options = mutableListOf<Option>()
    private val selectedOptions = mutableListOf<Option>()

    fun addAll(options: List<Option>) {
        this.options.clear()
        this.options.addAll(options)
        notifyDataSetChanged()
    }

    /**
     * Marks as selected the shown options that are among the values of availableDimensions (same
     * dimension title, same option).
     */
    fun setPreviousSelectedOptions(availableDimensions: List<DimensionsModel>, notify: Boolean) {
        selectedOptions.clear()
        selectedOptions.addAll(options.filter { option ->
            availableDimensions.any { it.title == option.name && option in it.options }
        })
        if (notify) notifyDataSetChanged()
    }

    fun getSelectedOptions(): List<Option> = selectedOptions

    override fun getItemViewType(position: Int): Int = options[position].type.ordinal

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseDimensionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val holder = if (viewType == OptionType.COLOR.ordinal) {
            shopTemplate.getDimensionColorViewHolder(inflater, parent)
        } else {
            shopTemplate.getDimensionTextViewHolder(inflater, parent)
        }
        return holder as BaseDimensionViewHolder
    }

    override fun onBindViewHolder(holder: BaseDimensionViewHolder, position: Int) {
        val option = options[position]
        holder.bind(option, option in selectedOptions)
    }

    override fun getItemCount(): Int = options.size
}
