/*
 * The kinds of contact section: location, phone or email.
 */
package com.ralvevex.app13828.model.about.appdata

enum class SectionType {
    LOCATION, PHONE, EMAIL
}
