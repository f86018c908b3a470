/*
 * Fills the product price views for detail screens and list rows. initPriceProductDetails and
 * showListProductPrices each decide whether prices are hidden, whether a dimension or the product
 * itself supplies the price, and whether that price is discounted. updatePrice then hides the
 * old-price view and writes the plain price. updateDiscountPrice instead writes the struck-through
 * regular price next to the discounted one. getValidCurrency makes sure the currency is one the
 * app config lists as available.
 */
package com.ralvevex.app13828.recycler.util

import android.graphics.Paint
import android.widget.TextView

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.model.Priceable
import com.ralvevex.app13828.model.settings.Currency
import com.ralvevex.app13828.model.shop.Discountable
import com.ralvevex.app13828.model.shop.productdetails.baseproductmodel.BaseProductModel
import com.ralvevex.app13828.model.shop.productdetails.baseproductmodel.isDimensionPriceSame
import com.ralvevex.app13828.model.shop.productdetails.baseproductmodel.lowestPriceDimension
import com.ralvevex.app13828.model.shop.productdetails.dimension.Dimension
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.util.formatPrice
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.visible

/**
 * A null oldPriceView means the layout has no old-price field, and only the main price is written.
 */
private fun updatePrice(oldPriceView: TextView?, priceView: TextView, currency: Currency, priceable: Priceable) {
    if (oldPriceView != null) {
        gone(oldPriceView)
    }
    priceView.text = formatPrice(currency, priceable.price(currency.id))
}

private fun updateDiscountPrice(
        oldPriceView: TextView?,
        priceView: TextView,
        currency: Currency,
        priceable: Priceable,
        discountable: Discountable
) {
    if (oldPriceView != null) {
        visible(oldPriceView)
        // OR-ing the flag keeps any paint flags already set; updatePrice never removes it, and
        // only hides the view.
        oldPriceView.paintFlags = oldPriceView.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        oldPriceView.text = formatPrice(currency, priceable.price(currency.id))
    }
    priceView.text = formatPrice(currency, discountable.discountedPrice(currency.id))
}

fun initPriceProductDetails(
        isPriceHidden: Boolean,
        model: ProductModel,
        menuController: MenuController,
        dimension: Dimension?,
        priceView: TextView,
        oldPriceView: TextView?
) {
    val validCurrency = getValidCurrency(menuController)
    // Only priceView is hidden here; oldPriceView keeps whatever visibility it already had.
    if (isPriceHidden) {
        gone(priceView)
        return
    }
    when {
        // A passed dimension takes priority over the product's own discount. If the product has
        // dimensions but none is passed, the price comes from the product-level branches.
        model.hasAnyDimension && dimension != null -> {
            if (dimension.isDiscount) {
                updateDiscountPrice(oldPriceView, priceView, validCurrency, dimension, dimension)
            } else {
                updatePrice(oldPriceView, priceView, validCurrency, dimension)
            }
        }
        model.isDiscount -> {
            updateDiscountPrice(oldPriceView, priceView, validCurrency, model, model)
        }
        else -> {
            updatePrice(oldPriceView, priceView, validCurrency, model)
        }
    }
}

/**
 * For callers without a chosen dimension; it passes null so that only the product-level branches
 * apply.
 */
fun initPriceProductDetails(
        isPriceHidden: Boolean,
        model: ProductModel,
        menuController: MenuController,
        priceView: TextView,
        oldPriceView: TextView
) = initPriceProductDetails(isPriceHidden, model, menuController, null, priceView, oldPriceView)

fun showListProductPrices(isPriceHidden: Boolean,
                          model: BaseProductModel,
                          currency: Currency,
                          startFromLabel: TextView?,
                          priceView: TextView,
                          oldPriceView: TextView?) {
    val isDimensionSame = model.isDimensionPriceSame(currency.id)
    when {
        isPriceHidden -> gone(priceView)
        model.hasAnyDimension -> {
            // The starting-from label shows only when isDimensionPriceSame reports false for this
            // currency, and is hidden otherwise.
            if (startFromLabel != null && !isDimensionSame) {
                visible(startFromLabel)
            } else if (startFromLabel != null) {
                gone(startFromLabel)
            }

            // Uses the picked dimension, else the first in the list; an empty non-null list makes
            // first() throw.
            val pickedDimension = model.pickedDimension ?: model.dimensions?.first()
            if (pickedDimension != null) {
                if (pickedDimension.isDiscount) {
                    updateDiscountPrice(oldPriceView, priceView, currency, pickedDimension, pickedDimension)
                } else {
                    updatePrice(oldPriceView, priceView, currency, pickedDimension)
                }
                return
            }

            // Reached only when no dimension was found. The lowest-priced dimension gives a plain
            // price, the !! throws if there is none, and oldPriceView is left untouched.
            val minPriceDimension = model.lowestPriceDimension(currency.id)!!
            priceView.text = formatPrice(currency, minPriceDimension.price(currency.id))
        }

        model.isDiscount -> {
            // The label is hidden only when isDimensionPriceSame reports true; otherwise it keeps
            // its earlier visibility.
            if (isDimensionSame && startFromLabel != null) {
                gone(startFromLabel)
            }

            updateDiscountPrice(oldPriceView, priceView, currency, model, model)
        }
        else -> {
            if (startFromLabel != null) {
                gone(startFromLabel)
            }
            updatePrice(oldPriceView, priceView, currency, model)
        }
    }
}

// Falls back to the first available currency when the current one is not among them
fun getValidCurrency(menuController: MenuController): Currency {
    val currentCurrency = menuController.currency
    val availableCurrencies = menuController.appConfigStorage.availableCurrencies
    var isValid = false
    if (!availableCurrencies.isNullOrEmpty()) {
        val validCurrency = availableCurrencies.filter { it.id == currentCurrency.id }
        isValid = validCurrency.isNotEmpty()
    }
    // For example, with current id 3 and available ids 1 and 2, the first available currency is
    // returned. A null or empty list keeps the current currency.
    return if (isValid || availableCurrencies.isNullOrEmpty()) {
        currentCurrency
    } else {
        availableCurrencies.first()
    }
}

/**
 * The extension has the same JVM signature as the top-level getValidCurrency(MenuController), so
 * it needs its own JVM name to compile.
 */
@JvmName("getValidCurrencyOf")
fun MenuController.getValidCurrency(): Currency = getValidCurrency(this)
