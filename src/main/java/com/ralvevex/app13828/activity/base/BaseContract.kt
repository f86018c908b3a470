/*
 * Lists in one interface everything a host hands to screens: identifiers, branding values,
 * templates, storages, managers, network repositories and popup or unread-message configs. Every
 * member except disposeCache is a read-only property, so callers can read these objects through
 * the contract but cannot replace them. An implementation may still return a new object on each
 * read. Screens depend only on this interface, so one implementation supplies the repositories and
 * templates for all of them.
 */
package com.ralvevex.app13828.activity.base

import android.content.SharedPreferences
import com.ralvevex.app13828.AppIdStorage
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
import com.ralvevex.app13828.model.settings.Currency
import com.ralvevex.app13828.model.settings.brandgradient.BrandGradient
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

/**
 * Single access point to app-wide state, storages, managers and network repositories. Each
 * template is always built from the stored app style.
 */
interface BaseContract {

    val appId: Int

    /**
     * The only function in the contract; what it clears is decided by the implementation.
     */
    fun disposeCache()

    val brandColor: Int

    /**
     * Colors come in two forms, a single Int in brandColor and a list of strings here, so callers
     * must convert the strings themselves.
     */
    val brandColors: List<String>

    val brandGradient: BrandGradient

    val mainTemplate: AbstractMainTemplate

    val feedTemplate: AbstractFeedTemplate

    /**
     * Has the same type as feedTemplate, so the profile feed and the main feed are drawn with the
     * same template abstraction.
     */
    val profileFeedTemplate: AbstractFeedTemplate

    val menuTemplate: AbstractMenuTemplate

    val galleryTemplate: AbstractGalleryTemplate

    val shopTemplate: AbstractShopTemplate

    val bookingTemplate: AbstractBookingTemplate

    val loginTemplate: AbstractLoginTemplate

    val privateLoginTemplate: AbstractPrivateLoginTemplate

    /**
     * Nullable, so every caller must handle a missing user id before using it.
     */
    val loggedUserId: Int?

    val sharedPreferences: SharedPreferences

    val likeStorage: LikesConterSharePrefStorage

    val appIdStorage: AppIdStorage

    val appConfigStorage: AppConfigStorage

    val menuConfigStorage: MenuConfigStorage

    val currenciesManager: CurrenciesManager

    /**
     * A single currency exposed next to currenciesManager, so callers that need one currency don't
     * have to query the manager.
     */
    val currency: Currency

    val accountManager: AccountManager

    val notificationHandler: NotificationHandler

    val productCartManager: ProductCartManager

    val myAccountRepository: MyAccountRepository

    val feedRepository: FeedRepository

    val shopRepository: ShopRepository

    val galleryRepository: GalleryRepository

    val chatRepository: ChatRepository

    val bookingRepository: BookingRepository

    val appConfigRepository: AppConfigRepository

    val addonRepository: AddonRepository

    val eventRepository: EventRepository

    /**
     * Sits among the repositories but has its own type from the network package, not a repository
     * type.
     */
    val imageDownloader: ImageDownloader

    val fileRepository: FileRepository

    val feedbackRepository: FeedbackRepository

    /**
     * These three configs come from the stat package, unlike the storages and repositories above.
     */
    val unreadMessagesConfig: UnreadMessagesConfig

    val loginPopupConfig: LoginPopupConfig

    val marketingPopupConfig: MarketingPopupConfig
}
