package com.ralvevex.app13828.util.language.changing

import android.content.Context
import java.util.Locale

/**
 * Switches the app's resources to another language at run time.
 */
class LocaleChanger private constructor() {

    /**
     * Sets the default locale and updates the configuration of the context's resources and of the
     * application's, so strings loaded afterwards come in that language.
     */
    @Suppress("DEPRECATION")
    fun setLocale(context: Context, locale: Locale) {
        Locale.setDefault(locale)
        listOf(context.resources, context.applicationContext.resources).distinct().forEach { resources ->
            val configuration = resources.configuration
            configuration.setLocale(locale)
            configuration.setLayoutDirection(locale)
            resources.updateConfiguration(configuration, resources.displayMetrics)
        }
    }

    companion object {
        private val sharedInstance by lazy { LocaleChanger() }

        @JvmStatic
        fun getInstance(): LocaleChanger = sharedInstance
    }
}
