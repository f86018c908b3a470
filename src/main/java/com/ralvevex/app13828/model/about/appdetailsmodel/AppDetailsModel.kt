/*
 * Holds the business details: name, texts, images, addresses, phones, social links, schedule, time
 * offset and terms. Every field has a default, so a partial object can be built; lists default to
 * empty, and most text fields and the terms to null.
 */
package com.ralvevex.app13828.model.about.appdetailsmodel

import com.ralvevex.app13828.model.about.DailySchedule
import com.ralvevex.app13828.model.about.PhoneNumber
import com.ralvevex.app13828.model.about.ShopLocation
import com.ralvevex.app13828.model.about.SocialLink
import com.ralvevex.app13828.model.about.TermsOfUse

data class AppDetailsModel(
        val name: String? = null,
        val description: String? = null,
        val email: String = "",
        val imageName: String? = null,
        val imageIconName: String? = null,
        val coverPhoto: String? = null,
        val locations: List<ShopLocation> = emptyList(),
        val phoneNumbers: List<PhoneNumber> = emptyList(),
        val socialLinks: List<SocialLink> = emptyList(),
        val timeOffsetInHours: Int = 0,
        val dailySchedules: List<DailySchedule> = emptyList(),
        val isShopAvailableAllTime: Boolean? = null,
        val termsOfUse: TermsOfUse? = null
)

/**
 * Null when no terms are set or their text is null.
 */
fun AppDetailsModel.termsOfUseText(): String? = termsOfUse?.text
