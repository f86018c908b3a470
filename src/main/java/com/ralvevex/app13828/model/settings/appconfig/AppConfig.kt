/*
 * Holds the app's whole configuration as one data object that Gson builds from JSON, with each
 * property bound to its JSON key by @SerializedName. Brand, style, settings, terms-of-use, booking
 * config and the terms file name are nullable and may come back as null. The extensions in
 * AppConfigX check two of these for null.
 */
package com.ralvevex.app13828.model.settings.appconfig

import com.ralvevex.app13828.model.about.DailySchedule
import com.ralvevex.app13828.model.about.SocialLink
import com.ralvevex.app13828.model.about.TermsOfUse
import com.ralvevex.app13828.model.settings.AppPopup
import com.ralvevex.app13828.model.settings.AppSettings
import com.ralvevex.app13828.model.settings.BookingConfig
import com.ralvevex.app13828.model.settings.Currency
import com.ralvevex.app13828.model.settings.appbrand.AppBrand
import com.ralvevex.app13828.model.settings.appstyle.AppStyle
import com.ralvevex.app13828.model.settings.appstyle.TimeFormat
import com.ralvevex.app13828.model.settings.deliveryprovider.DeliveryProvider
import com.google.gson.annotations.SerializedName

/**
 * Several property names differ from their JSON keys: sessions becomes dailySchedules,
 * shipmentProviders becomes deliveryProviders, businessSocialAccounts becomes socialLinks, and
 * isKramer becomes isKramerApp. So a property can be renamed without affecting parsing, but
 * changing a SerializedName value changes which key is read. Only appPopups is var, so it can be
 * replaced after parsing, and equals and hashCode use its current value.
 */
data class AppConfig(

        @SerializedName("isAuthPopupEnable")
        val isAuthPopupEnable: Boolean,

        @SerializedName("timeOffsetInHours")
        val timeOffsetInHours: Int,

        @SerializedName("sessions")
        val dailySchedules: List<DailySchedule>,

        @SerializedName("currencies")
        val currencies: List<Currency>,

        @SerializedName("appBrand")
        val brand: AppBrand?,

        @SerializedName("style")
        val appStyle: AppStyle?,

        @SerializedName("settings")
        val settings: AppSettings?,

        @SerializedName("termsOfUseFileName")
        val termsOfUseFileName: String?,

        @SerializedName("shipmentProviders")
        val deliveryProviders: List<DeliveryProvider>,

        @SerializedName("termsOfUse")
        val termsOfUse: TermsOfUse?,

        @SerializedName("bookingSettingsConfig")
        val bookingConfig: BookingConfig?,

        @SerializedName("isKramer")
        val isKramerApp: Boolean,

        @SerializedName("isPrivate")
        val isPrivate: Boolean,

        @SerializedName("appPopups")
        var appPopups: List<AppPopup>,

        @SerializedName("businessSocialAccounts")
        val socialLinks: List<SocialLink>,

        @SerializedName("timeFormat")
        val timeFormat: TimeFormat
)
