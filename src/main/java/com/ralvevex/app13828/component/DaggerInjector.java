/*
 * Assembles the application's shared object graph and hands it out. A Builder collects module
 * instances and default-constructs every module except AppModule, which the caller must supply.
 * build() passes the modules to the private constructor, which runs initialize once to wire one
 * memoizing provider per bound type. Each factory captures the providers it depends on at the
 * moment it is created, so initialize must assign fields in dependency order. Nothing is
 * constructed until a get() call: the accessor and inject methods pull instances on demand, and
 * each provider then returns that same instance for the life of this injector, so all injected
 * activities and services share them.
 */
package com.ralvevex.app13828.component;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.ralvevex.app13828.AppIdStorage;
import com.ralvevex.app13828.UserLocationService;
import com.ralvevex.app13828.UserLocationService_MembersInjector;
import com.ralvevex.app13828.activity.base.BaseActivity;
import com.ralvevex.app13828.activity.base.BaseActivity_MembersInjector;
import com.ralvevex.app13828.component.module.AccountManagerModule;
import com.ralvevex.app13828.component.module.AccountManagerModule_ProvideAccountManager$app_releaseFactory;
import com.ralvevex.app13828.component.module.AppConfigStorageModule;
import com.ralvevex.app13828.component.module.AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory;
import com.ralvevex.app13828.component.module.AppIdStorageModule;
import com.ralvevex.app13828.component.module.AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory;
import com.ralvevex.app13828.component.module.AppModule;
import com.ralvevex.app13828.component.module.AppModule_ProvidesApplication$app_releaseFactory;
import com.ralvevex.app13828.component.module.AppModule_ProvidesApplicationContext$app_releaseFactory;
import com.ralvevex.app13828.component.module.CurrenciesModule;
import com.ralvevex.app13828.component.module.CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory;
import com.ralvevex.app13828.component.module.GalleryLastPageStorageModule;
import com.ralvevex.app13828.component.module.LikesConterSharePrefStorage;
import com.ralvevex.app13828.component.module.LikesConterSharePrefStorage_Factory;
import com.ralvevex.app13828.component.module.LoginPopupConfigModule;
import com.ralvevex.app13828.component.module.LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app13828.component.module.MarketingPopupConfigModule;
import com.ralvevex.app13828.component.module.MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory;
import com.ralvevex.app13828.component.module.MenuConfigStorageModule;
import com.ralvevex.app13828.component.module.MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory;
import com.ralvevex.app13828.component.module.NotificationHandlerModule;
import com.ralvevex.app13828.component.module.NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory;
import com.ralvevex.app13828.component.module.ProductCartManagerModule;
import com.ralvevex.app13828.component.module.ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory;
import com.ralvevex.app13828.component.module.RepositoryModule;
import com.ralvevex.app13828.component.module.RepositoryModule_ProvidesAddonRepository$app_releaseFactory;
import com.ralvevex.app13828.component.module.RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory;
import com.ralvevex.app13828.component.module.RepositoryModule_ProvidesBookingRepository$app_releaseFactory;
import com.ralvevex.app13828.component.module.RepositoryModule_ProvidesChatRepository$app_releaseFactory;
import com.ralvevex.app13828.component.module.RepositoryModule_ProvidesEventRepository$app_releaseFactory;
import com.ralvevex.app13828.component.module.RepositoryModule_ProvidesFeedRepository$app_releaseFactory;
import com.ralvevex.app13828.component.module.RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory;
import com.ralvevex.app13828.component.module.RepositoryModule_ProvidesFileRepository$app_releaseFactory;
import com.ralvevex.app13828.component.module.RepositoryModule_ProvidesGalleryRepository$app_releaseFactory;
import com.ralvevex.app13828.component.module.RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory;
import com.ralvevex.app13828.component.module.RepositoryModule_ProvidesShopRepository$app_releaseFactory;
import com.ralvevex.app13828.component.module.RestModule;
import com.ralvevex.app13828.component.module.RestModule_ProvideGson$app_releaseFactory;
import com.ralvevex.app13828.component.module.RestModule_ProvideImageDownloader$app_releaseFactory;
import com.ralvevex.app13828.component.module.RestModule_ProvideOkHttpCache$app_releaseFactory;
import com.ralvevex.app13828.component.module.RestModule_ProvideOkHttpClient$app_releaseFactory;
import com.ralvevex.app13828.component.module.RestModule_ProvidePicasso$app_releaseFactory;
import com.ralvevex.app13828.component.module.RestModule_ProvideRetrofit$app_releaseFactory;
import com.ralvevex.app13828.component.module.ServerApiModule;
import com.ralvevex.app13828.component.module.ServerApiModule_ProvidesAddonApi$app_releaseFactory;
import com.ralvevex.app13828.component.module.ServerApiModule_ProvidesAppConfigApi$app_releaseFactory;
import com.ralvevex.app13828.component.module.ServerApiModule_ProvidesBookingApi$app_releaseFactory;
import com.ralvevex.app13828.component.module.ServerApiModule_ProvidesChatApi$app_releaseFactory;
import com.ralvevex.app13828.component.module.ServerApiModule_ProvidesEventApi$app_releaseFactory;
import com.ralvevex.app13828.component.module.ServerApiModule_ProvidesFeedApi$app_releaseFactory;
import com.ralvevex.app13828.component.module.ServerApiModule_ProvidesFeedbackApi$app_releaseFactory;
import com.ralvevex.app13828.component.module.ServerApiModule_ProvidesFileApi$app_releaseFactory;
import com.ralvevex.app13828.component.module.ServerApiModule_ProvidesGalleryApi$app_releaseFactory;
import com.ralvevex.app13828.component.module.ServerApiModule_ProvidesMyAccountApi$app_releaseFactory;
import com.ralvevex.app13828.component.module.ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory;
import com.ralvevex.app13828.component.module.ServerApiModule_ProvidesShopApi$app_releaseFactory;
import com.ralvevex.app13828.component.module.SharedPreferencesModule;
import com.ralvevex.app13828.component.module.SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory;
import com.ralvevex.app13828.component.module.TokenErrorHandlerModule;
import com.ralvevex.app13828.component.module.TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory;
import com.ralvevex.app13828.component.module.UnreadChatNotificationModule;
import com.ralvevex.app13828.component.module.UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory;
import com.ralvevex.app13828.component.network.ImageDownloader;
import com.ralvevex.app13828.component.network.RetrofitException;
import com.ralvevex.app13828.component.network.TokenErrorHandler;
import com.ralvevex.app13828.component.network.api.AddonApi;
import com.ralvevex.app13828.component.network.api.AppConfigApi;
import com.ralvevex.app13828.component.network.api.BookingApi;
import com.ralvevex.app13828.component.network.api.ChatApi;
import com.ralvevex.app13828.component.network.api.EventApi;
import com.ralvevex.app13828.component.network.api.FeedApi;
import com.ralvevex.app13828.component.network.api.FeedbackApi;
import com.ralvevex.app13828.component.network.api.FileApi;
import com.ralvevex.app13828.component.network.api.GalleryApi;
import com.ralvevex.app13828.component.network.api.MyAccountApi;
import com.ralvevex.app13828.component.network.api.RefreshTokenApi;
import com.ralvevex.app13828.component.network.api.ShopApi;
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
import com.ralvevex.app13828.push.fcm.FirebaseNotificationService;
import com.ralvevex.app13828.push.fcm.FirebaseNotificationService_MembersInjector;
import com.ralvevex.app13828.service.ChatService;
import com.ralvevex.app13828.service.ChatService_MembersInjector;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Implements Injector by holding one provider field per bound type. Every field is assigned only
 * inside initialize, which only the constructor calls, so an instance is usable only when it comes
 * from Builder.build().
 */
