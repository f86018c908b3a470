package com.ralvevex.app13828.util.permission

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.annotation.StringRes
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.util.toast.ToastType
import com.ralvevex.app13828.util.toast.showToast

/**
 * Asks for a set of runtime permissions once and reports the outcome: granted when every one of
 * them is given, denied otherwise. The host must forward its onRequestPermissionsResult here.
 */
class PermissionHelper(private val permissions: Array<String>,
                       private val grantedListener: OnPermissionGrantedListener,
                       private val deniedListener: OnPermissionDeniedListener? = null) {

    constructor(permission: String,
                grantedListener: OnPermissionGrantedListener,
                deniedListener: OnPermissionDeniedListener? = null) :
            this(arrayOf(permission), grantedListener, deniedListener)

    /**
     * Reports granted at once when everything is already given, else asks the system.
     */
    fun attemptRequestPermissions(activity: Activity) {
        if (permissions.all { isPermissionGranted(activity, it) }) {
            grantedListener.onPermissionGranted()
        } else {
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
        }
    }

    fun attemptRequestPermissions(fragment: Fragment) {
        val context = fragment.requireContext()
        if (permissions.all { isPermissionGranted(context, it) }) {
            grantedListener.onPermissionGranted()
        } else {
            fragment.requestPermissions(permissions, REQUEST_CODE)
        }
    }

    /**
     * Results of other requests are ignored.
     */
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode != REQUEST_CODE) return
        if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            grantedListener.onPermissionGranted()
        } else {
            deniedListener?.onPermissionDenied()
        }
    }

    companion object {
        private const val REQUEST_CODE = 4242

        @JvmStatic
        fun isPermissionGranted(context: Context, permission: String): Boolean =
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

        /**
         * A denied listener that only shows the message as an error toast.
         */
        @JvmStatic
        fun createToastOnDeniedListener(context: Context, @StringRes messageId: Int): OnPermissionDeniedListener =
                object : OnPermissionDeniedListener {
                    override fun onPermissionDenied() {
                        showToast(context, messageId, ToastType.ERROR)
                    }
                }
    }
}
