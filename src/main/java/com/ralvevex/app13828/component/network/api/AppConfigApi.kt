/*
 * Covers app-level setup and device bookkeeping: loading the app configuration, app details and
 * menu, and sending the device token, logout and location to the server. Calls that only confirm
 * success return the raw ResponseBody instead of a parsed model.
 */
package com.ralvevex.app13828.component.network.api

import com.ralvevex.app13828.model.DeviceLocationModel
import com.ralvevex.app13828.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13828.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13828.model.push.UnregisterDeviceModel
import com.ralvevex.app13828.model.settings.appconfig.AppConfig
import com.ralvevex.app13828.model.settings.menu.MenuConfig
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AppConfigApi {
    /**
     * The appId is substituted into the URL path, so it is required and cannot be omitted like a
     * nullable query.
     */
    @GET("Application/AppConfigV2/{appId}")
    fun getAppConfig(@Path("appId") appId: Int): Deferred<AppConfig>

    @GET("AppDetails/AppV2/{appId}")
    fun getAppDetails(@Path("appId") appId: Int): Deferred<AppDetailsModel>

    @GET("Config/Menu")
    fun menuConfig(): Deferred<MenuConfig>

    /**
     * Token registration is a PUT, while the matching logout in unRegisterDevice is a POST to a
     * different route.
     */
    @PUT("Client/DeviceToken")
    fun registerGcmDevice(@Body model: RegisterGcmDeviceModel): Deferred<ResponseBody>

    @POST("Client/Logout")
    fun unRegisterDevice(@Body model: UnregisterDeviceModel): Deferred<ResponseBody>

    @PUT("PushTracker/Location")
    fun sendLocation(@Body model: DeviceLocationModel): Deferred<ResponseBody>
}
