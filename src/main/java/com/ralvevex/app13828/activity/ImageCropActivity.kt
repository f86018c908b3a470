/*
 * Lets a fragment send an image URI to a crop screen and get back the original and the cropped
 * image as URI strings. startForResult puts the source URI in the launching intent, and onCreate
 * loads it into the cropper asynchronously. The done button asks for an asynchronous crop. When
 * the crop completes, the bitmap is saved as a JPEG in the cache directory, both URIs go into a
 * result intent with RESULT_OK, and the activity finishes. The caller then reads them with
 * getResult. Back finishes without setting a result.
 */
package com.ralvevex.app13828.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ralvevex.app13828.R
import com.ralvevex.app13828.activity.base.BaseActivity
import com.theartofdev.edmodo.cropper.CropImageView
import kotlinx.android.synthetic.main.activity_image_crop.*
import java.io.File

class ImageCropActivity : BaseActivity() {

    companion object {

        private const val EXTRA_IMAGE_URI = "EXTRA_IMAGE_URI"
        private const val EXTRA_CROPPED_IMAGE = "EXTRA_CROPPED_IMAGE"
        private const val EXTRA_ORIGINAL_IMAGE = "EXTRA_ORIGINAL_IMAGE"

        fun startForResult(fragment: Fragment, imageUri: Uri, requestCode: Int) {
            val activity = fragment.activity
            val intent = Intent(activity, ImageCropActivity::class.java)
            intent.putExtra(EXTRA_IMAGE_URI, imageUri.toString())
            fragment.startActivityForResult(intent, requestCode)
        }

        /**
         * Reads the two extras that createResultIntentAndFinish sets, so it fits only a RESULT_OK
         * intent from this activity.
         */
        fun getResult(intent: Intent): Result {
            val croppedImageUri = intent.getStringExtra(EXTRA_CROPPED_IMAGE)
            val originalImageUri = intent.getStringExtra(EXTRA_ORIGINAL_IMAGE)
            return Result(originalImageUri, croppedImageUri)
        }
    }

    class Result(val originalImage: String, val croppedImage: String)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_crop)

        /**
         * The crop runs off the main thread, and its result arrives through the listener set in
         * initCropImageView, not here.
         */
        done.setOnClickListener { cropImageView.getCroppedImageAsync() }
        back.setOnClickListener { finish() }

        initCropImageView()
    }

    private fun initCropImageView() {
        val imageUri = Uri.parse(intent.getStringExtra(EXTRA_IMAGE_URI))

        cropImageView.setImageUriAsync(imageUri)
        // The listener is set when the screen is created, so it is in place before the done button
        // can request a crop.
        cropImageView.setOnCropImageCompleteListener { _, result -> createResultIntentAndFinish(result) }
    }

    private fun createResultIntentAndFinish(result: CropImageView.CropResult) {
        val cropImageUri = Uri.fromFile(getFile(result.bitmap))

        val intent = Intent()
        intent.putExtra(EXTRA_CROPPED_IMAGE, cropImageUri.toString())
        // originalUri is the URI the view was loaded from in initCropImageView, so the caller gets
        // back its own input.
        intent.putExtra(EXTRA_ORIGINAL_IMAGE, result.originalUri.toString())
        setResult(Activity.RESULT_OK, intent)

        finish()
    }

    // Writes the cropped bitmap as a JPEG into the cache directory
    private fun getFile(bitmap: Bitmap): File {
        val outputFile = File(cacheDir, "${System.currentTimeMillis()}.jpeg")
        // Quality 100 is the highest JPEG setting, and use closes the stream even if compress
        // throws.
        outputFile.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return outputFile
    }
}
