/*
 * Builds a screen where the user enters the current password and the new one twice. The host
 * activity must be a MenuController, which supplies the presenter's repository, the brand gradient
 * and navigation. The update button runs local validation first and calls the presenter only if it
 * passes. The presenter then calls back into the fragment, which shows a success toast and
 * navigates back, or shows an error toast.
 */
package com.ralvevex.app13828.fragment.changepassword

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.appcompat.widget.Toolbar
import androidx.core.content.res.ResourcesCompat

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.fragment.BaseFragment
import com.ralvevex.app13828.util.initSubstanceToolbar
import com.ralvevex.app13828.util.extension.android.showSuccessToast
import com.ralvevex.app13828.util.extension.android.view
import com.ralvevex.app13828.util.listener.OnBackPressListener
import com.ralvevex.app13828.util.stylefactory.substanceButtonBg
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.validation.BaseValidator
import com.ralvevex.app13828.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13828.util.validation.PasswordValidator
import com.ralvevex.app13828.util.validation.ValidationHelper
import com.ralvevex.app13828.view.substance.SubstanceToolbarLayout

import timber.log.Timber

class SubstanceChangePasswordFragment : BaseFragment(), ChangePasswordContract.View, OnBackPressListener {

    private lateinit var menuController: MenuController
    private lateinit var changePasswordValidator: BaseValidator
    private lateinit var presenter: ChangePasswordContract.Presenter

    private val substanceToolbar by view<SubstanceToolbarLayout>(R.id.substance_toolbar)
    private val toolbar by view<Toolbar>(R.id.substance_toolbar_toolbar)
    private val currentPasswordEt by view<EditText>(R.id.current_password)
    private val newPasswordEt by view<EditText>(R.id.new_password)
    private val newPasswordConfirmEt by view<EditText>(R.id.confirm_new_password)
    private val updateBtn by view<Button>(R.id.update_account)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the host activity does not implement
        // MenuController.
        menuController = context as MenuController
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_change_password_substance, container, false)!!
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSubstanceToolbar(menuController, substanceToolbar, toolbar)
        // The presenter is created here, so getPresenter must not be called before onViewCreated,
        // or the lateinit field throws.
        presenter = ChangePasswordPresenter(this, menuController)
        updateBtn.background = substanceButtonBg(resources, menuController.brandGradient)
        // Each field must pass its own password check, and the last validator also compares the
        // new password with its confirmation.
        changePasswordValidator = ValidationHelper().add(PasswordValidator(currentPasswordEt))
                .add(PasswordValidator(newPasswordEt))
                .add(PasswordValidator(newPasswordConfirmEt))
                .add(ConfirmPasswordValidator(null, newPasswordEt, newPasswordConfirmEt))
        initPasswordsFields()
        initListeners()
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on every resume, not only when the view is created.
        substanceToolbar.setTitle(getString(R.string.CHANGE_PASSWORD))
    }

    private fun initPasswordsFields() {
        // If the fragment is detached, it returns without changing any fonts.
        val context = context ?: return
        val avenirFont = ResourcesCompat.getFont(context, R.font.avenir_roman)
        currentPasswordEt.typeface = avenirFont
        newPasswordEt.typeface = avenirFont
        newPasswordConfirmEt.typeface = avenirFont
    }

    private fun initListeners() {
        updateBtn.setOnClickListener {
            Timber.d("onUpdateButtonClicked")
            // A failed check sends nothing, so the server is called only with input that passed
            // validation.
            if (changePasswordValidator.isValid()) requestChangePassword()
        }
    }

    private fun requestChangePassword() {
        Timber.d("requestChangePassword")
        val currentPassword = currentPasswordEt.text.toString()
        // The confirmation field is not sent; it is only compared on the device during validation.
        val newPassword = newPasswordEt.text.toString()
        presenter.requestChangePassword(currentPassword, newPassword)
    }

    override fun getPresenter(): ChangePasswordContract.Presenter {
        return presenter
    }

    override fun onPasswordChanged() {
        Timber.d("onPasswordChanged")
        showSuccessToast(R.string.YOUR_PASSWORD_WAS_CHANGED)
        // Navigating back closes this screen after a success.
        menuController.navigationController.goBack()
    }

    override fun onRequestError(errorId: Int?, errorMsg: String?) {
        Timber.e("onRequestError")
        // The context is force-unwrapped, so this callback expects the fragment to still be
        // attached.
        context!!.showErrorToast(errorId, errorMsg)
    }

    /**
     * The navigation drawer stays disabled while this screen is shown.
     */
    override fun isDrawerEnabled() = false

    companion object {
        /**
         * The TAG is the simple class name, for example "SubstanceChangePasswordFragment".
         */
        val TAG: String = SubstanceChangePasswordFragment::class.java.simpleName
        fun newInstance() = SubstanceChangePasswordFragment()
    }
}
