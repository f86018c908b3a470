// Backend stand-in for the app's REST API and chat hub (no real server can be had here): the public
// socket. The JDK HttpServer cannot switch a connection to WebSocket, and signalr4j's
// AutomaticTransport tries webSockets first and drops the whole connection when that fails; so
// WebSocket upgrades are served here and every other connection is piped to the HttpServer.
package stubs.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.concurrent.ExecutorService;

final class Front {

    private final ServerSocket serverSocket;
    private final int innerPort;
    private final Hub hub;
    private final ExecutorService executor;
    private volatile boolean stopped;

    Front(int port, int innerPort, Hub hub, ExecutorService executor) throws IOException {
        this.innerPort = innerPort;
        this.hub = hub;
        this.executor = executor;
        serverSocket = new ServerSocket();
        serverSocket.setReuseAddress(true);
        serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        executor.execute(this::accept);
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        stopped = true;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    private void accept() {
        while (!stopped) {
            try {
                Socket client = serverSocket.accept();
                executor.execute(() -> serve(client));
            } catch (IOException e) {
                if (!stopped) e.printStackTrace();
            }
        }
    }

    private void serve(Socket client) {
        try (Socket socket = client) {
            InputStream in = socket.getInputStream();
            byte[] head = readHead(in);
            if (head == null) return;
            String text = new String(head, StandardCharsets.ISO_8859_1);
            if (text.toLowerCase(Locale.ROOT).contains("\nupgrade: websocket")) {
                hub.serveWebSocket(text, in, socket.getOutputStream());
            } else {
                pipe(socket, head);
            }
        } catch (IOException e) {
            // the peer went away
        }
    }

    /** The request line and headers, up to the empty line; null when the peer closed first. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int state = 0;
        while (state < 4) {
            int b = in.read();
            if (b < 0) return head.size() == 0 ? null : head.toByteArray();
            head.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : (b == '\r' ? 1 : 0);
        }
        return head.toByteArray();
    }

    /** Sends the connection's bytes both ways between the client and the HttpServer. */
    private void pipe(Socket client, byte[] head) throws IOException {
        try (Socket inner = new Socket(InetAddress.getByName("127.0.0.1"), innerPort)) {
            inner.setTcpNoDelay(true);
            client.setTcpNoDelay(true);
            OutputStream toInner = inner.getOutputStream();
            toInner.write(head);
            toInner.flush();
            // The server's side decides when the connection ends: its copy runs here.
            executor.execute(() -> copy(client, inner));
            copy(inner, client);
        }
    }

    private static void copy(Socket from, Socket to) {
        byte[] buffer = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
                out.flush();
            }
        } catch (IOException e) {
            // one side closed
        } finally {
            try {
                to.shutdownOutput();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }
}
