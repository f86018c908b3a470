package com.ralvevex.app13828.fragment.account.usernamephonesetter

/**
 * A screen whose request waited for the user's name and phone; called once they are saved.
 */
interface MakeRequestCallback {

    fun makeRequest()
}
