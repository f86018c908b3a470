/*
 * Drives the map screen's location work. It asks for coarse and fine location permission, and on
 * grant it reveals the view and requests the device position. A received position re-centres the
 * map with zoom only in pick mode, and a location error shows a toast. Address lookup calls
 * MyLocationHelper directly and passes the text straight back to the view within the same call.
 */
package com.ralvevex.app13828.activity.maps

import android.Manifest
import android.app.Activity
import android.content.Context
import com.ralvevex.app13828.util.MyLocationHelper
import com.ralvevex.app13828.util.permission.OnPermissionDeniedListener
import com.ralvevex.app13828.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13828.util.permission.PermissionHelper
import com.google.android.gms.maps.model.LatLng
import timber.log.Timber

class MapPresenter(
    private val mView: MapContract.View,
    private val mContext: Context
) : MapContract.Presenter(), MyLocationHelper.MyLocationListener {

    /**
     * Kept so that onRequestPermissionsResult can route the outcome; it stays null until
     * attemptRequestLocation runs, so results that arrive earlier are ignored.
     */
    private var mPermissionHelper: PermissionHelper? = null

    override fun attemptRequestLocation(activity: Activity) {
        mPermissionHelper = PermissionHelper(REQUIRED_PERMISSIONS, object : OnPermissionGrantedListener {
            override fun onPermissionGranted() {
                Timber.d("attemptRequestLocation permission granted")
                mView.showRootView()
                requestMyLocation()
            }
        }, object : OnPermissionDeniedListener {
            override fun onPermissionDenied() {
                Timber.d("attemptRequestLocation permission denied")
                mView.showPermissionToast()
                mView.goBack()
            }
        })
        // The outcome reaches the listeners above, and the activity forwards the system permission
        // result through onRequestPermissionsResult.
        mPermissionHelper!!.attemptRequestPermissions(activity)
    }

    override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        mPermissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun getAddressFromCoordinates(latLng: LatLng) {
        mView.onGetAddressSuccess(MyLocationHelper.getCompleteAddressString(mContext, latLng))
    }

    private fun requestMyLocation() {
        MyLocationHelper.requestMyLocation(mContext, this)
    }

    override fun onLocationReceived(latitude: Double, longitude: Double) {
        Timber.d("Location = lat(%s), lng(%s)", latitude, longitude)
        val latLng = LatLng(latitude, longitude)
        // Checked against the view's mode so that only pick mode re-centres on the device
        // position.
        if (mView.isPickLocation()) {
            mView.showCurrentLocation(latLng, true)
        }
    }

    override fun onLocationReceivedError(eMsg: String) {
        Timber.e("onLocationReceivedError: %s", eMsg)
        mView.showLocationError()
    }

    companion object {
        private val REQUIRED_PERMISSIONS = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
    }
}
