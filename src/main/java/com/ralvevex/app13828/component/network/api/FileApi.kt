/*
 * Uploads images, audio, video and generic files, each as a single multipart part that answers
 * with a list of UploadedFileModel, and downloads a file by URL.
 */
package com.ralvevex.app13828.component.network.api

import com.ralvevex.app13828.model.file.UploadedFileModel
import kotlinx.coroutines.Deferred
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

interface FileApi {
    @POST("Upload")
    @Multipart
    fun uploadImage(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @POST("Upload/Sound")
    @Multipart
    fun uploadAudio(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    /**
     * The fixed convert=true query is part of the route itself, so every video upload sends it.
     */
    @POST("Upload/Video?convert=true")
    @Multipart
    fun uploadVideo(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @POST("Upload/File")
    @Multipart
    fun uploadFile(@Part file: MultipartBody.Part): Deferred<List<UploadedFileModel>>

    @GET
    fun downloadFile(@Url fileUrl: String): Deferred<ResponseBody>
}
