package com.ralvevex.app13828.component.network

import androidx.annotation.StringRes

import com.ralvevex.app13828.R
import com.google.gson.Gson

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.HttpException

import timber.log.Timber

/**
 * A failed API call, sorted by kind. An HTTP error keeps its status code and the server's error
 * key, read from an error body like {"message": "ERROR_APPLICATION_IS_STOPPED"}.
 */
class RetrofitException private constructor(
        message: String?,
        val kind: Kind,
        val code: Int?,
        val serverError: String?,
        cause: Throwable
) : RuntimeException(message, cause) {

    enum class Kind { NETWORK, HTTP, UNEXPECTED }

    val isUnauthorized: Boolean
        get() = code == HTTP_UNAUTHORIZED

    val isApplicationStopped: Boolean
        get() = serverError == ERROR_APPLICATION_IS_STOPPED

    /**
     * The string resource named like the server's error key, e.g. ERROR_COUPON_CODE_IS_INVALID,
     * else the generic server error.
     */
    @get:StringRes
    val errorRes: Int
        get() = serverError?.let { findStringRes(it) } ?: R.string.ERROR_AN_INTERNAL_SERVER_ERROR

    private class ServerError(val message: String?)

    companion object {
        const val ERROR_APPLICATION_IS_STOPPED = "ERROR_APPLICATION_IS_STOPPED"
        private const val HTTP_UNAUTHORIZED = 401

        fun from(throwable: Throwable): RetrofitException = when (throwable) {
            is RetrofitException -> throwable
            is HttpException -> {
                val serverError = readServerError(throwable.response()?.errorBody())
                RetrofitException(serverError ?: throwable.message, Kind.HTTP, throwable.code(), serverError, throwable)
            }
            is IOException -> RetrofitException(throwable.message, Kind.NETWORK, null, null, throwable)
            else -> RetrofitException(throwable.message, Kind.UNEXPECTED, null, null, throwable)
        }

        private fun readServerError(body: ResponseBody?): String? {
            return try {
                body?.string()?.let { Gson().fromJson(it, ServerError::class.java)?.message }
            } catch (e: Exception) {
                // A body that is not such JSON carries no key.
                Timber.w(e, "readServerError")
                null
            }
        }

        private fun findStringRes(name: String): Int? {
            return try {
                R.string::class.java.getField(name).getInt(null)
            } catch (e: NoSuchFieldException) {
                null
            }
        }
    }
}
