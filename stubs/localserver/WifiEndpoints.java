package localserver;

import static localserver.LocalServer.map;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The Wi-Fi tools' endpoints: passwords shared to the server (wifitop/share_ssid), the jokes of the
 * signal test (wifitop/fun) and the speed test's file (game/app/appdownload), sent at a steady rate.
 */
public class WifiEndpoints {

    /** Shared networks: ssid, password, bssid, longitude, latitude; one per ssid and bssid. */
    public static final List<Map<String, String>> SHARED = new CopyOnWriteArrayList<>();
    public static final List<String> JOKES = new CopyOnWriteArrayList<>(Arrays.asList(
            "老师问：“谁能用‘果然’造句？”小明说：“先吃水果，然后喝汽水。”",
            "问：什么东西越洗越脏？答：水。",
            "儿子：“爸爸，我考了一百分！”爸爸：“哪科？”儿子：“语文四十，数学六十。”"));
    /** The speed test's file: its size, and the bytes per second it is sent at. */
    public static long speedFileSize = 64L * 1024 * 1024;
    public static long speedBytesPerSecond = 1024 * 1024;
    /** Bytes of the speed file sent so far, over all requests. */
    public static final AtomicLong speedBytesSent = new AtomicLong();

    public static void register(final LocalServer server) {
        server.handle("/wifitop/share_ssid", request -> {
            Map<String, String> network = new LinkedHashMap<>();
            for (String key : new String[]{"ssid", "password", "bssid", "longitude", "latitude"}) {
                network.put(key, request.param(key));
            }
            for (Map<String, String> shared : SHARED) {
                if (Objects.equals(shared.get("ssid"), network.get("ssid")) && Objects.equals(shared.get("bssid"), network.get("bssid"))) {
                    SHARED.remove(shared);
                }
            }
            SHARED.add(network);
            return map("status", 1);
        });
        server.handle("/wifitop/fun", request -> map("status", 1, "data_list", new ArrayList<>(JOKES)));
        server.handle("/game/app/appdownload", request -> {
            // A range request ("bytes=from-" or "bytes=from-to") gets that part of the file.
            long[] range = LocalServer.range(request, speedFileSize);
            long from = range == null ? 0 : range[0];
            long to = range == null ? speedFileSize - 1 : range[1];
            request.exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            request.exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            if (range != null) {
                request.exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + speedFileSize);
            }
            request.exchange.sendResponseHeaders(range != null ? 206 : 200, to - from + 1);
            send(request.exchange.getResponseBody(), to - from + 1);
            return Boolean.TRUE;
        });
    }

    /** When the next bytes of the speed file may go: all requests share the one rate. */
    private static long nextSlot;

    private static synchronized long reserve(int bytes) {
        nextSlot = Math.max(nextSlot, System.currentTimeMillis()) + bytes * 1000L / speedBytesPerSecond;
        return nextSlot;
    }

    /** Writes the bytes in tenth-of-a-second slices, each slice at its time. */
    private static void send(OutputStream out, long length) throws IOException {
        byte[] slice = new byte[(int) Math.max(1, speedBytesPerSecond / 10)];
        try {
            for (long sent = 0; sent < length; ) {
                int n = (int) Math.min(slice.length, length - sent);
                long wait = reserve(n) - n * 1000L / speedBytesPerSecond - System.currentTimeMillis();
                if (wait > 0) {
                    Thread.sleep(wait);
                }
                out.write(slice, 0, n);
                out.flush();
                sent += n;
                speedBytesSent.addAndGet(n);
            }
            out.close();
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }
}
