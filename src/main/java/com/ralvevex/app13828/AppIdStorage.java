package com.ralvevex.app13828;

/**
 * Keeps the id of the app whose config is loaded. Java, so Kotlin reads both getAppId() and
 * appId.
 */
public interface AppIdStorage {

    int getAppId();

    boolean isStored();

    void store(int appId);
}
