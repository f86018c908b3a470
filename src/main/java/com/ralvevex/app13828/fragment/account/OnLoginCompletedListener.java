/*
 * Callback invoked to signal that a login flow has finished.
 */
package com.ralvevex.app13828.fragment.account;

public interface OnLoginCompletedListener {
    void onLoginCompleted();
}