public final class DaggerInjector implements Injector {
  /**
   * Built from the shared SharedPreferences. It is read by the account manager and the
   * notification handler factories, and injected directly into BaseActivity.
   */
  private Provider<UnreadMessagesConfig> unreadMessagesConfigProvider;

  /**
   * The most widely shared input. It feeds the unread-messages config, account manager, currencies
   * manager, both popup configs, menu and app config storage, app id storage, the gallery
   * repository and likes storage, and is injected directly into BaseActivity and
   * FirebaseNotificationService.
   */
  private Provider<SharedPreferences> sharedPreferencesProvider;

  /**
   * Feeds SharedPreferences and the OkHttp cache. It is a separate provider from
   * applicationContextProvider, which feeds the notification handler and Picasso instead.
   */
  private Provider<Application> applicationProvider;

  private Provider<Gson> gsonProvider;

  /**
   * Depends on SharedPreferences, the unread-messages config and Gson. It is consumed by the
   * notification handler, the OkHttp client, the token error handler, BaseActivity and
   * ChatService, all of which receive the same instance.
   */
  private Provider<AccountManager> accountManagerProvider;

  private Provider<CurrenciesManager> currenciesManagerProvider;

  private Provider<MarketingPopupConfig> marketingPopupConfigProvider;

  /**
   * Comes from AppModule, like applicationProvider, but is a distinct binding used for the
   * notification handler and Picasso.
   */
  private Provider<Context> applicationContextProvider;

  private Provider<MenuConfigStorage> menuConfigStorageProvider;

  private Provider<AppConfigStorage> appConfigStorageProvider;

  private Provider<NotificationHandler> notificationHandlerProvider;

  private Provider<AppIdStorage> appIdStorageProvider;

  private Provider<Cache> okHttpCacheProvider;

  /**
   * Built from the account manager, the app id storage and the cache. Retrofit and Picasso both
   * take this provider, so network calls and image loading go through one client instance.
   */
  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<FeedApi> feedApiProvider;

  /**
   * Read only inside initialize. Every API provider below derives from this single Retrofit, which
   * in turn wraps the shared client and Gson.
   */
  private Provider<Retrofit> retrofitProvider;

