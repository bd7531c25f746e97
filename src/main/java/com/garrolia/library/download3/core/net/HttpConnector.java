package com.garrolia.library.download3.core.net;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens the connections of the segmented downloader. Redirects are not followed here: the callers
 * follow them (HttpRedirect).
 */
public class HttpConnector {

    /**
     * A start above 0 asks for the bytes from start on; ref, when given, goes as the Referer.
     */
    public static HttpURLConnection openConnection(String url, String ref, long start) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        conn.setInstanceFollowRedirects(false);
        if (ref != null) {
            conn.setRequestProperty("Referer", ref);
        }
        if (start > 0) {
            conn.setRequestProperty("Range", "bytes=" + start + "-");
        }
        return conn;
    }
}
