/*
 * Defines the two sides of the map screen. The view, which is also the map-ready callback, shows
 * the map, toasts and the address, and the presenter handles location permission, the device
 * position and the address lookup.
 */
package com.ralvevex.app13828.activity.maps

import android.app.Activity
import com.ralvevex.app13828.base.fragment.BasePresenter
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng

interface MapContract {

    interface View : OnMapReadyCallback {
        fun isPickLocation(): Boolean
        fun goBack()
        fun showRootView()
        fun showPermissionToast()
        fun showCurrentLocation(latLng: LatLng, isZoom: Boolean)
        fun showLocationError()
        fun onGetAddressSuccess(address: String)
    }

    abstract class Presenter : BasePresenter() {
        abstract fun attemptRequestLocation(activity: Activity)
        abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)
        abstract fun getAddressFromCoordinates(latLng: LatLng)
    }
}
