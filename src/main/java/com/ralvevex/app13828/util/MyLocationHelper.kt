/*
 * Gets the device position and turns coordinates into an address. requestMyLocation prefers GPS to
 * network, reports any cached fix and then one fresh fix on the main looper, so the listener may
 * be called twice. getCompleteAddressString runs the Geocoder and returns an empty string on any
 * failure.
 */
package com.ralvevex.app13828.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber
import java.io.IOException
import java.util.Locale

/**
 * One-off device location fixes and reverse geocoding for the map screen. Location permission must
 * be granted before requestMyLocation.
 */
object MyLocationHelper {

    interface MyLocationListener {
        fun onLocationReceived(latitude: Double, longitude: Double)

        fun onLocationReceivedError(eMsg: String)
    }

    /**
     * The address lines of the nearest address, joined by commas; "" when none is found.
     */
    fun getCompleteAddressString(context: Context, latLng: LatLng): String {
        return try {
            // Asks for at most one result; a null list or no address returns "" early. With
            // maxAddressLineIndex 1 the two lines are joined as "line0, line1"; with -1 the range
            // 0..-1 is empty and the result is "" as well.
            val address = Geocoder(context, Locale.getDefault())
                    .getFromLocation(latLng.latitude, latLng.longitude, 1)
                    ?.firstOrNull() ?: return ""
            (0..address.maxAddressLineIndex).joinToString(", ") { address.getAddressLine(it) }
        } catch (e: IOException) {
            // Geocoder throws IOException when its lookup service is unreachable or fails.
            Timber.e(e, "getCompleteAddressString")
            ""
        } catch (e: IllegalArgumentException) {
            Timber.e(e, "getCompleteAddressString")
            ""
        }
    }

    /**
     * Reports the last known fix at once when there is one, then a fresh fix from the best enabled
     * provider.
     */
    @SuppressLint("MissingPermission")
    fun requestMyLocation(context: Context, listener: MyLocationListener) {
        val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        val provider = locationManager?.let {
            when {
                // GPS is checked first, so network is used only while GPS is off.
                it.isProviderEnabled(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
                it.isProviderEnabled(LocationManager.NETWORK_PROVIDER) -> LocationManager.NETWORK_PROVIDER
                else -> null
            }
        }
        if (locationManager == null || provider == null) {
            listener.onLocationReceivedError("No location provider is enabled")
            return
        }
        try {
            // A null last known location skips straight to the fresh request.
            locationManager.getLastKnownLocation(provider)?.let {
                listener.onLocationReceived(it.latitude, it.longitude)
            }
            // Passing the main looper delivers the fix on the UI thread, whichever thread called
            // this.
            locationManager.requestSingleUpdate(provider, object : LocationListener {
                override fun onLocationChanged(location: Location) {
                    listener.onLocationReceived(location.latitude, location.longitude)
                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {}

                override fun onProviderEnabled(provider: String) {}

                override fun onProviderDisabled(provider: String) {}
            }, Looper.getMainLooper())
        } catch (e: SecurityException) {
            // A missing permission surfaces as SecurityException and becomes an error callback.
            listener.onLocationReceivedError(e.message ?: "Location permission is not granted")
        }
    }
}
