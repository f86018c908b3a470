package com.ralvevex.app13828.util.picker

import android.Manifest

import androidx.fragment.app.Fragment

import com.ralvevex.app13828.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13828.util.permission.PermissionHelper

class WriteStoragePermissionHelper : AbstractPermissionHelper() {

	override fun requestPermission(fragment: Fragment,
								   onPermissionGrantedListener: OnPermissionGrantedListener,
								   deniedPermissionMessageId: Int) {
		// Throws if the fragment is not attached to a context.
		val permissionDeniedListener =
				PermissionHelper.createToastOnDeniedListener(fragment.context!!, deniedPermissionMessageId)
		permissionHelper = PermissionHelper(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				onPermissionGrantedListener, permissionDeniedListener)
		permissionHelper!!.attemptRequestPermissions(fragment)
	}

	override fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
		permissionHelper?.let {
			it.onRequestPermissionsResult(requestCode, grantResults)
			// Cleared after one result, so a later result with no new request is ignored.
			permissionHelper = null
		}
	}

}
