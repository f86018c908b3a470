/*
 * Shows a dialog asking the user for whichever of name, phone and email the stored account lacks,
 * and hands the entries to a presenter. onAttach gets the menu controller from the host activity.
 * onCreateDialog inflates the layout, creates the presenter with that controller, tints the
 * buttons and hides blocks the account already fills. The contract's view methods let the
 * presenter flag invalid fields, show errors or report success. Success closes the dialog and
 * posts a purchase-finalizing event on the default event bus.
 */
package com.ralvevex.app13828.fragment.account.personalinfosetter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.activity.menu.MenuController;
import com.ralvevex.app13828.base.fragment.BasePresenter;
import com.ralvevex.app13828.model.account.acountmodel.Account;
import com.ralvevex.app13828.model.eventbus.shop.FinalizePurchaseEvent;
import com.ralvevex.app13828.util.Utils;
import com.ralvevex.app13828.util.extension.android.ActivityKt;
import com.ralvevex.app13828.util.extension.android.EditTextKt;
import com.ralvevex.app13828.util.toast.ShowToastHelperKt;
import com.ralvevex.app13828.view.AnimatedDialogFragment;

import org.greenrobot.eventbus.EventBus;

import timber.log.Timber;

public class PersonalInfoSetterDialogFragment extends AnimatedDialogFragment implements PersonalInfoSetterContract.View {

    /**
     * Set in onAttach. onCreateDialog needs it for the presenter, brand color and account, so
     * attach must come first.
     */
    private MenuController mMenuController;

    private EditText mFirstNameEdit;
    private EditText mLastNameEdit;
    private EditText mPhoneEdit;
    private EditText mEmailEdit;

    private TextView mCancelView;
    private TextView mDoneView;

    private View mUserNameBlock;
    private View mFirstNameInput;
    private View mLastNameInput;

    private View mPhoneBlock;
    private View mEmailBlock;

    /**
     * Created in onCreateDialog and returned by getPresenter, so it is null before the dialog is
     * built.
     */
    private PersonalInfoSetterContract.Presenter mPresenter;

    public static final String TAG = PersonalInfoSetterDialogFragment.class.getSimpleName();

