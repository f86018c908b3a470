/*
 * States an option value can show in a picker; Option stores one, outside its parcel.
 */
package com.ralvevex.app13828.model.shop.productdetails.option

enum class PickerValueState {
    SELECTED,
    UNSELECTED,
    DISABLE
}
