/*
 * Builds the QR bitmap with createQRCode and reports it at once: a non-null result as success,
 * null as error.
 */
package com.ralvevex.app13828.fragment.about.aboutus.shareappdialog

import com.ralvevex.app13828.util.createQRCode

class ShareAppPresenter(val view: ShareAppContract.View) : ShareAppContract.Presenter() {

    override fun generateQRCode(brandColor: Int, sharedStr: String, size: Int) {
        val qrCode = createQRCode(brandColor, sharedStr, size)
        qrCode?.let { view.onGenerateQRCodeSuccess(it) } ?: view.onGenerateQRCodeError()
    }
}
