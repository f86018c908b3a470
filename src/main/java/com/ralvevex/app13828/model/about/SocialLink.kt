/*
 * A link url with an optional icon path, url empty by default.
 */
package com.ralvevex.app13828.model.about

data class SocialLink(val url: String = "", val iconPath: String? = null)
