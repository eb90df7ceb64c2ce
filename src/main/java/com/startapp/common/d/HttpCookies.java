/*
 * Carries cookies between HttpURLConnection requests. init builds the shared manager, addCookies
 * writes the cookies it holds for a URL into the request's Cookie header before sending, and
 * storeCookies saves a response's cookies for that URL.
 */
package com.startapp.common.d;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * One process-wide cookie store shared by every connection. It stays null until init(Context) runs
 * on API 9 or later, and until then both helpers below do nothing.
 */
public class HttpCookies {
    private static CookieManager cookieManager;

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public static void createCookieManager(Context ctx) {
        // ACCEPT_ALL keeps cookies from any server; calling this again replaces the earlier
        // manager.
        cookieManager = new CookieManager(new b(ctx), CookiePolicy.ACCEPT_ALL);
    }

    public static void init(Context ctx) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            createCookieManager(ctx);
        }
    }

    public static void addCookies(HttpURLConnection conn, String url) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            CookieManager cm = getCookieManager();
            if (cm != null) {
                Map<String, List<String>> cookiesMap;
                URI uri;
                // URI.create throws IllegalArgumentException if url is malformed.
                uri = URI.create(url);
                // The connection's current request properties go in as the request headers; the
                // result's Cookie entry lists the cookies that match the URI.
                cookiesMap = cm.get(uri, conn.getRequestProperties());

                if (cookiesMap != null
                        && cookiesMap.size() > 0
                        && cookiesMap.get("Cookie").size() > 0) {
                    // Joining with "; " turns cookies a=1 and b=2 into the single value a=1; b=2.
                    conn.addRequestProperty("Cookie", TextUtils.join("; ", cookiesMap.get("Cookie")));
                }
            }
        }
    }

    public static void storeCookies(HttpURLConnection connection, String url) throws IOException {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            CookieManager cm = getCookieManager();
            if (cm != null) {
                // Call once the response has arrived, since getHeaderFields returns response
                // headers and the manager stores their Set-Cookie entries.
                cm.put(URI.create(url), connection.getHeaderFields());
            }
        }
    }

    public static CookieManager getCookieManager() {
        return cookieManager;
    }
}
