package com.ralvevex.app13828.fragment.account.usernamephonesetter

/**
 * Blueberry style: buttons in the brand colour.
 */
class BlueberryUserDataInputDialog : BaseUserDataInputDialog() {

    override fun buttonsColor(): Int = menuController.brandColor

    companion object {
        @JvmStatic
        fun newInstance() = BlueberryUserDataInputDialog()
    }
}
