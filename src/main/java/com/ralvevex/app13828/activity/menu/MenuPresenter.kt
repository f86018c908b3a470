/*
 * Backs the menu screen: it reads its collaborators from the view at construction, resolves the
 * language code once, unregisters the device token, and saves or restores the shopping cart. Realm
 * repositories are created on first use, passed to addCloseable, and reused by later calls. Logout
 * after unregistration goes through LoggedUserSessionHelper, so the account is removed and a
 * logout event is posted whatever the network result.
 */
package com.ralvevex.app13828.activity.menu

import android.content.Context
import com.ralvevex.app13828.AppIdStorage
import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.AppConfigStorage
import com.ralvevex.app13828.component.network.repository.AppConfigRepository
import com.ralvevex.app13828.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13828.db.repository.mycart.ProductCartRealmRepository
import com.ralvevex.app13828.model.account.AccountSettings
import com.ralvevex.app13828.model.push.UnregisterDeviceModel
import com.ralvevex.app13828.model.shop.productdetails.ProductCartStorageModel
import com.ralvevex.app13828.model.tool.ProductCartManager
import com.ralvevex.app13828.util.getDeviceId
import java.util.Locale

class MenuPresenter(view: MenuContract.View) : MenuContract.Presenter() {
    /**
     * Created on the first call of requestGetAccountSettingsFromRealm and kept for later calls.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null

    /**
     * Shared by restoreCart and storeCart; whichever of them runs first creates it.
     */
    private var myCartRealmRepository: ProductCartRealmRepository? = null

    private val appConfigRepository = view.appConfigRepository

    private val accountManager = view.accountManager

    private val myCartManager = view.productCartManager

    private val appIdStorage = view.appIdStorage

    private val appConfigStorage = view.appConfigStorage

    // Account language first, then stored settings, then a device/app default
    private val langCode by lazy {
        // Example: with no account, no stored settings, isKramerApp false and a German device
        // locale, the result is "de". With an account whose settings lack a language, the result
        // is "en". The lazy block runs only once, so a later login or settings change does not
        // alter the value.
        val settings = requestGetAccountSettingsFromRealm()

        if (accountManager.isAccountExist()) {
            accountManager.restoreAccount()?.accountSettings?.language?.languageShortName
                    ?: "en"
        } else {
            if (settings == null) {
                if (appConfigStorage.isKramerApp()) {
                    Locale.ENGLISH.language
                } else {
                    Locale.getDefault().language
                }
            } else {
                settings.language?.languageShortName ?: "en"
            }
        }
    }

    override val canChangeAppLocale: Boolean
        get() = !appIdStorage.isStored

    /**
     * Returns the first stored AccountSettings from the cached repository, or null when first
     * yields nothing.
     */
    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository().apply { addCloseable(this) }
        }

        return accountSettingsRepository?.first()
    }

    override fun requestUnregisterDeviceToken(context: Context) {
        val deviceId = getDeviceId(context)
        val requestParams = UnregisterDeviceModel(deviceId)
        // Both the success and the error callback log the user out, so local sign-out does not
        // depend on the server accepting the request.
        appConfigRepository.unRegisterDevice(requestParams, coroutineContext, {
            LoggedUserSessionHelper.logOutUser(accountManager)
        }, { _, _ ->
            LoggedUserSessionHelper.logOutUser(accountManager)
        })
    }

    override val languageCode: String
        get() = langCode

    override fun restoreCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository().apply { addCloseable(this) }
        }

        // If nothing is stored, the current cart in the manager is left unchanged.
        myCartRealmRepository?.first()?.let { myCartManager.setCart(it.productModels) }
    }

    override fun storeCart() {
        if (myCartRealmRepository == null) {
            myCartRealmRepository = ProductCartRealmRepository().apply { addCloseable(this) }
        }

        // Copies the cart manager's current products into a new storage model and passes it to the
        // repository's add.
        val cartStorageModel = ProductCartStorageModel()
        cartStorageModel.productModels = myCartManager.cart()
        myCartRealmRepository?.add(cartStorageModel)
    }
}
