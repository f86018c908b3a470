/*
 * Turns local file URIs into multipart uploads and file names into download requests against
 * FileApi. Every upload goes through createMultipartBody and differs only in its form field name
 * and endpoint. Every download first resolves a full URL from a name through a helper, then calls
 * the same downloadFile endpoint. All calls run through runAsync with the shared
 * TokenErrorHandler, but only the downloads return the resulting Job, so only they can be
 * cancelled by the caller through it.
 */
package com.ralvevex.app13828.component.network.repository

import android.net.Uri
import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.component.network.api.FileApi
import com.ralvevex.app13828.model.file.UploadedFileModel
import com.ralvevex.app13828.util.extension.runAsync
import com.ralvevex.app13828.util.fileUrl
import com.ralvevex.app13828.util.imageUrl
import com.ralvevex.app13828.util.videoUrl
import kotlinx.coroutines.Job
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.ResponseBody
import java.io.File
import kotlin.coroutines.CoroutineContext

class FileRepository(
    private val fileApi: FileApi,
    private val tokenErrorHandler: TokenErrorHandler
) {

    /**
     * Builds a form-data part from the URI's path. A null path falls back to an empty string
     * rather than failing here. The media type is always multipart/form-data, whatever the kind of
     * file. The part's filename is the last path segment, so /sdcard/a/pic.jpg is sent as pic.jpg
     * under the field formDataName.
     */
    private fun createMultipartBody(fileUri: Uri, formDataName: String): MultipartBody.Part {
        val path = fileUri.path ?: ""
        val file = File(path)
        val requestBody = file.asRequestBody("multipart/form-data".toMediaTypeOrNull())
        return MultipartBody.Part.createFormData(formDataName, file.name, requestBody)
    }

    fun uploadImage(
        imageFile: Uri, coroutineContext: CoroutineContext,
        onSuccess: (List<UploadedFileModel>) -> Unit, onFailed: (httpCode: Int, errorText: String) -> Unit
    ) {
        // Each upload method uses its own form field name, here picture, and otherwise builds the
        // request identically.
        val multipartBody = createMultipartBody(imageFile, "picture")
        fileApi.uploadImage(multipartBody).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadVideo(
        videoFile: Uri, coroutineContext: CoroutineContext,
        onSuccess: (List<UploadedFileModel>) -> Unit, onFailed: (httpCode: Int, errorText: String) -> Unit
    ) {
        val multipartBody = createMultipartBody(videoFile, "video")
        fileApi.uploadVideo(multipartBody).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadAudio(
        audioFile: Uri, coroutineContext: CoroutineContext,
        onSuccess: (List<UploadedFileModel>) -> Unit, onFailed: (httpCode: Int, errorText: String) -> Unit
    ) {
        val multipartBody = createMultipartBody(audioFile, "audio")
        fileApi.uploadAudio(multipartBody).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun uploadFile(
        file: Uri, coroutineContext: CoroutineContext,
        onSuccess: (List<UploadedFileModel>) -> Unit, onFailed: (httpCode: Int, errorText: String) -> Unit
    ) {
        val multipartBody = createMultipartBody(file, "file")
        fileApi.uploadFile(multipartBody).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun downloadImage(
        imageName: String, coroutineContext: CoroutineContext,
        onSuccess: (ResponseBody) -> Unit, onFailed: (httpCode: Int, errorText: String) -> Unit
    ): Job {
        // The !! throws NullPointerException on the calling thread if imageUrl returns null for
        // this name, before any request starts; the same holds for videoUrl and fileUrl below.
        val fullPath = imageUrl(imageName)!!
        return fileApi.downloadFile(fullPath).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun downloadVideo(
        videoName: String, coroutineContext: CoroutineContext,
        onSuccess: (ResponseBody) -> Unit, onFailed: (httpCode: Int, errorText: String) -> Unit
    ): Job {
        val fullPath = videoUrl(videoName)!!
        return fileApi.downloadFile(fullPath).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun downloadFile(
        fileName: String, coroutineContext: CoroutineContext,
        onSuccess: (ResponseBody) -> Unit, onFailed: (httpCode: Int, errorText: String) -> Unit
    ): Job {
        val fullPath = fileUrl(fileName)!!
        return fileApi.downloadFile(fullPath).runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }
}
