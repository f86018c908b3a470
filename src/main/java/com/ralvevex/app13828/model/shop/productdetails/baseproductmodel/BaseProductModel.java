/*
 * Holds the state shared by purchasable items: id, name, per-currency prices, a percentage
 * discount, optional dimensions with the picked one, and files. Subclasses extend it through the
 * copy constructor, the parcel constructor and writeToParcel. Each of them calls super first, so
 * the base fields sit at the start of the parcel. price looks up the value for a currency id,
 * discountedPrice applies the discount percentage to that value, and ProductModel.totalPrice uses
 * both.
 */
package com.ralvevex.app13828.model.shop.productdetails.baseproductmodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.ralvevex.app13828.model.Priceable;
import com.ralvevex.app13828.model.file.geekFile.GeekFile;
import com.ralvevex.app13828.model.shop.Discountable;
import com.ralvevex.app13828.model.shop.productdetails.dimension.Dimension;
import com.ralvevex.app13828.model.shop.productdetails.price.Price;

import java.util.ArrayList;
import java.util.List;

/**
 * What every sold item has: prices per currency, a discount in percent and, optionally,
 * dimensions (variants) of which the user picks one.
 */
public abstract class BaseProductModel implements Parcelable, Priceable, Discountable {

    private int id;
    private String name;
    /**
     * Starts empty, but the parcel constructor replaces it with whatever list was written, so
     * price() still checks for null.
     */
    private List<Price> prices = new ArrayList<>();
    private boolean isDiscounted;
    private double discount;
    private List<Dimension> dimensions;
    private Dimension pickedDimension;
    private List<GeekFile> files;

    protected BaseProductModel() {
    }

    /**
     * Shallow copy: the lists and the picked dimension are shared with other, so changing an
     * element shows in both objects.
     */
    protected BaseProductModel(BaseProductModel other) {
        id = other.id;
        name = other.name;
        prices = other.prices;
        isDiscounted = other.isDiscounted;
        discount = other.discount;
        dimensions = other.dimensions;
        pickedDimension = other.pickedDimension;
        files = other.files;
    }

    @SuppressWarnings("unchecked")
    protected BaseProductModel(Parcel in) {
        // Uses the class loader of the concrete runtime class to rebuild the Price, Dimension and
        // file elements that writeList stored.
        ClassLoader classLoader = getClass().getClassLoader();
        id = in.readInt();
        name = in.readString();
        prices = in.readArrayList(classLoader);
        // Booleans travel as ints, 1 for true; this must match the 1 or 0 written in
        // writeToParcel.
        isDiscounted = in.readInt() == 1;
        discount = in.readDouble();
        dimensions = in.readArrayList(classLoader);
        // A null picked dimension survives the round trip, because writeParcelable writes a null
        // marker for it.
        pickedDimension = in.readParcelable(classLoader);
        files = in.readArrayList(classLoader);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the parcel constructor exactly; subclasses append their own
        // fields after these.
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeList(prices);
        dest.writeInt(isDiscounted ? 1 : 0);
        dest.writeDouble(discount);
        dest.writeList(dimensions);
        dest.writeParcelable(pickedDimension, flags);
        dest.writeList(files);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<Price> getPrices() {
        return prices;
    }

    public boolean isDiscounted() {
        return isDiscounted;
    }

    public double getDiscount() {
        return discount;
    }

    /**
     * A discount flag with a real percentage.
     */
    public boolean isDiscount() {
        return isDiscounted && discount > 0;
    }

    public List<Dimension> getDimensions() {
        return dimensions;
    }

    /**
     * False for both a null list and an empty one.
     */
    public boolean getHasAnyDimension() {
        return dimensions != null && !dimensions.isEmpty();
    }

    public Dimension getPickedDimension() {
        return pickedDimension;
    }

    public void setPickedDimension(Dimension pickedDimension) {
        this.pickedDimension = pickedDimension;
    }

    public List<GeekFile> getFiles() {
        return files;
    }

    /**
     * 0 when there is no price in this currency.
     */
    @Override
    public double price(int currencyId) {
        // The first price with a matching currency wins. For example, with prices (1, 10.0) and
        // (2, 12.0), currency 2 gives 12.0 and currency 3 gives 0.
        if (prices != null) {
            for (Price price : prices) {
                if (price.getCurrencyId() == currencyId) {
                    return price.getValue();
                }
            }
        }
        return 0;
    }

    @Override
    public double discountedPrice(int currencyId) {
        // Applies the percentage without checking isDiscounted: price 20.0 with discount 15 gives
        // 20.0 * 85 / 100 = 17.0. ProductModel.totalPrice checks isDiscount() before calling this.
        return price(currencyId) * (100 - discount) / 100;
    }
}
