/*
 * Fills the account manager and notification handler fields of a ChatService from two providers.
 * injectMembers fetches one value from each provider at call time and hands it to the matching
 * static setter, which assigns the field directly; the setters can also be used alone.
 */
package com.ralvevex.app13828.service;

import com.ralvevex.app13828.component.AccountManager;
import com.ralvevex.app13828.component.notification.NotificationHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatService_MembersInjector implements MembersInjector<ChatService> {
  private final Provider<AccountManager> mAccountManagerProvider;

  private final Provider<NotificationHandler> mNotificationHandlerProvider;

  public ChatService_MembersInjector(
      Provider<AccountManager> mAccountManagerProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    this.mAccountManagerProvider = mAccountManagerProvider;
    this.mNotificationHandlerProvider = mNotificationHandlerProvider;
  }

  public static MembersInjector<ChatService> create(
      Provider<AccountManager> mAccountManagerProvider,
      Provider<NotificationHandler> mNotificationHandlerProvider) {
    // Returns the same object the constructor would build, typed as the MembersInjector interface.
    return new ChatService_MembersInjector(mAccountManagerProvider, mNotificationHandlerProvider);
  }

  @Override
  public void injectMembers(ChatService instance) {
    // The account manager is set before the notification handler; each get() runs once per
    // injectMembers call.
    injectMAccountManager(instance, mAccountManagerProvider.get());
    injectMNotificationHandler(instance, mNotificationHandlerProvider.get());
  }

  public static void injectMAccountManager(
      ChatService instance, AccountManager mAccountManager) {
    // Direct assignment means the ChatService field must stay visible to this package.
    instance.mAccountManager = mAccountManager;
  }

  public static void injectMNotificationHandler(
      ChatService instance, NotificationHandler mNotificationHandler) {
    instance.mNotificationHandler = mNotificationHandler;
  }
}
