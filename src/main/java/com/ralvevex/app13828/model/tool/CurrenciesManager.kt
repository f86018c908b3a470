package com.ralvevex.app13828.model.tool

import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralvevex.app13828.model.settings.Currency

/**
 * Keeps the app's currencies in preferences, so prices can be shown before the config is loaded
 * again.
 */
class CurrenciesManager(private val sharedPreferences: SharedPreferences) {

    private val gson = Gson()

    private val currencies: List<Currency>
        get() {
            val json = sharedPreferences.getString(CURRENCIES_PREF, null) ?: return emptyList()
            return gson.fromJson(json, object : TypeToken<List<Currency>>() {}.type)
        }

    /**
     * The first currency of the config; an empty one before any config is stored.
     */
    val default: Currency
        get() = currencies.firstOrNull() ?: Currency()

    fun store(currencies: List<Currency>) {
        sharedPreferences.edit().putString(CURRENCIES_PREF, gson.toJson(currencies)).apply()
    }

    /**
     * The default currency when the id is null or unknown.
     */
    fun findById(id: Int?): Currency = currencies.firstOrNull { it.id == id } ?: default

    companion object {
        private const val CURRENCIES_PREF = "CURRENCIES_PREF"
    }
}
