/*
 * Builds the networking singletons that Dagger injects: a 10 MiB disk cache, a Gson set up for
 * Joda times and snake_case names, one OkHttpClient, and a Retrofit and a Picasso built on that
 * client. The client is the shared hub. Its two interceptors change only requests whose URL
 * contains the server API URL: those get an app id header, a version header and, when a token is
 * stored, an auth header. Other URLs pass through unchanged. A 401 on an API call is broadcast as
 * an event rather than handled here. The image downloader wraps Picasso loads for the different
 * view, callback and sizing cases.
 */
package com.ralvevex.app13828.component.module

import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.ralvevex.app13828.AppIdStorage
import com.ralvevex.app13828.Configuration
import com.ralvevex.app13828.component.AccountManager
import com.ralvevex.app13828.component.network.ImageDownloader
import com.ralvevex.app13828.model.eventbus.UnauthorizedReceivedEvent
import com.ralvevex.app13828.util.gson.LocalDateTimeSerializer
import com.ralvevex.app13828.util.gson.LocalTimeSerializer
import com.ralvevex.app13828.util.imageUrl
import com.google.gson.FieldNamingPolicy
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.squareup.picasso.OkHttp3Downloader
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

import dagger.Module
import dagger.Provides

import java.io.File
import java.net.HttpURLConnection
import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

import org.greenrobot.eventbus.EventBus
import org.joda.time.LocalDateTime
import org.joda.time.LocalTime

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

/**
 * Header names and the auth scheme prefix, sent only on requests that isGeekApsApiCall accepts.
 */
private const val AUTH_HEADER_NAME = "Authorization"
private const val AUTH_PREFIX = "bearer "
private const val APP_ID_HEADER_NAME = "appId"
private const val VERSION_HEADER_NAME = "appVersion"

