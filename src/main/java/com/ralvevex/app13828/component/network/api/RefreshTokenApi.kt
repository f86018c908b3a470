/*
 * Exchanges a RefreshTokenBody for a new AccessTokenResponseModel through a single JSON POST.
 */
package com.ralvevex.app13828.component.network.api

import com.ralvevex.app13828.component.network.RefreshTokenBody
import com.ralvevex.app13828.model.network.AccessTokenResponseModel
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

interface RefreshTokenApi {

    @POST("account/App/RefreshToken")
    fun refreshToken(@Body request: RefreshTokenBody): Deferred<AccessTokenResponseModel>
}
