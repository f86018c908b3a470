/*
 * Runs a sign-up screen. It collects an email and two password entries, checks them locally, then
 * passes the email, password and device id to a SignUpPresenter and reacts to its success or error
 * callbacks. Setup is spread over the lifecycle. onAttach takes the MenuController from the
 * activity, and onCreate takes the navigation controller from the parent fragment. onViewCreated
 * then builds the presenter, validators, button styling, terms label and listeners, so each step
 * reads values set by an earlier one. Subclasses supply the layout, the sign-up button and the
 * style of the sign-in suffix.
 */
package com.ralvevex.app13828.fragment.account.signup

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.ralvevex.app13828.fragment.account.BaseLoginFragment
import com.ralvevex.app13828.fragment.account.LoginNavigationController
import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener
import com.ralvevex.app13828.util.PendingUIExecutor
import com.ralvevex.app13828.util.TermsLabelType
import com.ralvevex.app13828.util.getDeviceId
import com.ralvevex.app13828.util.setTermsLabelLinkSpan
import com.ralvevex.app13828.util.showInputsLayoutAsMandatory
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.extension.android.castFragment
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.validation.BaseValidator
import com.ralvevex.app13828.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13828.util.validation.EmailValidator
import com.ralvevex.app13828.util.validation.PasswordValidator
import com.ralvevex.app13828.util.validation.ValidationHelper
import com.ralvevex.app13828.view.cpb.CircularProgressButton
import com.google.android.material.textfield.TextInputLayout
import timber.log.Timber

abstract class BaseSignUpFragment : BaseLoginFragment(), SignUpContract.View {

    companion object {

        @JvmStatic
        val TAG: String = BaseSignUpFragment::class.java.simpleName
    }

    private val signUpEmailLayout by view<TextInputLayout>(R.id.sign_up_email_layout)
    private val signUpEmailEdit by view<EditText>(R.id.sign_up_email_edit)
    private val signUpPasswordLayout by view<TextInputLayout>(R.id.sign_up_password_layout)
    private val signUpPasswordEdit by view<EditText>(R.id.sign_up_password_edit)
    private val confirmPasswordLayout by view<TextInputLayout>(R.id.confirm_password_layout)
    private val confirmPasswordEt by view<EditText>(R.id.confirm_password_edit)
    private val termsTv by view<TextView>(R.id.terms_tv)

    protected val rootLayout by view<LinearLayout>(R.id.sign_up_root_layout)

