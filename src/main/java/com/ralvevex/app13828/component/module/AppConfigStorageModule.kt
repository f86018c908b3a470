/*
 * Provides one app-wide AppConfigStorage that keeps each part of the app configuration as a JSON
 * string in SharedPreferences, each under its own key, using Gson. store writes every part, hands
 * the currencies to CurrenciesManager, and then resets the shared ResettableLazyManager. Each
 * property parses its key on first access after a reset and keeps that value until the next reset.
 * Callers should check isValid before reading the non-null properties, because those throw when
 * their key holds nothing.
 */
package com.ralvevex.app13828.component.module

import android.content.SharedPreferences

import com.ralvevex.app13828.component.AppConfigStorage
import com.ralvevex.app13828.model.about.SocialLink
import com.ralvevex.app13828.model.about.TermsOfUse
import com.ralvevex.app13828.model.about.shopschedule.ShopSchedule
import com.ralvevex.app13828.model.settings.AppPopup
import com.ralvevex.app13828.model.settings.AppSettings
import com.ralvevex.app13828.model.settings.BookingConfig
import com.ralvevex.app13828.model.settings.Currency
import com.ralvevex.app13828.model.settings.appbrand.AppBrand
import com.ralvevex.app13828.model.settings.appconfig.AppConfig
import com.ralvevex.app13828.model.settings.appstyle.AppStyle
import com.ralvevex.app13828.model.settings.appstyle.TimeFormat
import com.ralvevex.app13828.model.settings.deliveryprovider.DeliveryProvider
import com.ralvevex.app13828.model.tool.CurrenciesManager
import com.ralvevex.app13828.util.ListParameterizedType
import com.ralvevex.app13828.util.ResettableLazyManager
import com.ralvevex.app13828.util.resettableLazy
import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class AppConfigStorageModule {

    /**
     * Each key holds one JSON value, and store and the readers must use the same key. Renaming a
     * key means data saved under the old name is no longer found.
     */
    companion object {
        private const val APP_SETTINGS_PREF = "APP_SETTINGS_PREF"
        private const val APP_BRAND_PREF = "APP_BRAND_PREF"
        private const val APP_STYLE_PREF = "APP_STYLE_PREF"

        private const val AUTH_POPUP_PREF = "AUTH_POPUP_PREF"
        private const val KRAMER_APP_PREF = "KRAMER_APP_PREF"
        private const val PRIVATE_APP_PREF = "PRIVATE_APP_PREF"
        private const val TIME_OFFSET_PREF = "TIME_OFFSET_PREF"
        private const val TIME_FORMAT_PREF = "TIME_FORMAT_PREF"

        private const val TERMS_OF_USE_PREF = "TERMS_OF_USE_PREF"
        private const val TERMS_OF_USE_FILE_NAME_PREF = "TERMS_OF_USE_FILE_NAME_PREF"
        private const val SHOP_SCHEDULE_PREF = "SHOP_SCHEDULE_PREF"
        private const val BOOKING_CONFIG_PREF = "BOOKING_CONFIG_PREF"
        private const val DELIVERY_PROVIDERS_PREF = "DELIVERY_PROVIDERS_PREF"

        private const val SOCIAL_LINKS_PREF = "SOCIAL_LINKS_PREF"
        private const val APP_CURRENCIES_PREF = "APP_CURRENCIES_PREF"
        private const val APP_POPUPS_PREF = "APP_POPUPS_PREF"
    }

    /**
     * Because this is a singleton, every injection point shares the same cache, and one reset
     * refreshes the values for all of them.
     */
    @Singleton
    @Provides
    internal fun provideAppConfigStorage(sharedPreferences: SharedPreferences,
                                         gson: Gson,
                                         currenciesManager: CurrenciesManager): AppConfigStorage {
        return object : AppConfigStorage {
            // Values are read lazily from preferences and re-read after every reset
            private val resettableLazyManager = ResettableLazyManager()

            /**
             * The `!!` turns a missing key into a NullPointerException on first access, so this
             * and the other `!!` properties rely on store having run at least once.
             */
            override val appSettings: AppSettings by resettableLazy(resettableLazyManager) {
                restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java)!!
            }
            override val appBrand: AppBrand by resettableLazy(resettableLazyManager) {
                restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java)!!
            }
            override val appStyle: AppStyle by resettableLazy(resettableLazyManager) {
                restoreJsonObject(APP_STYLE_PREF, AppStyle::class.java)!!
            }

            /**
             * The three flags fall back to false when nothing is stored, so unlike the `!!`
             * properties they can be read before the first store.
             */
            private val authPopupEnable: Boolean by resettableLazy(resettableLazyManager) {
                restoreJsonObject(AUTH_POPUP_PREF, Boolean::class.java) ?: false
            }
            /**
             * The `?: false` only covers a null result from restoreJsonObject.
             */
            private val kramerApp: Boolean by resettableLazy(resettableLazyManager) {
                restoreJsonObject(KRAMER_APP_PREF, Boolean::class.java) ?: false
            }
            private val privateApp: Boolean by resettableLazy(resettableLazyManager) {
                restoreJsonObject(PRIVATE_APP_PREF, Boolean::class.java) ?: false
            }
            /**
             * These functions expose the private lazy flags and share their caching, so a new
             * value appears only after a reset.
             */
            override fun isAuthPopupEnable() = authPopupEnable
            override fun isKramerApp() = kramerApp
            override fun isPrivateApp() = privateApp
            override val timeOffset: Int by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TIME_OFFSET_PREF, Int::class.java)!!
            }
            override val timeFormat: TimeFormat by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TIME_FORMAT_PREF, TimeFormat::class.java)!!
            }

            override val termsOfUse: TermsOfUse by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TERMS_OF_USE_PREF, TermsOfUse::class.java)!!
            }
            override val termsOfUserFileName: String by resettableLazy(resettableLazyManager) {
                restoreJsonObject(TERMS_OF_USE_FILE_NAME_PREF, String::class.java)!!
            }
            /**
             * This is the only object property left nullable, so a missing schedule yields null
             * instead of throwing.
             */
            override val shopSchedule: ShopSchedule? by resettableLazy(resettableLazyManager) {
                restoreJsonObject(SHOP_SCHEDULE_PREF, ShopSchedule::class.java)
            }
            override val bookingConfig: BookingConfig by resettableLazy(resettableLazyManager) {
                restoreJsonObject(BOOKING_CONFIG_PREF, BookingConfig::class.java)!!
            }
            /**
             * The parsed list is copied into a new mutable list, and a null result from
             * restoreJsonList leaves that list empty instead of throwing.
             */
            override val deliveryProviders: List<DeliveryProvider> by resettableLazy(resettableLazyManager) {
                mutableListOf<DeliveryProvider>().apply {
                    restoreJsonList(DELIVERY_PROVIDERS_PREF, DeliveryProvider::class.java)?.let {
                        addAll(it)
                    }
                }
            }

            /**
             * Same pattern as deliveryProviders: no stored links give an empty list.
             */
            override val socialLinks: List<SocialLink> by resettableLazy(resettableLazyManager) {
                mutableListOf<SocialLink>().apply {
                    restoreJsonList(SOCIAL_LINKS_PREF, SocialLink::class.java)?.let {
                        addAll(it)
                    }
                }
            }
            /**
             * The same currencies are also passed to CurrenciesManager in store, and this copy is
             * read back from preferences.
             */
            override val availableCurrencies: List<Currency> by resettableLazy(resettableLazyManager) {
                mutableListOf<Currency>().apply {
                    restoreJsonList(APP_CURRENCIES_PREF, Currency::class.java)?.let {
                        addAll(it)
                    }
                }
            }
            /**
             * Same pattern as deliveryProviders: no stored popups give an empty list.
             */
            override val appPopups: List<AppPopup> by resettableLazy(resettableLazyManager) {
                mutableListOf<AppPopup>().apply {
                    restoreJsonList(APP_POPUPS_PREF, AppPopup::class.java)?.let {
                        addAll(it)
                    }
                }
            }

            /**
             * This reads preferences directly instead of the cached properties, so it parses again
             * on each call and does not fill the cache. It checks only brand and settings, not
             * every `!!` property.
             */
            override fun isValid(): Boolean {
                val isAppBrandValid = restoreJsonObject(APP_BRAND_PREF, AppBrand::class.java) != null
                val isAppSettingsValid = restoreJsonObject(APP_SETTINGS_PREF, AppSettings::class.java) != null
                return isAppBrandValid && isAppSettingsValid
            }

            /**
             * Each part is written by its own edit and apply. SharedPreferences updates its
             * in-memory values when apply is called, so later reads in this process see them even
             * before the disk write ends.
             */
            override fun store(appConfig: AppConfig) {
                // The schedule is built from the offset and the daily schedules. The offset is
                // also stored on its own under TIME_OFFSET_PREF.
                storeJsonObject(ShopSchedule(appConfig.timeOffsetInHours, appConfig.dailySchedules),
                    SHOP_SCHEDULE_PREF)
                storeJsonObject(appConfig.deliveryProviders, DELIVERY_PROVIDERS_PREF)
                storeJsonObject(appConfig.currencies, APP_CURRENCIES_PREF)
                storeJsonObject(appConfig.isAuthPopupEnable, AUTH_POPUP_PREF)
                storeJsonObject(appConfig.isKramerApp, KRAMER_APP_PREF)
                storeJsonObject(appConfig.isPrivate, PRIVATE_APP_PREF)
                storeJsonObject(appConfig.appPopups, APP_POPUPS_PREF)
                storeJsonObject(appConfig.brand, APP_BRAND_PREF)
                storeJsonObject(appConfig.appStyle, APP_STYLE_PREF)
                storeJsonObject(appConfig.settings, APP_SETTINGS_PREF)
                storeJsonObject(appConfig.termsOfUseFileName, TERMS_OF_USE_FILE_NAME_PREF)
                storeJsonObject(appConfig.termsOfUse, TERMS_OF_USE_PREF)
                storeJsonObject(appConfig.bookingConfig, BOOKING_CONFIG_PREF)
                storeJsonObject(appConfig.socialLinks, SOCIAL_LINKS_PREF)
                storeJsonObject(appConfig.timeOffsetInHours, TIME_OFFSET_PREF)
                storeJsonObject(appConfig.timeFormat, TIME_FORMAT_PREF)

                // Currencies also go to CurrenciesManager, which keeps its own copy apart from the
                // preferences entry.
                currenciesManager.store(appConfig.currencies)
                // The reset comes after all writes, so the next access to any property parses the
                // new JSON instead of returning a value cached before this call.
                resettableLazyManager.reset()
            }

            /**
             * This clears cached values without writing anything, so the next access reads
             * preferences again.
             */
            override fun disposeCache() {
                resettableLazyManager.reset()
            }

            /**
             * src is typed Any? so that lists, booleans, numbers and objects all go through the
             * same JSON path.
             */
            private fun storeJsonObject(src: Any?, key: String) {
                sharedPreferences.edit()
                    .putString(key, gson.toJson(src))
                    .apply()
            }

            private fun <T> restoreJsonObject(key: String, classOfT: Class<T>): T? {
                // A null default means a missing key passes null to Gson, and the result is
                // treated as absent by the callers.
                val preferenceStr = sharedPreferences.getString(key, null)
                return gson.fromJson(preferenceStr, classOfT)
            }

            private fun <T> restoreJsonList(key: String, classOfT: Class<T>): List<T>? {
                val preferenceStr = sharedPreferences.getString(key, "")
                // A Class object cannot carry a generic element type, so ListParameterizedType
                // describes List of classOfT to Gson. Elements are then parsed as that class
                // instead of as generic maps.
                return gson.fromJson(preferenceStr, ListParameterizedType(classOfT))
            }
        }
    }
}
