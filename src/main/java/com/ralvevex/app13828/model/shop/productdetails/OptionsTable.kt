package com.ralvevex.app13828.model.shop.productdetails

import com.ralvevex.app13828.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13828.model.shop.productdetails.option.Option

/**
 * The dimensions of a product seen as a table: a row per dimension, a column per option name.
 * The user selects at most one value per name; a value is disabled when no row holds it together
 * with the values selected under the other names.
 */
class OptionsTable(private val rows: List<Dimension>) {

    enum class OptionState {
        SELECTED,
        ENABLED,
        DISABLED
    }

    /**
     * Each option name with its distinct values, in the order they first appear.
     */
    val nameToCardinal: Map<String, List<Option>> = LinkedHashMap<String, MutableList<Option>>().apply {
        rows.flatMap { it.options }.forEach { option ->
            val values = getOrPut(option.name) { mutableListOf() }
            if (option !in values) values.add(option)
        }
    }

    private val selected = LinkedHashMap<String, Option>()

    init {
        // Starts on the first row, so a complete selection exists from the beginning.
        rows.firstOrNull()?.options?.forEach { selected[it.name] = it }
    }

    val hasUnselectedOption: Boolean
        get() = nameToCardinal.keys.any { it !in selected }

    /**
     * The row matching every selected value; the first row while the selection is incomplete.
     */
    val selectedRow: Dimension
        get() = rows.firstOrNull { it.options.containsAll(selected.values) } ?: rows.first()

    /**
     * Selects the option, or unselects it when it already is. A value that makes the selection
     * impossible drops the values under the other names.
     */
    fun toggleOption(option: Option) {
        if (selected[option.name] == option) {
            selected.remove(option.name)
            return
        }
        selected[option.name] = option
        if (rows.none { it.options.containsAll(selected.values) }) {
            selected.keys.retainAll(setOf(option.name))
        }
    }

    fun getOptionState(option: Option?): OptionState {
        if (option == null) return OptionState.DISABLED
        if (selected[option.name] == option) return OptionState.SELECTED
        val otherSelected = selected.filterKeys { it != option.name }.values
        val isAvailable = rows.any { it.options.contains(option) && it.options.containsAll(otherSelected) }
        return if (isAvailable) OptionState.ENABLED else OptionState.DISABLED
    }
}
