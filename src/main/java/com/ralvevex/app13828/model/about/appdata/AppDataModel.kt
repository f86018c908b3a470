/*
 * One contact section: a title string and logo drawable, its text lines, and its SectionType.
 */
package com.ralvevex.app13828.model.about.appdata

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class AppDataModel(@StringRes val sectionTitleId: Int,
                        @DrawableRes val sectionLogoId: Int,
                        val dataList: List<String>,
                        val sectionType: SectionType)