    @NonNull
    public static PersonalInfoSetterDialogFragment newInstance() {
        // The arguments bundle is empty, and no code here reads from it.
        PersonalInfoSetterDialogFragment personalInfoSetterDialogFragment = new PersonalInfoSetterDialogFragment();
        Bundle args = new Bundle();

        personalInfoSetterDialogFragment.setArguments(args);
        return personalInfoSetterDialogFragment;
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        Timber.d("onAttach");
        mMenuController = ActivityKt.castActivity(activity, MenuController.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Timber.d("onCreateDialog");

        // Inflated with a null parent because the view becomes the AlertDialog's content, so no
        // parent layout params apply.
        @SuppressLint("InflateParams")
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_personal_info_setter, null);

        mCancelView = (TextView) rootView.findViewById(R.id.cancel);
        mDoneView = (TextView) rootView.findViewById(R.id.done);

        mUserNameBlock = rootView.findViewById(R.id.user_name_block);
        mFirstNameInput = rootView.findViewById(R.id.first_name_input);
        mFirstNameEdit = (EditText) rootView.findViewById(R.id.first_name_edit);

        mLastNameInput = rootView.findViewById(R.id.last_name_input);
        mLastNameEdit = (EditText) rootView.findViewById(R.id.last_name_edit);

        mEmailBlock = rootView.findViewById(R.id.email_block);
        mEmailEdit = (EditText) rootView.findViewById(R.id.email_edit);

        mPhoneBlock = rootView.findViewById(R.id.phone_block);
        mPhoneEdit = (EditText) rootView.findViewById(R.id.phone_edit);

        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("onCancelClicked");
                closeDialog();
            }
        });
        mDoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Timber.d("onDoneClicked");
                // Reads the fields at tap time. Names are trimmed, while phone and email pass
                // through as typed.
                mPresenter.attemptSetInfo(firstName(), lastName(), phoneNumber(), email());
            }
        });

        // Created after the listeners are attached, but before the dialog is shown, so no click
        // can reach a null presenter.
        mPresenter = new PersonalInfoSetterPresenter(this, mMenuController);

        int brandColor = mMenuController.getBrandColor();
        mCancelView.setTextColor(brandColor);
        mDoneView.setTextColor(brandColor);

        // A block is shown only when the account lacks that data. The name block appears if either
        // name is null or empty, e.g. first "Ann" with an empty last name shows both name inputs.
        Account account = mMenuController.getAccountManager().restoreAccount();
        boolean isUserNameVisible = (Utils.isEmptyOrNullString(account.getFirstName())
                || Utils.isEmptyOrNullString(account.getLastName()));
        boolean isPhoneVisible = Utils.isEmptyOrNullString(account.getPhoneNumber());
        boolean isEmailVisible = Utils.isEmptyOrNullString(account.getEmail());

        setViewVisibility(mUserNameBlock, isUserNameVisible);
        setViewVisibility(mPhoneBlock, isPhoneVisible);
        setViewVisibility(mEmailBlock, isEmailVisible);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(rootView);
        Dialog dialog = builder.create();
        // requestFeature must run before content is added to the window, so it is called on the
        // created dialog before it is shown, which removes the title bar.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return dialog;
    }

    @Override
    protected BasePresenter getPresenter() {
        return mPresenter;
    }

    private void setViewVisibility(View view, boolean isVisible) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    private boolean isViewVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    @NonNull
    private String firstName() {
        return EditTextKt.trimmedText(mFirstNameEdit);
    }

    @NonNull
    private String lastName() {
        return EditTextKt.trimmedText(mLastNameEdit);
    }

    /**
     * Unlike the names, phone and email are not trimmed, so surrounding spaces reach the
     * presenter.
     */
    @NonNull
    private String phoneNumber() {
        return mPhoneEdit.getText().toString();
    }

    @NonNull
    private String email() {
        return mEmailEdit.getText().toString();
    }

    @Override
    public void closeDialog() {
        Timber.d("closeDialog");
        getDialog().dismiss();
    }

    @Override
    public void showFirstNameInvalid() {
        showEditTextError(mFirstNameEdit, R.string.WRONG_FIRST_NAME_VALIDATION);
    }

    @Override
    public void showLastNameInvalid() {
        showEditTextError(mLastNameEdit, R.string.WRONG_LAST_NAME_VALIDATION);
    }

    @Override
    public void showPhoneInvalid() {
        showEditTextError(mPhoneEdit, R.string.WRONG_PHONE_NUMBER_VALIDATION);
    }

    @Override
    public void showEmailInvalid() {
        showEditTextError(mEmailEdit, R.string.WRONG_EMAIL_VALIDATION);
    }

    @Override
    public boolean isContactInfoEnabled() {
        return (mUserNameBlock.isEnabled()
                && mPhoneBlock.isEnabled()
                && mEmailBlock.isEnabled());
    }

    @Override
    public boolean isUserNameVisible() {
        return isViewVisible(mUserNameBlock);
    }

    @Override
    public boolean isPhoneVisible() {
        return isViewVisible(mPhoneBlock);
    }

    @Override
    public boolean isEmailVisible() {
        return isViewVisible(mEmailBlock);
    }

    /**
     * Sets the error text and moves focus to the field. When several fields are flagged in turn,
     * the last one flagged keeps focus.
     */
    private void showEditTextError(EditText editText, @StringRes int errorMessage) {
        editText.setError(getResources().getString(errorMessage));
        editText.requestFocus();
    }

    @Override
    public void onChangeContactInfoSuccess() {
        closeDialog();
        EventBus.getDefault().post(new FinalizePurchaseEvent());
    }

    @Override
    public void showErrorMessage(Integer errorCode, String errorMessage) {
        ShowToastHelperKt.showErrorToast(getActivity(), errorCode, errorMessage);
    }
}
