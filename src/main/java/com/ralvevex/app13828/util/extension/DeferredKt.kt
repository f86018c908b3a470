package com.ralvevex.app13828.util.extension

import com.ralvevex.app13828.component.network.RetrofitException
import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.model.eventbus.ShowBlockScreenEvent

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Awaits the call in coroutineContext and reports to one callback: onSuccess with the result, or
 * onFailed with a string resource and the error text. A 401 first renews the token, so the next
 * call goes out with it. Cancelling the returned job cancels the call and reports nothing.
 */
fun <T> Deferred<T>.runAsync(coroutineContext: CoroutineContext,
                             onSuccess: (T) -> Unit,
                             onFailed: (Int, String) -> Unit,
                             tokenErrorHandler: TokenErrorHandler): Job =
        CoroutineScope(coroutineContext).launch {
            val result = try {
                await()
            } catch (e: CancellationException) {
                this@runAsync.cancel()
                throw e
            } catch (e: Exception) {
                val exception = RetrofitException.from(e)
                if (exception.isUnauthorized) {
                    tokenErrorHandler.refreshToken()
                }
                exception.report(onFailed)
                return@launch
            }
            onSuccess(result)
        }

/**
 * Same as runAsync for calls whose response body is not read.
 */
fun <T> Deferred<T>.runWithoutResultAsync(coroutineContext: CoroutineContext,
                                          onSuccess: () -> Unit,
                                          onFailed: (Int, String) -> Unit,
                                          tokenErrorHandler: TokenErrorHandler): Job =
        runAsync(coroutineContext, { onSuccess() }, onFailed, tokenErrorHandler)

@JvmName("runAsyncOf")
fun <T> runAsync(deferred: Deferred<T>,
                 coroutineContext: CoroutineContext,
                 onSuccess: (T) -> Unit,
                 onFailed: (Int, String) -> Unit,
                 tokenErrorHandler: TokenErrorHandler): Job =
        deferred.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

@JvmName("runWithoutResultAsyncOf")
fun <T> runWithoutResultAsync(deferred: Deferred<T>,
                              coroutineContext: CoroutineContext,
                              onSuccess: () -> Unit,
                              onFailed: (Int, String) -> Unit,
                              tokenErrorHandler: TokenErrorHandler): Job =
        deferred.runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

/**
 * Awaits both calls and hands their results over as one pair. The first failure cancels the
 * other call and is reported once; no token renewal is tried.
 */
fun <A, B> zip(coroutineContext: CoroutineContext,
               first: Deferred<A>,
               second: Deferred<B>,
               onSuccess: (Pair<A, B>) -> Unit,
               onFailed: (Int?, String) -> Unit): Job =
        CoroutineScope(coroutineContext).launch {
            val result = try {
                Pair(first.await(), second.await())
            } catch (e: CancellationException) {
                first.cancel()
                second.cancel()
                throw e
            } catch (e: Exception) {
                first.cancel()
                second.cancel()
                RetrofitException.from(e).report(onFailed)
                return@launch
            }
            onSuccess(result)
        }

/**
 * A stopped application opens the block screen instead of an error message.
 */
private fun RetrofitException.report(onFailed: (Int, String) -> Unit) {
    Timber.w(this, "request failed, kind = $kind, code = $code")
    if (isApplicationStopped) {
        EventBus.getDefault().post(ShowBlockScreenEvent())
    } else {
        onFailed(errorRes, message ?: "")
    }
}
