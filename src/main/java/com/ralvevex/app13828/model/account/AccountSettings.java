/*
 * A mutable, serializable holder of three account settings with value-based equality, so two
 * instances compare field by field. hashCode and toString use the same three fields.
 */
package com.ralvevex.app13828.model.account;

import com.ralvevex.app13828.model.settings.AccountLanguage;

import java.io.Serializable;

/**
 * The account's app settings. Compared with equals to tell whether the settings screen changed
 * anything.
 */
public class AccountSettings implements Serializable {

    private boolean showNotifications;
    private AccountLanguage language;
    private int currencyId;

    public boolean getShowNotifications() {
        return showNotifications;
    }

    public void setShowNotifications(boolean showNotifications) {
        this.showNotifications = showNotifications;
    }

    public AccountLanguage getLanguage() {
        return language;
    }

    public void setLanguage(AccountLanguage language) {
        this.language = language;
    }

    public int getCurrencyId() {
        return currencyId;
    }

    public void setCurrencyId(int currencyId) {
        this.currencyId = currencyId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AccountSettings)) return false;
        AccountSettings that = (AccountSettings) o;
        // Equal only when all three fields match; a null language equals only another null
        // language.
        return showNotifications == that.showNotifications
                && currencyId == that.currencyId
                && (language == null ? that.language == null : language.equals(that.language));
    }

    @Override
    public int hashCode() {
        // Combines the fields with the usual 31 multiplier. For example, notifications on, a null
        // language and currency 5 give (1*31+0)*31+5 = 966.
        int result = showNotifications ? 1 : 0;
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + currencyId;
        return result;
    }

    @Override
    public String toString() {
        return "AccountSettings{showNotifications=" + showNotifications + ", language=" + language
                + ", currencyId=" + currencyId + "}";
    }
}
