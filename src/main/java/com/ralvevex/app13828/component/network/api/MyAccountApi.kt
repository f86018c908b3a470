/*
 * Covers the signed-in user's account. Password login, registration and external-provider login
 * all yield an AccessTokenResponseModel. The rest handles password change and reset, profile and
 * contact edits, per-device settings, and paged histories of bookings, feed posts, purchases and
 * wishes. Login and registration send form-encoded fields, while the other writes send JSON
 * bodies. The paged history calls take a nullable last-item id that Retrofit omits from the query
 * when null.
 */
package com.ralvevex.app13828.component.network.api

import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.account.AccountSettings
import com.ralvevex.app13828.model.account.AppProfile
import com.ralvevex.app13828.model.account.ClientContactInfo
import com.ralvevex.app13828.model.account.acountmodel.Account
import com.ralvevex.app13828.model.account.userprofilemodel.UserProfile
import com.ralvevex.app13828.model.feed.FeedModel
import com.ralvevex.app13828.model.history.WishModel
import com.ralvevex.app13828.model.history.appointment.appointmentmodel.AppointmentModel
import com.ralvevex.app13828.model.network.AccessTokenResponseModel
import com.ralvevex.app13828.model.network.ChangePasswordRequest
import com.ralvevex.app13828.model.network.ForgetPasswordRequest
import com.ralvevex.app13828.model.network.LoginTypeModel
import com.ralvevex.app13828.model.shop.productdetails.product.ProductModel
import com.ralvevex.app13828.model.shop.purchase.purchasemodel.PurchaseModel
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MyAccountApi {
    /**
     * account and appProfile hit the same Client/AppProfile URL and differ only in the type the
     * reply is parsed into. saveAccount PUTs an Account to that same path and gets an Account
     * back.
     */
    @GET("Client/AppProfile")
    fun account(): Deferred<Account>

    @GET("Client/AppProfile")
    fun appProfile(): Deferred<AppProfile>

    @PUT("Client/ContactInfo")
    fun changeContactInfo(@Body request: ClientContactInfo): Deferred<ResponseBody>

    @PUT("Client/ChangePassword")
    fun changePassword(@Body request: ChangePasswordRequest): Deferred<ResponseBody>

    /**
     * The provider's access token is sent as a query parameter, so it appears in the request URL
     * itself.
     */
    @GET("Account/ExternalLoginV2")
    fun externalLogin(@Query("accessToken") accessToken: String, @Query("provider") provider: String): Deferred<AccessTokenResponseModel>

    @POST("account/App/ForgotPassword")
    fun forgetPassword(@Body request: ForgetPasswordRequest): Deferred<ResponseBody>

    @GET("Config/Login")
    fun getLoginTypes(): Deferred<List<LoginTypeModel>>

    @GET("v2/bookings/{bookingInfoId}")
    fun getMyAppointmentInfo(@Path("bookingInfoId") bookingInfoId: Int): Deferred<AppointmentModel>

    @GET("v2/bookings/Profile")
    fun getMyAppointmentPaginationInfo(@Query("bookingInfoId") bookingInfoId: Int?): Deferred<PaginationResponse<AppointmentModel>>

    /**
     * When set, anotherProfileClientId is sent alongside the feedId cursor. When null it is
     * omitted, just like a null feedId.
     */
    @GET("v2/Feed/Profile")
    fun getMyFeedPaginationInfo(@Query("feedId") feedId: Int?, @Query("anotherProfileClientId") anotherProfileClientId: Int?): Deferred<PaginationResponse<FeedModel>>

    @GET("Purchase/{purchaseId}")
    fun getMyPurchaseProduct(@Path("purchaseId") purchaseId: Int): Deferred<PurchaseModel>

    @GET("Purchase/MyPurchases")
    fun getMyPurchaseProductsPaginationInfo(@Query("purchaseId") purchaseId: Int?): Deferred<PaginationResponse<PurchaseModel>>

    @GET("Wish/Paginated")
    fun getMyWishListPaginationInfo(@Query("wishId") wishId: Int?): Deferred<PaginationResponse<WishModel>>

    @GET("Settings/Device/{uniqueDeviceIdentifier}")
    fun getSettings(@Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<AccountSettings>

    @GET("Client/Profile/{id}")
    fun getUserProfile(@Path("id") userId: Int): Deferred<UserProfile>

    /**
     * The form fields are sent with exactly these names, including grant_type in snake case, with
     * role and appId written as decimal numbers.
     */
    @FormUrlEncoded
    @POST("Token")
    fun login(@Field("username") username: String,
              @Field("password") password: String,
              @Field("grant_type") grantType: String,
              @Field("role") role: Int,
              @Field("appId") appId: Int): Deferred<AccessTokenResponseModel>

    /**
     * The field names keep their mixed case: email is lowercase while Password and AppId are
     * capitalized, and renaming either changes what is sent. The device identifier goes into the
     * URL path, not the form.
     */
    @FormUrlEncoded
    @POST("account/register/{uniqueDeviceIdentifier}")
    fun register(@Field("email") email: String,
                  @Field("Password") password: String,
                  @Field("AppId") appId: Int,
                  @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<AccessTokenResponseModel>

    @PUT("Client/AppProfile")
    fun saveAccount(@Body account: Account): Deferred<Account>

    /**
     * This uses the same device-identifier path as getSettings, and the whole AccountSettings
     * object is sent as the JSON body.
     */
    @PUT("Settings/Device/{uniqueDeviceIdentifier}")
    fun setSettings(@Body body: AccountSettings,
                    @Path("uniqueDeviceIdentifier") uniqueDeviceIdentifier: String): Deferred<ResponseBody>

    @GET("Wish")
    fun wishProducts(): Deferred<List<ProductModel>>
}
