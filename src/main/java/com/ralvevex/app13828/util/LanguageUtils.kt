@file:JvmName("LanguageUtilsKt")

package com.ralvevex.app13828.util

import com.ralvevex.app13828.model.settings.AccountLanguage

/**
 * The languages the account settings offer: ISO 639-1 code and the language's own name.
 */
fun getLanguageCodes(): MutableList<AccountLanguage> = mutableListOf(
        AccountLanguage("en", "English"),
        AccountLanguage("ru", "Русский"),
        AccountLanguage("uk", "Українська"),
        AccountLanguage("de", "Deutsch"),
        AccountLanguage("fr", "Français"),
        AccountLanguage("es", "Español"),
        AccountLanguage("it", "Italiano"),
        AccountLanguage("he", "עברית"),
        AccountLanguage("ar", "العربية")
)

/**
 * The language with this code; English (the first) when the list has none with it.
 */
fun getLanguageByShortName(shortName: String?, languages: List<AccountLanguage>): AccountLanguage? =
        languages.find { it.languageShortName == shortName } ?: languages.firstOrNull()
