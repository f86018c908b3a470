/*
 * Builds the rows of a product's option picker and computes which option values stay selectable.
 * Options from in-stock dimensions are grouped by option name, in order of first appearance. Each
 * option's pickerValueState is then written against the current selection, and each group is
 * wrapped in a DimensionsModel. These states are stored on the Option objects held by
 * productModel.dimensions. getDimensionByOption looks up the dimension that contains every
 * selected option.
 */
package com.ralvevex.app13828.util.optionpicker

import com.ralvevex.app13828.model.shop.DimensionsModel
import com.ralvevex.app13828.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13828.model.shop.productdetails.option.Option
import com.ralvevex.app13828.model.shop.productdetails.option.PickerValueState
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel

fun getDimensionsModels(productModel: ProductModel, selectedOption: List<Option>?): List<DimensionsModel> {
    val dimensionModels = mutableListOf<DimensionsModel>()
    val groupedHashMap = productModel.groupDataIntoHashMap(selectedOption)
    // mapIndexed is used only for its side effect; because the map is a LinkedHashMap, index
    // follows the order in which option names first appear.
    groupedHashMap.keys.mapIndexed { index, optionName ->
        dimensionModels.add(DimensionsModel(index, optionName, groupedHashMap[optionName]!!))
    }

    return dimensionModels
}

fun getDimensionByOption(productModel: ProductModel, selectedOptions: List<Option>): Dimension? {
    productModel.dimensions?.let { optionDimensions ->
        return optionDimensions.firstOrNull { it.options.containsAll(selectedOptions) }
    }
    return null
}

private fun ProductModel.groupDataIntoHashMap(selectedOptions: List<Option>?): MutableMap<String, MutableList<Option>> {
    val groupedHashMap = LinkedHashMap<String, MutableList<Option>>()
    val productDimensions = this.dimensions
    productDimensions?.onEach {
        // Dimensions with quantityValue 0 or less add no options, so a value found only in
        // out-of-stock dimensions gets no entry at all.
        if (it.quantityValue > 0) {
            groupByOptionName(it, groupedHashMap)
        }
    }

    // Throws if dimensions is null. Resetting every option to UNSELECTED first means a null or
    // empty selection leaves all values selectable.
    productDimensions!!.unselectAllOptions()
    selectedOptions?.let {
        if (it.isNotEmpty()) {

            val filteredDimensions = productDimensions.filter { it.options.containsAll(selectedOptions) }

            val filteredGroupedHashMap = LinkedHashMap<String, MutableList<Option>>()
            filteredDimensions.map {
                if (it.quantityValue > 0) {
                    groupByOptionName(it, filteredGroupedHashMap)
                }
            }

            groupedHashMap.onEach { (optionName, optionList) ->
                optionList.forEach {
                    it.pickerValueState = if (selectedOptions.contains(it)) {
                        PickerValueState.SELECTED
                    } else if (filteredGroupedHashMap[optionName]?.contains(it) == true || filteredGroupedHashMap.size == 1) {
                        PickerValueState.UNSELECTED
                    } else {
                        PickerValueState.DISABLE
                    }
                }
            }
        }
    }

    return groupedHashMap
}

private fun groupByOptionName(dimension: Dimension, groupedHashMap: MutableMap<String, MutableList<Option>>) {
    dimension.options.forEach { option ->
        val optionName = option.name
        if (groupedHashMap.containsKey(optionName)) {
            val list = groupedHashMap[optionName]
            // Options are deduplicated by value within their name, so each value appears once even
            // when many dimensions share it.
            val optionExisting = list!!.any { it.value == option.value } //Group the option only when it hasn't already been added
            if (optionExisting.not()) {
                list.add(option)
            }
        } else {
            val optionsList = mutableListOf(option)
            groupedHashMap[optionName] = optionsList
        }
    }
}

private fun List<Dimension>.unselectAllOptions() {
    forEach { dimension ->
        dimension.options.forEach {
            it.pickerValueState = PickerValueState.UNSELECTED
        }
    }
}
