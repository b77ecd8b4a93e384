/*
 * Runs a loopback HTTP server on a free port and makes it the JVM's HTTP proxy, so plain HTTP
 * requests to any host reach it. For each request, the URL-encoded body fields and the Cookie
 * header go into one map on requests for the test to poll. Every request gets answer back with
 * status 200. close stops the server and clears both proxy properties.
 */
package com.milavo.vrtime;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.util.*;
import java.util.concurrent.*;

/** The HTTP proxy for a test: answers {@link #answer}, keeps each request's form fields and Cookie header. */
public final class FakeServer implements AutoCloseable {
    /**
     * Volatile because the handler thread reads it while the test thread sets it.
     */
    public volatile String answer = "";
    public final BlockingQueue<Map<String, String>> requests = new LinkedBlockingQueue<>();
    private final HttpServer http;

    public FakeServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", ex -> {
            Map<String, String> f = new HashMap<>();
            for (String p : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                int eq = p.indexOf('=');
                // Pairs with no '=' or an empty name are skipped, and a later duplicate name
                // overwrites the earlier one.
                if (eq > 0) f.put(URLDecoder.decode(p.substring(0, eq), UTF_8), URLDecoder.decode(p.substring(eq + 1), UTF_8));
            }
            // With no Cookie header, String.valueOf stores the string "null".
            f.put("Cookie", String.valueOf(ex.getRequestHeaders().getFirst("Cookie")));
            requests.add(f);
            byte[] b = answer.getBytes(UTF_8);
            // For an empty answer, -1 means no body; a length of 0 would mean a chunked body
            // instead.
            ex.sendResponseHeaders(200, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        http.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(http.getAddress().getPort()));
    }

    @Override
    public void close() {
        http.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
