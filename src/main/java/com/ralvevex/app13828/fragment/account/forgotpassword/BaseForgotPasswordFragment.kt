/*
 * A shared forgot-password screen: it inflates a layout supplied by a subclass, validates a single
 * email field, and sends the email to a presenter. The host activity must implement MenuController
 * and the parent fragment must implement LoginNavigationController; both are resolved before the
 * view exists. Subclasses supply the layout and the suffix paint flags, and validate before
 * calling makeRequest. Results from the presenter come back through onForgotRequestSuccess or
 * onForgotRequestError, and both pass their toasts and navigation to a shared PendingUIExecutor.
 */
package com.ralvevex.app13828.fragment.account.forgotpassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.account.BaseLoginFragment
import com.ralvevex.app13828.fragment.account.LoginNavigationController
import com.ralvevex.app13828.util.PendingUIExecutor
import com.ralvevex.app13828.util.showInputsLayoutAsMandatory
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.toast.showToast
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.validation.BaseValidator
import com.ralvevex.app13828.util.validation.EmailValidator
import com.ralvevex.app13828.util.validation.ValidationHelper
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseForgotPasswordFragment : BaseLoginFragment(), ForgotPasswordContract.View {

    protected lateinit var menuController: MenuController
    protected lateinit var loginNavigationController: LoginNavigationController

    protected val rootView: View by view(R.id.rootLayout)
    private val emailLayout: TextInputLayout by view(R.id.emailLayout)
    private val emailEdit: EditText by view(R.id.emailEdit)
    /**
     * Shared by the success and error callbacks, so the UI work for both results runs through
     * runPending.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    protected lateinit var validationHelper: BaseValidator

    private lateinit var presenter: ForgotPasswordContract.Presenter
    protected override fun getPresenter(): BasePresenter {
        return presenter
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // The fragment must be nested inside a parent implementing LoginNavigationController; a
        // missing parent or another type makes this cast throw.
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")

        // The presenter is created only here, so makeRequest or getPresenter called before
        // onViewCreated hits an uninitialized lateinit.
        presenter = ForgotPasswordPresenter(this, menuController)

        // brandColor is inherited and set here, so subclasses read it only after calling
        // super.onViewCreated.
        brandColor = menuController.brandColor
        // Checks only the email field; subclasses call isValid on this before makeRequest.
        validationHelper = ValidationHelper()
                .add(EmailValidator(emailEdit, emailLayout))

        initBackToSignInLabel()

        view.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener {
            loginNavigationController.goLogin()
        }

        emailLayout.showInputsLayoutAsMandatory()
    }

    abstract fun initBackToSignInSuffix()
    abstract fun layoutRes(): Int

    private fun initBackToSignInLabel() {
        // The subclass hook runs first so suffixPaintFlag is already set when it is applied below;
        // suffixColor comes from the base class unchanged.
        initBackToSignInSuffix()

        // Only reached from onViewCreated, so the view is present when !! is applied.
        val goToSignInBtnSuffix = view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix)
        goToSignInBtnSuffix.paintFlags = suffixPaintFlag
        goToSignInBtnSuffix.setTextColor(suffixColor)
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.hideKeyboard()
    }

    protected fun makeRequest() {
        Timber.d("onForgotPasswordClicked")
        // Sends the raw text as typed, with no trimming.
        val email = emailEdit.text.toString()
        presenter.requestForgotPassword(email)
    }

    override fun onForgotRequestSuccess() {
        Timber.d("onForgotRequestSuccess")
        // The success toast and the return to login both wait for the executor rather than running
        // immediately.
        afterMorphingExecutor.runPending {
            showToast(context!!, R.string.WE_SEND_YOU_NEW_PASSWORD, ToastType.SUCCESS)
            loginNavigationController.goLogin()
        }
    }

    override fun onForgotRequestError(errorId: Int?, errorMsg: String) {
        Timber.e("onForgotRequestError")
        afterMorphingExecutor.runPending {
            // errorId may be null; it is passed through together with the message text.
            context!!.showErrorToast(errorId, errorMsg)
        }
    }

    companion object {
        @JvmStatic
        val TAG: String = BaseForgotPasswordFragment::class.java.simpleName
    }
}
