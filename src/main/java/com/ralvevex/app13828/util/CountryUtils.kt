package com.ralvevex.app13828.util

import android.content.Context
import android.telephony.TelephonyManager
import java.util.Locale

/**
 * ISO country code to English country name, ordered by name.
 */
fun getCountries(): Map<String, String> =
        Locale.getISOCountries()
                .associateWith { Locale("", it).getDisplayCountry(Locale.ENGLISH) }
                .toList()
                .sortedBy { it.second }
                .toMap()

/**
 * The ISO code of a country name from getCountries; "" when there is none.
 */
fun getCountryCode(countryName: String): String =
        getCountries().entries.firstOrNull { it.value == countryName }?.key ?: ""

/**
 * The English name of an ISO country code; null for a null or blank code.
 */
fun String?.getCountryName(): String? =
        if (isNullOrBlank()) null else Locale("", this).getDisplayCountry(Locale.ENGLISH)

/**
 * The country of the SIM, else of the network, else of the device locale, as an ISO code.
 */
fun Context.getUserCountry(): String? {
    val telephonyManager = getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
    val simCountry = telephonyManager?.simCountryIso
    if (!simCountry.isNullOrEmpty()) return simCountry.toUpperCase(Locale.ENGLISH)
    val networkCountry = telephonyManager?.networkCountryIso
    if (!networkCountry.isNullOrEmpty()) return networkCountry.toUpperCase(Locale.ENGLISH)
    return Locale.getDefault().country.takeIf { it.isNotEmpty() }
}
