package com.ralvevex.app13828.model.settings

/**
 * code is the ISO code ("USD"), symbolNative the sign shown before prices ("$").
 */
data class Currency(val id: Int = 0,
                    val code: String = "",
                    val symbolNative: String = "")
