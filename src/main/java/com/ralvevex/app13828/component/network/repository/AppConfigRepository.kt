/*
 * Reaches the app configuration, menu, device registration, location and app details endpoints of
 * AppConfigApi in two styles. Config and menu lookups return the api's Deferred directly, so the
 * caller awaits it and handles any failure itself, without the TokenErrorHandler. The other
 * methods pass the api call to runAsync or runWithoutResultAsync, together with the caller's
 * coroutine context, callbacks and the shared TokenErrorHandler. Those helpers decide how results
 * and errors reach the callbacks.
 */
package com.ralvevex.app13828.component.network.repository

import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.component.network.api.AppConfigApi
import com.ralvevex.app13828.model.DeviceLocationModel
import com.ralvevex.app13828.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13828.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13828.model.push.UnregisterDeviceModel
import com.ralvevex.app13828.model.settings.appconfig.AppConfig
import com.ralvevex.app13828.model.settings.menu.MenuConfig
import com.ralvevex.app13828.util.extension.runAsync
import com.ralvevex.app13828.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job

class AppConfigRepository(private val appConfigApi: AppConfigApi,
                          private val tokenErrorHandler: TokenErrorHandler) {

    fun getAppConfig(appId: Int): Deferred<AppConfig> {
        return appConfigApi.getAppConfig(appId)
    }

    fun getMenuConfig(): Deferred<MenuConfig> {
        return appConfigApi.menuConfig()
    }

    /**
     * Returns the Job from runWithoutResultAsync so the caller can cancel or wait on the upload;
     * registerFcmDevice does the same.
     */
    fun sendLocation(deviceLocationModel: DeviceLocationModel, coroutineContext: CoroutineContext,
                     onSuccess: () -> Unit, onFailed: (Int?, String) -> Unit): Job {
        return runWithoutResultAsync(appConfigApi.sendLocation(deviceLocationModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun registerFcmDevice(model: RegisterGcmDeviceModel, coroutineContext: CoroutineContext,
                          onSuccess: () -> Unit, onFailed: (Int?, String) -> Unit): Job {
        return runWithoutResultAsync(appConfigApi.registerGcmDevice(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * Unlike sendLocation, the Job is dropped here, so the caller can follow the outcome only
     * through onSuccess and onFailed.
     */
    fun unRegisterDevice(model: UnregisterDeviceModel, coroutineContext: CoroutineContext,
                         onSuccess: () -> Unit, onFailed: (Int?, String) -> Unit) {
        runWithoutResultAsync(appConfigApi.unRegisterDevice(model), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun getAppDetails(appId: Int, coroutineContext: CoroutineContext,
                      onSuccess: (AppDetailsModel) -> Unit, onFailed: (Int?, String) -> Unit) {
        runAsync(appConfigApi.getAppDetails(appId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
