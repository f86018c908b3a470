/*
 * Lets a fragment pick a file of any type through a system chooser, then checks the returned file
 * before passing it on. openPicker starts the chooser under the request code given to the
 * constructor. The fragment must route the matching result to onActivityResult, which resolves the
 * URI to a file path, shows a toast for unresolvable or oversized files, and otherwise hands a
 * file URI to the listener.
 */
package com.ralvevex.app13828.util.picker

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.Fragment

import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.toast.showErrorToast
import com.ralvevex.app13828.util.toast.showToast
import com.ralvevex.app13828.util.toast.ToastType

import java.io.File

import life.knowledge4.videotrimmer.utils.FileUtils

class FilePickerOpener(private val mRequestCode: Int) {

	fun openPicker(fragment: Fragment) {
		val intent = Intent(Intent.ACTION_GET_CONTENT)
		intent.type = "*/*"
		val context: Context = fragment.context!!
		try {
			fragment.startActivityForResult(
					Intent.createChooser(intent, context.getString(R.string.CHOOSE_OPTION)),
					mRequestCode)
		} catch (ex: ActivityNotFoundException) {
			// Reached when no installed activity can handle the chooser.
			showToast(context, "Please install a File Manager", ToastType.INFO)
		}

	}

	fun onActivityResult(context: Context, data: Intent?, resourceUriListener: ResourceUriListener) {
		try {
			val fileUri = data?.data
			val path = fileUri?.let { FileUtils.getPath(context, fileUri) }
			// Null here covers three cases: no result intent, an intent without a data URI, and a
			// URI that FileUtils cannot resolve to a path.
			if (path == null || path.isEmpty()) {
				showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
				return
			}

			val file = File(path!!)
			// The limit is 50 * 1000000 = 50,000,000 bytes, so a 60,000,000-byte file gets the
			// error toast while exactly 50,000,000 bytes passes.
			if (file.length() > MAX_FILE_SIZE_BYTES) {
				showErrorToast(context, errorMsg = context.getString(R.string.FILE_IS_TOO_LARGE,
						MAX_FILE_SIZE_MB))
			} else {
				resourceUriListener.onUriReceived(Uri.fromFile(file))
			}
		} catch (ex: SecurityException) {
			// A SecurityException while resolving the URI or reading the file shows the same
			// unsupported-file message as an empty path.
			showToast(context, R.string.FILE_IS_NOT_SUPPORTED, ToastType.INFO)
		}
	}

	companion object {
		private val MAX_FILE_SIZE_MB = 50L
		private val MAX_FILE_SIZE_BYTES = MAX_FILE_SIZE_MB * 1000000
	}
}
