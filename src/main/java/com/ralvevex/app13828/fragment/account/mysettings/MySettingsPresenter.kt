package com.ralvevex.app13828.fragment.account.mysettings

import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13828.model.account.AccountSettings
import com.ralvevex.app13828.model.settings.NavigationItem

import timber.log.Timber

/**
 * Loads and saves this device's account settings. Saved settings are also kept locally: in the
 * stored account when there is one, otherwise in Realm, where the currency is read from.
 */
internal class MySettingsPresenter(private val view: MySettingsContract.View,
                          private val menuController: MenuController) : MySettingsContract.Presenter() {

    private val myAccountRepository = menuController.myAccountRepository
    private val appConfigStorage = menuController.appConfigStorage
    private val accountManager = menuController.accountManager

    private val currencies get() = appConfigStorage.availableCurrencies

    override fun requestGetAccountSettings(deviceId: String) {
        Timber.d("requestGetAccountSettings")
        myAccountRepository.getSettings(deviceId, coroutineContext, { settings ->
            // A single currency leaves nothing to choose; hidden prices make it meaningless.
            view.onGetAccountSuccess(settings, currencies.size <= 1, appConfigStorage.appSettings.isPricesHidden)
        }, view::onGetAccountError)
    }

    override fun requestSaveAccountSettings(settings: AccountSettings, deviceId: String) {
        Timber.d("requestSaveAccountSettings")
        myAccountRepository.setSettings(settings, deviceId, coroutineContext, {
            storeSettings(settings)
            view.onSaveAccountSuccess()
        }, view::onSaveAccountError)
    }

    private fun storeSettings(settings: AccountSettings) {
        val account = accountManager.restoreAccount()
        if (account != null) {
            account.accountSettings = settings
            accountManager.storeAccount(account)
        } else {
            val repository = AccountSettingsRepository()
            addCloseable(repository)
            repository.add(settings)
        }
    }

    override fun serverScreenTitle(): String =
            menuController.menuConfigStorage.findNavigationItemTitleByType(NavigationItem.MenuType.MY_SETTINGS)

    /**
     * An app opened with an app id (from the admin) keeps the admin's language.
     */
    override fun canChangeAppLocale(): Boolean = !menuController.appIdStorage.isStored

    override fun currencyCodes(): List<String> = currencies.map { it.code }

    override fun toSpinnerId(currencyId: Int): Int =
            currencies.indexOfFirst { it.id == currencyId }.coerceAtLeast(0)

    override fun toCurrencyId(currentCurrencyId: Int, spinnerPosition: Int): Int =
            currencies.getOrNull(spinnerPosition)?.id ?: currentCurrencyId
}
