// Stand-in for xUtils 2's PreferencesCookieStore: a CookieStore kept in SharedPreferences.
package com.lidroid.xutils.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Cookies keyed by name and domain, each saved as one preference entry holding
 * name, value, domain, path and expiry time on separate lines.
 */
public class PreferencesCookieStore implements CookieStore {

    private static final String PREFS = "CookiePrefsFile";

    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

    /** Loads the cookies saved earlier. */
    public PreferencesCookieStore(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // Each entry is read back as the newline-separated text that addCookie writes; xUtils 2's
        // store saves serialized cookie objects instead, so entries it saved would not parse here.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] f = String.valueOf(entry.getValue()).split("\n", -1);
            BasicClientCookie cookie = new BasicClientCookie(f[0], f[1]);
            cookie.setDomain(f[2].isEmpty() ? null : f[2]);
            cookie.setPath(f[3].isEmpty() ? null : f[3]);
            cookie.setExpiryDate(f[4].isEmpty() ? null : new Date(Long.parseLong(f[4])));
            cookies.put(entry.getKey(), cookie);
        }
    }

    /** Adds or replaces the cookie; an expired one is removed instead. */
    @Override
    public synchronized void addCookie(Cookie cookie) {
        String key = cookie.getName() + "@" + cookie.getDomain();
        if (cookie.isExpired(new Date())) {
            cookies.remove(key);
            prefs.edit().remove(key).apply();
            return;
        }
        cookies.put(key, cookie);
        Date expiry = cookie.getExpiryDate();
        prefs.edit().putString(key, cookie.getName() + "\n" + cookie.getValue() + "\n"
                + text(cookie.getDomain()) + "\n" + text(cookie.getPath()) + "\n"
                + (expiry == null ? "" : String.valueOf(expiry.getTime()))).apply();
    }

    @Override
    public synchronized List<Cookie> getCookies() {
        return new ArrayList<Cookie>(cookies.values());
    }

    @Override
    public synchronized boolean clearExpired(Date date) {
        boolean removed = false;
        SharedPreferences.Editor editor = prefs.edit();
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> entry = it.next();
            if (entry.getValue().isExpired(date)) {
                it.remove();
                editor.remove(entry.getKey());
                removed = true;
            }
        }
        editor.apply();
        return removed;
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
        prefs.edit().clear().apply();
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
