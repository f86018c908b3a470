/*
 * Models a shop product with descriptions, additional and set products, its components and the
 * picked ones, a free-component allowance, stock, cart quantity, and wished and deleted flags. The
 * copy constructor builds cart entries. It shares most data with the source but deep-copies both
 * component lists through a Parcel, so counts changed on an entry's components leave the source
 * untouched. Parcel reading and writing append these fields after BaseProductModel's, in the same
 * order. totalPrice combines the picked dimension's or the product's price with the paid component
 * picks, then multiplies by quantityInCart.
 */
package com.ralvevex.app13828.model.shop.productdetails.product;

import android.os.Parcel;

import com.ralvevex.app13828.model.shop.productdetails.Description;
import com.ralvevex.app13828.model.shop.productdetails.additionalproduct.AdditionalProduct;
import com.ralvevex.app13828.model.shop.productdetails.baseproductmodel.BaseProductModel;
import com.ralvevex.app13828.model.shop.productdetails.component.Component;

import java.util.ArrayList;
import java.util.List;

/**
 * A product of the shop. In the cart, each entry is its own copy with the picked dimension and
 * components and quantityInCart pieces; quantityValue is the stock.
 */
public class ProductModel extends BaseProductModel {

    private String categoryName;
    private List<Description> descriptions;
    /**
     * This list and the three below start empty, but the parcel constructor may set them to null,
     * which is why the getters check.
     */
    private List<AdditionalProduct> additionalProducts = new ArrayList<>();
    private List<AdditionalProduct> productsForSet = new ArrayList<>();
    private List<Component> components = new ArrayList<>();
    private List<Component> pickedComponents = new ArrayList<>();
    private int numberOfFreeComponents;
    private int quantityValue;
    /**
     * The multiplier in totalPrice; a value of 0 gives a total of 0.
     */
    private int quantityInCart;
    private boolean isWished;
    /**
     * Has no setter, so only the copy constructor and the parcel set it.
     */
    private boolean isDeleted;

    protected ProductModel() {
    }

    /**
     * A copy for the cart: it shares the product data but has its own picked components.
     */
    public ProductModel(ProductModel other) {
        // super copies the base fields shallowly, so prices, dimensions and the picked dimension
        // stay shared with other.
        super(other);
        categoryName = other.categoryName;
        descriptions = other.descriptions;
        additionalProducts = other.additionalProducts;
        productsForSet = other.productsForSet;
        // Goes through the getters rather than the fields, so a null list in other is first
        // replaced by an empty list stored on other. The copy then never sees null.
        components = copyComponents(other.getComponents());
        pickedComponents = copyComponents(other.getPickedComponents());
        numberOfFreeComponents = other.numberOfFreeComponents;
        quantityValue = other.quantityValue;
        // The copy starts with the source's cart quantity.
        quantityInCart = other.quantityInCart;
        isWished = other.isWished;
        isDeleted = other.isDeleted;
    }

