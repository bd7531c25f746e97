package localserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The server's file downloads: the files it holds, under /files/NAME, whole or by byte range
 * ("Range: bytes=A-B" or "bytes=A-"), each answer with its exact Content-Length; an unknown name
 * gets 404. The body goes out at bytesPerSecond, so that a download's progress and pause show.
 */
public class FileEndpoints {
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The send rate; 0 sends at once. */
    public static volatile int bytesPerSecond = 256 * 1024;

    public static void put(String name, byte[] data) {
        files.put(name, data);
    }

    static void register(LocalServer server) {
        server.handle("/files/", request -> {
            byte[] data = files.get(request.path.substring("/files/".length()));
            if (data == null) {
                return null;
            }
            HttpExchange exchange = request.exchange;
            int start = 0;
            int end = data.length - 1;
            int code = 200;
            long[] range = LocalServer.range(request, data.length);
            if (range != null) {
                start = (int) range[0];
                end = (int) range[1];
                if (start > end) {
                    exchange.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                    LocalServer.send(exchange, 416, "text/plain", new byte[0]);
                    return Boolean.TRUE;
                }
                code = 206;
                exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + data.length);
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(code, end - start + 1);
            OutputStream out = exchange.getResponseBody();
            try {
                for (int pos = start; pos <= end; pos += 4096) {
                    int n = Math.min(4096, end - pos + 1);
                    out.write(data, pos, n);
                    out.flush();
                    if (bytesPerSecond > 0) {
                        Thread.sleep(n * 1000L / bytesPerSecond);
                    }
                }
                out.close();
            } catch (IOException | InterruptedException e) {
                // the client went away: a paused or stopped download
            }
            return Boolean.TRUE;
        });
    }
}
