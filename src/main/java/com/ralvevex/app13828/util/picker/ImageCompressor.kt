package com.ralvevex.app13828.util.picker

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.net.Uri

import androidx.exifinterface.media.ExifInterface

import com.ralvevex.app13828.util.FileUtils

import java.io.FileOutputStream

import timber.log.Timber

private val QUALITY = 80
/**
 * The target box is 800 x 600, since 800 * 0.75 = 600.
 */
private val MAX_HEIGHT = 800.0f * 0.75f
private val MAX_WIDTH = 800.0f
private val COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG

fun compressImage(context: Context, inputImageUri: String, outputImageUri: String,
				  requiredSize: Point?) {
	Timber.d("compressImage, inputImageUri " + inputImageUri)
	val imageFilePath = getRealPathFromURI(context, inputImageUri)
	val options = BitmapFactory.Options()
	// This bounds-only decode fills outWidth and outHeight, which the sizing below reads.
	options.inJustDecodeBounds = true
	BitmapFactory.decodeFile(imageFilePath, options)

	var actualHeight = options.outHeight
	var actualWidth = options.outWidth
	if (requiredSize == null) {
		val maxHeight: Float
		val maxWidth: Float
		// Float division: 4000x3000 gives about 1.333, and 3000x4000 gives 0.75.
		var imgRatio = actualWidth.toFloat() / actualHeight

		if (imgRatio == 0f) {
			imgRatio = 1f
		}

		maxHeight = MAX_HEIGHT
		maxWidth = MAX_WIDTH
		// 800 / 600 is about 1.333.
		val maxRatio = maxWidth / maxHeight
		val currentHeight = actualHeight.toFloat()
		val currentWidth = actualWidth.toFloat()

		//width and height values are set maintaining the aspect ratio of the image
		if (currentHeight > maxHeight || currentWidth > maxWidth) {
			// Example: 1000x2000 gives a ratio of 0.5, below 1.333, so the scale is 600 / 2000 = 0.3
			// and the size is 300x600. A 4:3 image equals maxRatio and also scales by height.
			if (imgRatio <= maxRatio) {
				imgRatio = maxHeight / currentHeight
				actualWidth = (imgRatio * actualWidth).toInt()
				actualHeight = maxHeight.toInt()

			} else if (imgRatio > maxRatio) {
				// Example: 4000x2000 gives a ratio of 2, so the scale is 800 / 4000 = 0.2 and the
				// size is 800x400.
				imgRatio = maxWidth / currentWidth
				actualHeight = (imgRatio * actualHeight).toInt()
				actualWidth = maxWidth.toInt()
			}
		}
	} else {
		// The required size is used as given, and the aspect ratio is not kept.
		actualWidth = requiredSize.x
		actualHeight = requiredSize.y
	}

	options.inSampleSize = calculateInSampleSize(options, actualWidth, actualHeight)
	options.inJustDecodeBounds = false
	options.inPurgeable = true
	options.inInputShareable = true
	options.inTempStorage = ByteArray(16 * 1024)
	val bitmap = BitmapFactory.decodeFile(imageFilePath, options)

	val scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888)

	// The ratios map the decoded size onto the target canvas. The scale is about the centre,
	// where the bitmap is drawn centred.
	val ratioX = actualWidth / options.outWidth.toFloat()
	val ratioY = actualHeight / options.outHeight.toFloat()
	val middleX = actualWidth / 2.0f
	val middleY = actualHeight / 2.0f

	val scaleMatrix = Matrix()
	scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)

	val canvas = Canvas(scaledBitmap)
	canvas.setMatrix(scaleMatrix)
	canvas.drawBitmap(bitmap, middleX - bitmap.width / 2, middleY - bitmap.height / 2,
			Paint(Paint.FILTER_BITMAP_FLAG))


	val matrix: Matrix
	val exif = ExifInterface(imageFilePath)

	// Other orientations, including mirrored ones, are left as they are.
	val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)

	matrix = Matrix()
	when (orientation) {
		ExifInterface.ORIENTATION_ROTATE_90 -> {
			matrix.postRotate(90f)
		}
		ExifInterface.ORIENTATION_ROTATE_180 -> {
			matrix.postRotate(180f)
		}
		ExifInterface.ORIENTATION_ROTATE_270 -> {
			matrix.postRotate(270f)
		}
	}
	// Rotation comes after scaling, so for 90 and 270 the output width and height swap.
	val scaledOrientedBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0,
			scaledBitmap.width, scaledBitmap.height, matrix, true)

	FileOutputStream(outputImageUri).use { out ->
		scaledOrientedBitmap.compress(COMPRESS_FORMAT, QUALITY, out)
	}

}

private fun getRealPathFromURI(context: Context, contentURI: String): String {
	val contentUri = Uri.parse(contentURI)
	// Tries the FileUtils path first, then the URI's path part, then the raw string.
	return FileUtils.getPath(context, contentUri) ?: contentUri.path ?: contentURI
}

/**
 * Example: 4000x3000 into 800x600 gives both ratios 5. 12,000,000 / 25 = 480,000 is within the
 * 960,000 cap, so the result is 5.
 */
private fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
	// Raw height and width of image
	val height = options.outHeight
	val width = options.outWidth
	var inSampleSize = 1

	if (height > reqHeight || width > reqWidth) {

		// Calculate ratios of height and width to requested height and width
		val heightRatio = Math.round(height.toFloat() / reqHeight.toFloat())
		val widthRatio = Math.round(width.toFloat() / reqWidth.toFloat())

		// Choose the smallest ratio as inSampleSize value
		inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
	}

	// This offers some additional logic in case the image has a strange
	// aspect ratio. For example, a panorama may have a much larger
	// width than height. In these cases the total pixels might still
	// end up being too large to fit into the memory allocated to our
	// app so we have to dynamically calculate the size based on the
	// ratios rather than just the dimensions
	val totalPixels = (width * height).toFloat()

	// Anything more than 2x the requested pixels we'll sample down further
	val totalReqPixelsCap = (reqWidth * reqHeight * 2).toFloat()

	// Keeps growing the sample size until the decoded pixel count is at most twice the requested
	// area.
	while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
		inSampleSize++
	}

	return inSampleSize
}
