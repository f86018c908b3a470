/*
 * Runs a social login inside a fragment: loadSocialLogin either starts Google's native sign-in or
 * loads the server's external-login page in a WebView. The WebView client watches for navigation
 * to the redirect host and reads the access and refresh tokens from the URL fragment. The Google
 * path instead sends its ID token to the presenter, which exchanges it for the app's tokens. Both
 * paths end in onTokensReceived, which stores the tokens and asks the presenter for the account;
 * success logs the user in and notifies the listener. onAttach must run before onViewCreated,
 * because the presenter is built from the host activity's BaseContract.
 */
package com.ralvevex.app13828.fragment.account.websociallogin

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralvevex.app13828.Configuration
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseContract
import com.ralvevex.app13828.activity.menu.LoggedUserSessionHelper
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13828.model.account.acountmodel.Account
import com.ralvevex.app13828.util.findParameterByKey
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.inflate
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.toast.showToast
import com.github.rahatarmanahmed.cpv.CircularProgressView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import kotlinx.android.synthetic.main.fragment_web_social_login.*
import timber.log.Timber

class WebSocialLoginFragment : BaseFragment(), WebSocialLoginContract.View {

    companion object {

        /**
         * Posting to the main looper means the WebView and progress bar are only touched on the UI
         * thread, whatever thread calls loadSocialLogin.
         */
        private val UI_HANDLER = Handler(Looper.getMainLooper())

        val TAG: String = WebSocialLoginFragment::class.java.simpleName

        /**
         * Compared with the host of every navigated URL, so it has to match the host inside
         * REDIRECTED_URL that the server is told to redirect to.
         */
        private const val REDIRECTED_HOST = "auth.example"
        private const val REDIRECTED_URL = "http://auth.example/"
        private const val GOOGLE_PROVIDER = "Google"

        /**
         * Only this factory sets the listener that onLoginSuccess reads, so the fragment should be
         * created through it.
         */
        fun newInstance(onLoginCompletedListener: OnLoginCompletedListener): WebSocialLoginFragment {
            val webSocialLoginFragment = WebSocialLoginFragment()
            webSocialLoginFragment.onLoginCompletedListener = onLoginCompletedListener
            return webSocialLoginFragment
        }

    }

    private lateinit var baseContract: BaseContract
    private lateinit var presenter: WebSocialLoginPresenter
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener
    private lateinit var googlePlusSignInDelegate: GooglePlusSignInDelegate

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        // Throws ClassCastException if the host activity does not implement BaseContract.
        baseContract = context as BaseContract
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If container is null, no view is created.
        return container?.inflate(R.layout.fragment_web_social_login)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        presenter = WebSocialLoginPresenter(this, baseContract)
        progressBar.setColor(baseContract.brandColor)
        webView.setWebViewClient(object : WebViewClient() {
            // Returning true stops the WebView from loading the redirect once the tokens are
            // taken. Any other URL, or a redirect missing either token, falls through to the
            // default handling.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Only the part before '#' is logged, so the tokens in the fragment never reach
                // the log.
                Timber.d("shouldOverrideUrlLoading, url <${url.substringBefore('#')}>")
                val uri = Uri.parse(url)
                val host = uri.host
                // The login redirect carries the tokens in the URL fragment
                if (!host.isNullOrEmpty() && host == REDIRECTED_HOST) {
                    Timber.d("shouldOverrideUrlLoading, on login completed")
                    // A redirect with no fragment is searched as an empty string rather than null.
                    val accessToken = findParameterByKey(uri.fragment ?: "", "access_token")
                    val refreshToken = findParameterByKey(uri.fragment ?: "", "refresh_token")
                    if (!accessToken.isNullOrEmpty() && !refreshToken.isNullOrEmpty()) {
                        onTokensReceived(accessToken!!, refreshToken!!)
                        return true
                    }
                }
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                Timber.d("onPageFinished")
                // Safe call, because the synthetic view may be null if the page finishes after the
                // fragment's view is gone.
                progressBar?.gone()
            }
        })
        // Set here so it is already on before loadSocialLogin loads the first page.
        webView.settings.javaScriptEnabled = true
    }

    fun loadSocialLogin(loginProvider: String) {
        Timber.v("LoginProvider $loginProvider")
        UI_HANDLER.post {
            when {
                // Only the exact name "Google" picks the native flow; any other provider name goes
                // to the server URL. A new delegate is made on each attempt and kept in the field
                // so onActivityResult can forward the result to it.
                loginProvider == GOOGLE_PROVIDER -> {
                    googlePlusSignInDelegate = GooglePlusSignInDelegate()
                    googlePlusSignInDelegate.startSignInActivityForResult(this,
                            ::onGooglePlusSignInSuccess,
                            ::onGooglePlusSignInFailed)
                    // Hidden here because no page loads on this path to trigger onPageFinished.
                    progressBar.gone()
                }
                else -> webView.loadUrl(socialLoginUrl(loginProvider))
            }
        }
    }

    internal fun onGooglePlusSignInSuccess(account: GoogleSignInAccount) {
        Timber.v("onGooglePlusSignInSuccess")
        // Without an ID token nothing is sent to the presenter and no view callback fires.
        account.idToken?.let {
            presenter.externalLogin(it, GOOGLE_PROVIDER)
        }
    }

    internal fun onGooglePlusSignInFailed(exception: ApiException) {
        Timber.v("onGooglePlusSignInFailed $exception")
        showToast(requireContext(),"Error: $exception", ToastType.ERROR)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Unset when the system recreated this fragment while Google's sign-in screen was shown.
        if (::googlePlusSignInDelegate.isInitialized) {
            googlePlusSignInDelegate.onActivityResult(requestCode, data)
        }
    }

    private fun socialLoginUrl(loginProvider: String): String {
        return  "${Configuration.SERVER_API_URL}account/externalLogin?provider=$loginProvider" +
                "&redirectUrl=$REDIRECTED_URL" +
                "&appId=${baseContract.appId}"
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
    }

    /**
     * Reached both from the WebView redirect and from the presenter after the Google token
     * exchange. The tokens are stored before the account is fetched.
     */
    override fun onTokensReceived(accessToken: String, refreshToken: String) {
        baseContract.accountManager.storeToken(accessToken, refreshToken)
        presenter.getAccount()
    }

    override fun getPresenter(): BasePresenter = presenter

    override fun onLoginSuccess(account: Account) {
        Timber.d("createGetAccountSubscriber, onSuccess")
        // The session is recorded with the account manager before the listener is told that login
        // is complete.
        LoggedUserSessionHelper.logInUser(baseContract.accountManager, account)
        onLoginCompletedListener.onLoginCompleted()
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        showErrorToast(requireContext(), errorId, errorMsg)
    }
}
