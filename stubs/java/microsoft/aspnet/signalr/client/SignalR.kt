// Stand-in for the Microsoft SignalR Java client's core types (microsoft.aspnet.signalr.client):
// a small replacement written from this app's calls, handing on to the served signalr4j client,
// which has the same API under com.github.signalr4j.client.
package microsoft.aspnet.signalr.client

import com.github.signalr4j.client.PlatformComponent

typealias ConnectionState = com.github.signalr4j.client.ConnectionState

typealias LogLevel = com.github.signalr4j.client.LogLevel

typealias Logger = com.github.signalr4j.client.Logger

typealias Credentials = com.github.signalr4j.client.Credentials

object Platform {

    /**
     * Every later connection makes its HTTP requests through this component.
     */
    @JvmStatic
    fun loadPlatformComponent(component: PlatformComponent) {
        com.github.signalr4j.client.Platform.loadPlatformComponent(component)
    }
}
