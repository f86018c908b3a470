package com.ralvevex.app13828.component.stat;

import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Keeps the ids of chats with unread messages; the counter is the number of such chats. Java, so
 * Kotlin reads both getUnreadCounter() and unreadCounter.
 */
public class UnreadMessagesConfig {

    private static final String UNREAD_CHATS_PREF = "com.ralvevex.app13828::UNREAD_CHATS_PREF";

    private final SharedPreferences mSharedPreferences;

    public UnreadMessagesConfig(SharedPreferences sharedPreferences) {
        mSharedPreferences = sharedPreferences;
    }

    public int getUnreadCounter() {
        return getUnreadChats().size();
    }

    public void increaseCounter(String conversationId) {
        Set<String> unreadChats = getUnreadChats();
        unreadChats.add(conversationId);
        storeUnreadChats(unreadChats);
    }

    public void removeUnreadChat(String conversationId) {
        Set<String> unreadChats = getUnreadChats();
        unreadChats.remove(conversationId);
        storeUnreadChats(unreadChats);
    }

    public void clearUnreadCounter() {
        mSharedPreferences.edit().remove(UNREAD_CHATS_PREF).apply();
    }

    /**
     * A copy: the set returned by SharedPreferences must not be modified.
     */
    private Set<String> getUnreadChats() {
        return new HashSet<>(mSharedPreferences.getStringSet(UNREAD_CHATS_PREF, new HashSet<String>()));
    }

    private void storeUnreadChats(Set<String> unreadChats) {
        mSharedPreferences.edit().putStringSet(UNREAD_CHATS_PREF, unreadChats).apply();
    }
}
