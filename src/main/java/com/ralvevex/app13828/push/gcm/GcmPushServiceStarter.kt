/*
 * Starts FirebaseNotificationService from an Activity, but only when Google Play services are
 * available. checkPlayServices shows the library's resolution dialog for errors the user can fix
 * and finishes the activity for all other errors. In both failure cases it returns false, so the
 * service is not started.
 */
package com.ralvevex.app13828.push.gcm

import android.app.Activity
import android.content.Intent
import com.ralvevex.app13828.push.PushServiceStarter
import com.ralvevex.app13828.push.fcm.FirebaseNotificationService
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

class GcmPushServiceStarter : PushServiceStarter() {
    override fun start(activity: Activity) {
        if (checkPlayServices(activity)) {
            activity.startService(Intent(activity, FirebaseNotificationService::class.java))
        }
    }

    companion object {
        /**
         * Request code passed to the Play services error dialog.
         */
        private const val PLAY_SERVICES_RESOLUTION_REQUEST = 9000

        private fun checkPlayServices(activity: Activity): Boolean {
            val googleAPI = GoogleApiAvailability.getInstance()
            val result = googleAPI.isGooglePlayServicesAvailable(activity)
            if (result != ConnectionResult.SUCCESS) {
                if (googleAPI.isUserResolvableError(result)) {
                    googleAPI.getErrorDialog(activity, result, PLAY_SERVICES_RESOLUTION_REQUEST).show()
                } else {
                    activity.finish()
                }
                // Returns false after showing the dialog as well, so the service is not started
                // even when the error can be resolved.
                return false
            }

            return true
        }
    }
}
