/*
 * Stand-in for OkGo's SPCookieStore (com.lzy.okgo.cookie.store), written for this app. Keeps
 * cookies in memory and the persistent ones also in SharedPreferences, so they outlive the process.
 */
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class SPCookieStore {

    private static final String SP_NAME = "okgo_cookie";

    private final SharedPreferences preferences;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public SPCookieStore(Context context) {
        preferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Each entry holds the cookie's domain, a newline, then the cookie in Set-Cookie form.
        for (Map.Entry<String, ?> e : preferences.getAll().entrySet()) {
            String value = String.valueOf(e.getValue());
            int split = value.indexOf('\n');
            if (split < 0) continue;
            HttpUrl url = HttpUrl.parse("https://" + value.substring(0, split) + "/");
            Cookie cookie = url == null ? null : Cookie.parse(url, value.substring(split + 1));
            if (cookie != null) cookies.put(e.getKey(), cookie);
        }
    }

    /**
     * OkGo's own SPCookieStore.saveCookie also takes the request URL and files cookies under its
     * host; this one takes only the cookies and files each under its name, domain and path.
     */
    public synchronized void saveCookie(List<Cookie> newCookies) {
        SharedPreferences.Editor editor = preferences.edit();
        long now = System.currentTimeMillis();
        for (Cookie cookie : newCookies) {
            String key = cookie.name() + "@" + cookie.domain() + cookie.path();
            // An expired cookie deletes the one stored under the same name, domain and path.
            if (cookie.expiresAt() < now) {
                cookies.remove(key);
                editor.remove(key);
                continue;
            }
            cookies.put(key, cookie);
            if (cookie.persistent()) {
                editor.putString(key, cookie.domain() + "\n" + cookie.toString());
            } else {
                editor.remove(key);
            }
        }
        editor.apply();
    }

    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = null;
        for (Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, Cookie> e = it.next();
            Cookie cookie = e.getValue();
            if (cookie.expiresAt() < now) {
                it.remove();
                if (editor == null) editor = preferences.edit();
                editor.remove(e.getKey());
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        if (editor != null) editor.apply();
        return result;
    }
}
