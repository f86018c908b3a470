package com.ralvevex.app13828.model.settings;

/**
 * code is the ISO code ("USD"), symbolNative the sign shown before prices ("$").
 */
public class Currency {

    private int id;
    private String code = "";
    private String symbolNative = "";

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getSymbolNative() {
        return symbolNative;
    }
}
