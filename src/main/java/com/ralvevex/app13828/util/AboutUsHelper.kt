package com.ralvevex.app13828.util

import android.Manifest.permission.CALL_PHONE
import android.content.Context
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.about.Coordinates
import com.ralvevex.app13828.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13828.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13828.util.permission.PermissionHelper

class AboutUsHelper(private val appDetails: AppDetailsModel) {

    /**
     * Set only by requestCallPhonePermission; calling onRequestPermissionsResult before that
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var permissionHelper: PermissionHelper

    fun getSimpleLocations() = appDetails.locations.map { it.address }

    fun getSimplePhones() = appDetails.phoneNumbers.map { it.phoneNumber }

    /**
     * Wraps the single email in a list so it has the same shape as the location and phone lists.
     */
    fun getEmail() = listOf(appDetails.email)

    fun requestCallPhonePermission(context: Context, fragment: Fragment, onGranted: OnPermissionGrantedListener) {
        val onDeniedListener = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_PHONE)
        permissionHelper = PermissionHelper(CALL_PHONE, onGranted, onDeniedListener)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * The first location whose address matches exactly is used; an unknown address opens nothing.
     */
    fun handleLocationClick(address: String, zoomLevel: Float, fragment: Fragment) {
        getLocation(address)?.let { location ->
            fragment.openMapApplication(zoomLevel, location.latitude, location.longitude)
        }
    }

    private fun getLocation(address: String): Coordinates? {
        return appDetails.locations.firstOrNull { it.address == address }?.coordinates
    }
}
