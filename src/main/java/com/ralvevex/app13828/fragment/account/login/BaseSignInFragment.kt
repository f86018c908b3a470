/*
 * Runs an email-and-password sign-in screen and lists other login types as social buttons.
 * onViewCreated builds the presenter, validators, button styling and click listeners, then asks
 * the presenter for login types. Valid credentials start the button's progress and go to
 * presenter.requestLogin. The presenter answers through the LoginContract.View callbacks at the
 * end, and one pending executor delays the completion listener and error toasts. Subclasses supply
 * the layout, an optional login button and the suffix styling, and navigation goes through the
 * parent fragment's LoginNavigationController.
 */
package com.ralvevex.app13828.fragment.account.login

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.fragment.account.BaseLoginFragment
import com.ralvevex.app13828.fragment.account.LoginNavigationController
import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13828.model.network.LoginTypeModel
import com.ralvevex.app13828.recycler.adapter.login.LoginTypesAdapter
import com.ralvevex.app13828.util.checkConfiguration
import com.ralvevex.app13828.util.dp2px
import com.ralvevex.app13828.util.PendingUIExecutor
import com.ralvevex.app13828.util.setTermsLabelLinkSpan
import com.ralvevex.app13828.util.showInputsLayoutAsMandatory
import com.ralvevex.app13828.util.extension.android.gone
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.extension.android.visible
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.toast.showToast
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.validation.BaseValidator
import com.ralvevex.app13828.util.validation.EmailValidator
import com.ralvevex.app13828.util.validation.PasswordValidator
import com.ralvevex.app13828.util.validation.ValidationHelper
import com.ralvevex.app13828.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseSignInFragment : BaseLoginFragment(), LoginContract.View {

    companion object {
        @JvmStatic
        val TAG: String = BaseSignInFragment::class.java.simpleName
    }

    /**
     * Set in onCreate by casting the host context, so a host that is not a MenuController fails
     * there with a ClassCastException.
     */
    protected lateinit var menuController: MenuController
    protected lateinit var loginNavigationController: LoginNavigationController

    /**
     * Null unless a subclass assigns it; then a successful login finishes with no listener call.
     */
    protected var onLoginCompletedListener: OnLoginCompletedListener? = null

    /**
     * These delegates look ids up in the inflated view, so every layout returned by getLayoutRes
     * must contain all of these ids.
     */
    private val emailTi: TextInputLayout by view(R.id.email_layout)
    private val emailEt: EditText by view(R.id.email_edit)
    private val passwordEt: EditText by view(R.id.password_edit)
    private val passwordTi: TextInputLayout by view(R.id.password_layout)
    private val forgotPasswordTv: TextView by view(R.id.forgot_password_tv)
    private val orLoginViaTv: TextView by view(R.id.login_or_text)
    private val goToSignUpBtn: LinearLayout by view(R.id.goToSignUpBtn)
    private val socialLoginRv: RecyclerView by view(R.id.rv_login_types)
    protected val rootViewLl: LinearLayout by view(R.id.sign_in_root_layout)
    /**
     * Assigned in onViewCreated; calling getPresenter earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: LoginContract.Presenter
    private lateinit var loginTypesAdapter: LoginTypesAdapter

    /** Used to execute pending login action
     * only after morphing process finished */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    /**
     * Holds both the email and password validators, so one isValid call checks both inputs.
     */
    private lateinit var validationHelper: BaseValidator

    /** Fills the inputs with test credentials when mocked data is enabled */
    private val onUseMockedDataPerformer: () -> Unit = {
        emailEt.setText("test.user@example.com")
        passwordEt.setText("PASSWORD_PLACEHOLDER")
    }

    @LayoutRes
    abstract fun getLayoutRes(): Int
    /**
     * May be null, in which case styling, the click listener and all progress states are skipped,
     * and a subclass has to call onMainButtonClicked itself.
     */
    abstract fun getLoginBtn(): CircularProgressButton?
    abstract fun initSuffixStyle()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both casts run before the view exists, so every later callback can use these
        // controllers.
        menuController = context as MenuController
        loginNavigationController = parentFragment as LoginNavigationController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(getLayoutRes(), container, false)
    }

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        Timber.d("onViewCreated")
        // The order matters: brandColor is set before initLoginBtn reads it, and requestLoginTypes
        // runs after initRecycler, so the adapter exists when onGetLoginTypesSuccess calls addAll.
        presenter = LoginPresenter(this, context!!, menuController)
        brandColor = menuController.brandColor
        showInputsLayoutAsMandatory(emailTi, passwordTi)
        initValidator()
        initGoToSignInUpBtn()
        initLoginBtn()
        initConfigurationData()
        initClickListeners()
        initRecycler()
        presenter.requestLoginTypes()
    }

    private fun initValidator() {
        validationHelper = ValidationHelper()
            .add(EmailValidator(emailEt,emailTi))
            .add(PasswordValidator(passwordEt,passwordTi))
    }

    /**
     * initSuffixStyle must run before the two suffix lines below, because those lines read
     * suffixPaintFlag and suffixColor, which the subclass sets there.
     */
    private fun initGoToSignInUpBtn() {
        view!!.findViewById<TextView>(R.id.goToSignUpBtnPrefix).text = getString(R.string.DONT_HAVE_ACCOUNT_PREFIX)
        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).text = getString(R.string.DONT_HAVE_ACCOUNT_SUFFIX)

        initSuffixStyle()

        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).paintFlags = suffixPaintFlag
        view!!.findViewById<TextView>(R.id.goToSignUpBtnSuffix).setTextColor(suffixColor)
    }

    private fun initLoginBtn() {
        getLoginBtn()?.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
            setIdleText(getString(R.string.SIGN_IN))
        }
    }

    private fun initConfigurationData() {
        // Passes the filler lambda so checkConfiguration can decide whether to fill the inputs
        // with test credentials.
        checkConfiguration(false, onUseMockedDataPerformer)
    }

    private fun initClickListeners() {
        getLoginBtn()?.setOnClickListener { onMainButtonClicked() }
        goToSignUpBtn.setOnClickListener { onAdditionalButtonClicked() }
        forgotPasswordTv.setOnClickListener { onForgetPasswordClicked() }
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // An invalid form sends no request and leaves the button idle.
        if (validationHelper.isValid()) {
            login()
        }
    }

    private fun login() {
        Timber.d("login")
        activity?.let {
            it.hideKeyboard()
        }

        // Reads both fields only after validation, so the presenter gets the text as checked.
        val email =  emailEt.text.toString()
        val password = passwordEt.text.toString()

        // Progress starts before the request so that onLoginSuccess or onLoginError can move the
        // button to success or error.
        getLoginBtn()?.setProgressStart()
        presenter.requestLogin(email, password)
    }

    private fun onForgetPasswordClicked() {
        Timber.d("onForgetPasswordClicked")
        loginNavigationController.goForgetPassword()
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goSignUp()
    }

    private fun initRecycler() {
        // The adapter gets the click handler, so every tapped login type goes through
        // socialClickHandler.
        loginTypesAdapter = LoginTypesAdapter(menuController, socialClickHandler())
        socialLoginRv.setHasFixedSize(true)
        // A horizontal list, not reversed.
        socialLoginRv.layoutManager = LinearLayoutManager(socialLoginRv.context, RecyclerView.HORIZONTAL, false)
        socialLoginRv.adapter = loginTypesAdapter
        socialLoginRv.isNestedScrollingEnabled = false
    }

    /**
     * An active type opens the agreement dialog; an inactive one only shows a coming-soon toast
     * and does not navigate.
     */
    private fun socialClickHandler(): (LoginTypeModel) -> Unit = { socialLoginBtnModel ->
        if (socialLoginBtnModel.isActive()) {
            initRedirectDialog(socialLoginBtnModel.provider)
        } else {
            showToast(context!!, R.string.COMING_SOON, ToastType.INFO)
        }
    }
    private var privacyDialog: AlertDialog? = null

    /**
     * Each call builds a new dialog and replaces privacyDialog; only the Agree button goes on to
     * goSocialLogin with the chosen provider.
     */
    private fun initRedirectDialog(provider: String) {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this.requireActivity())
        val label = TextView(this.context)
        val padding = dp2px(resources, 20f)
        label.setPadding(padding, padding, padding, padding)
        builder.setView(label)
        builder.setPositiveButton(getString(R.string.AGREE)
        ) {  _: DialogInterface?, _: Int ->
            loginNavigationController.goSocialLogin(provider)
        }
        privacyDialog = builder.create()
        // The terms link span is added to the label after create but before show, so the dialog
        // shows the linked terms text.
        menuController.appConfigStorage.termsOfUse.let {
            label.setTermsLabelLinkSpan(this.requireActivity().supportFragmentManager,
                it.getFileName(),
                it.getText(),
                menuController.navigationController)
        }
        privacyDialog?.show()
    }

    /**
     * Closes the keyboard and any open agreement dialog when the fragment pauses.
     */
    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        activity?.let {
            it.hideKeyboard()
        }
        privacyDialog?.let {
            if (it.isShowing)
                it.dismiss()
        }
    }

    override fun getPresenter() = presenter

    override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        // The success state is set at once, but the completion listener waits for the executor, so
        // the button can finish its animation first.
        getLoginBtn()?.setProgressSuccess()
        afterMorphingExecutor.runPending {
            onLoginCompletedListener?.onLoginCompleted()
        }
    }

    override fun onLoginError(errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        // The error state and the toast both wait on the executor, so they appear after any
        // pending button animation.
        afterMorphingExecutor.runPending {
            getLoginBtn()?.setProgressError()
            showErrorToast(context!!, errorId, errorMsg)
        }
    }

    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) {
        Timber.d(": LoginTypes = %s", loginTypes)
        // The "or login via" label appears only once login types arrive, and onGetLoginTypesError
        // hides it.
        orLoginViaTv.visible()
        loginTypesAdapter.addAll(loginTypes)
    }

    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) {
        Timber.e("onGetLoginTypesError %s", errorMsg)
        orLoginViaTv.gone()
        // Uses the same executor as the login callbacks, so this toast is delayed the same way.
        afterMorphingExecutor.runPending {
            showErrorToast(context!!, errorId, errorMsg)
        }
    }
}