    private lateinit var loginNavigationController: LoginNavigationController
    /**
     * Assigned only through setOnLoginCompletedListener; if that was never called, the success
     * callback throws UninitializedPropertyAccessException when it reaches this field.
     */
    private lateinit var onLoginCompletedListener: OnLoginCompletedListener
    protected lateinit var menuController: MenuController
    private lateinit var presenter: SignUpContract.Presenter
    private lateinit var validationHelper: BaseValidator
    /**
     * Both onRegisterSuccess and onRegisterError hand their follow-up work to this executor
     * instead of running it inline.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    abstract fun initSuffixStyle()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.d("onAttach")
        activity?.let { menuController = it.castActivity(MenuController::class.java) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // parentFragment!! throws when this fragment is not nested, so it must be hosted inside a
        // fragment that can act as the LoginNavigationController.
        loginNavigationController = parentFragment!!.castFragment(LoginNavigationController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        Timber.d("onCreateView")
        return inflater.inflate(layoutRes(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // Built here because it needs the attached context and the menuController from onAttach;
        // getPresenter fails before this point since the field is lateinit.
        presenter = SignUpPresenter(this, context!!, menuController)
        // The confirm validator receives the password edit so it can compare both entries; all
        // three fields are checked together when the sign-up button is clicked.
        validationHelper = ValidationHelper()
                .add(EmailValidator(signUpEmailEdit, signUpEmailLayout))
                .add(PasswordValidator(signUpPasswordEdit, signUpPasswordLayout))
                .add(ConfirmPasswordValidator(signUpPasswordLayout, signUpPasswordEdit,
                        confirmPasswordEt))

        // Must be assigned before the button's text colour below reads brandColor.
        brandColor = menuController.brandColor
        initSignInLoginButtons()
        getSignUpButton()?.apply {
            setIndeterminateProgressMode(true)
            setFilledStyle(Color.WHITE)
            setTextColor(brandColor)
        }
        showInputsLayoutAsMandatory(signUpEmailLayout, confirmPasswordLayout, signUpPasswordLayout)

        // The terms label is only set up while an activity is attached, because it needs that
        // activity's fragment manager.
        activity?.let {
            menuController.appConfigStorage.termsOfUse.let { termsOfUse ->
                termsTv.setTermsLabelLinkSpan(it.supportFragmentManager, termsOfUse.fileName, termsOfUse.text,
                        menuController.navigationController, TermsLabelType.SIGN_UP, true)
            }
        }
        initClickListeners()

        // Only the password fields get the whitespace filter. A filter result of "" drops the
        // whole inserted chunk, not just its whitespace: pasting "ab c" inserts nothing, while
        // typing "a" yields null and is kept.
        signUpPasswordEdit.filters = arrayOf(filter)
        confirmPasswordEt.filters = arrayOf(filter)
    }

    private fun initClickListeners() {
        getSignUpButton()?.apply {
            setOnClickListener { onMainButtonClicked() }
        }

        // The sign-in link only switches back to the login screen through the navigation
        // controller; it does not touch the form.
        view!!.findViewById<LinearLayout>(R.id.goToSignInBtn).setOnClickListener { onAdditionalButtonClicked() }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        // Hides the keyboard when the screen pauses so it does not stay open over the next screen.
        activity?.hideKeyboard()
    }

    abstract fun getSignUpButton(): CircularProgressButton?

    override fun getPresenter(): BasePresenter = presenter


    private fun initSignInLoginButtons() {
        view!!.findViewById<TextView>(R.id.goToSignInBtnPrefix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_PREFIX)
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).text = getString(R.string.HAVE_ACCOUNT_SIMPLE_SUFFIX)

        // Has to run before the next two lines, because it is where a subclass sets
        // suffixPaintFlag before it is applied to the suffix text.
        initSuffixStyle()
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).paintFlags = suffixPaintFlag
        view!!.findViewById<TextView>(R.id.goToSignInBtnSuffix).setTextColor(suffixColor)
    }

    protected fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // Nothing is sent and no progress is shown when any field fails validation.
        if (validationHelper.isValid()) {
            registerUser()
        }
    }

    private fun onAdditionalButtonClicked() {
        Timber.d("onAdditionalButtonClicked")
        loginNavigationController.goLogin()
    }

    private fun registerUser() {
        activity?.hideKeyboard()
        val email = signUpEmailEdit.text.toString()
        val password = signUpPasswordEdit.text.toString()
        // context!! assumes the fragment is still attached when the user taps the button.
        val deviceId = getDeviceId(context!!)
        // Progress starts before the presenter call, so the button is already in progress mode
        // when a result arrives.
        getSignUpButton()?.setProgressStart()
        presenter.registerUser(email, password, deviceId)
    }

    override fun onRegisterSuccess() {
        Timber.d("onRegisterSuccess")
        getSignUpButton()?.setProgressSuccess()
        // The button switches to success first; the completion callback is then left to the
        // executor.
        afterMorphingExecutor.runPending {
            onLoginCompletedListener.onLoginCompleted()
        }
    }

    override fun onRegisterError(errorId: Int?, errorMsg: String) {
        Timber.e("onRegisterError")
        // Unlike the success path, the error state and the toast are both deferred through the
        // executor.
        afterMorphingExecutor.runPending {
            getSignUpButton()?.setProgressError()
            context!!.showErrorToast(errorId, errorMsg)
        }
    }

    protected fun setOnLoginCompletedListener(listener: OnLoginCompletedListener) {
        this.onLoginCompletedListener = listener
    }

    /**
     * Inflated by onCreateView with attachToRoot false, leaving the fragment manager to attach the
     * view.
     */
    @LayoutRes
    internal abstract fun layoutRes(): Int

    // Rejects any input chunk that contains whitespace
    var filter = InputFilter { source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int ->
        (start until end).any { Character.isWhitespace(source[it]) }.let { if (it) "" else null }
    }
}
