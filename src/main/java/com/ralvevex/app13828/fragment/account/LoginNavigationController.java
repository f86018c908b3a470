/*
 * Callbacks for switching among login, sign-up, social login and password-reset screens.
 */
package com.ralvevex.app13828.fragment.account;

public interface LoginNavigationController {
    void goLogin();
    void goSignUp();
    void goSocialLogin(String clientType);
    void goForgetPassword();
}
