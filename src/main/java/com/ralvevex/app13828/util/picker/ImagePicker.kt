/*
 * Builds the camera and gallery chooser intents and turns a picker result into a compressed JPEG
 * path. Each public intent function expands its base intents through createIntentList and wraps
 * them in one chooser, returning null when nothing matches. After the picker returns,
 * getCompressedImageFromResult chooses the source, either the camera output file or the returned
 * data URI, and passes it to compressImage. The output goes to the given path or to a new random
 * .jpeg under Configuration.PROJECT_DIR.
 */
package com.ralvevex.app13828.util.picker

import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Parcelable
import android.provider.MediaStore

import com.ralvevex.app13828.Configuration
import com.ralvevex.app13828.R
import com.ralvevex.app13828.util.createIntentList

import java.io.File
import java.util.UUID

private val MEDIA_STORE_RETURN_DATA = "return-data"

fun getPickImageIntent(context: Context, filePath: Uri): Intent? {
	return createChooser(context, takePhotoIntent(filePath), imageFromGalleryIntent())
}

private fun createChooser(context: Context, vararg pickerIntents: Intent): Intent? {
	val intentList = mutableListOf<Intent>()
	for (pickerIntent in pickerIntents) {
		// Entries from all base intents are gathered into one list, so the chooser offers both
		// camera and gallery apps.
		intentList += createIntentList(context, pickerIntent)
	}

	var chooserIntent: Intent? = null
	if (intentList.isNotEmpty()) {
		// The last entry becomes the chooser's main target and the rest go in
		// EXTRA_INITIAL_INTENTS, so with three entries the third is the target and the first two
		// are extras. Removing it first keeps it from being listed twice.
		chooserIntent = Intent.createChooser(intentList.removeAt(intentList.size - 1),
				context.getString(R.string.CHOOSE_OPTION))
		chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toTypedArray<Parcelable>())
	}
	// Null when no app matched any intent, and callers must handle that.
	return chooserIntent
}

private fun takePhotoIntent(filePath: Uri): Intent {
	val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
	intent.putExtra(MEDIA_STORE_RETURN_DATA, true)
	// With EXTRA_OUTPUT the camera writes the photo to filePath, which is why a camera result may
	// come back without a data URI.
	intent.putExtra(MediaStore.EXTRA_OUTPUT, filePath)
	return intent
}

fun getTakePhotoPickerIntent(context: Context, filePath: Uri) =
		createChooser(context, takePhotoIntent(filePath))

private fun imageFromGalleryIntent(): Intent {
	return Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
}

fun getImageGalleryPickerIntent(context: Context) = createChooser(context, imageFromGalleryIntent())

fun getCompressedImageFromResult(context: Context, imageReturnedIntent: Intent?,
								 filePath: Uri?, definedOutputPath: String?,
								 requiredSize: Point?): String {
	// A result counts as a camera shot when an output URI was saved and the result has no intent
	// or no data. A gallery pick sets data and takes the other branch even if filePath is set.
	val isRotatedResult = filePath != null &&
			(imageReturnedIntent == null || imageReturnedIntent!!.data == null)
	val imagePath: Any?

	if (isRotatedResult) {
		val path: String? = filePath?.path
		imagePath = Uri.fromFile(File(path))
	} else {
		imagePath = imageReturnedIntent?.data
	}
	val compressedPath = definedOutputPath
			?: Configuration.PROJECT_DIR + "/" + UUID.randomUUID().toString() + ".jpeg"
	compressImage(context, imagePath.toString(), compressedPath, requiredSize)
	return compressedPath
}

/**
 * Uses the same output-path rule as getCompressedImageFromResult, but the caller supplies the
 * source string directly.
 */
fun getCompressedImageFromResultEditProfile(context: Context, selectedImage: String,
											definedOutputPath: String?, requiredSize: Point?): String {
	val compressedPath = definedOutputPath
			?: Configuration.PROJECT_DIR + "/" + UUID.randomUUID().toString() + ".jpeg"
	compressImage(context, selectedImage, compressedPath, requiredSize)
	return compressedPath
}
