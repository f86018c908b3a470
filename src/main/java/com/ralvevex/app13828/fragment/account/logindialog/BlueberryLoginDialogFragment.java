/*
 * Concrete login dialog that supplies its own layout and finds, shows and brand-colours the login,
 * sign-up and reset buttons. Each button is wired to the matching base-class handler. Its button
 * fields are separate from the base class's private ones, and the base reads them through the
 * getters only after initSignInButton has filled them.
 */
package com.ralvevex.app13828.fragment.account.logindialog;

import android.view.View;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.util.ColorButtonHelperKt;
import com.ralvevex.app13828.view.cpb.CircularProgressButton;

public class BlueberryLoginDialogFragment extends BaseLoginDialogFragment {

    private CircularProgressButton mLoginButton, mSignUpButton, mForgotPasswordBtn;

    public static BlueberryLoginDialogFragment newInstance() {
        return new BlueberryLoginDialogFragment();
    }

    @Override
    CircularProgressButton getSignInButton() {
        return mLoginButton;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return mSignUpButton;
    }

    @Override
    CircularProgressButton getResetButton() {
        return mForgotPasswordBtn;
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_blueberry_fragment_login;
    }

    /**
     * Called from the base onCreateDialog with the freshly inflated root. The three ids must exist
     * in the layout, since each button is used without a null check.
     */
    @Override
    void initSignInButton(View root) {
        mLoginButton = root.findViewById(R.id.login_button);
        mSignUpButton = root.findViewById(R.id.sign_up_button);
        mForgotPasswordBtn = root.findViewById(R.id.forgot_password_button);
        mSignUpButton.setVisibility(View.VISIBLE);
        mLoginButton.setVisibility(View.VISIBLE);
        mForgotPasswordBtn.setVisibility(View.VISIBLE);

        // Colours all three buttons with the brand colour from BaseContract, which onAttach has
        // already set.
        ColorButtonHelperKt.colorizeCircularButtons(mBaseContract.getBrandColor(), mForgotPasswordBtn, mLoginButton,
                mSignUpButton);

        mSignUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSignUpButtonClicked();
            }
        });

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLoginButtonClicked();
            }
        });

        mForgotPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onForgotPasswordClicked();
            }
        });
    }
}
