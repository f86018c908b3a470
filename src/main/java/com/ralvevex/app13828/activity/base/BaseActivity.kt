/*
 * An abstract activity base that fills its collaborators from the application's injector, builds
 * UI templates and brand values from the stored app style and menu configuration, and tracks which
 * activity is in the foreground and for how long. Injection happens in onCreate, so the injected
 * fields and the lazy properties that read appConfigStorage or menuConfigStorage must not be used
 * before it. Each lazy value is computed on first read and held until disposeCache resets them
 * together. The lifecycle methods run in pairs: onResume registers the activity and starts a
 * timer, onPause unregisters it and records the elapsed time, and onDestroy releases the account
 * settings repository.
 */
package com.ralvevex.app13828.activity.base

import android.content.SharedPreferences
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.ralvevex.app13828.AppIdStorage
import com.ralvevex.app13828.MainApplication
import com.ralvevex.app13828.R
import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.AppConfigStorage
import com.ralvevex.app13828.component.MenuConfigStorage
import com.ralvevex.app13828.component.module.LikesConterSharePrefStorage
import com.ralvevex.app13828.component.network.ImageDownloader
import com.ralvevex.app13828.component.network.repository.AddonRepository
import com.ralvevex.app13828.component.network.repository.AppConfigRepository
import com.ralvevex.app13828.component.network.repository.BookingRepository
import com.ralvevex.app13828.component.network.repository.ChatRepository
import com.ralvevex.app13828.component.network.repository.EventRepository
import com.ralvevex.app13828.component.network.repository.FeedRepository
import com.ralvevex.app13828.component.network.repository.FeedbackRepository
import com.ralvevex.app13828.component.network.repository.FileRepository
import com.ralvevex.app13828.component.network.repository.GalleryRepository
import com.ralvevex.app13828.component.network.repository.MyAccountRepository
import com.ralvevex.app13828.component.network.repository.ShopRepository
import com.ralvevex.app13828.component.notification.NotificationHandler
import com.ralvevex.app13828.component.stat.LoginPopupConfig
import com.ralvevex.app13828.component.stat.MarketingPopupConfig
import com.ralvevex.app13828.component.stat.UnreadMessagesConfig
import com.ralvevex.app13828.db.repository.acccountsettings.AccountSettingsRepository
import com.ralvevex.app13828.model.account.AccountSettings
import com.ralvevex.app13828.model.settings.Currency
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
import com.ralvevex.app13828.model.template.TemplateFactory
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractBookingTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractFeedTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractGalleryTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractLoginTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractMainTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractMenuTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractPrivateLoginTemplate
import com.ralvevex.app13828.model.template.abstracttemplate.AbstractShopTemplate
import com.ralvevex.app13828.model.tool.CurrenciesManager
import com.ralvevex.app13828.model.tool.ProductCartManager
import com.ralvevex.app13828.util.ResettableLazyManager
import com.ralvevex.app13828.util.resettableLazy
import javax.inject.Inject
import timber.log.Timber

abstract class BaseActivity : AppCompatActivity(), BaseContract {

    /**
     * These lateinit fields are set only by injector.inject in onCreate; since the injector is
     * called through a safe call, a null injector leaves them unset, and reading one then throws
     * UninitializedPropertyAccessException.
     */
    @Inject override lateinit var appConfigRepository: AppConfigRepository
    @Inject override lateinit var appConfigStorage: AppConfigStorage
    @Inject override lateinit var menuConfigStorage: MenuConfigStorage
    @Inject override lateinit var marketingPopupConfig: MarketingPopupConfig
    @Inject override lateinit var loginPopupConfig: LoginPopupConfig
    @Inject override lateinit var unreadMessagesConfig: UnreadMessagesConfig
    @Inject override lateinit var accountManager: AccountManager
    @Inject override lateinit var myAccountRepository: MyAccountRepository
    @Inject override lateinit var addonRepository: AddonRepository
    @Inject override lateinit var feedbackRepository: FeedbackRepository
    @Inject override lateinit var fileRepository: FileRepository
    @Inject override lateinit var galleryRepository: GalleryRepository
    @Inject override lateinit var feedRepository: FeedRepository
    @Inject override lateinit var shopRepository: ShopRepository
    @Inject override lateinit var bookingRepository: BookingRepository
    @Inject override lateinit var eventRepository: EventRepository
    @Inject override lateinit var chatRepository: ChatRepository
    @Inject override lateinit var productCartManager: ProductCartManager
    @Inject override lateinit var notificationHandler: NotificationHandler
    @Inject override lateinit var imageDownloader: ImageDownloader
    @Inject override lateinit var currenciesManager: CurrenciesManager
    @Inject override lateinit var likeStorage: LikesConterSharePrefStorage
    @Inject override lateinit var appIdStorage: AppIdStorage
    @Inject override lateinit var sharedPreferences: SharedPreferences

    private lateinit var mainApplication: MainApplication

    /**
     * Every resettableLazy delegate below registers with this manager, so a single reset() makes
     * all of them recompute on their next read.
     */
    private val resettableLazyManager = ResettableLazyManager()

