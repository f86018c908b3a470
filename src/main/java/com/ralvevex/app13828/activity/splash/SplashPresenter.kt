/*
 * Drives the splash flow: asks for storage and location permissions, fetches the menu and app
 * configuration together, checks and stores them, downloads any missing brand images, and then
 * picks the next screen. The config request follows whether permissions are granted or denied; a
 * grant also starts the location service. The menu config is stored before the app config is
 * checked. Image downloads run one at a time, and each success re-enters attemptImageDownloading
 * until no listed image is missing locally or a download is skipped or fails. Both jobs are kept
 * so onDestroy can cancel them.
 */
package com.ralvevex.app13828.activity.splash

import android.Manifest
import android.app.Activity
import com.ralvevex.app13828.AppIdStorage
import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.AppConfigStorage
import com.ralvevex.app13828.component.MenuConfigStorage
import com.ralvevex.app13828.component.network.repository.AppConfigRepository
import com.ralvevex.app13828.component.network.repository.FileRepository
import com.ralvevex.app13828.model.settings.appbrand.localImagePath
import com.ralvevex.app13828.model.settings.appbrand.localWatermark
import com.ralvevex.app13828.model.settings.appconfig.AppConfig
import com.ralvevex.app13828.model.settings.appconfig.isBrandValid
import com.ralvevex.app13828.model.settings.appconfig.isSettingsValid
import com.ralvevex.app13828.model.settings.menu.MenuConfig
import com.ralvevex.app13828.util.writeResponseBodyToDisk
import com.ralvevex.app13828.util.extension.zip
import com.ralvevex.app13828.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13828.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13828.util.permission.PermissionHelper
import kotlinx.coroutines.Job
import okhttp3.ResponseBody
import timber.log.Timber
import java.io.File

class SplashPresenter(val activity: SplashActivity) : SplashContract.Presenter() {

