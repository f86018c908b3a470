/*
 * Callback for a profile screen when its profile request fails.
 */
package com.ralvevex.app13828.fragment.profile

interface BaseProfileView {

    fun onProfileRequestError(errorId: Int?, errorMsg: String?)
}
