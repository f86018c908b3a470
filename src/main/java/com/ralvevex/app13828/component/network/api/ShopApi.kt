/*
 * Runs the shop: browsing categories and their products, loading one product, pricing a coupon,
 * placing or deleting a purchase, and adding or removing wishlist items. Adding to the wishlist
 * posts a ProductIdModel body, while removal puts the id in the path.
 */
package com.ralvevex.app13828.component.network.api

import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.shop.ProductIdModel
import com.ralvevex.app13828.model.shop.ShopCategoryModel
import com.ralvevex.app13828.model.shop.coupon.CouponModel
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.shop.purchase.PurchaseResponse
import com.ralvevex.app13828.model.shop.purchase.purchaserequestmodel.PurchaseRequestModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ShopApi {
    @POST("Wish")
    fun addProductToWishlist(@Body model: ProductIdModel): Deferred<ResponseBody>

    @DELETE("Wish/{id}")
    fun deleteProductFromWishlist(@Path("id") productId: Int): Deferred<ResponseBody>

    @DELETE("Purchase")
    fun deletePurchase(@Query("purchaseId") purchaseId: Int): Deferred<ResponseBody>

    /**
     * As in the booking coupon call, the code goes in the query and the product ids form the JSON
     * array body.
     */
    @POST("Coupon/shop")
    fun getCouponDiscount(@Query("couponCode") couponCode: String, @Body productIds: List<Int>): Deferred<CouponModel>

    /**
     * Both queries are optional. The id query is the paging cursor passed as lastItemId, and null
     * values are left out of the URL.
     */
    @GET("v2/Product/App/ByCategory")
    fun getShopCategoryProducts(@Query("categoryId") categoryId: Int?, @Query("id") lastItemId: Int?): Deferred<PaginationResponse<ProductModel>>

    @GET("v2/Product/App/{id}")
    fun getProductInfo(@Path("id") productId: Int): Deferred<ProductModel>

    /**
     * parentId is a String placed into the path, so Retrofit URL-encodes it before sending.
     */
    @GET("CategoryProduct/app/{parentId}")
    fun getShopCategories(@Path("parentId") parentId: String): Deferred<List<ShopCategoryModel>>

    @POST("v2/Purchase/Create")
    fun makePurchase(@Body model: PurchaseRequestModel): Deferred<PurchaseResponse>
}
