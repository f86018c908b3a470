/*
 * Declares an empty class with no members next to the birth panel.
 */
package com.ralvevex.app13828.fragment.account.editprofile

class SubstanceProfileEditBirthPanelKt
