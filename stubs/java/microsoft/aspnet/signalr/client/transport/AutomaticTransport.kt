// Stand-in for the Microsoft SignalR Java client's AutomaticTransport: the served signalr4j one,
// which tries WebSockets, then server-sent events, then long polling.
package microsoft.aspnet.signalr.client.transport

typealias AutomaticTransport = com.github.signalr4j.client.transport.AutomaticTransport
