/*
 * Turns each server API interface into a Retrofit implementation for Dagger. All twelve providers
 * take the singleton Retrofit, so every interface shares its base URL, Gson converter, coroutine
 * call adapter, and OkHttpClient with its header interceptors. Each provider is @Singleton, so one
 * proxy exists per interface and every injection point reuses it.
 */
package com.ralvevex.app13828.component.module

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
import com.ralvevex.app13828.component.network.api.RefreshTokenApi
import com.ralvevex.app13828.component.network.api.ShopApi

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

import retrofit2.Retrofit

@Module
class ServerApiModule {

    @Provides
    @Singleton
    internal fun providesFeedApi(retrofit: Retrofit): FeedApi {
        // create() builds a dynamic proxy. Each method's annotations are parsed on its first call,
        // so a malformed endpoint shows up then, not at injection.
        return retrofit.create(FeedApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesAddonApi(retrofit: Retrofit): AddonApi {
        return retrofit.create(AddonApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesAppConfigApi(retrofit: Retrofit): AppConfigApi {
        return retrofit.create(AppConfigApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesBookingApi(retrofit: Retrofit): BookingApi {
        return retrofit.create(BookingApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesChatApi(retrofit: Retrofit): ChatApi {
        return retrofit.create(ChatApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesEventApi(retrofit: Retrofit): EventApi {
        return retrofit.create(EventApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesFeedbackApi(retrofit: Retrofit): FeedbackApi {
        return retrofit.create(FeedbackApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesFileApi(retrofit: Retrofit): FileApi {
        return retrofit.create(FileApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesGalleryApi(retrofit: Retrofit): GalleryApi {
        return retrofit.create(GalleryApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesMyAccountApi(retrofit: Retrofit): MyAccountApi {
        return retrofit.create(MyAccountApi::class.java)
    }

    @Provides
    @Singleton
    internal fun providesShopApi(retrofit: Retrofit): ShopApi {
        return retrofit.create(ShopApi::class.java)
    }

    /**
     * RefreshTokenApi uses the same client and interceptors as every other API, so refresh
     * requests also carry the stored token header when one exists; TokenErrorHandlerModule
     * consumes this binding.
     */
    @Provides
    @Singleton
    internal fun providesRefreshTokenApi(retrofit: Retrofit): RefreshTokenApi {
        return retrofit.create(RefreshTokenApi::class.java)
    }
}
