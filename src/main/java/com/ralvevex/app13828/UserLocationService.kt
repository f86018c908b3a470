/*
 * Once onCreate has had the application's injector fill appConfigRepository, the service picks the
 * best enabled location provider and registers itself for updates from it. Every fix that reaches
 * onLocationChanged, including a cached last-known fix sent right away, is posted through
 * appConfigRepository.sendLocation under the one service-wide job. onDestroy unregisters the
 * listener and cancels that job. Without the permission or an enabled provider, the service stops
 * itself before registering.
 */
package com.ralvevex.app13828

import android.Manifest
import android.annotation.SuppressLint
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Criteria
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.IBinder

import androidx.core.content.ContextCompat

import com.ralvevex.app13828.component.network.repository.AppConfigRepository
import com.ralvevex.app13828.model.DeviceLocationModel

import javax.inject.Inject

import kotlinx.coroutines.SupervisorJob

import timber.log.Timber

/**
 * Sends the device location to the server while it runs, at most once per interval and only
 * after the device has moved.
 */
class UserLocationService : Service(), LocationListener {

    companion object {
        /**
         * 15 * 60 * 1000L is 900000 ms, fifteen minutes. The L suffix makes the product a Long,
         * the type requestLocationUpdates takes for its time argument.
         */
        private const val MIN_INTERVAL_MILLIS = 15 * 60 * 1000L
        private const val MIN_DISTANCE_METERS = 100f
    }

    /**
     * Filled by injector.inject in onCreate, so it may only be read after that call.
     */
    @Inject
    lateinit var appConfigRepository: AppConfigRepository

    /**
     * Handed to every sendLocation call as a parent. Because it is a SupervisorJob, one failed
     * child does not cancel the others. onDestroy cancels it as a whole.
     */
    private val job = SupervisorJob()

    /**
     * Set only after updates are registered. After an early stopSelf it stays null, so onDestroy
     * has nothing to remove.
     */
    private var locationManager: LocationManager? = null

    override fun onCreate() {
        super.onCreate()
        (application as MainApplication).injector.inject(this)
        startLocationUpdates()
    }

    /**
     * Returning null means clients cannot bind; the service only runs when started.
     */
    override fun onBind(intent: Intent): IBinder? = null

    /**
     * The lint check is silenced because the permission test at the top of the method returns
     * before any location call.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Without the location permission there is nothing to send, so the service ends.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Timber.d("startLocationUpdates, no permission")
            stopSelf()
            return
        }
        val manager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Passing true limits the choice to enabled providers, so this is null when every provider
        // is switched off.
        val provider = manager.getBestProvider(Criteria(), true)
        if (provider == null) {
            stopSelf()
            return
        }
        // Sends the cached fix at once, without waiting out the update thresholds. Nothing is sent
        // when the provider has no cached fix.
        manager.getLastKnownLocation(provider)?.let { onLocationChanged(it) }
        manager.requestLocationUpdates(provider, MIN_INTERVAL_MILLIS, MIN_DISTANCE_METERS, this)
        locationManager = manager
    }

    override fun onLocationChanged(location: Location) {
        Timber.d("onLocationChanged, ${location.latitude}, ${location.longitude}")
        appConfigRepository.sendLocation(DeviceLocationModel(location.latitude, location.longitude), job,
                { Timber.d("sendLocation, done") },
                { _, errorMsg -> Timber.w("sendLocation, failed: $errorMsg") })
    }

    override fun onDestroy() {
        super.onDestroy()
        locationManager?.removeUpdates(this)
        job.cancel()
    }
}
