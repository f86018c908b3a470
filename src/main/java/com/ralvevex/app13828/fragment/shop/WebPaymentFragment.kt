/*
 * Hosts a WebView for the provider page and checks every url it moves to, through both
 * shouldOverrideUrlLoading and onPageStarted. onRedirect looks at the url path, and the first url
 * that ends the payment sets isPaymentEnded and navigates. From then on every url is reported as
 * handled, so the navigation runs only once. The isFromFinalize flag from newInstance is passed on
 * to the approved screen, where it picks purchase or booking.
 */
package com.ralvevex.app13828.fragment.shop

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.fragment.app.Fragment

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.toast.showErrorToast

import timber.log.Timber

/**
 * The payment provider's page for a purchase (from checkout) or a booking. The provider ends on a
 * redirect: a path ending in payment/success opens the approved screen, one ending in
 * payment/cancel or payment/fail returns to the screen that started the payment.
 */
class WebPaymentFragment : Fragment(), OnDrawerOptionEnabled {

    private lateinit var menuController: MenuController
    /**
     * Read from the arguments in onViewCreated; true when the payment started from checkout.
     */
    private var isFromFinalize = false
    /**
     * Set on the ending redirect, which both the override and the page start may report.
     */
    private var isPaymentEnded = false

    override fun isDrawerEnabled() = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            WebView(inflater.context)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing url becomes an empty string, which is still loaded.
        val paymentUrl = arguments?.getString(PAYMENT_URL_EXTRA).orEmpty()
        isFromFinalize = arguments?.getBoolean(IS_FROM_FINALIZE_EXTRA) ?: false
        Timber.d("onViewCreated, fromFinalize $isFromFinalize")
        with(view as WebView) {
            settings.javaScriptEnabled = true
            settings.domStorageEnabled = true
            webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean =
                        onRedirect(url) || super.shouldOverrideUrlLoading(view, url)

                override fun onPageStarted(view: WebView, url: String, favicon: android.graphics.Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    // Redirects that do not pass through the override still reach onRedirect here;
                    // its result is ignored.
                    onRedirect(url)
                }
            }
            loadUrl(paymentUrl)
        }
    }

    /**
     * True when the url ends the payment, which then goes on; other urls load in the page.
     */
    private fun onRedirect(url: String): Boolean {
        if (isPaymentEnded) return true
        // Example: a url whose path is /shop/payment/success/ becomes /shop/payment/success after
        // the trailing slashes are trimmed, so it counts as approved; the query string is not part
        // of the path, and /payment/successful matches none of the endings.
        val path = Uri.parse(url).path.orEmpty().trimEnd('/')
        val isApproved = path.endsWith(SUCCESS_PATH)
        // Any other path returns false and keeps loading in the page.
        if (!isApproved && !path.endsWith(CANCEL_PATH) && !path.endsWith(FAIL_PATH)) return false
        isPaymentEnded = true
        if (isApproved) {
            Timber.d("onRedirect, payment approved")
            // The flag from the arguments is passed through unchanged.
            menuController.navigationController.goWebPaymentApproved(isFromFinalize)
        } else {
            Timber.d("onRedirect, payment not completed")
            // Cancel and fail both show the same error toast before going back.
            context?.showErrorToast(R.string.ERROR_AN_INTERNAL_SERVER_ERROR)
            menuController.navigationController.goBack()
        }
        return true
    }

    companion object {
        val TAG: String = WebPaymentFragment::class.java.simpleName

        private const val PAYMENT_URL_EXTRA = "PAYMENT_URL_EXTRA"
        private const val IS_FROM_FINALIZE_EXTRA = "IS_FROM_FINALIZE_EXTRA"

        private const val SUCCESS_PATH = "payment/success"
        private const val CANCEL_PATH = "payment/cancel"
        private const val FAIL_PATH = "payment/fail"

        fun newInstance(url: String, isFromFinalize: Boolean): WebPaymentFragment {
            val fragment = WebPaymentFragment()
            fragment.arguments = Bundle().apply {
                putString(PAYMENT_URL_EXTRA, url)
                putBoolean(IS_FROM_FINALIZE_EXTRA, isFromFinalize)
            }
            return fragment
        }
    }
}
