/*
 * Test helpers that post form or multipart bodies to the data endpoint over HttpURLConnection,
 * which goes through whatever proxy the http.proxyHost and http.proxyPort properties name. Cap
 * starts a local server and sets those properties to it, so requests from both the app and Srv
 * arrive at Cap.
 */
package com.milavo.vrtime.act;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.net.*;
import java.util.Base64;

/** Posts to the data server through the app's proxy; Cap is a capturing server of the test's own. */
final class Srv {
    /**
     * The photo part that add uploads, and the picture file that SendPreviewActivityTest writes.
     */
    static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    static String post(String... kv) throws Exception {
        return send(false, kv);
    }

    /** AddGuest with a photo; returns the new message's id. */
    static String add(String user, int type, double lat, double lng, String... kv) throws Exception {
        String f = "ajax,AddGuest,userid," + user + ",msgtype," + type + ",positionx," + lat + ",positiony," + lng;
        // Fixed and extra fields are joined with commas and split again, so no value may contain a
        // comma and the extras must come in pairs. The regex returns the "msg" value, or the whole
        // reply if there is none.
        return send(true, (f + (kv.length > 0 ? "," + String.join(",", kv) : "")).split(","))
                .replaceAll(".*\"msg\":\"([^\"]*)\".*", "$1");
    }

    private static String send(boolean multi, String... kv) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        // kv holds alternating names and values; an odd length throws on kv[i + 1]. Form mode
        // starts every pair with "&", so the body looks like "&ajax=Login&userName=u".
        for (int i = 0; i < kv.length; i += 2)
            b.write((multi ? "--B\r\nContent-Disposition: form-data; name=\"" + kv[i] + "\"\r\n\r\n" + kv[i + 1] + "\r\n"
                    : "&" + kv[i] + "=" + URLEncoder.encode(kv[i + 1], UTF_8)).getBytes(UTF_8));
        if (multi) {
            // The photo is always the last part, followed by the closing "--B--".
            b.write("--B\r\nContent-Disposition: form-data; name=\"photo\"; filename=\"p.png\"\r\n\r\n".getBytes(UTF_8));
            b.write(PNG);
            b.write("\r\n--B--\r\n".getBytes(UTF_8));
        }
        HttpURLConnection c = (HttpURLConnection) new URL("http://www.appserver.example/data.aspx").openConnection();
        c.setDoOutput(true);
        // The boundary B in the header matches the "--B" lines written above.
        c.setRequestProperty("Content-Type", multi ? "multipart/form-data; boundary=B" : "application/x-www-form-urlencoded");
        c.getOutputStream().write(b.toByteArray());
        return new String(c.getInputStream().readAllBytes(), UTF_8);
    }

    /** Answers every request with {@code answer}, keeping the last body and the count. */
    static final class Cap implements AutoCloseable {
        final HttpServer http;
        volatile String body;
        volatile int n;

        Cap(String answer) throws Exception {
            // Port 0 lets the system choose a free port, which is read back for the proxy setting.
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", ex -> {
                // Each request overwrites body, so only the latest one is kept.
                body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                n++;
                ex.sendResponseHeaders(200, 0);
                ex.getResponseBody().write(answer.getBytes(UTF_8));
                ex.close();
            });
            http.start();
            // These are JVM-wide settings and close does not clear them.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", "" + http.getAddress().getPort());
        }

        /** The last request carried field k = v (form or multipart). */
        boolean has(String k, String v) {
            // Wrapping the body in "&" lets the first and last form fields match as well. Form
            // values are compared URL-encoded, multipart values raw.
            return ("&" + body + "&").contains("&" + k + "=" + URLEncoder.encode(v, UTF_8) + "&")
                    || body.contains("name=\"" + k + "\"\r\n\r\n" + v + "\r\n");
        }

        public void close() {
            http.stop(0);
        }
    }
}
