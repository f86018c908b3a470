/*
 * Declares the sign-up view callbacks for success or failure and a presenter that registers a user
 * from name, email and password.
 */
package com.ralvevex.app13828.fragment.account.signup;

import com.ralvevex.app13828.base.fragment.BasePresenter;

public interface SignUpContract {

    interface View {

        void onRegisterSuccess();
        void onRegisterError(Integer errorCode, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {
        abstract void registerUser(String name, String email, String password);
    }
}
