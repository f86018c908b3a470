package com.ralvevex.app13828.model.settings

/**
 * A language the account can choose: its code ("en") and its own name ("English").
 */
data class AccountLanguage(val languageShortName: String = "",
                           val languageFullName: String = "")
