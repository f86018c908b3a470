/*
 * Fills the dependency fields of a BaseActivity. The constructor, or create, stores one Provider
 * per field. injectMembers later calls get() on each provider and writes the result into the
 * matching field of the given activity, in the declared order. The static inject methods set a
 * single field from a ready value without any Provider, so they can add to or override a full
 * injection, depending on call order. The injector keeps no state beyond its providers, so one
 * instance can inject many activities.
 */
package com.ralvevex.app13828.activity.base;

import android.content.SharedPreferences;

import com.ralvevex.app13828.AppIdStorage;
import com.ralvevex.app13828.component.AccountManager;
import com.ralvevex.app13828.component.AppConfigStorage;
import com.ralvevex.app13828.component.MenuConfigStorage;
import com.ralvevex.app13828.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app13828.component.network.ImageDownloader;
import com.ralvevex.app13828.component.network.repository.AddonRepository;
import com.ralvevex.app13828.component.network.repository.AppConfigRepository;
import com.ralvevex.app13828.component.network.repository.BookingRepository;
import com.ralvevex.app13828.component.network.repository.ChatRepository;
import com.ralvevex.app13828.component.network.repository.EventRepository;
import com.ralvevex.app13828.component.network.repository.FeedRepository;
import com.ralvevex.app13828.component.network.repository.FeedbackRepository;
import com.ralvevex.app13828.component.network.repository.FileRepository;
import com.ralvevex.app13828.component.network.repository.GalleryRepository;
import com.ralvevex.app13828.component.network.repository.MyAccountRepository;
import com.ralvevex.app13828.component.network.repository.ShopRepository;
import com.ralvevex.app13828.component.notification.NotificationHandler;
import com.ralvevex.app13828.component.stat.LoginPopupConfig;
import com.ralvevex.app13828.component.stat.MarketingPopupConfig;
import com.ralvevex.app13828.component.stat.UnreadMessagesConfig;
import com.ralvevex.app13828.model.tool.CurrenciesManager;
import com.ralvevex.app13828.model.tool.ProductCartManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  /**
   * Providers are kept instead of instances, so nothing is created until injectMembers runs. Each
   * injected activity receives whatever get() returns at that moment.
   */
  private final Provider<AccountManager> accountManagerProvider;

  private final Provider<CurrenciesManager> currenciesManagerProvider;

  private final Provider<MarketingPopupConfig> marketingPopupConfigProvider;

  private final Provider<NotificationHandler> notificationHandlerProvider;

  private final Provider<FeedRepository> feedRepositoryProvider;

  private final Provider<GalleryRepository> galleryRepositoryProvider;

  private final Provider<ShopRepository> shopRepositoryProvider;

  private final Provider<FileRepository> fileRepositoryProvider;

  private final Provider<BookingRepository> bookingRepositoryProvider;

  private final Provider<AppConfigRepository> appConfigRepositoryProvider;

  private final Provider<MyAccountRepository> myAccountRepositoryProvider;

  private final Provider<EventRepository> eventRepositoryProvider;

  private final Provider<FeedbackRepository> feedbackRepositoryProvider;

  private final Provider<ChatRepository> chatRepositoryProvider;

  private final Provider<AddonRepository> addonRepositoryProvider;

  private final Provider<LoginPopupConfig> loginPopupConfigProvider;

  private final Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  private final Provider<ImageDownloader> imageDownloaderProvider;

  private final Provider<ProductCartManager> productCartManagerProvider;

  private final Provider<AppConfigStorage> appConfigStorageProvider;

  private final Provider<MenuConfigStorage> menuConfigStorageProvider;

  private final Provider<AppIdStorage> appIdStorageProvider;

  private final Provider<LikesConterSharePrefStorage> likeStorageProvider;

  /**
   * Which preferences file this resolves to is decided by the binding that supplies the provider,
   * not by this class.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Only stores the 24 providers and calls none of them, so building the injector creates no
   * dependencies. The parameter order matches create and the field list.
   */
  public BaseActivity_MembersInjector(Provider<AccountManager> accountManagerProvider, Provider<CurrenciesManager> currenciesManagerProvider, Provider<MarketingPopupConfig> marketingPopupConfigProvider, Provider<NotificationHandler> notificationHandlerProvider, Provider<FeedRepository> feedRepositoryProvider, Provider<GalleryRepository> galleryRepositoryProvider, Provider<ShopRepository> shopRepositoryProvider, Provider<FileRepository> fileRepositoryProvider, Provider<BookingRepository> bookingRepositoryProvider, Provider<AppConfigRepository> appConfigRepositoryProvider, Provider<MyAccountRepository> myAccountRepositoryProvider, Provider<EventRepository> eventRepositoryProvider, Provider<FeedbackRepository> feedbackRepositoryProvider, Provider<ChatRepository> chatRepositoryProvider, Provider<AddonRepository> addonRepositoryProvider, Provider<LoginPopupConfig> loginPopupConfigProvider, Provider<UnreadMessagesConfig> unreadMessagesConfigProvider, Provider<ImageDownloader> imageDownloaderProvider, Provider<ProductCartManager> productCartManagerProvider, Provider<AppConfigStorage> appConfigStorageProvider, Provider<MenuConfigStorage> menuConfigStorageProvider, Provider<AppIdStorage> appIdStorageProvider, Provider<LikesConterSharePrefStorage> likeStorageProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
    this.accountManagerProvider = accountManagerProvider;
    this.currenciesManagerProvider = currenciesManagerProvider;
    this.marketingPopupConfigProvider = marketingPopupConfigProvider;
    this.notificationHandlerProvider = notificationHandlerProvider;
    this.feedRepositoryProvider = feedRepositoryProvider;
    this.galleryRepositoryProvider = galleryRepositoryProvider;
    this.shopRepositoryProvider = shopRepositoryProvider;
    this.fileRepositoryProvider = fileRepositoryProvider;
    this.bookingRepositoryProvider = bookingRepositoryProvider;
    this.appConfigRepositoryProvider = appConfigRepositoryProvider;
    this.myAccountRepositoryProvider = myAccountRepositoryProvider;
    this.eventRepositoryProvider = eventRepositoryProvider;
    this.feedbackRepositoryProvider = feedbackRepositoryProvider;
    this.chatRepositoryProvider = chatRepositoryProvider;
    this.addonRepositoryProvider = addonRepositoryProvider;
    this.loginPopupConfigProvider = loginPopupConfigProvider;
    this.unreadMessagesConfigProvider = unreadMessagesConfigProvider;
    this.imageDownloaderProvider = imageDownloaderProvider;
    this.productCartManagerProvider = productCartManagerProvider;
    this.appConfigStorageProvider = appConfigStorageProvider;
    this.menuConfigStorageProvider = menuConfigStorageProvider;
    this.appIdStorageProvider = appIdStorageProvider;
    this.likeStorageProvider = likeStorageProvider;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  /**
   * Static factory that passes each argument unchanged to the constructor. It returns the result
   * as the MembersInjector interface, so callers depend only on injectMembers.
   */
  public static MembersInjector<BaseActivity> create(Provider<AccountManager> accountManagerProvider, Provider<CurrenciesManager> currenciesManagerProvider, Provider<MarketingPopupConfig> marketingPopupConfigProvider, Provider<NotificationHandler> notificationHandlerProvider, Provider<FeedRepository> feedRepositoryProvider, Provider<GalleryRepository> galleryRepositoryProvider, Provider<ShopRepository> shopRepositoryProvider, Provider<FileRepository> fileRepositoryProvider, Provider<BookingRepository> bookingRepositoryProvider, Provider<AppConfigRepository> appConfigRepositoryProvider, Provider<MyAccountRepository> myAccountRepositoryProvider, Provider<EventRepository> eventRepositoryProvider, Provider<FeedbackRepository> feedbackRepositoryProvider, Provider<ChatRepository> chatRepositoryProvider, Provider<AddonRepository> addonRepositoryProvider, Provider<LoginPopupConfig> loginPopupConfigProvider, Provider<UnreadMessagesConfig> unreadMessagesConfigProvider, Provider<ImageDownloader> imageDownloaderProvider, Provider<ProductCartManager> productCartManagerProvider, Provider<AppConfigStorage> appConfigStorageProvider, Provider<MenuConfigStorage> menuConfigStorageProvider, Provider<AppIdStorage> appIdStorageProvider, Provider<LikesConterSharePrefStorage> likeStorageProvider, Provider<SharedPreferences> sharedPreferencesProvider) {  
      return new BaseActivity_MembersInjector(accountManagerProvider, currenciesManagerProvider, marketingPopupConfigProvider, notificationHandlerProvider, feedRepositoryProvider, galleryRepositoryProvider, shopRepositoryProvider, fileRepositoryProvider, bookingRepositoryProvider, appConfigRepositoryProvider, myAccountRepositoryProvider, eventRepositoryProvider, feedbackRepositoryProvider, chatRepositoryProvider, addonRepositoryProvider, loginPopupConfigProvider, unreadMessagesConfigProvider, imageDownloaderProvider, productCartManagerProvider, appConfigStorageProvider, menuConfigStorageProvider, appIdStorageProvider, likeStorageProvider, sharedPreferencesProvider);
  }

  /**
   * Resolves each provider in field order and assigns the result at once. If a get() call throws,
   * fields assigned before it keep their new values and later fields keep their old ones. The
   * instance must be non-null, or the first assignment throws NullPointerException. Existing field
   * values are overwritten without being checked.
   */
  @Override
  public void injectMembers(BaseActivity instance) {  
    // This is the first write, so a failure here leaves no field of the activity changed.
    instance.accountManager = accountManagerProvider.get();
    instance.currenciesManager = currenciesManagerProvider.get();
    instance.marketingPopupConfig = marketingPopupConfigProvider.get();
    instance.notificationHandler = notificationHandlerProvider.get();
    instance.feedRepository = feedRepositoryProvider.get();
    instance.galleryRepository = galleryRepositoryProvider.get();
    instance.shopRepository = shopRepositoryProvider.get();
    instance.fileRepository = fileRepositoryProvider.get();
    instance.bookingRepository = bookingRepositoryProvider.get();
    // AppConfigRepository is also injected into UserLocationService. Whether both receive the same
    // object depends on the scope of the providers, not on this class.
    instance.appConfigRepository = appConfigRepositoryProvider.get();
    instance.myAccountRepository = myAccountRepositoryProvider.get();
    instance.eventRepository = eventRepositoryProvider.get();
    instance.feedbackRepository = feedbackRepositoryProvider.get();
    instance.chatRepository = chatRepositoryProvider.get();
    instance.addonRepository = addonRepositoryProvider.get();
    instance.loginPopupConfig = loginPopupConfigProvider.get();
    instance.unreadMessagesConfig = unreadMessagesConfigProvider.get();
    instance.imageDownloader = imageDownloaderProvider.get();
    instance.productCartManager = productCartManagerProvider.get();
    instance.appConfigStorage = appConfigStorageProvider.get();
    instance.menuConfigStorage = menuConfigStorageProvider.get();
    instance.appIdStorage = appIdStorageProvider.get();
    instance.likeStorage = likeStorageProvider.get();
    // This is the last write. When it completes, every field listed above has been replaced for
    // this activity.
    instance.sharedPreferences = sharedPreferencesProvider.get();
  }

  /**
   * Sets accountManager alone, from a value the caller holds. If injectMembers runs afterwards, it
   * replaces this value with accountManagerProvider.get(), so call this after full injection for
   * the value to stick.
   */
  public static void injectAccountManager(BaseActivity instance, AccountManager accountManager) {  
    instance.accountManager = accountManager;
  }

  /**
   * Stores the argument as given, with no null check, and leaves every other field untouched.
   */
  public static void injectCurrenciesManager(BaseActivity instance, CurrenciesManager currenciesManager) {  
    instance.currenciesManager = currenciesManager;
  }

  /**
   * Can be used on an activity that has not been fully injected. The remaining fields then keep
   * whatever values they held before.
   */
  public static void injectMarketingPopupConfig(BaseActivity instance, MarketingPopupConfig marketingPopupConfig) {  
    instance.marketingPopupConfig = marketingPopupConfig;
  }

  /**
   * The assignment is a direct field access, so notificationHandler must stay visible to this
   * package. Making it private would break this method and injectMembers.
   */
  public static void injectNotificationHandler(BaseActivity instance, NotificationHandler notificationHandler) {  
    instance.notificationHandler = notificationHandler;
  }

  /**
   * Performs the same write as the feedRepository line in injectMembers, but takes the repository
   * itself instead of a Provider.
   */
  public static void injectFeedRepository(BaseActivity instance, FeedRepository feedRepository) {  
    instance.feedRepository = feedRepository;
  }

  /**
   * Needs no injector instance, so a single field can be set without building all 24 providers.
   */
  public static void injectGalleryRepository(BaseActivity instance, GalleryRepository galleryRepository) {  
    instance.galleryRepository = galleryRepository;
  }

  /**
   * Repeated calls keep only the last shopRepository passed in.
   */
  public static void injectShopRepository(BaseActivity instance, ShopRepository shopRepository) {  
    instance.shopRepository = shopRepository;
  }

  /**
   * A null instance makes the field write throw NullPointerException before anything is stored.
   */
  public static void injectFileRepository(BaseActivity instance, FileRepository fileRepository) {  
    instance.fileRepository = fileRepository;
  }

  /**
   * No Provider.get() runs here, so no scope or creation logic applies to bookingRepository. The
   * caller controls the exact object.
   */
  public static void injectBookingRepository(BaseActivity instance, BookingRepository bookingRepository) {  
    instance.bookingRepository = bookingRepository;
  }

  public static void injectAppConfigRepository(BaseActivity instance, AppConfigRepository appConfigRepository) {  
    instance.appConfigRepository = appConfigRepository;
  }

  /**
   * Returns nothing. The effect is visible only through the activity's myAccountRepository field.
   */
  public static void injectMyAccountRepository(BaseActivity instance, MyAccountRepository myAccountRepository) {  
    instance.myAccountRepository = myAccountRepository;
  }

  /**
   * eventRepository is assigned exactly as passed. Whether it shares an instance with other
   * activities is up to the caller.
   */
  public static void injectEventRepository(BaseActivity instance, EventRepository eventRepository) {  
    instance.eventRepository = eventRepository;
  }

  public static void injectFeedbackRepository(BaseActivity instance, FeedbackRepository feedbackRepository) {  
    instance.feedbackRepository = feedbackRepository;
  }

  /**
   * Replaces chatRepository on this one activity. Other activities injected by the same injector
   * are unaffected.
   */
  public static void injectChatRepository(BaseActivity instance, ChatRepository chatRepository) {  
    instance.chatRepository = chatRepository;
  }

  public static void injectAddonRepository(BaseActivity instance, AddonRepository addonRepository) {  
    instance.addonRepository = addonRepository;
  }

  /**
   * Sets loginPopupConfig directly, without consulting loginPopupConfigProvider.
   */
  public static void injectLoginPopupConfig(BaseActivity instance, LoginPopupConfig loginPopupConfig) {  
    instance.loginPopupConfig = loginPopupConfig;
  }

  /**
   * Sets unreadMessagesConfig without creating one, since no Provider is involved.
   */
  public static void injectUnreadMessagesConfig(BaseActivity instance, UnreadMessagesConfig unreadMessagesConfig) {  
    instance.unreadMessagesConfig = unreadMessagesConfig;
  }

  /**
   * Overrides imageDownloader for the given instance only. A later injectMembers call would
   * restore the provider's value.
   */
  public static void injectImageDownloader(BaseActivity instance, ImageDownloader imageDownloader) {  
    instance.imageDownloader = imageDownloader;
  }

  public static void injectProductCartManager(BaseActivity instance, ProductCartManager productCartManager) {  
    instance.productCartManager = productCartManager;
  }

  /**
   * appConfigStorage is written independently of appConfigRepository, so setting one does not
   * touch the other.
   */
  public static void injectAppConfigStorage(BaseActivity instance, AppConfigStorage appConfigStorage) {  
    instance.appConfigStorage = appConfigStorage;
  }

  /**
   * Replaces menuConfigStorage on this instance alone. The injector's own provider fields stay
   * unchanged because the method is static.
   */
  public static void injectMenuConfigStorage(BaseActivity instance, MenuConfigStorage menuConfigStorage) {  
    instance.menuConfigStorage = menuConfigStorage;
  }

  /**
   * The field takes the given appIdStorage object. The injector holds no copy of it, so later
   * injectMembers calls do not see it.
   */
  public static void injectAppIdStorage(BaseActivity instance, AppIdStorage appIdStorage) {  
    instance.appIdStorage = appIdStorage;
  }

  /**
   * The parameter type LikesConterSharePrefStorage matches likeStorageProvider, so a value set
   * here and one from the provider are interchangeable in the field.
   */
  public static void injectLikeStorage(BaseActivity instance, LikesConterSharePrefStorage likeStorage) {  
    instance.likeStorage = likeStorage;
  }

  /**
   * Like the other setters, this performs one assignment with no validation and stores the
   * preferences object as passed.
   */
  public static void injectSharedPreferences(BaseActivity instance, SharedPreferences sharedPreferences) {  
    instance.sharedPreferences = sharedPreferences;
  }
}