@Module
class RestModule {
    @Provides
    @Singleton
    internal fun provideOkHttpCache(application: Application): Cache {
        // 10 * 1024 * 1024 = 10,485,760 bytes, kept under the application's cache directory;
        // OkHttp stores only responses whose HTTP caching headers allow it.
        val cacheSize = 10 * 1024 * 1024
        return Cache(application.cacheDir, cacheSize.toLong())
    }

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        val gsonBuilder = GsonBuilder()
        gsonBuilder.registerTypeAdapter(LocalDateTime::class.java, LocalDateTimeSerializer())
        gsonBuilder.registerTypeAdapter(LocalTime::class.java, LocalTimeSerializer())
        // Maps property names to snake_case JSON keys, so a field createdAt reads and writes the
        // key created_at, while the two adapters above take over LocalDateTime and LocalTime
        // values instead of Gson's reflection.
        gsonBuilder.setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
        return gsonBuilder.create()
    }

    /**
     * Both Retrofit and Picasso receive this one client. Interceptors run in the order added, so
     * the auth/app id interceptor sees the request before the version header is added, and it sees
     * the response only after the second interceptor has returned it.
     */
    @Provides
    @Singleton
    internal fun provideOkHttpClient(accountManager: AccountManager, appIdStorage: AppIdStorage, cache: Cache): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // Adds auth and app id headers to API calls and reports unauthorized responses
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                // Requests outside the API URL are forwarded as they are, with none of the headers
                // below.
                if (!isGeekApsApiCall(chain)) {
                    return chain.proceed(chain.request())
                }
                val requestBuilder = chain.request().newBuilder()
                // The auth header is optional: without a stored token the request still goes out,
                // carrying only the app id.
                if (accountManager.isTokenExist()) {
                    Timber.d("from account")
                    requestBuilder.addHeader(AUTH_HEADER_NAME,
                            AUTH_PREFIX + ' ' + accountManager.restoreAccessToken())
                }
                requestBuilder.addHeader(APP_ID_HEADER_NAME, "${appIdStorage.getAppId()}")
                val request = requestBuilder.build()
                val response = chain.proceed(request)
                // A 401 is only reported, not retried or altered: the event goes to the default
                // EventBus for any subscriber, and the original response is still returned to the
                // caller.
                if (response.code == HttpURLConnection.HTTP_UNAUTHORIZED) {
                    Timber.d("Unauthorized request: + ${request.url}")
                    EventBus.getDefault().post(UnauthorizedReceivedEvent())
                }
                return response
            }
        })
        // Adds the fixed appVersion value 1.0.0 to the same set of API requests, using the same
        // URL test.
        builder.addInterceptor(object : Interceptor {
            override fun intercept(chain: Interceptor.Chain): Response {
                if (!isGeekApsApiCall(chain)) {
                    return chain.proceed(chain.request())
                }
                val requestBuilder = chain.request().newBuilder()
                requestBuilder.addHeader(VERSION_HEADER_NAME, "1.0.0")
                return chain.proceed(requestBuilder.build())
            }
        })
        // Connect, read and write each get their own limit. These limits also apply to
        // image downloads made through Picasso.
        builder.connectTimeout(Configuration.TIMEOUT_SECONDS, TimeUnit.SECONDS)
        builder.readTimeout(Configuration.TIMEOUT_SECONDS, TimeUnit.SECONDS)
        builder.writeTimeout(Configuration.TIMEOUT_SECONDS, TimeUnit.SECONDS)
        // Dagger passes in the singleton from provideOkHttpCache, so this client and any other
        // user of that Cache share one directory.
        builder.cache(cache)
        return builder.build()
    }

    /**
     * Substring test on the full URL string rather than a host comparison; both interceptors call
     * it, so every request through this client logs the result twice.
     */
    private fun isGeekApsApiCall(chain: Interceptor.Chain) : Boolean {
        val isApiCall = chain.request().url.toString().contains(Configuration.SERVER_API_URL)
        Timber.d("isGeekApsApiCall = $isApiCall")
        return isApiCall
    }

    /**
     * Uses the same base URL string the interceptors test for, so relative endpoint paths resolve
     * to URLs they decorate; Gson handles bodies and the coroutine adapter lets API methods return
     * Deferred results.
     */
    @Provides
    @Singleton
    internal fun provideRetrofit(gson: Gson, okHttpClient: OkHttpClient): Retrofit {
        return Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(CoroutineCallAdapterFactory())
                .baseUrl(Configuration.SERVER_API_URL)
                .client(okHttpClient)
                .build()
    }

    /**
     * Routes this Picasso's network fetches through the shared OkHttpClient, so they use its cache
     * and interceptors.
     */
    @Provides
    @Singleton
    internal fun providePicasso(context: Context, okHttpClient: OkHttpClient): Picasso {
        return Picasso.Builder(context)
                .downloader(OkHttp3Downloader(okHttpClient))
                .build()
    }

    @Provides
    @Singleton
    internal fun provideImageDownloader(picasso: Picasso): ImageDownloader {
        return object : ImageDownloader {
            /**
             * Picasso keeps only weak references to Target objects, so each pending target is held
             * here until it succeeds or fails; otherwise it could be garbage-collected before its
             * callback runs.
             */
            private val pendingTargets = mutableSetOf<Target>()

            /**
             * Fetches into Picasso's caches without a view, so a later load of the same name can
             * be served from cache.
             */
            override fun prefetchArtyGeekImage(imageName: String?) {
                Picasso.get().load(imageUrl(imageName)).fetch()
            }

            override fun downloadArtyGeekDrawable(imageName: String?, callback: (Drawable) -> Unit) {
                val target = object : Target {
                    override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                        pendingTargets.remove(this)
                        callback(BitmapDrawable(bitmap))
                    }

                    // On failure the callback is never invoked; the caller gets no drawable and
                    // the error is only printed.
                    override fun onBitmapFailed(exception: Exception?, errorDrawable: Drawable?) {
                        pendingTargets.remove(this)
                        exception?.printStackTrace()
                    }

                    override fun onPrepareLoad(placeHolderDrawable: Drawable?) {
                    }
                }
                // Registered before into() because Picasso may call onBitmapLoaded at once from
                // its memory cache; adding afterwards would leave a finished target in the set.
                pendingTargets.add(target)
                Picasso.get().load(imageUrl(imageName)).into(target)
            }

            override fun downloadArtyGeekImage(localImage: File, placeholderId: Int, target: ImageView) {
                Picasso.get().load(localImage).placeholder(placeholderId).into(target)
            }

            /**
             * A null imageName falls back to a single space before imageUrl is applied, while the
             * other loaders pass null through.
             */
            override fun downloadArtyGeekImage(target: ImageView, imageName: String?, placeholderId: Int?, errorResId: Int?, onLoadFinishedListener: ((Boolean) -> Unit)?) {
                val creator = Picasso.get().load(imageUrl(imageName ?: " "))
                // A null placeholderId clears the placeholder with noPlaceholder(), and a null
                // errorResId sets no error image.
                placeholderId?.let { creator.placeholder(it) } ?: creator.noPlaceholder()
                errorResId?.let { creator.error(it) }
                // With a listener, it gets true on success and false on error; without one, the
                // load reports nothing back.
                if (onLoadFinishedListener != null) {
                    creator.into(target, object : Callback {
                        override fun onSuccess() {
                            onLoadFinishedListener(true)
                        }

                        override fun onError(exception: Exception?) {
                            onLoadFinishedListener(false)
                            exception?.printStackTrace()
                        }
                    })
                } else {
                    creator.into(target)
                }
            }

            /**
             * fit() waits for the ImageView's measured size and resizes to it, centerCrop() fills
             * that box and trims the overflow, and noFade() shows the image without the fade-in.
             */
            override fun downloadArtyGeekCenterCropImageWithCenterInsidePlaceholder(imageName: String?, placeholderId: Int, target: ImageView) {
                Picasso.get().load(imageUrl(imageName)).placeholder(placeholderId).fit().centerCrop().noFade().into(target)
            }

            override fun downloadSimpleImage(simpleImageUrl: String?, placeholderId: Int, target: ImageView) {
                Picasso.get().load(simpleImageUrl).placeholder(placeholderId).into(target)
            }

            /**
             * resize sets the target box and centerInside scales the image to fit within it,
             * keeping its aspect ratio; for example, a 400x200 source in a 100x100 box becomes
             * 100x50.
             */
            override fun downloadResizedArtyGeekImage(imageName: String?, placeholderId: Int, targetWidth: Int, targetHeight: Int, target: ImageView) {
                Picasso.get().load(imageUrl(imageName)).placeholder(placeholderId).resize(targetWidth, targetHeight).centerInside().into(target)
            }
        }
    }
}
