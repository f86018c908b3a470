package com.ralvevex.app13828.component.network

/**
 * Body of RefreshTokenApi.refreshToken, sent as {"refresh_token": "..."}.
 */
data class RefreshTokenBody(val refreshToken: String)
