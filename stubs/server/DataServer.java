// Stand-in for vrtime's data server (POST /data.aspx, dispatching on the "ajax" field). It keeps
// users, messages and complaints in memory and uploaded files in a folder of its own, served back
// under GET /files/<name>. The app reaches it through the JVM proxy settings
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so request URIs may be absolute; only the
// path is looked at.
//
// Run: java stubs/server/DataServer.java PORT [FOLDER] [SECONDS]
//   PORT 0 picks a free port; FOLDER defaults to a new temp dir; SECONDS (or -Dserver.seconds=N,
//   default 600) is the lifetime after which the server stops by itself.
// In-process: DataServer s = DataServer.start(port, folder); s.port(); s.stop();

package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DataServer {
    /** One stored message (AddGuest). */
    static final class Msg {
        String id, userid, text, photo, video, typeid, gifName;
        double px, py, gifX, gifY;
        int msgtype, fetched, complaints;
        long seq, created;
    }

    /** An uploaded part that carried a filename. */
    record Upload(String filename, byte[] data) {}

    private final HttpServer http;
    private final Path folder;
    private final List<Msg> messages = new ArrayList<>();
    /** userName -> {latitude, longitude, seq of the newest message when the user last logged in}. */
    private final Map<String, double[]> users = new HashMap<>();
    private final List<Map<String, String>> complaints = new ArrayList<>();
    private long lastSeq = 0;

    private DataServer(HttpServer http, Path folder) {
        this.http = http;
        this.folder = folder;
    }

    public static DataServer start(int port, File folder) throws IOException {
        Path dir = folder == null ? Files.createTempDirectory("dataserver") : folder.toPath();
        Files.createDirectories(dir);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        DataServer s = new DataServer(http, dir);
        http.createContext("/", s::handle);
        http.start();
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        File folder = args.length > 1 ? new File(args[1]) : null;
        long seconds = args.length > 2 ? Long.parseLong(args[2]) : Long.getLong("server.seconds", 600);
        DataServer s = start(port, folder);
        System.out.println("DataServer listening on " + s.port());
        System.out.flush();
        Thread.sleep(seconds * 1000);
        s.stop();
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path != null && path.equalsIgnoreCase("/data.aspx")) {
                byte[] out = dispatch(ex).getBytes(StandardCharsets.UTF_8);
                send(ex, 200, "application/json; charset=utf-8", out);
            } else if (path != null && path.startsWith("/files/")) {
                String name = path.substring(7);
                Path f = folder.resolve(name);
                if (name.isEmpty() || name.contains("/") || name.contains("..") || !Files.isRegularFile(f)) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(name);
                    send(ex, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(f));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "application/json; charset=utf-8",
                    result(-1, "server error: " + e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
    }

    private String dispatch(HttpExchange ex) throws IOException {
        Map<String, String> f = new HashMap<>();
        Map<String, Upload> files = new HashMap<>();
        String ct = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        if (ct != null && ct.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(body, ct, f, files);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), f);
        }
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null || host.isBlank()) host = ex.getRequestURI().getHost();
        if (host == null) host = "127.0.0.1:" + port();
        String ajax = f.getOrDefault("ajax", "");
        switch (ajax) {
            case "Login": return login(f);
            case "AddGuest": return addGuest(f, files, host);
            case "GetGuestByPoint": return byPoint(f);
            case "GetGuestByUserId": return byUser(f);
            case "AddComplain": return addComplain(f);
            default: return result(-1, "unknown ajax " + ajax);
        }
    }

    // ---- actions ----

    private String login(Map<String, String> f) {
        String user = f.getOrDefault("userName", "").trim();
        if (user.isEmpty()) return result(-1, "userName is blank");
        double[] u = users.computeIfAbsent(user, k -> new double[] {0, 0, 0});
        u[0] = num(f.get("positionx"), u[0]);
        u[1] = num(f.get("positiony"), u[1]);
        boolean fresh = false;
        for (Msg m : messages) fresh |= m.seq > u[2] && !m.userid.equals(user);
        u[2] = lastSeq;
        return "{\"rs\":1,\"msg\":\"login ok\",\"flag\":\"" + (fresh ? 1 : 0) + "\"}";
    }

    private String addGuest(Map<String, String> f, Map<String, Upload> files, String host) throws IOException {
        String user = f.getOrDefault("userid", "").trim();
        if (user.isEmpty()) return result(-1, "userid is missing");
        if (!files.containsKey("photo")) return result(-1, "photo file is missing");
        Msg m = new Msg();
        m.seq = ++lastSeq;
        m.id = String.valueOf(m.seq);
        m.userid = user;
        m.text = f.getOrDefault("text", "");
        m.typeid = f.getOrDefault("typeid", "");
        m.gifName = f.getOrDefault("gif_1_name", "");
        m.gifX = num(f.get("gif_1_x"), 0);
        m.gifY = num(f.get("gif_1_y"), 0);
        m.msgtype = (int) num(f.get("msgtype"), 0);
        m.px = num(f.get("positionx"), 0);
        m.py = num(f.get("positiony"), 0);
        m.created = System.currentTimeMillis();
        m.photo = save(m.id, "photo", files.get("photo"), host);
        m.video = files.containsKey("video") ? save(m.id, "video", files.get("video"), host) : "";
        messages.add(m);
        return result(1, m.id);
    }

    private String save(String id, String field, Upload up, String host) throws IOException {
        Matcher ext = Pattern.compile("\\.([A-Za-z0-9]{1,8})$").matcher(up.filename());
        String name = "m" + id + "_" + field + (ext.find() ? "." + ext.group(1) : "");
        Files.write(folder.resolve(name), up.data());
        return "http://" + host + "/files/" + name;
    }

    private String byPoint(Map<String, String> f) {
        double x = num(f.get("positionx"), Double.NaN), y = num(f.get("positiony"), Double.NaN);
        double dist = num(f.get("distance"), 0);
        boolean all = Double.isNaN(x) || Double.isNaN(y);
        StringBuilder sb = new StringBuilder("[");
        for (Msg m : messages) {
            if (!all && Math.hypot(m.px - x, m.py - y) > dist) continue;
            if (sb.length() > 1) sb.append(',');
            // The app never sends a sex, so it is derived deterministically from the user id:
            // odd hash = true (female icons), even = false.
            boolean sex = (m.userid.hashCode() & 1) == 1;
            // share = the message has been fetched at least once through GetGuestByUserId.
            sb.append("{\"id\":").append(q(m.id)).append(",\"userid\":").append(q(m.userid))
                    .append(",\"positionx\":").append(m.px).append(",\"positiony\":").append(m.py)
                    .append(",\"msgtype\":").append(m.msgtype).append(",\"sex\":").append(sex)
                    .append(",\"share\":").append(m.fetched > 0).append(",\"text\":").append(q(m.text))
                    .append(",\"photo\":").append(q(m.photo)).append('}');
        }
        return sb.append(']').toString();
    }

    private String byUser(Map<String, String> f) {
        String user = f.getOrDefault("userid", "").trim();
        StringBuilder sb = new StringBuilder("[");
        for (int i = messages.size() - 1; i >= 0; i--) {
            Msg m = messages.get(i);
            if (!m.userid.equals(user)) continue;
            m.fetched++;
            if (sb.length() > 1) sb.append(',');
            sb.append("{\"id\":").append(q(m.id)).append(",\"userid\":").append(q(m.userid))
                    .append(",\"text\":").append(q(m.text)).append(",\"photo\":").append(q(m.photo))
                    .append(",\"video\":").append(q(m.video))
                    .append(",\"positionx\":").append(m.px).append(",\"positiony\":").append(m.py)
                    .append(",\"gif_1_x\":").append(m.gifX).append(",\"gif_1_y\":").append(m.gifY)
                    .append(",\"gif_1_name\":").append(q(m.gifName))
                    .append(",\"createtime\":").append(m.created)
                    .append(",\"sendcount\":").append(m.fetched).append(",\"praisecount\":0")
                    .append(",\"treadcount\":").append(m.complaints).append('}');
        }
        return sb.append(']').toString();
    }

    private String addComplain(Map<String, String> f) {
        String id = f.getOrDefault("id", "").trim();
        Msg target = null;
        for (Msg m : messages) if (m.id.equals(id)) target = m;
        // The app sends id "0" when it has no message: that report is kept without a message.
        if (target == null && !id.equals("0")) return result(-1, "unknown message id " + id);
        if (target != null) target.complaints++;
        complaints.add(new HashMap<>(f));
        return result(1, "complaint recorded");
    }

    // ---- parsing and JSON ----

    private static double num(String s, double def) {
        try {
            double v = Double.parseDouble(s.trim());
            return Double.isFinite(v) ? v : def;
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static void parseForm(String body, Map<String, String> out) {
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String ct, Map<String, String> fields, Map<String, Upload> files) {
        String boundary = ct.substring(ct.toLowerCase().indexOf("boundary=") + 9).split(";")[0].trim();
        if (boundary.startsWith("\"")) boundary = boundary.replace("\"", "");
        // Prefix CRLF so every delimiter, including the first, reads "\r\n--boundary".
        byte[] b = new byte[body.length + 2];
        b[0] = '\r';
        b[1] = '\n';
        System.arraycopy(body, 0, b, 2, body.length);
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = {'\r', '\n', '\r', '\n'};
        int p = indexOf(b, delim, 0);
        while (p >= 0) {
            int s = p + delim.length;
            if (s + 1 < b.length && b[s] == '-' && b[s + 1] == '-') break;
            int next = indexOf(b, delim, s), h = indexOf(b, blank, s);
            if (next < 0 || h < 0 || h > next) break;
            String headers = new String(b, s, h - s, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, h + 4, next);
            String name = attr(headers, "name"), filename = attr(headers, "filename");
            if (name != null) {
                if (filename != null) files.put(name, new Upload(filename, content));
                else fields.put(name, new String(content, StandardCharsets.UTF_8));
            }
            p = next;
        }
    }

    private static String attr(String headers, String key) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String result(int rs, String msg) {
        return "{\"rs\":" + rs + ",\"msg\":" + q(msg) + "}";
    }

    private static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            switch (c) {
                case '"': sb.append("\\\""); break;
                case '\\': sb.append("\\\\"); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '\t': sb.append("\\t"); break;
                default:
                    if (c < 0x20) sb.append(String.format("\\u%04x", (int) c));
                    else sb.append(c);
            }
        }
        return sb.append('"').toString();
    }
}
