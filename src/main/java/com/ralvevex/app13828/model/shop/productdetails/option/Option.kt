package com.ralvevex.app13828.model.shop.productdetails.option

import android.os.Parcelable
import kotlinx.android.parcel.IgnoredOnParcel
import kotlinx.android.parcel.Parcelize

/**
 * One option value of a dimension, e.g. name "Size", value "XL". Options are equal by name, value
 * and type; the picker state is left out.
 */
@Parcelize
data class Option(val name: String = "",
                  val value: String = "",
                  val type: OptionType = OptionType.CUSTOM) : Parcelable {

    @IgnoredOnParcel
    var pickerValueState: PickerValueState = PickerValueState.UNSELECTED
}
