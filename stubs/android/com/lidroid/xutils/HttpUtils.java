// Stand-in for xUtils 2's HttpUtils: sends form or multipart requests with HttpURLConnection
// on a background thread and reports to a RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** Sends HTTP requests, keeping cookies in the configured store. */
public class HttpUtils {

    private static final int CHUNK = 64 * 1024;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private CookieStore cookieStore;

    /** Sends matching cookies from the store with each request and keeps the ones responses set. */
    public void configCookieStore(CookieStore store) {
        cookieStore = store;
    }

    /** Sends the request off the main thread; the callback runs on the main thread. */
    public void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        // This stub's send returns nothing, while xUtils 2's send returns an HttpHandler through
        // which the caller can cancel the request.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                execute(method, url, params, callBack);
            }
        }).start();
    }

    private void execute(HttpRequest.HttpMethod method, String url, RequestParams params,
            final RequestCallBack<String> callBack) {
        try {
            String type = null;
            byte[] body = null;
            if (params != null && !params.getBodyParams().isEmpty()) {
                boolean multipart = false;
                for (Map.Entry<String, Object> p : params.getBodyParams()) {
                    multipart |= p.getValue() instanceof File;
                }
                if (multipart) {
                    String boundary = "----boundary" + System.currentTimeMillis();
                    type = "multipart/form-data; boundary=" + boundary;
                    body = multipartBody(params.getBodyParams(), boundary);
                } else {
                    type = "application/x-www-form-urlencoded; charset=UTF-8";
                    body = formBody(params.getBodyParams());
                }
            }
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setRequestMethod(method.name());
            String cookie = cookieHeader(u);
            if (cookie != null) {
                conn.setRequestProperty("Cookie", cookie);
            }
            // Only upload progress reaches onLoading in this stub, once per 64 KB chunk written;
            // xUtils 2 also reports download progress, passing false for isUploading.
            if (body != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", type);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                for (int off = 0; off < body.length; off += CHUNK) {
                    final int sent = Math.min(body.length, off + CHUNK);
                    final long total = body.length;
                    out.write(body, off, sent - off);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(total, sent, true);
                        }
                    });
                }
                out.close();
            }
            final int code = conn.getResponseCode();
            keepCookies(u, conn);
            if (code < 200 || code >= 300) {
                conn.disconnect();
                fail(callBack, new HttpException("HTTP " + code, null), "HTTP " + code);
                return;
            }
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            copy(conn.getInputStream(), text);
            conn.disconnect();
            final ResponseInfo<String> info = new ResponseInfo<String>(text.toString("UTF-8"));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(info);
                }
            });
        } catch (Exception e) {
            fail(callBack, new HttpException(e.getMessage(), e), e.getMessage());
        }
    }

    private void fail(final RequestCallBack<String> callBack, final HttpException error, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }

    private static byte[] formBody(List<Map.Entry<String, Object>> params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> p : params) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(p.getValue()), "UTF-8"));
        }
        return sb.toString().getBytes("UTF-8");
    }

    private static byte[] multipartBody(List<Map.Entry<String, Object>> params, String boundary)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> p : params) {
            StringBuilder head = new StringBuilder("--").append(boundary)
                    .append("\r\nContent-Disposition: form-data; name=\"").append(p.getKey()).append('"');
            if (p.getValue() instanceof File) {
                File file = (File) p.getValue();
                head.append("; filename=\"").append(file.getName())
                        .append("\"\r\nContent-Type: application/octet-stream");
                out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
                copy(new FileInputStream(file), out);
            } else {
                out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
                out.write(String.valueOf(p.getValue()).getBytes("UTF-8"));
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    /** Copies the stream and closes it. */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
    }

    /**
     * Cookies are matched here only by host suffix, path prefix and expiry, and the secure flag is
     * never checked; xUtils 2 leaves this to the cookie specs of Apache HttpClient.
     */
    private String cookieHeader(URL url) {
        if (cookieStore == null) {
            return null;
        }
        String host = url.getHost();
        String path = url.getPath().isEmpty() ? "/" : url.getPath();
        Date now = new Date();
        StringBuilder sb = new StringBuilder();
        for (Cookie c : cookieStore.getCookies()) {
            String domain = c.getDomain();
            if (domain != null && domain.startsWith(".")) {
                domain = domain.substring(1);
            }
            boolean domainOk = domain == null || host.equalsIgnoreCase(domain)
                    || host.toLowerCase().endsWith("." + domain.toLowerCase());
            boolean pathOk = c.getPath() == null || path.startsWith(c.getPath());
            if (domainOk && pathOk && !c.isExpired(now)) {
                sb.append(sb.length() > 0 ? "; " : "").append(c.getName()).append('=').append(c.getValue());
            }
        }
        return sb.length() > 0 ? sb.toString() : null;
    }

    private void keepCookies(URL url, HttpURLConnection conn) {
        if (cookieStore == null) {
            return;
        }
        int slash = url.getPath().lastIndexOf('/');
        String defaultPath = slash > 0 ? url.getPath().substring(0, slash) : "/";
        for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
            if (!"Set-Cookie".equalsIgnoreCase(header.getKey())) {
                continue;
            }
            for (String value : header.getValue()) {
                List<HttpCookie> parsed;
                try {
                    parsed = HttpCookie.parse(value);
                } catch (IllegalArgumentException e) {
                    continue;
                }
                for (HttpCookie hc : parsed) {
                    BasicClientCookie c = new BasicClientCookie(hc.getName(), hc.getValue());
                    c.setDomain(hc.getDomain() != null ? hc.getDomain() : url.getHost());
                    c.setPath(hc.getPath() != null ? hc.getPath() : defaultPath);
                    if (hc.getMaxAge() >= 0) {
                        c.setExpiryDate(new Date(System.currentTimeMillis() + hc.getMaxAge() * 1000));
                    }
                    cookieStore.addCookie(c);
                }
            }
        }
    }
}
