/*
 * Stand-in for the more-apps service (Apis.Host), which can't be had here: a plain HTTP server on this
 * machine's loopback that answers every GET with the JSON list of apps in the file it is given
 * (stubs/moreapps.json). Point Apis.Host at url().
 */
package com.solletor.maxhdvideoplayer.host;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;

public class MoreAppsServer {

    private final HttpServer server;

    public MoreAppsServer(final Path appsFile) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(appsFile);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url() {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/app_link/";
    }

    public void stop() {
        server.stop(0);
    }
}
