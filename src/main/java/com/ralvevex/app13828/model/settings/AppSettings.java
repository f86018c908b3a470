/*
 * Holds the app-wide switches: the sharing setup, shop and booking availability, album display,
 * payment and delivery options, feed interaction flags, the booking cancellation time and the
 * payment providers. Fields are read only through getters, and nothing here changes them. Unfilled
 * booleans are false and unfilled object fields are null. Callers of getShareConfig, getSharedUrl
 * and getPaymentProviders must therefore allow for null.
 */
package com.ralvevex.app13828.model.settings;

import com.ralvevex.app13828.model.shop.purchase.PaymentProvider;

import java.util.List;

/**
 * The features the business has switched on for its app.
 */
public class AppSettings {

    private ShareConfig shareConfig;
    private String sharedUrl;
    private boolean isPricesHidden;
    private boolean isShopAvailable;
    private boolean isShopAvailableAllTime;
    private boolean isShopAsCatalog;
    private boolean isBookingAvailable;
    private boolean isAlbumsOnlyShown;
    private boolean isCashPaymentAvailable;
    private boolean isCreditCardPaymentAvailable;
    private boolean isDeliveryPaymentAvailable;
    private boolean isPickFromStoreAvailable;
    private boolean hasPurchaseFeedback;
    private boolean hideCommentsAndLikes;
    private boolean canUserPostFeed;
    private long bookingCancellationTimeMs;
    private List<PaymentProvider> paymentProviders;

    public ShareConfig getShareConfig() {
        return shareConfig;
    }

    public String getSharedUrl() {
        return sharedUrl;
    }

    /**
     * Kotlin callers see this getter as the property isPricesHidden.
     */
    public boolean isPricesHidden() {
        return isPricesHidden;
    }

    public boolean isShopAvailable() {
        return isShopAvailable;
    }

    public boolean isShopAvailableAllTime() {
        return isShopAvailableAllTime;
    }

    public boolean isShopAsCatalog() {
        return isShopAsCatalog;
    }

    public boolean isBookingAvailable() {
        return isBookingAvailable;
    }

    public boolean isAlbumsOnlyShown() {
        return isAlbumsOnlyShown;
    }

    public boolean isCashPaymentAvailable() {
        return isCashPaymentAvailable;
    }

    public boolean isCreditCardPaymentAvailable() {
        return isCreditCardPaymentAvailable;
    }

    public boolean isDeliveryPaymentAvailable() {
        return isDeliveryPaymentAvailable;
    }

    public boolean isPickFromStoreAvailable() {
        return isPickFromStoreAvailable;
    }

    /**
     * This getter and the next two use a get prefix rather than is, so Kotlin callers see them as
     * hasPurchaseFeedback, hideCommentsAndLikes and canUserPostFeed.
     */
    public boolean getHasPurchaseFeedback() {
        return hasPurchaseFeedback;
    }

    public boolean getHideCommentsAndLikes() {
        return hideCommentsAndLikes;
    }

    public boolean getCanUserPostFeed() {
        return canUserPostFeed;
    }

    /**
     * How long before a booked visit the client may still cancel it.
     */
    public long getBookingCancellationTimeMs() {
        return bookingCancellationTimeMs;
    }

    /**
     * Null when no list was filled, since the field has no initializer.
     */
    public List<PaymentProvider> getPaymentProviders() {
        return paymentProviders;
    }
}
