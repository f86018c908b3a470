/*
 * Clears every WebView cookie, choosing the API by platform level. From API 22 on, CookieManager
 * removes all cookies without a result callback and then flushes to storage. Older devices use
 * CookieSyncManager instead.
 */
package com.ralvevex.app13828.util

import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager

fun clearCookies(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
        val cookieMgnr = CookieManager.getInstance()
        cookieMgnr.removeAllCookies(null)
        cookieMgnr.flush()
    } else {
        // Below API 22, removal of all and session cookies runs between startSync and stopSync,
        // and a final sync call forces the cleared state to be written.
        val cookieSyncMgnr = CookieSyncManager.createInstance(context)
        cookieSyncMgnr.startSync()
        val cookieManager = CookieManager.getInstance()
        cookieManager.removeAllCookie()
        cookieManager.removeSessionCookie()
        cookieSyncMgnr.stopSync()
        cookieSyncMgnr.sync()
    }
}
