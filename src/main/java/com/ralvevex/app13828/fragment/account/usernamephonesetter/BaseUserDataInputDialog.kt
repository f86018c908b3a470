/*
 * Shows a dialog that collects a first name, last name and phone, prefilled from the stored
 * account, and hands them to a UserNamePhonePresenter. The host activity supplies the
 * MenuController in onAttach, and onCreateDialog then builds the presenter and the form, so both
 * rely on that order. Done validates the fields locally before calling the presenter. The
 * presenter's success or error calls then close the dialog or show a toast.
 */
package com.ralvevex.app13828.fragment.account.usernamephonesetter

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.appcompat.app.AlertDialog

import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.menu.MenuController
import com.ralvevex.app13828.base.dialogfragment.BaseDialogFragment
import com.ralvevex.app13828.util.extension.android.castActivity
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.validation.isValidCellPhone

import timber.log.Timber

/**
 * Asks for the user's name and phone before a request that needs them (a new post). Once they are
 * saved to the account, the target fragment, a MakeRequestCallback, makes its request.
 * Subclasses give the colour of the buttons.
 */
abstract class BaseUserDataInputDialog : BaseDialogFragment(), UserNamePhoneContract.View {

    protected lateinit var menuController: MenuController
    private lateinit var presenter: UserNamePhoneContract.Presenter

    private lateinit var firstNameEdit: EditText
    private lateinit var lastNameEdit: EditText
    private lateinit var phoneEdit: EditText

    @ColorInt
    abstract fun buttonsColor(): Int

    override fun getPresenter(): UserNamePhoneContract.Presenter = presenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.d("onCreateDialog")
        // The presenter is lateinit and set only here, so calling getPresenter() before the dialog
        // is created throws.
        presenter = UserNamePhonePresenter(this, menuController)

        // The contact-info form, without its email block.
        val rootView = requireActivity().layoutInflater.inflate(R.layout.fragment_personal_info_setter, null)
        firstNameEdit = rootView.findViewById(R.id.first_name_edit)
        lastNameEdit = rootView.findViewById(R.id.last_name_edit)
        phoneEdit = rootView.findViewById(R.id.phone_edit)
        rootView.findViewById<View>(R.id.email_block).visibility = View.GONE

        // Without a stored account the fields start empty.
        val account = menuController.accountManager.restoreAccount()
        firstNameEdit.setText(account?.firstName)
        lastNameEdit.setText(account?.lastName)
        phoneEdit.setText(account?.phoneNumber)

        val cancelView = rootView.findViewById<TextView>(R.id.cancel)
        val doneView = rootView.findViewById<TextView>(R.id.done)
        cancelView.setTextColor(buttonsColor())
        doneView.setTextColor(buttonsColor())
        cancelView.setOnClickListener { dismiss() }
        doneView.setOnClickListener { onDoneClicked() }

        val dialog = AlertDialog.Builder(requireActivity()).setView(rootView).create()
        // Requested before the dialog is shown, since a window feature cannot be added once the
        // content is set.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    private fun onDoneClicked() {
        Timber.d("onDoneClicked")
        // Names are trimmed but the phone is not. An empty last name or phone is sent as null, so
        // a last name of two spaces becomes null, and only a non-empty phone is validated.
        val firstName = firstNameEdit.text.toString().trim()
        val lastName = lastNameEdit.text.toString().trim()
        val phone = phoneEdit.text.toString()
        when {
            firstName.isEmpty() -> showError(firstNameEdit, R.string.WRONG_FIRST_NAME_VALIDATION)
            phone.isNotEmpty() && !isValidCellPhone(phone) -> showError(phoneEdit, R.string.WRONG_PHONE_NUMBER_VALIDATION)
            else -> presenter.attemptSetInfo(firstName, lastName.ifEmpty { null }, phone.ifEmpty { null })
        }
    }

    private fun showError(editText: EditText, errorRes: Int) {
        editText.error = getString(errorRes)
        editText.requestFocus()
    }

    override fun onChangeContactInfoSuccess() {
        Timber.d("onChangeContactInfoSuccess")
        // Read before dismiss(). If the target is not a MakeRequestCallback, the dialog just
        // closes.
        val callback = targetFragment as? MakeRequestCallback
        dismiss()
        callback?.makeRequest()
    }

    override fun showErrorToast(errorId: Int?, errorMsg: String?) {
        // A detached dialog has no context, so the toast is skipped.
        context?.showErrorToast(errorId, errorMsg)
    }
}
