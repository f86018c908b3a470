/*
 * Binds each network API to a repository singleton for Dagger. Every provider pairs one API with a
 * TokenErrorHandler and passes both to the repository constructor in that order. The gallery
 * provider is the exception, because it also passes SharedPreferences. With @Singleton, each
 * repository is created once per component and reused by all injectors.
 */
package com.ralvevex.app13828.component.module

import android.content.SharedPreferences

import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.component.network.api.AddonApi
import com.ralvevex.app13828.component.network.api.AppConfigApi
import com.ralvevex.app13828.component.network.api.BookingApi
import com.ralvevex.app13828.component.network.api.ChatApi
import com.ralvevex.app13828.component.network.api.EventApi
import com.ralvevex.app13828.component.network.api.FeedApi
import com.ralvevex.app13828.component.network.api.FeedbackApi
import com.ralvevex.app13828.component.network.api.FileApi
import com.ralvevex.app13828.component.network.api.GalleryApi
import com.ralvevex.app13828.component.network.api.MyAccountApi
import com.ralvevex.app13828.component.network.api.ShopApi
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

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class RepositoryModule {
    /**
     * The api parameter is resolved by its declared type, so each provider gets a different API
     * even though every parameter is named api.
     */
    @Singleton
    @Provides
    internal fun providesAddonRepository(api: AddonApi,
                                         tokenErrorHandler: TokenErrorHandler): AddonRepository =
            AddonRepository(api, tokenErrorHandler)

    /**
     * The token handler comes from the graph rather than being built here, so its lifetime is
     * decided by its own binding.
     */
    @Singleton
    @Provides
    internal fun providesFeedRepository(api: FeedApi,
                                        tokenErrorHandler: TokenErrorHandler): FeedRepository =
            FeedRepository(api, tokenErrorHandler)

    /**
     * Gallery is the only repository here that also receives SharedPreferences, passed as the
     * third constructor argument.
     */
    @Singleton
    @Provides
    internal fun providesGalleryRepository(api: GalleryApi,
                                           tokenErrorHandler: TokenErrorHandler,
                                           sharedPreferences: SharedPreferences): GalleryRepository =
            GalleryRepository(api, tokenErrorHandler, sharedPreferences)

    /**
     * Dagger creates this on first injection and then reuses it for the component's lifetime.
     */
    @Singleton
    @Provides
    internal fun providesShopRepository(api: ShopApi,
                                        tokenErrorHandler: TokenErrorHandler): ShopRepository =
            ShopRepository(api, tokenErrorHandler)

    @Singleton
    @Provides
    internal fun providesFileRepository(api: FileApi,
                                        tokenErrorHandler: TokenErrorHandler): FileRepository =
            FileRepository(api, tokenErrorHandler)

    /**
     * A change to the BookingRepository constructor means this call must change too, since the
     * object is built by hand here.
     */
    @Singleton
    @Provides
    internal fun providesBookingRepository(api: BookingApi,
                                           tokenErrorHandler: TokenErrorHandler): BookingRepository =
            BookingRepository(api, tokenErrorHandler)

    /**
     * This receives the same TokenErrorHandler type as the other repositories.
     */
    @Singleton
    @Provides
    internal fun providesAppConfigRepository(api: AppConfigApi,
                                             tokenErrorHandler: TokenErrorHandler): AppConfigRepository =
            AppConfigRepository(api, tokenErrorHandler)

    /**
     * Dagger fails at compile time if MyAccountApi or TokenErrorHandler has no binding in the
     * component.
     */
    @Singleton
    @Provides
    internal fun providesMyAccountRepository(api: MyAccountApi,
                                             tokenErrorHandler: TokenErrorHandler): MyAccountRepository =
            MyAccountRepository(api, tokenErrorHandler)

    @Singleton
    @Provides
    internal fun providesEventRepository(api: EventApi,
                                         tokenErrorHandler: TokenErrorHandler): EventRepository =
            EventRepository(api, tokenErrorHandler)

    @Singleton
    @Provides
    internal fun providesFeedbackRepository(api: FeedbackApi,
                                            tokenErrorHandler: TokenErrorHandler): FeedbackRepository =
            FeedbackRepository(api, tokenErrorHandler)

    /**
     * A new repository with the same one-API-plus-handler shape can copy this provider, while one
     * needing more dependencies follows the gallery provider.
     */
    @Singleton
    @Provides
    internal fun providesChatRepository(api: ChatApi,
                                        tokenErrorHandler: TokenErrorHandler): ChatRepository =
            ChatRepository(api, tokenErrorHandler)
}
