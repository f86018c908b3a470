/*
 * Extends the base product fields with a product id and name, and keeps the whole object
 * parcelable. The parcel constructor and writeToParcel must follow the same order: base fields
 * first through super, then productId, then productName. CREATOR rebuilds instances from that
 * layout.
 */
package com.ralvevex.app13828.model.shop.productdetails.additionalproduct;

import android.os.Parcel;

import com.ralvevex.app13828.model.shop.productdetails.baseproductmodel.BaseProductModel;

/**
 * A product proposed on another product's page: recommended with it or sold with it as a set.
 */
public class AdditionalProduct extends BaseProductModel {

    private int productId;
    private String productName;

    /**
     * Protected, so code outside the package and subclasses obtains instances through CREATOR.
     */
    protected AdditionalProduct(Parcel in) {
        super(in);
        productId = in.readInt();
        productName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(productId);
        dest.writeString(productName);
    }

    public int getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public static final Creator<AdditionalProduct> CREATOR = new Creator<AdditionalProduct>() {
        @Override
        public AdditionalProduct createFromParcel(Parcel in) {
            return new AdditionalProduct(in);
        }

        @Override
        public AdditionalProduct[] newArray(int size) {
            return new AdditionalProduct[size];
        }
    };
}
