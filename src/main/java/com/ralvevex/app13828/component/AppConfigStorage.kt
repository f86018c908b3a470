/*
 * Read side and write side of the cached app configuration. store takes a whole AppConfig, and
 * disposeCache drops what was kept. The properties expose the settings, style, brand, terms,
 * currencies, time handling, popups, social links and delivery providers. Booking config, shop
 * schedule and terms file name are nullable, so callers must handle their absence.
 */
package com.ralvevex.app13828.component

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

interface AppConfigStorage {
    val appSettings: AppSettings
    val appStyle: AppStyle
    val appBrand: AppBrand
    val termsOfUse: TermsOfUse
    val termsOfUserFileName: String?
    val availableCurrencies: List<Currency>
    val timeOffset: Int
    val timeFormat: TimeFormat

    fun isPrivateApp(): Boolean
    fun isValid(): Boolean
    fun isAuthPopupEnable(): Boolean
    val socialLinks: List<SocialLink>
    fun isKramerApp(): Boolean
    val appPopups: List<AppPopup>
    val bookingConfig: BookingConfig?
    val shopSchedule: ShopSchedule?
    val deliveryProviders: List<DeliveryProvider>

    fun store(appConfig: AppConfig)
    fun disposeCache()
}
