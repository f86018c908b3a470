// Stand-in for the Microsoft SignalR Java client's http.Request: the served signalr4j request.
package microsoft.aspnet.signalr.client.http

typealias Request = com.github.signalr4j.client.http.Request
