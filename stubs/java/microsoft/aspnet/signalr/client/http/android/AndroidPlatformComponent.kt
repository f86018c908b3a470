// Stand-in for the Microsoft SignalR Java client's AndroidPlatformComponent: a small replacement
// written from this app's calls, on top of the served signalr4j client.
package microsoft.aspnet.signalr.client.http.android

import com.github.signalr4j.client.Logger
import com.github.signalr4j.client.Platform
import com.github.signalr4j.client.PlatformComponent
import com.github.signalr4j.client.http.HttpConnection

/**
 * Requests go through signalr4j's HttpURLConnection-based connection, without a proxy.
 */
class AndroidPlatformComponent : PlatformComponent {

    override fun createHttpConnection(logger: Logger): HttpConnection = Platform.createDefaultHttpConnection(logger)

    override fun getOSName(): String = "android"

    override fun useProxy(): Boolean = false

    override fun getProxyHost(): String? = null

    override fun getProxyPort(): Int = 0
}
