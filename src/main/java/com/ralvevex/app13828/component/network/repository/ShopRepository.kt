/*
 * Forwards shop operations to ShopApi: category browsing, product lookup, coupon pricing,
 * purchases and wishlist edits. It uses the same callback pattern as the account repository. Each
 * method creates the request object, then runs it through runAsync, which delivers the body to
 * onSuccess, or runWithoutResultAsync, which calls onSuccess without arguments. Every call passes
 * the caller's coroutine context and the shared TokenErrorHandler. No method returns the resulting
 * Job, and the class holds no state beyond its two dependencies.
 */
package com.ralvevex.app13828.component.network.repository

import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.component.network.api.ShopApi
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.shop.ProductIdModel
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.model.shop.coupon.CouponModel
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13828.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import com.ralvevex.app13828.util.extension.runAsync
import com.ralvevex.app13828.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class ShopRepository(
    private val shopApi: ShopApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    fun getShopCategories(
        parentId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (shopCategories: List<ShopCategoryModel>) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // A null parentId is sent as an empty string, and any other value as its decimal text. For
        // example, parentId 12 becomes "12" and null becomes "". Callers cannot distinguish a
        // missing id from an explicit empty value at the API.
        val shopCategories = shopApi.getShopCategories(parentId?.toString() ?: "")
        shopCategories.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getShopCategoryProducts(
        categoryId: Int,
        lastItemId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (shopProductPagination: PaginationResponse<ProductModel>) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // Unlike parentId above, lastItemId is passed as a nullable Int without conversion, so
        // null reaches the API as null.
        val shopProducts = shopApi.getShopCategoryProducts(categoryId, lastItemId)
        shopProducts.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getProductInfo(
        productId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (productModel: ProductModel) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        val shopProductDetailed = shopApi.getProductInfo(productId)
        shopProductDetailed.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getCouponDiscount(
        couponCode: String,
        productIds: List<Int>,
        coroutineContext: CoroutineContext,
        onSuccess: (couponModel: CouponModel) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // The coupon code and the full product id list are sent together, so the discount is
        // computed for that set. An empty list is forwarded as is.
        val getCouponDiscount = shopApi.getCouponDiscount(couponCode, productIds)
        getCouponDiscount.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun makePurchase(
        requestModel: PurchaseRequestModel,
        coroutineContext: CoroutineContext,
        onSuccess: (purchaseResponse: PurchaseResponse) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // The whole PurchaseRequestModel is sent unchanged. The returned PurchaseResponse goes to
        // onSuccess.
        val makePurchase = shopApi.makePurchase(requestModel)
        makePurchase.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun addProductToWishlist(
        model: ProductIdModel,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit,
    ) {
        // Adding takes a ProductIdModel body, while deleting below takes a bare Int id. Neither
        // returns data, so both use runWithoutResultAsync.
        val addProductToWishlist = shopApi.addProductToWishlist(model)
        addProductToWishlist.runWithoutResultAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun deleteProductFromWishlist(
        productId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit,
    ) {
        // The product id alone identifies the wishlist entry to remove.
        val deleteProductFromWishlist = shopApi.deleteProductFromWishlist(productId)
        deleteProductFromWishlist.runWithoutResultAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

    fun deletePurchase(
        purchaseId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit,
    ) {
        // The purchase is removed by id. Success gives the caller no payload to confirm what was
        // deleted.
        val deletePurchase = shopApi.deletePurchase(purchaseId)
        deletePurchase.runWithoutResultAsync(
            coroutineContext,
            onSuccess,
            onFailed,
            tokenErrorHandler
        )
    }

}
