/*
 * Wraps three add-on endpoints of AddonApi so callers receive results through callbacks instead of
 * awaiting them. Each method calls the api at once, then passes the returned call to runAsync, or
 * to runWithoutResultAsync when no body is delivered. The caller's coroutine context, its success
 * and failure callbacks and the shared TokenErrorHandler go along with it.
 */
package com.ralvevex.app13828.component.network.repository

import com.ralvevex.app13828.component.network.TokenErrorHandler
import com.ralvevex.app13828.component.network.api.AddonApi
import com.ralvevex.app13828.model.PaginationResponse
import com.ralvevex.app13828.model.addon.AppPageModel
import com.ralvevex.app13828.model.addon.PageEmailModel
import com.ralvevex.app13828.model.addon.TabSectionsItem
import com.ralvevex.app13828.util.extension.runAsync
import com.ralvevex.app13828.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class AddonRepository(private val addonApi: AddonApi,
                      private val tokenErrorHandler: TokenErrorHandler) {

    fun getAppPages(pageId: Int, coroutineContext: CoroutineContext, onSuccess: (AppPageModel) -> Unit,
                    onFailed: (Int?, String) -> Unit) {
        runAsync(addonApi.getAppPages(pageId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * lastSectionId is forwarded unchanged, null included, so paging from a given section depends
     * entirely on how the api treats that value.
     */
    fun getTabSections(tabId: Int, lastSectionId: Int?, coroutineContext: CoroutineContext,
                       onSuccess: (PaginationResponse<TabSectionsItem>) -> Unit, onFailed: (Int?, String) -> Unit) {
        runAsync(addonApi.getTabSections(tabId, lastSectionId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendSharePage(pageEmailModel: PageEmailModel, coroutineContext: CoroutineContext,
                      onSuccess: () -> Unit, onFailed: (Int?, String) -> Unit){
        runWithoutResultAsync(addonApi.sendSharePage(pageEmailModel), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
