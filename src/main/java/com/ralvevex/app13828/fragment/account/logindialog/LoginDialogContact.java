/*
 * Declares the contract between the login dialog's presenter and its view. The presenter takes
 * sign-in, registration, login-type and forgot-password requests, and the view gets a success or
 * error callback for each request other than registration.
 */
package com.ralvevex.app13828.fragment.account.logindialog;

import com.ralvevex.app13828.base.fragment.BasePresenter;
import com.ralvevex.app13828.fragment.account.OnLoginCompletedListener;
import com.ralvevex.app13828.model.network.LoginTypeModel;

import java.util.List;

public interface LoginDialogContact {

    abstract class Presenter extends BasePresenter {
        abstract void requestLogin(String login, String password);

        abstract void registerUser(String login, String password, String phone);

        abstract void requestLoginTypes();

        abstract void requestForgotPassword(String email);
    }

    /**
     * Only login, login types and forgot password have result callbacks of their own here;
     * registration has none.
     */
    interface View extends OnLoginCompletedListener {
        void onLoginSuccess();

        void onLoginError(Integer errorCode, String message);

        void onGetLoginTypesSuccess(List<LoginTypeModel> types);

        void onGetLoginTypesError(Integer errorCode, String message);

        void onForgotRequestSuccess();

        void onForgotRequestError(Integer errorCode, String message);
    }
}
