/*
 * Shared base for the private-app login screens. It inflates the subclass's layout and styles the
 * progress button, and on click it validates the fields before passing email and password to a
 * LoginPresenter. Results return through the LoginContract.View callbacks, which set the button's
 * success or error state and route follow-up work through afterMorphingExecutor. Subclasses supply
 * only the layout, the button colors and the validator.
 */
package com.ralvevex.app13828.activity.privateapp

import android.os.Bundle
import android.widget.EditText
import androidx.annotation.ColorInt
import androidx.annotation.LayoutRes
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseActivity
import com.ralvevex.app13828.activity.menu.MenuActivity
import com.ralvevex.app13828.fragment.account.login.LoginContract
import com.ralvevex.app13828.fragment.account.login.LoginPresenter
import com.ralvevex.app13828.model.network.LoginTypeModel
import com.ralvevex.app13828.util.PendingUIExecutor
import com.ralvevex.app13828.util.extension.android.hideKeyboard
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.validation.BaseValidator
import com.ralvevex.app13828.view.cpb.CircularProgressButton
import timber.log.Timber

abstract class BasePrivateLoginActivity : BaseActivity(), LoginContract.View {

    protected val emailEt by view<EditText>(R.id.email_edit)
    protected val passwordEt by view<EditText>(R.id.password_edit)
    protected val loginBtn: CircularProgressButton by view(R.id.login_btn)
    protected val afterMorphingExecutor: PendingUIExecutor = PendingUIExecutor(1100)
    /**
     * Set in onCreate before the button listener is attached, so a click always finds it
     * initialized.
     */
    protected lateinit var presenter: LoginContract.Presenter

    public abstract val validationHelper: BaseValidator

    @get:ColorInt
    public abstract val loginButtonTextColor: Int

    @get:ColorInt
    public abstract val loginButtonFilledColor: Int

    @get:LayoutRes
    public abstract val layoutRes: Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Timber.d("onCreate")
        // This must run before loginBtn is used below, and layoutRes is whichever layout the
        // subclass returns.
        setContentView(layoutRes)

        presenter = LoginPresenter(this, this, this)

        with(loginBtn) {
            setIndeterminateProgressMode(true)
            setFilledStyle(loginButtonFilledColor)
            setTextColor(loginButtonTextColor)
            setOnClickListener {
                onMainButtonClicked()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        Timber.d("onPause")
        hideKeyboard(this)
    }

    private fun login() {
        Timber.d("login")
        hideKeyboard(this)
        val username = emailEt.text.toString()
        val password = passwordEt.text.toString()
        // Puts the button into its progress state while the request is outstanding, and the result
        // callbacks below replace that state.
        loginBtn.setProgressStart()
        presenter.requestLogin(username, password)
    }

    private fun onMainButtonClicked() {
        Timber.d("onMainButtonClicked")
        // Login is attempted only when validationHelper reports the input valid; otherwise no
        // request is sent.
        if (validationHelper.isValid()) {
            login()
        }
    }

    public override fun onLoginSuccess() {
        Timber.d("onLoginSuccess")
        loginBtn.setProgressSuccess()
        // Starting MenuActivity and finishing this screen are handed to afterMorphingExecutor
        // rather than run right after the success state is set.
        afterMorphingExecutor.runPending {
            MenuActivity.start(this)
            finish()
        }
    }

    public override fun onLoginError(errorId: Int?, errorMsg: String?) {
        Timber.e("onLoginError")
        // Unlike on success, the error state itself is set inside the executor block, together
        // with the toast.
        afterMorphingExecutor.runPending {
            loginBtn.setProgressError()
            showErrorToast(this, errorId, errorMsg)
        }
    }

    /**
     * These screens do not use login-type results, so both callbacks are empty.
     */
    override fun onGetLoginTypesSuccess(loginTypes: List<LoginTypeModel>) { }

    override fun onGetLoginTypesError(errorId: Int?, errorMsg: String?) { }
}
