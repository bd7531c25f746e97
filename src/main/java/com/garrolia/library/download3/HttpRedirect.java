package com.garrolia.library.download3;

import com.garrolia.library.download3.core.net.HttpConnector;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

class HttpRedirect {
    public static HttpURLConnection followRedirect(HttpURLConnection conn) throws IOException {
        // At most 3 redirect hops. Only a final 200 is returned; any other non-3xx code, or
        // running out of hops, gives null. Every connection but the returned one is disconnected.
        int max = 3;
        URL url;
        HttpURLConnection redirected;
        // 跳转地址从上一跳的连接读取
        String location = conn.getHeaderField("Location");
        while (max-- > 0) {
            url = new URL(location);
            location = url.toString();
            redirected = HttpConnector.openConnection(location, null, 0L);
            int responseCode = redirected.getResponseCode();
            if (responseCode >= 300 && responseCode <= 399) {
                location = redirected.getHeaderField("Location");
                redirected.disconnect();
            } else if (responseCode == 200) {
                return redirected;
            } else {
                redirected.disconnect();
                return null;
            }
        }
        return null;
    }
}
