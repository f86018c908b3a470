/*
 * Handles Firebase push messages and token refreshes. Once onCreate has injected the dependencies,
 * each incoming message's data map goes straight to notificationHandler. A new token is saved in
 * shared preferences under PREFERENCE_FIRE_BASE_TOKEN_KEY and then registered with the server
 * through appConfigRepository. onNewToken then blocks on a one-shot latch until the success or the
 * error callback releases it. onDestroy cancels the registration job if it has not already been
 * cancelled.
 */
package com.ralvevex.app13828.push.fcm

import android.content.SharedPreferences
import com.ralvevex.app13828.MainApplication
import com.ralvevex.app13828.component.network.repository.AppConfigRepository
import com.ralvevex.app13828.component.notification.NotificationHandler
import com.ralvevex.app13828.model.push.RegisterGcmDeviceModel
import com.ralvevex.app13828.util.getDeviceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.Job
import timber.log.Timber
import java.util.concurrent.CountDownLatch
import javax.inject.Inject

class FirebaseNotificationService : FirebaseMessagingService() {

    @Inject lateinit var appConfigRepository: AppConfigRepository
    @Inject lateinit var sharedPreferences: SharedPreferences
    @Inject lateinit var notificationHandler: NotificationHandler

    /**
     * Count of one, released by whichever registration callback runs first; a CountDownLatch never
     * resets, so any later await returns at once.
     */
    private val latch = CountDownLatch(1)

    /**
     * Holds the most recent registration job so that onDestroy can cancel it.
     */
    private var job: Job? = null

    private fun sendRegistrationToServer(refreshedToken: String) {
        val deviceId = getDeviceId(this)
        val pushRegistrationModel = RegisterGcmDeviceModel(refreshedToken, deviceId)

        Timber.d("sendRegistrationToServer, token $pushRegistrationModel")
        // Both the success and the error callback count down, so the await in onNewToken returns
        // whether or not registration succeeds.
        job = appConfigRepository.registerFcmDevice(pushRegistrationModel, Job(),
                { latch.countDown() },
                { _, _ -> latch.countDown() })
    }

    override fun onDestroy() {
        super.onDestroy()
        Timber.d("onDestroy")
        job?.let {
            if (!it.isCancelled) {
                it.cancel()
            }
        }
    }

    /**
     * The lateinit fields are set here, so they must not be used before super.onCreate and this
     * injection have run.
     */
    override fun onCreate() {
        super.onCreate()
        (application as MainApplication).injector?.inject(this)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Timber.d("onMessageReceived: From " + remoteMessage.from + " Bundle = " + remoteMessage.data)
        notificationHandler.post(remoteMessage.data)
    }

    override fun onNewToken(token: String) {
        Timber.d("onTokenRefresh: $token")
        sharedPreferences.edit().putString(PREFERENCE_FIRE_BASE_TOKEN_KEY, token).apply()
        sendRegistrationToServer(token)
        // Blocks the calling thread until a registration callback counts the latch down.
        latch.await()
    }

    companion object {
        const val PREFERENCE_FIRE_BASE_TOKEN_KEY = "fire_base_token"
        private const val TAG = "FirebaseNotificationService"
    }
}
