/*
 * Credentials whose prepareRequest leaves every SignalR request unchanged.
 */
package com.ralvevex.app13828.service

import microsoft.aspnet.signalr.client.Credentials
import microsoft.aspnet.signalr.client.http.Request

internal object NoOpCredentials : Credentials {
    override fun prepareRequest(request: Request?) { }
}