  /**
   * Read only as an input to the token error handler; no accessor or inject method exposes it.
   */
  private Provider<RefreshTokenApi> refreshTokenApiProvider;

  /**
   * Passed to every repository factory. It combines the refresh-token API with the account
   * manager.
   */
  private Provider<TokenErrorHandler> tokenErrorHandlerProvider;

  private Provider<FeedRepository> feedRepositoryProvider;

  private Provider<GalleryRepository> galleryRepositoryProvider;

  private Provider<GalleryApi> galleryApiProvider;

  private Provider<ShopRepository> shopRepositoryProvider;

  private Provider<ShopApi> shopApiProvider;

  private Provider<FileRepository> fileRepositoryProvider;

  private Provider<FileApi> fileApiProvider;

  private Provider<BookingRepository> bookingRepositoryProvider;

  private Provider<BookingApi> bookingApiProvider;

  private Provider<AppConfigRepository> appConfigRepositoryProvider;

  private Provider<AppConfigApi> appConfigApiProvider;

  private Provider<ImageDownloader> imageDownloaderProvider;

  /**
   * Read only to build the image downloader, so Picasso itself is never injected anywhere.
   */
  private Provider<Picasso> picassoProvider;

  private Provider<MyAccountRepository> myAccountRepositoryProvider;

  private Provider<MyAccountApi> myAccountApiProvider;

  private Provider<EventRepository> eventRepositoryProvider;

  private Provider<EventApi> eventApiProvider;

  private Provider<FeedbackRepository> feedbackRepositoryProvider;

  private Provider<FeedbackApi> feedbackApiProvider;

  private Provider<ChatRepository> chatRepositoryProvider;

  private Provider<ChatApi> chatApiProvider;

  private Provider<AddonRepository> addonRepositoryProvider;

  private Provider<AddonApi> addonApiProvider;

  private Provider<LoginPopupConfig> loginPopupConfigProvider;

  private Provider<ProductCartManager> productCartManagerProvider;

  /**
   * Built through the storage class's own factory rather than a module method, from
   * SharedPreferences and Gson.
   */
  private Provider<LikesConterSharePrefStorage> likesConterSharePrefStorageProvider;

  /**
   * Private, so only Builder.build() reaches it. By then every module argument is non-null:
   * missing optional modules have been default-constructed and a missing AppModule has already
   * made build() throw.
   */
  private DaggerInjector(
      AccountManagerModule accountManagerModuleParam,
      MarketingPopupConfigModule marketingPopupConfigModuleParam,
      AppModule appModuleParam,
      LoginPopupConfigModule loginPopupConfigModuleParam,
      UnreadChatNotificationModule unreadChatNotificationModuleParam,
      AppConfigStorageModule appConfigStorageModuleParam,
      MenuConfigStorageModule menuConfigStorageModuleParam,
      RepositoryModule repositoryModuleParam,
      TokenErrorHandlerModule tokenErrorHandlerModuleParam,
      RestModule restModuleParam,
      ServerApiModule serverApiModuleParam,
      SharedPreferencesModule sharedPreferencesModuleParam,
      ProductCartManagerModule productCartManagerModuleParam,
      CurrenciesModule currenciesModuleParam,
      NotificationHandlerModule notificationHandlerModuleParam,
      AppIdStorageModule appIdStorageModuleParam) {

    // All provider fields are assigned before the constructor returns. Any method called on a
    // built injector therefore sees them set.
    initialize(
        accountManagerModuleParam,
        marketingPopupConfigModuleParam,
        appModuleParam,
        loginPopupConfigModuleParam,
        unreadChatNotificationModuleParam,
        appConfigStorageModuleParam,
        menuConfigStorageModuleParam,
        repositoryModuleParam,
        tokenErrorHandlerModuleParam,
        restModuleParam,
        serverApiModuleParam,
        sharedPreferencesModuleParam,
        productCartManagerModuleParam,
        currenciesModuleParam,
        notificationHandlerModuleParam,
        appIdStorageModuleParam);
  }

