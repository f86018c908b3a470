/*
 * Abstract entry point that starts push handling from an Activity; create() always returns a
 * GcmPushServiceStarter.
 */
package com.ralvevex.app13828.push

import android.app.Activity
import com.ralvevex.app13828.push.gcm.GcmPushServiceStarter

abstract class PushServiceStarter {

    abstract fun start(activity: Activity)

    companion object {
        @JvmStatic
        @Suppress("unused")
        fun create(): PushServiceStarter {
            return GcmPushServiceStarter()
        }
    }
}
