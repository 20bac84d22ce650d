/*
 * Stand-in for the vendor's licence server, which can't be had here: a small JDK HTTP server on
 * this machine that answers every licence search "not found". It never grants a licence.
 */
package licenseserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

public final class LicenseServer {

    private final HttpServer server;

    private LicenseServer(HttpServer server) {
        this.server = server;
    }

    /** Serves the search path of the given address (the app's license_server_url) on its port. */
    public static LicenseServer start(String url) throws IOException {
        URI uri = URI.create(url);
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            byte[] body = "{\"found\": false, \"message\": \"No licence is registered for this email.\"}"
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return new LicenseServer(server);
    }

    public void stop() {
        server.stop(0);
    }
}
