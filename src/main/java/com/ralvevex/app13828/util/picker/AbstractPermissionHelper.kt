/*
 * Base for the picker permission helpers: a subclass starts a request for a fragment, keeps the
 * PermissionHelper it built in permissionHelper, and later receives the result through
 * onRequestPermissionsResult.
 */
package com.ralvevex.app13828.util.picker

import androidx.fragment.app.Fragment

import com.ralvevex.app13828.util.permission.OnPermissionGrantedListener
import com.ralvevex.app13828.util.permission.PermissionHelper

abstract class AbstractPermissionHelper {

	var permissionHelper: PermissionHelper? = null

	abstract fun requestPermission(fragment: Fragment,
								   onPermissionGrantedListener: OnPermissionGrantedListener,
								   deniedPermissionMessageId: Int)

	abstract fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray)

}
