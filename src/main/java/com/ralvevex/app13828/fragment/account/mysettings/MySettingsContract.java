/*
 * Contract between the settings screen and its presenter. The presenter loads and saves account
 * settings for a device ID and converts between currency IDs and spinner positions, while the view
 * receives the load and save results.
 */
package com.ralvevex.app13828.fragment.account.mysettings;

import com.ralvevex.app13828.base.fragment.BasePresenter;
import com.ralvevex.app13828.fragment.interfaces.OnDrawerOptionEnabled;
import com.ralvevex.app13828.model.account.AccountSettings;

import java.util.List;

interface MySettingsContract {

    abstract class Presenter extends BasePresenter {

        abstract void requestGetAccountSettings(String deviceId);

        abstract void requestSaveAccountSettings(AccountSettings settings, String deviceId);

        abstract String serverScreenTitle();

        abstract boolean canChangeAppLocale();

        abstract List<String> currencyCodes();

        abstract int toSpinnerId(int currencyId);

        /**
         * Receives the account's current currency ID alongside the chosen spinner position.
         */
        abstract int toCurrencyId(int currentCurrencyId, int spinnerPosition);
    }

    interface View extends OnDrawerOptionEnabled {
        void onGetAccountSuccess(AccountSettings settings, boolean currencyHidden, boolean currencyDisabled);

        void onGetAccountError(Integer code, String error);

        void onSaveAccountSuccess();

        void onSaveAccountError(Integer code, String error);
    }
}
