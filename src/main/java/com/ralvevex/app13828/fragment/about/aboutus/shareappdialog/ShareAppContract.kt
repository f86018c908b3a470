/*
 * Declares the presenter and view pair for a dialog that turns shared text into a QR code, with
 * one success and one error callback.
 */
package com.ralvevex.app13828.fragment.about.aboutus.shareappdialog

import android.graphics.Bitmap

import com.ralvevex.app13828.base.fragment.BasePresenter

interface ShareAppContract {

    abstract class Presenter: BasePresenter() {

        abstract fun generateQRCode(brandColor: Int, sharedStr: String, size: Int)
    }

    interface View {

        fun onGenerateQRCodeSuccess(qrCode: Bitmap)

        fun onGenerateQRCodeError()
    }
}
