package com.ralvevex.app13828.component.stat;

import android.content.SharedPreferences;

/**
 * Remembers whether the login popup is showing, so it opens once until BaseActivity resets the
 * flag. Java, so Kotlin reaches the flag both as dialogShown and as isDialogShown.
 */
public class LoginPopupConfig {

    private static final String DIALOG_SHOWN_PREF = "com.ralvevex.app13828::LOGIN_DIALOG_SHOWN_PREF";

    private final SharedPreferences mSharedPreferences;

    public LoginPopupConfig(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public boolean isDialogShown() {
        return mSharedPreferences.getBoolean(DIALOG_SHOWN_PREF, false);
    }

    public boolean getDialogShown() {
        return isDialogShown();
    }

    public void setDialogShown(boolean dialogShown) {
        mSharedPreferences.edit()
                .putBoolean(DIALOG_SHOWN_PREF, dialogShown)
                .apply();
    }

    public boolean isPopupAlreadyShown() {
        return isDialogShown();
    }
}
