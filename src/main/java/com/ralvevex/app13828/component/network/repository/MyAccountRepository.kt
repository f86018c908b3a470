/*
 * Wraps each account call on MyAccountApi in a callback-style method. Every method builds the
 * request from its arguments, then hands it to runAsync or runWithoutResultAsync along with the
 * caller's coroutine context, the success and failure callbacks, and the shared TokenErrorHandler.
 * Endpoints that yield a body use runAsync, and that body reaches onSuccess. Endpoints that only
 * confirm completion use runWithoutResultAsync with a no-argument onSuccess. The repository keeps
 * no state beyond its two constructor dependencies, so it imposes no call order. Only
 * getLoginTypes returns the resulting Job; the other methods discard it.
 */
package com.ralvevex.app13828.component.network.repository

import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.component.network.api.MyAccountApi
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
import com.ralvevex.app13828.util.extension.runAsync
import com.ralvevex.app13828.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Job

/**
 * Both collaborators are injected. tokenErrorHandler is forwarded unchanged to every request, so
 * all account calls share one handler.
 */
class MyAccountRepository(
    private val myAccountApi: MyAccountApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    fun register(
        appId: Int,
        email: String,
        password: String,
        uniqueDeviceIdentifier: String,
        coroutineContext: CoroutineContext,
        onSuccess: (response: AccessTokenResponseModel) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // The arguments are positional in the order email, password, appId, device identifier,
        // which differs from this method's own parameter order. Email, password and the identifier
        // are all Strings, so a reordered API signature would still compile and would silently
        // send values into the wrong fields.
        val registerRequest = myAccountApi.register(
            email,
            password,
            appId,
            uniqueDeviceIdentifier
        )

        // The Job that runAsync produces is not returned, so a caller of register gets no handle
        // to cancel this request.
        registerRequest.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun externalLogin(
        accessToken: String,
        loginProvider: String,
        coroutineContext: CoroutineContext,
        onSuccess: (response: AccessTokenResponseModel) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        myAccountApi.externalLogin(accessToken, loginProvider)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun login(
        appId: Int,
        userName: String,
        password: String,
        coroutineContext: CoroutineContext,
        onSuccess: (response: AccessTokenResponseModel) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // Named arguments guard against the same mix-up of String parameters. grantType and role
        // come from the companion constants, so a caller supplies only the credentials and appId.
        myAccountApi.login(
            username = userName,
            password = password,
            grantType = GRANT_TYPE,
            role = CLIENT_ROLE,
            appId = appId
        ).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun forgotPassword(
        appId: Int,
        email: String,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // The email and appId are packed into a ForgetPasswordRequest body. Success carries no
        // payload, hence runWithoutResultAsync and the no-argument onSuccess.
        myAccountApi.forgetPassword(ForgetPasswordRequest(email, appId))
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Unlike its siblings, this method is an expression body that returns the Job from runAsync.
     * Callers can use it to cancel or join the request, for example when the screen that asked for
     * the login types goes away.
     */
    fun getLoginTypes(
        coroutineContext: CoroutineContext, onSuccess: (loginTypes: List<LoginTypeModel>) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ): Job =
        myAccountApi.getLoginTypes().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

    fun getSettings(
        deviceId: String,
        coroutineContext: CoroutineContext,
        onSuccess: (appSettings: AccountSettings) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // deviceId is the only input, so settings are read per device rather than per account
        // object.
        myAccountApi.getSettings(deviceId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun setSettings(
        body: AccountSettings,
        deviceId: String,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // The same deviceId must be sent here as with getSettings for the write to target the
        // settings that were read. No body comes back.
        myAccountApi.setSettings(body, deviceId)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAccount(
        coroutineContext: CoroutineContext,
        onSuccess: (account: Account) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit,
    ) {
        myAccountApi.account().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun saveAccount(
        account: Account,
        coroutineContext: CoroutineContext,
        onSuccess: (account: Account) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit,
    ) {
        // onSuccess receives the Account as returned by the server, not the instance passed in.
        // Callers that need the saved state should use the callback value.
        myAccountApi.saveAccount(account)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun changePassword(
        currentPassword: String,
        newPassword: String,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit,
    ) {
        // The caller's currentPassword is mapped to the request's oldPassword field. Both strings
        // are sent as given, with no local checks such as equality or emptiness.
        val request = ChangePasswordRequest(
            oldPassword = currentPassword,
            newPassword = newPassword
        )
        myAccountApi.changePassword(request)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun changeContactInfo(
        request: ClientContactInfo,
        coroutineContext: CoroutineContext,
        onSuccess: () -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit,
    ) {
        // The caller builds the ClientContactInfo body directly, and it is sent unchanged.
        myAccountApi.changeContactInfo(request)
            .runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getWishProducts(
        coroutineContext: CoroutineContext,
        onSuccess: (wishProducts: List<ProductModel>) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        myAccountApi.wishProducts().runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppProfile(
        coroutineContext: CoroutineContext,
        onSuccess: (appSettings: AppProfile) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        myAccountApi.appProfile()
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getUserProfile(
        userId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (response: UserProfile) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // A non-null userId is required, so this always targets one specific profile.
        myAccountApi.getUserProfile(userId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyFeedPaginationInfo(
        feedId: Int?,
        anotherProfileClientId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (response: PaginationResponse<FeedModel>) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // Both ids are nullable and are forwarded unchanged, null included. The paging cursor and
        // any other-profile filter are interpreted entirely by the API.
        myAccountApi.getMyFeedPaginationInfo(feedId, anotherProfileClientId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyPurchaseProductsPaginationInfo(
        purchaseId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (response: PaginationResponse<PurchaseModel>) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // Here purchaseId is nullable and acts as the paging position. getMyPurchaseProduct below
        // requires a concrete id for a single purchase.
        myAccountApi.getMyPurchaseProductsPaginationInfo(purchaseId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyPurchaseProduct(
        purchaseId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (response: PurchaseModel) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        myAccountApi.getMyPurchaseProduct(purchaseId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentPaginationInfo(
        bookingInfoId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (response: PaginationResponse<AppointmentModel>) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // bookingInfoId follows the same pattern: nullable for the paged list here, non-null for
        // the single lookup in getMyAppointmentInfo.
        myAccountApi.getMyAppointmentPaginationInfo(bookingInfoId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyAppointmentInfo(
        bookingInfoId: Int,
        coroutineContext: CoroutineContext,
        onSuccess: (response: AppointmentModel) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        myAccountApi.getMyAppointmentInfo(bookingInfoId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getMyWishListPaginationInfo(
        wishId: Int?,
        coroutineContext: CoroutineContext,
        onSuccess: (response: PaginationResponse<WishModel>) -> Unit,
        onFailed: (errorCode: Int, errorMessage: String) -> Unit
    ) {
        // wishId is forwarded as-is, with null passed through like the other pagination ids.
        myAccountApi.getMyWishListPaginationInfo(wishId)
            .runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    companion object {
        /**
         * A fixed role value sent with every login, so this repository can only log in with that
         * one role.
         */
        private const val CLIENT_ROLE = 1
        /**
         * The grant type sent with every login alongside the username and password fields.
         */
        private const val GRANT_TYPE = "password"
    }
}
