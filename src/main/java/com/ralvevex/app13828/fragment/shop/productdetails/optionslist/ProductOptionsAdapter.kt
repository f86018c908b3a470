/*
 * Shows an OptionsTable as one flat RecyclerView list, where each option group, sorted by name, is
 * a title row followed by its options. The constructor flattens the table's nameToCardinal map
 * into indexToOption, using a null entry for each title, and view types, binding and getItem all
 * index that list. Option rows are text or color buttons that share color state lists built lazily
 * from the menu controller's shop template. A click toggles the option in the table and rebinds
 * every row, and selectedDimension and hasUnselectedOption pass the table's selection state on to
 * callers.
 */
package com.ralvevex.app13828.fragment.shop.productdetails.optionslist

import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.shop.productdetails.OptionsTable
import com.ralvevex.app13828.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13828.model.shop.productdetails.option.Option
import com.ralvevex.app13828.model.shop.productdetails.option.OptionType
import com.ralvevex.app13828.util.dp2px
import com.ralvevex.app13828.util.extension.android.inflate

class ProductOptionsAdapter(private val optionsTable: OptionsTable, menuController: MenuController) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    companion object {
        const val TITLE = 0
        const val OPTION_TEXT = 1
        const val OPTION_COLOR = 2
    }

    /**
     * Set in onAttachedToRecyclerView; the lazy color lists read its context, so they must not be
     * touched before the adapter is attached.
     */
    private lateinit var recyclerView: RecyclerView

    /**
     * Built once on first use, which is the first option row created, and shared by every holder.
     */
    private val backgroundColors: ColorStateList by lazy {
        val context = recyclerView.context
        menuController.shopTemplate.createProductOptionBackgroundColors(context, menuController)
    }

    private val textColors: ColorStateList by lazy {
        val context = recyclerView.context
        menuController.shopTemplate.createProductOptionTextColors(context, menuController)
    }
    private val optionFont = menuController.shopTemplate.textOptionFont
    private val titleFont = menuController.shopTemplate.optionTitleFont
    private val titleMarginTopDp = menuController.shopTemplate.optionTitleMarginTopDp

    /**
     * After a toggle the whole list is rebound, so every row reads its state again from
     * getOptionState.
     */
    private val onItemClickListener: (Option) -> Unit = { optionModel ->
        optionsTable.toggleOption(optionModel)
        notifyDataSetChanged()
    }

    /**
     * Group names in String order; for example Size and Color become Color then Size.
     */
    private val titles: MutableList<String> = optionsTable.nameToCardinal.keys.toMutableList()
    private val indexToOption: List<Option?>
    private var maxSpanCount: Int = 0

    /**
     * With Color holding c1, c2 and Size holding s1, s2, s3, the list is [null, c1, c2, null, s1,
     * s2, s3]: 7 items, and position 3 is the Size title.
     */
    init {
        titles.sort()

        // Each group starts with a null entry that stands for its title row
        val list = ArrayList<Option?>()
        for (title in titles) {
            list.add(null)
            for (option in optionsTable.nameToCardinal.getValue(title)) {
                list.add(option)
            }
        }
        indexToOption = list
    }

    val selectedDimension: Dimension
        get() {
            return optionsTable.selectedRow
        }

    val hasUnselectedOption: Boolean
        get() = optionsTable.hasUnselectedOption

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            TITLE -> {
                val title = parent.inflate(R.layout.item_product_option_group_title) as TextView
                title.typeface = ResourcesCompat.getFont(parent.context, titleFont)
                val titleLayoutParams = title.layoutParams as ViewGroup.MarginLayoutParams
                // The top margin is converted from dp to pixels for the current screen density.
                titleLayoutParams.topMargin = dp2px(parent.resources, titleMarginTopDp)
                TitleViewHolder(title)
            }
            OPTION_TEXT -> {
                val itemView = createTextOptionView(parent)
                TextViewHolder(itemView, backgroundColors, textColors, onItemClickListener)
            }
            OPTION_COLOR -> {
                val itemView = parent.inflate(R.layout.item_product_option_color)
                ColorViewHolder(itemView, backgroundColors, onItemClickListener)
            }
            else -> throw IllegalArgumentException("Illegal viewType=$viewType")
        }
    }

    fun createTextOptionView(parent: ViewGroup): TextView {
        val buttonView = parent.inflate(R.layout.item_product_option_text) as TextView
        buttonView.typeface = ResourcesCompat.getFont(parent.context, optionFont)
        return buttonView
    }

    override fun getItemCount(): Int = indexToOption.size

    /**
     * A null entry is a title, a COLOR option gets the color layout, and any other type falls
     * through to the text layout.
     */
    override fun getItemViewType(position: Int): Int {
        val value = indexToOption[position]

        return when {
            value == null -> TITLE
            value.type === OptionType.COLOR -> OPTION_COLOR
            value.type === OptionType.COLOR -> throw IllegalStateException()
            else -> OPTION_TEXT
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val value = indexToOption[position]

        when (holder) {
            is TitleViewHolder -> holder.bind(indexToOption[position + 1]!!.name)
            is ItemViewHolder -> holder.bind(value!!, optionsTable.getOptionState(value))
        }
    }

    fun getItem(position: Int): Option? {
        return indexToOption[position]
    }

    fun getMaxSpanCount(): Int {
        return maxSpanCount
    }

    fun setMaxSpanCount(maxSpanCount: Int) {
        this.maxSpanCount = maxSpanCount
    }
}
