/*
 * Takes the app's about details, exposes plain lists of addresses, phone numbers and the email,
 * and handles clicks on phone numbers and locations. A phone click first asks for the CALL_PHONE
 * permission through a new PermissionHelper and places the call only once it is granted. The
 * fragment must pass its permission results to onRequestPermissionsResult. That call reaches the
 * helper made by the latest request, and because the field is lateinit, calling it before any
 * request throws. A location click looks up coordinates by address and opens a map app.
 */
package com.ralvevex.app13828.util

import android.Manifest.permission.CALL_PHONE
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.R
import com.ralvevex.app13828.model.about.Coordinates
import com.ralvevex.app13828.model.about.appdetailsmodel.AppDetailsModel
import com.ralvevex.app13828.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13828.util.permission.PermissionHelper

class AboutUsHelper(private val appDetails: AppDetailsModel) {

    /**
     * Replaced on every request, so only the listener from the latest click gets the result.
     */
    private lateinit var permissionHelper: PermissionHelper

    val simpleLocations get() = appDetails.locations.map { it.address }

    val simplePhones get() = appDetails.phoneNumbers.map { it.phoneNumber }

    /**
     * Returns a one-element list holding the email.
     */
    val email get() = listOf(appDetails.email)

    fun requestCallPhonePermission(context: Context, fragment: Fragment, onGranted: OnPermissionGrantedListener) {
        val onDeniedListener = PermissionHelper.createToastOnDeniedListener(context, R.string.PERMISSION_PHONE)
        permissionHelper = PermissionHelper(CALL_PHONE, onGranted, onDeniedListener)
        permissionHelper.attemptRequestPermissions(fragment)
    }

    /**
     * Calls the number once the call permission is granted.
     */
    fun handlePhoneNumberClick(phoneNumber: String, fragment: Fragment) {
        // The fragment must be attached, because its context is taken with !!.
        requestCallPhonePermission(fragment.context!!, fragment, OnPermissionGrantedListener {
            fragment.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phoneNumber")))
        })
    }

    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        permissionHelper.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * An address with no matching location does nothing.
     */
    fun handleLocationClick(address: String, zoomLevel: Float, fragment: Fragment) {
        getLocation(address)?.let { location ->
            fragment.openMapApplication(zoomLevel, location.latitude, location.longitude)
        }
    }

    private fun getLocation(address: String): Coordinates? {
        // Matches the address exactly; if several locations share it, the first one wins.
        return appDetails.locations.firstOrNull { it.address == address }?.coordinates
    }
}