    @SuppressWarnings("unchecked")
    private static List<Component> copyComponents(List<Component> source) {
        // Writing the list into a fresh parcel and reading it back yields new Component objects
        // with the same values, the selected counts included.
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeList(source);
            // Rewinds to the start; without this, reading would begin after the written data.
            parcel.setDataPosition(0);
            return parcel.readArrayList(Component.class.getClassLoader());
        } finally {
            // Returns the parcel to its pool whether reading succeeds or throws.
            parcel.recycle();
        }
    }

    @SuppressWarnings("unchecked")
    protected ProductModel(Parcel in) {
        // Base fields come first, matching writeToParcel.
        super(in);
        ClassLoader classLoader = getClass().getClassLoader();
        categoryName = in.readString();
        descriptions = in.readArrayList(classLoader);
        additionalProducts = in.readArrayList(classLoader);
        productsForSet = in.readArrayList(classLoader);
        components = in.readArrayList(classLoader);
        pickedComponents = in.readArrayList(classLoader);
        numberOfFreeComponents = in.readInt();
        quantityValue = in.readInt();
        quantityInCart = in.readInt();
        isWished = in.readInt() == 1;
        isDeleted = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super writes the base fields first. After that, the order must match the parcel
        // constructor field by field.
        super.writeToParcel(dest, flags);
        dest.writeString(categoryName);
        dest.writeList(descriptions);
        dest.writeList(additionalProducts);
        dest.writeList(productsForSet);
        dest.writeList(components);
        dest.writeList(pickedComponents);
        dest.writeInt(numberOfFreeComponents);
        dest.writeInt(quantityValue);
        dest.writeInt(quantityInCart);
        // Booleans are written as 1 or 0, and read back as true only for 1.
        dest.writeInt(isWished ? 1 : 0);
        dest.writeInt(isDeleted ? 1 : 0);
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<Description> getDescriptions() {
        return descriptions;
    }

    public List<AdditionalProduct> getAdditionalProducts() {
        // Unlike getComponents, a null field is not replaced here. Each call returns a new empty
        // list, and anything added to it does not reach this product.
        return additionalProducts != null ? additionalProducts : new ArrayList<AdditionalProduct>();
    }

    public List<AdditionalProduct> getProductsForSet() {
        return productsForSet != null ? productsForSet : new ArrayList<AdditionalProduct>();
    }

    public List<Component> getComponents() {
        // Replaces a null list with an empty one and keeps it, so later calls return the same
        // list.
        if (components == null) {
            components = new ArrayList<>();
        }
        return components;
    }

    /**
     * Calls getComponents, so it also replaces a null component list with an empty one.
     */
    public boolean getHasComponents() {
        return !getComponents().isEmpty();
    }

    public List<Component> getPickedComponents() {
        if (pickedComponents == null) {
            pickedComponents = new ArrayList<>();
        }
        return pickedComponents;
    }

    /**
     * Stores the given list as is; if it is null, the getter later replaces it with an empty list.
     */
    public void setPickedComponents(List<Component> pickedComponents) {
        this.pickedComponents = pickedComponents;
    }

    /**
     * How many components of this product may be picked for free.
     */
    public int getNumberOfFreeComponents() {
        return numberOfFreeComponents;
    }

    public int getQuantityValue() {
        return quantityValue;
    }

    public int getQuantityInCart() {
        return quantityInCart;
    }

    public void setQuantityInCart(int quantityInCart) {
        this.quantityInCart = quantityInCart;
    }

    public boolean isWished() {
        return isWished;
    }

    public void setWished(boolean wished) {
        isWished = wished;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    /**
     * What the cart entry costs: one piece (picked dimension or product, discount applied) plus
     * its paid components, times quantityInCart.
     */
    public double totalPrice(int currencyId) {
        double unitPrice;
        // A picked dimension's price takes the place of the product's own price.
        if (getPickedDimension() != null) {
            // For example, a dimension priced 30.0 with a 10 percent discount and isDiscount true
            // gives 27.0.
            unitPrice = getPickedDimension().isDiscount()
                    ? getPickedDimension().discountedPrice(currencyId)
                    : getPickedDimension().price(currencyId);
        } else {
            unitPrice = isDiscount() ? discountedPrice(currencyId) : price(currencyId);
        }
        // Only paid picks add cost. A component priced 2.5 with selectedNotFreeCount 2 adds 5.0,
        // and its free picks add nothing.
        for (Component component : getPickedComponents()) {
            unitPrice += component.price(currencyId) * component.getSelectedNotFreeCount();
        }
        // Components are counted once per piece, not once per entry: a unit of 27.0 + 5.0 = 32.0
        // with quantityInCart 3 gives 96.0.
        return unitPrice * quantityInCart;
    }

    /**
     * Android's parcel code looks up this field by name to rebuild a ProductModel through the
     * protected parcel constructor.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel in) {
            return new ProductModel(in);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };
}
