/*
 * Runs the camera or gallery image pick for a fragment, including the permission step, and
 * delivers the compressed result. openPhotoCamera gets a fresh output URI, stores it in
 * photoPickerUri and asks for camera permission, while openGalleryPhotoPicker asks through a
 * WriteStoragePermissionHelper. In both cases the chooser starts only after permission is granted.
 * The fragment must forward permission results to onRequestPermissionsResult and activity results
 * to onActivityResult. It should also call saveState and restoreState so that the camera URI
 * survives recreation between the launch and the result.
 */
package com.ralvevex.app13828.util.picker

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.fragment.app.Fragment

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.Utils
import com.ralvevex.app13828.util.getPhotoCameraFileUri
import com.ralvevex.app13828.util.permission.OnPermissionGrantedListener

import java.io.File

class ImagePickerOpener(private val requestCode: Int) {

	/**
	 * Camera output URI: set before the camera launches, read when the result arrives, then
	 * cleared.
	 */
	private var photoPickerUri: Uri? = null

	/**
	 * Holds the helper of the latest request so that the permission result reaches it; each open
	 * replaces it.
	 */
	private var permissionHelper: AbstractPermissionHelper? = null

	fun openPhotoCamera(fragment: Fragment) {
		// If no URI is produced or the fragment is detached, nothing opens.
		photoPickerUri = getPhotoCameraFileUri()
		photoPickerUri?.let { fileUri ->
			fragment.context?.let { context ->
				openCameraPicker(fragment, getTakePhotoPickerIntent(context, fileUri))
			}
		}
	}

	fun openGalleryPhotoPicker(fragment: Fragment) {
		fragment.context?.let { context ->
			val pickCameraImageIntent = getImageGalleryPickerIntent(context)
			openGalleryPicker(fragment, pickCameraImageIntent)
		}
	}

	private fun openGalleryPicker(fragment: Fragment, pickImageIntent: Intent?) {
		permissionHelper = WriteStoragePermissionHelper()
		permissionHelper?.let { permissionHelper ->
			permissionHelper.requestPermission(fragment,
					getPermissionGrantedListener(fragment, pickImageIntent),
					R.string.PERMISSION_STORAGE_TO_IMAGE_PICK)
		}
	}

	private fun openCameraPicker(fragment: Fragment, pickImageIntent: Intent?) {
		permissionHelper = CameraPermissionHelper()
		permissionHelper?.let { permissionHelper ->
			permissionHelper.requestPermission(fragment,
					getPermissionGrantedListener(fragment, pickImageIntent),
					R.string.PERMISSION_CAMERA_TO_TAKE_PHOTO)
		}

	}

	/**
	 * A null intent, meaning no app matched, makes a grant do nothing.
	 */
	private fun getPermissionGrantedListener(fragment: Fragment, pickImageIntent: Intent?):
			OnPermissionGrantedListener {
		return object : OnPermissionGrantedListener {
			override fun onPermissionGranted() {
				pickImageIntent?.let {
					// Uses the constructor's request code so the fragment can route the result
					// back to onActivityResult.
					fragment.startActivityForResult(it, requestCode)
				}
			}
		}
	}

	/**
	 * Passes null output path and size, so the image goes to a random file and fits inside the
	 * 800x600 default box, for example 4000x3000 becomes 800x600. The real path is then resolved
	 * through Utils before the listener gets it.
	 */
	fun onActivityResult(fragment: Fragment, data: Intent?, resourceUriListener: ResourceUriListener) {
		fragment.context?.let { context ->
			val pickedImagePath = getCompressedImageFromResult(context, data, photoPickerUri,
					null, null)
			val imageUri = Uri.fromFile(File(pickedImagePath))
			val imageRealPath = Utils.getRealImagePathFromURI(context, imageUri)
			resourceUriListener.onUriReceived(Uri.fromFile(File(imageRealPath)))
			// Clearing keeps a later result without data from reusing this camera file as its
			// source.
			clearPhotoPickerUri()
		}
	}

	fun saveState(outState: Bundle) {
		// Stored in the bundle so that recreation while the camera is open does not lose the
		// output location.
		outState.putParcelable(PHOTO_URI_EXTRA, photoPickerUri)
	}

	fun restoreState(savedInstanceState: Bundle) {
		photoPickerUri = savedInstanceState.getParcelable(PHOTO_URI_EXTRA)
	}

	fun clearPhotoPickerUri() {
		photoPickerUri = null
	}

	fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
		// Does nothing if no open call has been made yet.
		permissionHelper?.onRequestPermissionsResult(requestCode, grantResults)
	}

	companion object {
		private val PHOTO_URI_EXTRA = "PHOTO_URI_EXTRA"
	}

}
