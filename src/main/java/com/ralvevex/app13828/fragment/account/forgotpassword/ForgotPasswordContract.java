/*
 * Pairs a presenter that requests a password reset for an email with view callbacks reporting
 * success or an error code and message.
 */
package com.ralvevex.app13828.fragment.account.forgotpassword;

import com.ralvevex.app13828.base.fragment.BasePresenter;

public interface ForgotPasswordContract {

    interface View {
        void onForgotRequestSuccess();
        void onForgotRequestError(Integer errorCode, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {
        abstract void requestForgotPassword(String email);
    }
}
