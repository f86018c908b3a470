/*
 * Login dialog variant that supplies the dialog_substance_fragment_login layout, whose buttons are
 * plain Button widgets rather than progress buttons. It wires its three buttons to the base
 * class's sign-in, sign-up and forgot-password handlers. Each button gets a background built by
 * the style factory from the brand gradient.
 */
package com.ralvevex.app13828.fragment.account.logindialog;

import android.view.View;
import android.widget.Button;

import com.ralvevex.app13828.R;
import com.ralvevex.app13828.util.stylefactory.ButtonStyleFactoryKt;
import com.ralvevex.app13828.view.cpb.CircularProgressButton;

public class SubstanceLoginDialogFragment extends BaseLoginDialogFragment {
    public static SubstanceLoginDialogFragment newInstance() {
        return new SubstanceLoginDialogFragment();
    }

    @Override
    int getLayoutResId() {
        return R.layout.dialog_substance_fragment_login;
    }

    /**
     * No CircularProgressButton is used with this layout, so all three getters return null.
     */
    @Override
    CircularProgressButton getSignInButton() {
        return null;
    }

    @Override
    CircularProgressButton getSignUpButton() {
        return null;
    }

    @Override
    CircularProgressButton getResetButton() {
        return null;
    }

    @Override
    void initSignInButton(android.view.View view) {
        Button signInButton = (Button) view.findViewById(R.id.login_button);
        Button signUpButton = (Button) view.findViewById(R.id.sign_up_button);
        Button resetButton = (Button) view.findViewById(R.id.forgot_password_button);

        // Sign-in and sign-up are made visible here, while the reset button keeps whatever
        // visibility the layout gives it.
        signInButton.setVisibility(android.view.View.VISIBLE);
        signUpButton.setVisibility(android.view.View.VISIBLE);
        setButtonsBackground(signInButton, signUpButton, resetButton);

        signUpButton.setOnClickListener(btn -> onSignUpButtonClicked());
        signInButton.setOnClickListener(btn -> onLoginButtonClicked());
        resetButton.setOnClickListener(btn -> onForgotPasswordClicked());
    }

    /**
     * Calls the style factory once per button, reading the brand gradient from mBaseContract each
     * time.
     */
    private void setButtonsBackground(Button... buttons) {
        for (Button button : buttons) {
            button.setBackground(ButtonStyleFactoryKt.substanceButtonBg(getResources(),
                    mBaseContract.getBrandGradient()));
        }
    }
}
