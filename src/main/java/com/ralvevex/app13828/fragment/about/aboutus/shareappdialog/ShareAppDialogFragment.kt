/*
 * Shows a dialog that offers to share a text either as a link or as a QR code image. On creation
 * it reads the text from its arguments. It then asks ShareAppPresenter to build a bitmap as wide
 * as the display, tinted with the host's brand color, and the presenter answers at once through
 * the View callbacks. The link button dismisses the dialog and posts ShareLinkEvent. The QR button
 * first goes through the storage write permission; once that is granted, the bitmap is saved to
 * the media store and its path is posted as ShareQRCodeEvent. A missing text or a failed code
 * disables the QR button.
 */
package com.ralvevex.app13828.fragment.about.aboutus.shareappdialog

import android.Manifest
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.model.eventbus.ShareLinkEvent
import com.ralvevex.app13828.model.eventbus.ShareQRCodeEvent
import com.ralvevex.app13828.util.extension.android.displayWidth
import com.ralvevex.app13828.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13828.util.permission.PermissionHelper
import com.ralvevex.app13828.view.AnimatedDialogFragment

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

class ShareAppDialogFragment : AnimatedDialogFragment(), ShareAppContract.View {

    /**
     * Built with this fragment as its view, so results come back to onGenerateQRCodeSuccess or
     * onGenerateQRCodeError.
     */
    private val presenter = ShareAppPresenter(this)
    private var sharedText = ""
    /**
     * Set only by onGenerateQRCodeSuccess and read when the storage permission is granted.
     */
    private lateinit var sharedQrCode: Bitmap
    private lateinit var baseContract: BaseContract
    private lateinit var sharedQrImage: ImageView
    private lateinit var shareLinkButton: Button
    private lateinit var shareQrButton: Button
    /**
     * Its listener saves the QR bitmap and shares it once the storage write permission is given.
     */
    private val permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE, object : OnPermissionGrantedListener {

        override fun onPermissionGranted() {
            // insertImage returns null when the image can't be stored; then no event is posted and
            // the dialog stays open.
            val path: String = MediaStore.Images.Media.insertImage(context?.contentResolver, sharedQrCode, QR_FILE_NAME, null) ?: return
            EventBus.getDefault().post(ShareQRCodeEvent(path))
            dismiss()
        }
    })

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement BaseContract or this cast throws ClassCastException;
        // its brandColor tints the QR code.
        baseContract = context as BaseContract
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Throws NullPointerException when there is no activity to inflate the layout with.
        val rootView = activity?.layoutInflater?.inflate(R.layout.dialog_fragment_share_app, null) ?: throw NullPointerException()
        sharedQrImage = rootView.findViewById(R.id.shared_qr_iv)
        shareLinkButton = rootView.findViewById(R.id.share_only_text_btn)
        shareQrButton = rootView.findViewById(R.id.share_qr_code_btn)
        // A missing argument becomes the empty string, which skips generation and disables the QR
        // button.
        sharedText = arguments?.getString(SHARE_STRING_EXTRA) ?: ""
        if (sharedText.isNotEmpty()) {
            // The presenter answers before this call returns, so sharedQrCode is set or the QR
            // button is disabled before the dialog is built.
            presenter.generateQRCode(baseContract.brandColor, sharedText, activity!!.displayWidth())
        } else {
            shareQrButton.isEnabled = false
        }

        shareLinkButton.setOnClickListener {
            // The dialog is dismissed first, then ShareLinkEvent is posted, carrying no text.
            dismiss()
            EventBus.getDefault().post(ShareLinkEvent())
        }

        shareQrButton.setOnClickListener {
            // Saving and sharing happen only through the permission listener above.
            permissionHelper.attemptRequestPermissions(this)
        }

        val alertDialog = AlertDialog.Builder(context)
        alertDialog.setView(rootView)
        val dialog = alertDialog.create()
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Hands the outcome to permissionHelper, whose listener does the save and share.
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getPresenter() = presenter

    override fun onGenerateQRCodeSuccess(qrCode: Bitmap) {
        Timber.d("onGenerateQRCodeSuccess $qrCode")
        sharedQrCode = qrCode
        sharedQrImage.setImageBitmap(qrCode)
    }

    override fun onGenerateQRCodeError() {
        shareQrButton.isEnabled = false
    }

    companion object {

        val TAG: String = ShareAppDialogFragment::class.java.simpleName
        const val SHARE_STRING_EXTRA = "SHARE_STRING_EXTRA"
        const val QR_FILE_NAME = "qr"

        /**
         * The text travels in the arguments, so onCreateDialog can read it back, also after the
         * fragment is recreated.
         */
        fun newInstance(sharedTxt: String): ShareAppDialogFragment {
            val fragment = ShareAppDialogFragment()
            Bundle().run {
                putString(SHARE_STRING_EXTRA, sharedTxt)
                fragment.arguments = this
            }
            return fragment
        }
    }
}
