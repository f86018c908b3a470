/*
 * Extension checks reporting whether the optional brand or settings sections are non-null.
 */
package com.ralvevex.app13828.model.settings.appconfig

fun AppConfig.isBrandValid(): Boolean = this.brand != null

fun AppConfig.isSettingsValid(): Boolean = this.settings != null
