/*
 * Carries a shipping price and its two thresholds, read from JSON through Gson and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * four fields in the same order, or values land in the wrong properties.
 */
package com.ralvevex.app13828.model.settings

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ShipmentPrice(@SerializedName("value") val value: Double,
                         @SerializedName("minimumPriceForThisShipping") val minimumPriceForThisShipping: Double,
                         @SerializedName("minimumPriceForFreeShipping") val minimumPriceForFreeShipping: Double,
                         @SerializedName("currencyId") val currencyId: Int) : Parcelable {

    /**
     * Reads the fields back in the order writeToParcel wrote them: three doubles, then the
     * currency id.
     */
    constructor(source: Parcel) : this(
            source.readDouble(),
            source.readDouble(),
            source.readDouble(),
            source.readInt()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(value)
        dest.writeDouble(minimumPriceForThisShipping)
        dest.writeDouble(minimumPriceForFreeShipping)
        dest.writeInt(currencyId)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Android framework looks up when it
         * rebuilds a ShipmentPrice from a Parcel.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShipmentPrice> {
            override fun createFromParcel(source: Parcel): ShipmentPrice {
                return ShipmentPrice(source)
            }

            override fun newArray(size: Int): Array<ShipmentPrice?> {
                return arrayOfNulls(size)
            }
        }
    }
}
