package com.ralvevex.app13828.model.network;

/**
 * A social login offered by the app; provider names it for the login page ("Facebook"), and an
 * inactive one is shown but not yet usable.
 */
public class LoginTypeModel {

    private String provider;
    private String iconPath;
    private boolean isActive;

    public String getProvider() {
        return provider;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean isActive() {
        return isActive;
    }
}