    override val feedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.feedTemplateType)
    }

    /**
     * Built from mainTemplateType, the same style field used for mainTemplate and loginTemplate,
     * not from feedTemplateType.
     */
    override val profileFeedTemplate: AbstractFeedTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createFeedTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val shopTemplate: AbstractShopTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createShopTemplate(appConfigStorage.appStyle.shopTemplateType)
    }

    override val galleryTemplate: AbstractGalleryTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createGalleryTemplate(appConfigStorage.appStyle.galleryTemplateType)
    }

    /**
     * The menu template is the one template driven by menuConfigStorage rather than by appStyle.
     */
    override val menuTemplate: AbstractMenuTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMenuTemplate(menuConfigStorage.menuConfig.menuType)
    }

    override val bookingTemplate: AbstractBookingTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createBookingTemplate(appConfigStorage.appStyle.bookingTemplateType)
    }

    override val mainTemplate: AbstractMainTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createMainTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val loginTemplate: AbstractLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createLoginTemplate(appConfigStorage.appStyle.mainTemplateType)
    }

    override val privateLoginTemplate: AbstractPrivateLoginTemplate by resettableLazy(resettableLazyManager) {
        TemplateFactory.createPrivateLoginTemplate(appConfigStorage.appStyle.loginTemplateType)
    }

    /**
     * Brand colour, colour list and gradient all come from the menu config and keep their
     * first-read values until disposeCache runs.
     */
    override val brandColor: Int by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.parsedColor()
    }

    override val brandColors: List<String> by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.appColors
    }

    override val brandGradient: BrandGradient by resettableLazy(resettableLazyManager) {
        menuConfigStorage.menuConfig.gradient()
    }

    override val appId: Int by resettableLazy(resettableLazyManager) {
        appIdStorage.appId
    }

    /**
     * Not cached: each read resolves again. The logged-in account's settings come first, then the
     * account settings stored in Realm, then the default currency. The Realm lookup runs even when
     * an account exists. Example: no account and stored settings with currencyId 3 gives
     * findById(3).
     */
    override val currency: Currency
        get() {
            val repository = requestGetAccountSettingsFromRealm()
            val currency: Currency = if (accountManager.isAccountExist())
                // The !! operators throw if restoreAccount or its accountSettings is null even
                // though isAccountExist returned true.
                currenciesManager.findById(accountManager.restoreAccount()!!.accountSettings!!.currencyId)
            else
                if (repository != null)
                    currenciesManager.findById(repository.currencyId)
                else
                    currenciesManager.default
            return currency
        }

    /**
     * Null when no account exists; otherwise it is the restored account's id, read again on every
     * access.
     */
    override val loggedUserId: Int?
        get() {
            if (accountManager.isAccountExist())
                return accountManager.restoreAccount()!!.id
            return null
        }

    /**
     * Created on the first currency read and closed in onDestroy; it stays null if currency is
     * never read.
     */
    private var accountSettingsRepository: AccountSettingsRepository? = null

    private var primaryColor = 0

    /**
     * Wall-clock milliseconds set in onResume and subtracted in onPause to get the time spent in
     * the foreground.
     */
    private var sessionStartTime: Long = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The cast throws ClassCastException if the application object is not a MainApplication.
        mainApplication = applicationContext as MainApplication
        val injector = mainApplication.injector
        // Injection comes before super.onCreate so the fields are already set if fragments
        // restored during super.onCreate reach into the activity.
        injector?.inject(this)
        super.onCreate(savedInstanceState)
        primaryColor = ContextCompat.getColor(applicationContext, R.color.colorPrimary)
    }

    override fun onResume() {
        super.onResume()
        mainApplication.currentActivity = this
        sessionStartTime = System.currentTimeMillis()
    }

    override fun onPause() {
        super.onPause()
        // Unregisters this activity only if it is still the current one, so the foreground
        // reference does not outlive the pause.
        clearReferences()
        // Example: resumed at 10000 ms and paused at 25500 ms gives 15500 ms, logged as 15.5 sec
        // and added to the marketing popup's accumulated duration.
        val sessionDuration = System.currentTimeMillis() - sessionStartTime
        Timber.d("onPause, sessionDuration ${sessionDuration / 1000f} sec")
        marketingPopupConfig.increaseTillShareDuration(sessionDuration)
        Timber.d("onPause, tillShareSessionDuration ${marketingPopupConfig.tillShareSessionDuration() / 1000f} sec")
    }

    override fun onDestroy() {
        super.onDestroy()
        clearReferences()
        // Resetting the flag lets a later activity show the login dialog again.
        loginPopupConfig.dialogShown = false
        // The safe call covers the case where currency was never read, so no repository was
        // opened.
        accountSettingsRepository?.close()
    }

    private fun clearReferences() {
        val currActivity = mainApplication.currentActivity
        // The identity check keeps a newer activity that has already registered itself in its own
        // onResume from being cleared by this one.
        if (this == currActivity) mainApplication.currentActivity = null
    }

    private fun requestGetAccountSettingsFromRealm(): AccountSettings? {
        // Created on demand so that activities that never need account settings open no
        // repository.
        if (accountSettingsRepository == null) {
            accountSettingsRepository = AccountSettingsRepository()
        }
        // Returns null when no account settings are stored, which makes currency fall back to the
        // default.
        return accountSettingsRepository!!.first()
    }

    /**
     * After this call, every lazy template and brand value is rebuilt from storage on its next
     * read. Both storages are also told to drop their cached config, so a rebuilt value reflects
     * whatever configuration the storages hold at that point.
     */
    override fun disposeCache() {
        resettableLazyManager.reset()
        appConfigStorage.disposeCache()
        menuConfigStorage.disposeCache()
    }
}