  /**
   * Entry point for callers. The returned Builder has no modules set, so at least appModule must
   * be supplied before build().
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each statement wraps a factory in DoubleCheck.provider, which calls the factory on the first
   * get() and returns that cached instance on every later get(), with locking for concurrent
   * callers. Factories receive provider fields by value at creation time, so a field read before
   * the statement that assigns it would hand a null to its consumer; keep the statement order when
   * adding or moving bindings.
   */
  @SuppressWarnings("unchecked")
  private void initialize(
      final AccountManagerModule accountManagerModuleParam,
      final MarketingPopupConfigModule marketingPopupConfigModuleParam,
      final AppModule appModuleParam,
      final LoginPopupConfigModule loginPopupConfigModuleParam,
      final UnreadChatNotificationModule unreadChatNotificationModuleParam,
      final AppConfigStorageModule appConfigStorageModuleParam,
      final MenuConfigStorageModule menuConfigStorageModuleParam,
      final RepositoryModule repositoryModuleParam,
      final TokenErrorHandlerModule tokenErrorHandlerModuleParam,
      final RestModule restModuleParam,
      final ServerApiModule serverApiModuleParam,
      final SharedPreferencesModule sharedPreferencesModuleParam,
      final ProductCartManagerModule productCartManagerModuleParam,
      final CurrenciesModule currenciesModuleParam,
      final NotificationHandlerModule notificationHandlerModuleParam,
      final AppIdStorageModule appIdStorageModuleParam) {
    // The nested assignments run innermost first: applicationProvider is set, then
    // sharedPreferencesProvider, then the unread-messages config that consumes it. Many later
    // statements reuse these two fields, so this statement has to stay first.
    this.unreadMessagesConfigProvider =
        DoubleCheck.provider(
            UnreadChatNotificationModule_ProvideUnreadMessagesConfig$app_releaseFactory.create(
                unreadChatNotificationModuleParam,
                sharedPreferencesProvider =
                    DoubleCheck.provider(
                        SharedPreferencesModule_ProvideSharedPreferences$app_releaseFactory.create(
                            sharedPreferencesModuleParam,
                            applicationProvider =
                                DoubleCheck.provider(
                                    AppModule_ProvidesApplication$app_releaseFactory.create(
                                        appModuleParam))))));
    // Gson takes only the module. It must precede the account manager, menu and app config
    // storage, the notification handler, Retrofit and the likes storage, all of which read this
    // field.
    this.gsonProvider =
        DoubleCheck.provider(RestModule_ProvideGson$app_releaseFactory.create(restModuleParam));
    // All three inputs, SharedPreferences, the unread-messages config and Gson, are assigned above
    // this point, which is what makes this position valid.
    this.accountManagerProvider =
        DoubleCheck.provider(
            AccountManagerModule_ProvideAccountManager$app_releaseFactory.create(
                accountManagerModuleParam,
                sharedPreferencesProvider,
                unreadMessagesConfigProvider,
                gsonProvider));
    // Must stay above the app config storage statement, which takes this provider as an input.
    this.currenciesManagerProvider =
        DoubleCheck.provider(
            CurrenciesModule_ProvideCurrenciesManager$app_releaseFactory.create(
                currenciesModuleParam, sharedPreferencesProvider));
    this.marketingPopupConfigProvider =
        DoubleCheck.provider(
            MarketingPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(
                marketingPopupConfigModuleParam, sharedPreferencesProvider));
    // Assigned here because the notification handler below and Picasso near the end both read it.
    this.applicationContextProvider =
        DoubleCheck.provider(
            AppModule_ProvidesApplicationContext$app_releaseFactory.create(appModuleParam));
    this.menuConfigStorageProvider =
        DoubleCheck.provider(
            MenuConfigStorageModule_ProvideMenuConfigStorage$app_releaseFactory.create(
                menuConfigStorageModuleParam, sharedPreferencesProvider, gsonProvider));
    // Consumes the currencies manager, so it also depends transitively on SharedPreferences. The
    // same instance is injected into BaseActivity and passed to the notification handler.
    this.appConfigStorageProvider =
        DoubleCheck.provider(
            AppConfigStorageModule_ProvideAppConfigStorage$app_releaseFactory.create(
                appConfigStorageModuleParam,
                sharedPreferencesProvider,
                gsonProvider,
                currenciesManagerProvider));
    // Gathers six providers: context, account manager, menu config, app config, Gson and unread
    // config. Each is assigned above this point. The handler is shared by activities, the Firebase
    // service and the chat service, and is exposed through notificationHandler().
    this.notificationHandlerProvider =
        DoubleCheck.provider(
            NotificationHandlerModule_ProvideNotificationHandler$app_releaseFactory.create(
                notificationHandlerModuleParam,
                applicationContextProvider,
                accountManagerProvider,
                menuConfigStorageProvider,
                appConfigStorageProvider,
                gsonProvider,
                unreadMessagesConfigProvider));
    // Must precede the OkHttp client statement, which reads it.
    this.appIdStorageProvider =
        DoubleCheck.provider(
            AppIdStorageModule_ProvideAppIdStorage$app_releaseFactory.create(
                appIdStorageModuleParam, sharedPreferencesProvider));
    // Depends only on the Application provider. Caching one Cache instance keeps a single cache
    // object for the client.
    this.okHttpCacheProvider =
        DoubleCheck.provider(
            RestModule_ProvideOkHttpCache$app_releaseFactory.create(
                restModuleParam, applicationProvider));
    // Because every input is a memoizing provider, this client and everything built on it share
    // one account manager, one app id storage and one cache with the rest of the graph.
    this.okHttpClientProvider =
        DoubleCheck.provider(
            RestModule_ProvideOkHttpClient$app_releaseFactory.create(
                restModuleParam,
                accountManagerProvider,
                appIdStorageProvider,
                okHttpCacheProvider));
    // retrofitProvider is assigned inside this argument, and this is the only place it is set. For
    // that reason this statement must run before the refresh-token API and every other API
    // statement below, since all of them pass retrofitProvider.
    this.feedApiProvider =
        DoubleCheck.provider(
            ServerApiModule_ProvidesFeedApi$app_releaseFactory.create(
                serverApiModuleParam,
                retrofitProvider =
                    DoubleCheck.provider(
                        RestModule_ProvideRetrofit$app_releaseFactory.create(
                            restModuleParam, gsonProvider, okHttpClientProvider))));
    // The refresh-token API is built from the same Retrofit and assigned inline. It is combined
    // with the account manager into the handler that every repository below receives, so this must
    // come before the first repository.
    this.tokenErrorHandlerProvider =
        DoubleCheck.provider(
            TokenErrorHandlerModule_ProvidesTokenErrorHandler$app_releaseFactory.create(
                tokenErrorHandlerModuleParam,
                refreshTokenApiProvider =
                    DoubleCheck.provider(
                        ServerApiModule_ProvidesRefreshTokenApi$app_releaseFactory.create(
                            serverApiModuleParam, retrofitProvider)),
                accountManagerProvider));
    // Uses the feed API assigned two statements above and the token error handler just created.
    this.feedRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvidesFeedRepository$app_releaseFactory.create(
                repositoryModuleParam, feedApiProvider, tokenErrorHandlerProvider));
    // The only repository that also takes SharedPreferences. Like the others, it gets its API
    // provider assigned inline from the shared Retrofit.
    this.galleryRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvidesGalleryRepository$app_releaseFactory.create(
                repositoryModuleParam,
                galleryApiProvider =
                    DoubleCheck.provider(
                        ServerApiModule_ProvidesGalleryApi$app_releaseFactory.create(
                            serverApiModuleParam, retrofitProvider)),
                tokenErrorHandlerProvider,
                sharedPreferencesProvider));
    // This and the following repository statements repeat one pattern: an API provider built from
    // the shared Retrofit is assigned inline and passed, with the token error handler, to the
    // repository factory. Each of these API fields is read nowhere else.
    this.shopRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvidesShopRepository$app_releaseFactory.create(
                repositoryModuleParam,
                shopApiProvider =
                    DoubleCheck.provider(
                        ServerApiModule_ProvidesShopApi$app_releaseFactory.create(
                            serverApiModuleParam, retrofitProvider)),
                tokenErrorHandlerProvider));
    this.fileRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvidesFileRepository$app_releaseFactory.create(
                repositoryModuleParam,
                fileApiProvider =
                    DoubleCheck.provider(
                        ServerApiModule_ProvidesFileApi$app_releaseFactory.create(
                            serverApiModuleParam, retrofitProvider)),
                tokenErrorHandlerProvider));
    this.bookingRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvidesBookingRepository$app_releaseFactory.create(
                repositoryModuleParam,
                bookingApiProvider =
                    DoubleCheck.provider(
                        ServerApiModule_ProvidesBookingApi$app_releaseFactory.create(
                            serverApiModuleParam, retrofitProvider)),
                tokenErrorHandlerProvider));
    // The single instance from this provider is returned by appConfigRepository() and injected
    // into BaseActivity, FirebaseNotificationService and UserLocationService.
    this.appConfigRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvidesAppConfigRepository$app_releaseFactory.create(
                repositoryModuleParam,
                appConfigApiProvider =
                    DoubleCheck.provider(
                        ServerApiModule_ProvidesAppConfigApi$app_releaseFactory.create(
                            serverApiModuleParam, retrofitProvider)),
                tokenErrorHandlerProvider));
    // Exposed through myAccountRepository() as well as injected into BaseActivity.
    this.myAccountRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvidesMyAccountRepository$app_releaseFactory.create(
                repositoryModuleParam,
                myAccountApiProvider =
                    DoubleCheck.provider(
                        ServerApiModule_ProvidesMyAccountApi$app_releaseFactory.create(
                            serverApiModuleParam, retrofitProvider)),
                tokenErrorHandlerProvider));
    this.eventRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvidesEventRepository$app_releaseFactory.create(
                repositoryModuleParam,
                eventApiProvider =
                    DoubleCheck.provider(
                        ServerApiModule_ProvidesEventApi$app_releaseFactory.create(
                            serverApiModuleParam, retrofitProvider)),
                tokenErrorHandlerProvider));
    this.feedbackRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvidesFeedbackRepository$app_releaseFactory.create(
                repositoryModuleParam,
                feedbackApiProvider =
                    DoubleCheck.provider(
                        ServerApiModule_ProvidesFeedbackApi$app_releaseFactory.create(
                            serverApiModuleParam, retrofitProvider)),
                tokenErrorHandlerProvider));
    this.chatRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvidesChatRepository$app_releaseFactory.create(
                repositoryModuleParam,
                chatApiProvider =
                    DoubleCheck.provider(
                        ServerApiModule_ProvidesChatApi$app_releaseFactory.create(
                            serverApiModuleParam, retrofitProvider)),
                tokenErrorHandlerProvider));
    this.addonRepositoryProvider =
        DoubleCheck.provider(
            RepositoryModule_ProvidesAddonRepository$app_releaseFactory.create(
                repositoryModuleParam,
                addonApiProvider =
                    DoubleCheck.provider(
                        ServerApiModule_ProvidesAddonApi$app_releaseFactory.create(
                            serverApiModuleParam, retrofitProvider)),
                tokenErrorHandlerProvider));
    // Depends only on SharedPreferences. Its position relative to the network bindings does not
    // matter.
    this.loginPopupConfigProvider =
        DoubleCheck.provider(
            LoginPopupConfigModule_ProvideSharePopupConfig$app_releaseFactory.create(
                loginPopupConfigModuleParam, sharedPreferencesProvider));
    // Picasso is assigned inline from the application context and the shared OkHttp client, so
    // this must follow both of those statements.
    this.imageDownloaderProvider =
        DoubleCheck.provider(
            RestModule_ProvideImageDownloader$app_releaseFactory.create(
                restModuleParam,
                picassoProvider =
                    DoubleCheck.provider(
                        RestModule_ProvidePicasso$app_releaseFactory.create(
                            restModuleParam, applicationContextProvider, okHttpClientProvider))));
    // Takes no other provider, so it could sit anywhere in this method. The DoubleCheck wrapper
    // still makes every injected activity receive the same instance.
    this.productCartManagerProvider =
        DoubleCheck.provider(
            ProductCartManagerModule_ProvideProductCartManager$app_releaseFactory.create(
                productCartManagerModuleParam));
    // Reads SharedPreferences and Gson, both assigned near the top.
    this.likesConterSharePrefStorageProvider =
        DoubleCheck.provider(
            LikesConterSharePrefStorage_Factory.create(sharedPreferencesProvider, gsonProvider));
  }

  /**
   * Fills a BaseActivity's fields from the shared providers. The return value of the helper is
   * discarded.
   */
  @Override
  public void inject(BaseActivity activity) {
    injectBaseActivity(activity);
  }

  @Override
  public NotificationHandler notificationHandler() {
    // The first call builds the handler together with whatever inputs have not yet been built,
    // such as the account manager and the config storages. Later calls return that same object.
    return notificationHandlerProvider.get();
  }

  @Override
  public FileRepository fileRepository() {
    // The first call on a fresh injector builds the whole network chain on the calling thread:
    // cache, OkHttp client, Retrofit, the file API and the token error handler.
    return fileRepositoryProvider.get();
  }

  @Override
  public AppConfigRepository appConfigRepository() {
    // Returns the same instance that the inject methods hand to activities and services.
    return appConfigRepositoryProvider.get();
  }

  @Override
  public MyAccountRepository myAccountRepository() {
    // Shares the Retrofit and token error handler with every other repository.
    return myAccountRepositoryProvider.get();
  }

  @Override
  public void inject(FirebaseNotificationService fcmService) {
    // Delegates to the helper and ignores the returned instance.
    injectFirebaseNotificationService(fcmService);
  }

  @Override
  public void inject(UserLocationService userLocationService) {
    // Delegates to the helper, which sets only the app config repository.
    injectUserLocationService(userLocationService);
  }

  @Override
  public void inject(ChatService chatService) {
    // Delegates to the helper, which sets the account manager and notification handler.
    injectChatService(chatService);
  }

  /**
   * Calls get() on each provider that BaseActivity needs and passes the result to its members
   * injector. Since the providers memoize, every activity injected by this injector receives
   * identical instances. The first activity injected pays for building them.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    // On the first injection this get() also builds SharedPreferences, the unread-messages config
    // and Gson, since the account manager depends on them.
    BaseActivity_MembersInjector.injectAccountManager(instance, accountManagerProvider.get());
    BaseActivity_MembersInjector.injectCurrenciesManager(instance, currenciesManagerProvider.get());
    BaseActivity_MembersInjector.injectMarketingPopupConfig(
        instance, marketingPopupConfigProvider.get());
    BaseActivity_MembersInjector.injectNotificationHandler(
        instance, notificationHandlerProvider.get());
    // On the first injection this is where the OkHttp client, Retrofit, the refresh-token API and
    // the token error handler are built. Every later repository in this method reuses them.
    BaseActivity_MembersInjector.injectFeedRepository(instance, feedRepositoryProvider.get());
    BaseActivity_MembersInjector.injectGalleryRepository(
        instance, galleryRepositoryProvider.get());
    BaseActivity_MembersInjector.injectShopRepository(instance, shopRepositoryProvider.get());
    BaseActivity_MembersInjector.injectFileRepository(instance, fileRepositoryProvider.get());
    BaseActivity_MembersInjector.injectBookingRepository(instance, bookingRepositoryProvider.get());
    BaseActivity_MembersInjector.injectAppConfigRepository(
        instance, appConfigRepositoryProvider.get());
    BaseActivity_MembersInjector.injectMyAccountRepository(
        instance, myAccountRepositoryProvider.get());
    BaseActivity_MembersInjector.injectEventRepository(instance, eventRepositoryProvider.get());
    BaseActivity_MembersInjector.injectFeedbackRepository(
        instance, feedbackRepositoryProvider.get());
    BaseActivity_MembersInjector.injectChatRepository(instance, chatRepositoryProvider.get());
    BaseActivity_MembersInjector.injectAddonRepository(instance, addonRepositoryProvider.get());
    BaseActivity_MembersInjector.injectLoginPopupConfig(instance, loginPopupConfigProvider.get());
    BaseActivity_MembersInjector.injectUnreadMessagesConfig(
        instance, unreadMessagesConfigProvider.get());
    BaseActivity_MembersInjector.injectImageDownloader(instance, imageDownloaderProvider.get());
    BaseActivity_MembersInjector.injectProductCartManager(instance, productCartManagerProvider.get());
    BaseActivity_MembersInjector.injectAppConfigStorage(instance, appConfigStorageProvider.get());
    BaseActivity_MembersInjector.injectMenuConfigStorage(instance, menuConfigStorageProvider.get());
    BaseActivity_MembersInjector.injectAppIdStorage(instance, appIdStorageProvider.get());
    BaseActivity_MembersInjector.injectLikeStorage(instance, likesConterSharePrefStorageProvider.get());
    // SharedPreferences is injected directly as well as through the objects above, and all of
    // these hold the same instance.
    BaseActivity_MembersInjector.injectSharedPreferences(instance, sharedPreferencesProvider.get());
    // Returns the argument unchanged; callers in this class do not use the result.
    return instance;
  }

  /**
   * Gives the messaging service the same notification handler, SharedPreferences and app config
   * repository that activities receive.
   */
  private FirebaseNotificationService injectFirebaseNotificationService(
      FirebaseNotificationService instance) {
    FirebaseNotificationService_MembersInjector.injectNotificationHandler(
        instance, notificationHandlerProvider.get());
    FirebaseNotificationService_MembersInjector.injectSharedPreferences(
        instance, sharedPreferencesProvider.get());
    FirebaseNotificationService_MembersInjector.injectAppConfigRepository(
        instance, appConfigRepositoryProvider.get());
    return instance;
  }

  /**
   * The location service receives only the app config repository, shared with activities and the
   * messaging service.
   */
  private UserLocationService injectUserLocationService(UserLocationService instance) {
    UserLocationService_MembersInjector.injectAppConfigRepository(
        instance, appConfigRepositoryProvider.get());
    return instance;
  }

  /**
   * The chat service receives the shared account manager and notification handler through its
   * members injector.
   */
  private ChatService injectChatService(ChatService instance) {
    ChatService_MembersInjector.injectMAccountManager(instance, accountManagerProvider.get());
    ChatService_MembersInjector.injectMNotificationHandler(
        instance, notificationHandlerProvider.get());
    return instance;
  }

  /**
   * The body is empty, so calling this leaves the exception untouched and builds no dependencies.
   */
  @Override
  public void inject(RetrofitException retrofitException) {}

  /**
   * Collects module instances. Each field stays null until its setter runs or build() fills in a
   * default.
   */
  public static final class Builder {
    private AccountManagerModule accountManagerModule;

    private MarketingPopupConfigModule marketingPopupConfigModule;

    private AppModule appModule;

    private LoginPopupConfigModule loginPopupConfigModule;

    private UnreadChatNotificationModule unreadChatNotificationModule;

    private AppConfigStorageModule appConfigStorageModule;

    private MenuConfigStorageModule menuConfigStorageModule;

    private RepositoryModule repositoryModule;

    private TokenErrorHandlerModule tokenErrorHandlerModule;

    private RestModule restModule;

    private ServerApiModule serverApiModule;

    private SharedPreferencesModule sharedPreferencesModule;

    private ProductCartManagerModule productCartManagerModule;

    private CurrenciesModule currenciesModule;

    private NotificationHandlerModule notificationHandlerModule;

    private AppIdStorageModule appIdStorageModule;

    /**
     * Private, so a Builder is obtained only through DaggerInjector.builder().
     */
    private Builder() {}

    /**
     * Each setter rejects null through Preconditions.checkNotNull, which throws
     * NullPointerException, and returns this for chaining. Calling a setter twice keeps only the
     * later module.
     */
    public Builder accountManagerModule(AccountManagerModule accountManagerModule) {
      this.accountManagerModule = Preconditions.checkNotNull(accountManagerModule);
      return this;
    }

    public Builder marketingPopupConfigModule(
        MarketingPopupConfigModule marketingPopupConfigModule) {
      this.marketingPopupConfigModule = Preconditions.checkNotNull(marketingPopupConfigModule);
      return this;
    }

    /**
     * AppModule is the one module that build() does not default, since the Application and context
     * providers come from it. Setting it is required.
     */
    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder loginPopupConfigModule(LoginPopupConfigModule loginPopupConfigModule) {
      this.loginPopupConfigModule = Preconditions.checkNotNull(loginPopupConfigModule);
      return this;
    }

    public Builder unreadChatNotificationModule(
        UnreadChatNotificationModule unreadChatNotificationModule) {
      this.unreadChatNotificationModule = Preconditions.checkNotNull(unreadChatNotificationModule);
      return this;
    }

    public Builder appConfigStorageModule(AppConfigStorageModule appConfigStorageModule) {
      this.appConfigStorageModule = Preconditions.checkNotNull(appConfigStorageModule);
      return this;
    }

    public Builder menuConfigStorageModule(MenuConfigStorageModule menuConfigStorageModule) {
      this.menuConfigStorageModule = Preconditions.checkNotNull(menuConfigStorageModule);
      return this;
    }

    public Builder repositoryModule(RepositoryModule repositoryModule) {
      this.repositoryModule = Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    public Builder tokenErrorHandlerModule(TokenErrorHandlerModule tokenErrorHandlerModule) {
      this.tokenErrorHandlerModule = Preconditions.checkNotNull(tokenErrorHandlerModule);
      return this;
    }

    public Builder restModule(RestModule restModule) {
      this.restModule = Preconditions.checkNotNull(restModule);
      return this;
    }

    public Builder serverApiModule(ServerApiModule serverApiModule) {
      this.serverApiModule = Preconditions.checkNotNull(serverApiModule);
      return this;
    }

    public Builder sharedPreferencesModule(SharedPreferencesModule sharedPreferencesModule) {
      this.sharedPreferencesModule = Preconditions.checkNotNull(sharedPreferencesModule);
      return this;
    }

    public Builder productCartManagerModule(ProductCartManagerModule productCartManagerModule) {
      this.productCartManagerModule = Preconditions.checkNotNull(productCartManagerModule);
      return this;
    }

    public Builder currenciesModule(CurrenciesModule currenciesModule) {
      this.currenciesModule = Preconditions.checkNotNull(currenciesModule);
      return this;
    }

    public Builder notificationHandlerModule(NotificationHandlerModule notificationHandlerModule) {
      this.notificationHandlerModule = Preconditions.checkNotNull(notificationHandlerModule);
      return this;
    }

    public Builder appIdStorageModule(AppIdStorageModule appIdStorageModule) {
      this.appIdStorageModule = Preconditions.checkNotNull(appIdStorageModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder galleryLastPageStorageModule(GalleryLastPageStorageModule galleryLastPageStorageModule) {
      // Throws on null like the other setters even though the module is then discarded, so passing
      // one has no effect on the built injector.
      Preconditions.checkNotNull(galleryLastPageStorageModule);
      return this;
    }

    /**
     * Fills every unset optional module with a default-constructed instance and requires
     * appModule. Each call returns a new DaggerInjector with its own providers, so two builds
     * yield two separate sets of shared instances. The defaults created on the first call are
     * stored in the builder and reused by a second call.
     */
    public Injector build() {
      if (accountManagerModule == null) {
        this.accountManagerModule = new AccountManagerModule();
      }
      if (marketingPopupConfigModule == null) {
        this.marketingPopupConfigModule = new MarketingPopupConfigModule();
      }
      // Throws IllegalStateException naming AppModule when appModule was never set. Defaults
      // assigned before this line stay in the builder even when it throws.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (loginPopupConfigModule == null) {
        this.loginPopupConfigModule = new LoginPopupConfigModule();
      }
      if (unreadChatNotificationModule == null) {
        this.unreadChatNotificationModule = new UnreadChatNotificationModule();
      }
      if (appConfigStorageModule == null) {
        this.appConfigStorageModule = new AppConfigStorageModule();
      }
      if (menuConfigStorageModule == null) {
        this.menuConfigStorageModule = new MenuConfigStorageModule();
      }
      if (repositoryModule == null) {
        this.repositoryModule = new RepositoryModule();
      }
      if (tokenErrorHandlerModule == null) {
        this.tokenErrorHandlerModule = new TokenErrorHandlerModule();
      }
      if (restModule == null) {
        this.restModule = new RestModule();
      }
      if (serverApiModule == null) {
        this.serverApiModule = new ServerApiModule();
      }
      if (sharedPreferencesModule == null) {
        this.sharedPreferencesModule = new SharedPreferencesModule();
      }
      if (productCartManagerModule == null) {
        this.productCartManagerModule = new ProductCartManagerModule();
      }
      if (currenciesModule == null) {
        this.currenciesModule = new CurrenciesModule();
      }
      if (notificationHandlerModule == null) {
        this.notificationHandlerModule = new NotificationHandlerModule();
      }
      if (appIdStorageModule == null) {
        this.appIdStorageModule = new AppIdStorageModule();
      }
      // Arguments follow the constructor's parameter order. All sixteen parameter types differ, so
      // a swapped argument fails to compile rather than miswiring a module.
      return new DaggerInjector(
          accountManagerModule,
          marketingPopupConfigModule,
          appModule,
          loginPopupConfigModule,
          unreadChatNotificationModule,
          appConfigStorageModule,
          menuConfigStorageModule,
          repositoryModule,
          tokenErrorHandlerModule,
          restModule,
          serverApiModule,
          sharedPreferencesModule,
          productCartManagerModule,
          currenciesModule,
          notificationHandlerModule,
          appIdStorageModule);
    }
  }
}
