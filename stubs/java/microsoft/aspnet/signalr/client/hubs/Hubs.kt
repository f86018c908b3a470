// Stand-in for the Microsoft SignalR Java client's hub types (microsoft.aspnet.signalr.client.hubs):
// the served signalr4j classes, which connect to the hub and dispatch its calls.
package microsoft.aspnet.signalr.client.hubs

typealias HubConnection = com.github.signalr4j.client.hubs.HubConnection

typealias HubProxy = com.github.signalr4j.client.hubs.HubProxy

typealias SubscriptionHandler1<E> = com.github.signalr4j.client.hubs.SubscriptionHandler1<E>
