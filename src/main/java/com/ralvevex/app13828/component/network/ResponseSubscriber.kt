package com.ralvevex.app13828.component.network

import androidx.annotation.StringRes

import rx.Subscriber

/**
 * Rx subscriber for API results: each item goes to onSuccess, and an error arrives as a
 * RetrofitException with its string resource and message.
 */
abstract class ResponseSubscriber<T> : Subscriber<T>() {

    abstract fun onSuccess(response: T)

    abstract fun onError(exception: RetrofitException, @StringRes errorRes: Int?, message: String?)

    override fun onNext(response: T) {
        onSuccess(response)
    }

    override fun onError(throwable: Throwable) {
        val exception = RetrofitException.from(throwable)
        onError(exception, exception.errorRes, exception.message)
    }

    override fun onCompleted() {
    }
}