    companion object {
        /**
         * Requested together; a grant starts the location service, and WRITE_EXTERNAL_STORAGE is
         * checked again on its own before each image download.
         */
        private val REQUIRED_PERMISSIONS = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /**
     * Dependencies are read from the activity in property initializers, so they must already be
     * available when the activity constructs the presenter.
     */
    private val view: SplashContract.View = activity
    private val fileRepository: FileRepository = activity.fileRepository
    private val appConfigRepository: AppConfigRepository = activity.appConfigRepository
    private val appConfigStorage: AppConfigStorage = activity.appConfigStorage
    private val menuConfigStorage: MenuConfigStorage = activity.menuConfigStorage
    private val appIdStorage: AppIdStorage = activity.appIdStorage
    private val accountManager: AccountManager = activity.accountManager

    private var permissionHelper: PermissionHelper? = null
    private var imageDownloaderJob: Job? = null
    private var appConfigJob: Job? = null

    override fun storeAppId(appId: Int) {
        appIdStorage.store(appId)
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        // Only a job that exists and is not yet cancelled gets cancelled; for a null job the
        // comparison is false.
        if (imageDownloaderJob?.isCancelled == false) imageDownloaderJob?.cancel()
        if (appConfigJob?.isCancelled == false) appConfigJob?.cancel()
    }

    override fun attemptRequestAppConfig(activity: Activity, appId: Int) {
        Timber.d("attemptRequestAppConfig")
        // Each attempt replaces the previous helper, so only the latest attempt receives
        // onRequestPermissionsResult.
        permissionHelper = PermissionHelper(REQUIRED_PERMISSIONS,
                object : OnPermissionGrantedListener {
                    override fun onPermissionGranted() {
                        view.startUserLocationService()
                        requestAppConfig(appId)
                    }

                }, object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                // Denial does not stop the flow; the config is still requested, only without
                // starting the location service.
                requestAppConfig(appId)
            }

        }).also {
            it.attemptRequestPermissions(activity)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        Timber.d("onRequestPermissionsResult")
        // Ignored before the first attempt, while the helper is still null.
        permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    private fun requestAppConfig(appId: Int) {
        Timber.d("requestAppConfig")
        // Success gets one Pair of the menu config and the nullable app config; the error lambda
        // stops refreshing and shows the server error.
        appConfigJob = zip(
                coroutineContext,
                appConfigRepository.getMenuConfig(),
                appConfigRepository.getAppConfig(appId),
                { response: Pair<MenuConfig, AppConfig?> ->
                    handleAppConfigResponse(response)
                }, { serverErrorId: Int?, serverErrorMsg: String? ->
            view.cancelRefreshing()
            view.showErrorMessage(serverErrorId, serverErrorMsg)
        })
    }

    private fun handleAppConfigResponse(response: Pair<MenuConfig, AppConfig?>) {
        val menuConfig = response.first
        Timber.d("handleAppConfigResponse $menuConfig!!")
        // A menu without navigation items is rejected before anything is stored, which leaves the
        // user on the splash to refresh.
        if (menuConfig.navigationItems.isEmpty()) {
            view.cancelRefreshing()
            view.showToastMessage("Menu config is wrong")
            return
        }
        // Stored before the app config is checked, so a valid menu stays stored even if the app
        // config is rejected later.
        menuConfigStorage.store(menuConfig)
        view.updateColors(menuConfig)
        onAppConfigReceived(response.second)
    }

    private fun onAppConfigReceived(appConfig: AppConfig?) {
        // A null app config is treated as an unknown application, so the splash closes instead of
        // waiting for a refresh.
        if (appConfig == null) {
            view.showToastMessage("This application doesn't exist")
            view.closeView()
            return
        }

        view.cancelRefreshing()

        // Brand and settings failures keep the splash open with a message and store nothing, so a
        // swipe refresh can retry.
        if (!appConfig.isBrandValid()) {
            view.showToastMessage("The application brand wasn't set up")
            return
        }
        if (!appConfig.isSettingsValid()) {
            view.showToastMessage("The application settings is invalid")
            return
        }

        appConfigStorage.store(appConfig)
        attemptImageDownloading()
    }

    private fun attemptImageDownloading() {
        Timber.d("attemptImageDownloading")
        // Reads the brand back from storage, which onAppConfigReceived has just filled.
        val appBrand = appConfigStorage.appBrand
        val imageName = appBrand.imageName
        // The main image comes before the watermark; with both missing, this downloads the image,
        // runs again, downloads the watermark, runs again and then navigates.
        if (!imageName.isNullOrEmpty() && !isLocalImageExist(appBrand.localImagePath(activity))) {
            downloadImage(appBrand.imageName)
            return
        }

        val watermark = appBrand.watermark
        if (!watermark.isNullOrEmpty() && !isLocalImageExist(appBrand.localWatermark(activity))) {
            downloadImage(appBrand.watermark)
            return
        }

        startNextActivity()
    }

    private fun startNextActivity() {
        // A private app without an existing account goes to login; every other case opens the
        // menu.
        if (appConfigStorage.isPrivateApp() && !accountManager.isAccountExist()) {
            view.startPrivateLoginActivity()
        } else {
            view.startMenuActivity()
        }
    }

    private fun isLocalImageExist(localPath: String?): Boolean {
        // A null or empty path counts as a missing image.
        return !localPath.isNullOrEmpty() && File(localPath).exists()
    }

    private fun downloadImage(imageName: String?) {
        Timber.d("downloadImage <$imageName>")
        // Without storage permission the download is skipped and navigation goes ahead without the
        // image.
        if (PermissionHelper.isPermissionGranted(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestImageDownloading(imageName)
        } else {
            startNextActivity()
        }
    }

    private fun requestImageDownloading(imageName: String?) {
        Timber.d("requestImageDownloading")
        // The progress indicator takes its color from the stored menu config.
        val progressColor = menuConfigStorage.menuConfig.parsedColor()
        view.showProgress(progressColor)
        // imageName cannot be null here, because both callers pass only names that passed the
        // isNullOrEmpty check.
        imageDownloaderJob = fileRepository.downloadImage(
                imageName!!,
                coroutineContext,
                { responseBody: ResponseBody ->
                    view.cancelRefreshing()
                    // After the file is written, attemptImageDownloading checks the local files
                    // again and moves on to the watermark or the next screen.
                    writeResponseBodyToDisk(activity, imageName, responseBody)
                    attemptImageDownloading()
                },
                { serverErrorId: Int?, serverErrorMsg: String? ->
                    view.cancelRefreshing()
                    view.showErrorMessage(serverErrorId, serverErrorMsg)
                    // A failed download still navigates, so a missing image does not block entry
                    // to the app.
                    startNextActivity()
                })
    }

}
