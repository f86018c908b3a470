package com.ralvevex.app13828.fragment.account.usernamephonesetter

import android.graphics.Color

/**
 * Substance style: black buttons, as on the substance screens.
 */
class SubstanceUserDataInputDialog : BaseUserDataInputDialog() {

    override fun buttonsColor(): Int = Color.BLACK

    companion object {
        @JvmStatic
        fun newInstance() = SubstanceUserDataInputDialog()
    }
}
