/*
 * Holds an access token and a refresh token, each empty by default.
 */
package com.ralvevex.app13828.model.network

data class AccessTokenResponseModel(val accessToken: String = "",
                                    val refreshToken: String = "")
