/*
 * Declares the view and presenter pair for a dialog that asks the user for missing name, phone and
 * email details. The view reports which input blocks are shown and flags bad fields, and the
 * presenter receives what was entered.
 */
package com.ralvevex.app13828.fragment.account.personalinfosetter;

import com.ralvevex.app13828.base.fragment.BasePresenter;

interface PersonalInfoSetterContract {

    interface View {

        void closeDialog();

        void showFirstNameInvalid();
        void showLastNameInvalid();

        void showPhoneInvalid();
        void showEmailInvalid();

        boolean isContactInfoEnabled();

        boolean isUserNameVisible();
        boolean isPhoneVisible();
        boolean isEmailVisible();

        void onChangeContactInfoSuccess();

        void showErrorMessage(Integer errorCode, String errorMessage);
    }

    abstract class Presenter extends BasePresenter {
        /**
         * Takes the four field values as read from the form when Done is tapped.
         */
        abstract void attemptSetInfo(String firstName, String lastName,
                                     String phone, String email);
    }
}
