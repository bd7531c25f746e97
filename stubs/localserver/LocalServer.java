package localserver;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's server, which can't be had here: a small HTTP server on 127.0.0.1 that
 * answers the endpoints the app calls, computing each answer from what it stores and what it is
 * sent. Tests and the start runner start it and point the app's URLs at {@link #start()}'s answer.
 */
public class LocalServer {

    /** One endpoint: answers a request with an object sent as JSON, or null for 404. */
    public interface Endpoint {
        Object answer(Request request) throws IOException;
    }

    public static class Request {
        public String method;
        public String path;
        public Map<String, String> params = new HashMap<>();
        public Map<String, String> headers = new HashMap<>();
        public byte[] body;
        public HttpExchange exchange;

        public String param(String name) {
            return params.get(name);
        }
    }

    public final ObjectMapper mapper = new ObjectMapper();
    private final HttpServer server;
    private String baseUrl;

    /** A server with every endpoint the app calls. */
    public static LocalServer create() throws IOException {
        LocalServer s = new LocalServer();
        FileEndpoints.register(s);
        NewsEndpoints.register(s);
        UserEndpoints.register(s);
        WifiEndpoints.register(s);
        StartEndpoints.register(s);
        return s;
    }

    public LocalServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts serving and answers the base URL, ending in a slash. */
    public String start() {
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return baseUrl;
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        server.stop(0);
    }

    public void handle(String path, final Endpoint endpoint) {
        server.createContext(path, exchange -> {
            try {
                Request request = read(exchange);
                Object answer = endpoint.answer(request);
                if (answer == null) {
                    send(exchange, 404, "text/plain", new byte[0]);
                } else if (answer != Boolean.TRUE) {
                    send(exchange, 200, "application/json; charset=utf-8", mapper.writeValueAsBytes(answer));
                }
            } catch (Exception e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
            } finally {
                exchange.close();
            }
        });
    }

    /** Sends a whole answer; an endpoint that answered itself returns Boolean.TRUE. */
    public static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    /** A JSON object of the keys and values, in their order. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The first and last byte that a "Range: bytes=A-B" or "bytes=A-" header asks of a body of that length; null without one. */
    public static long[] range(Request request, long length) {
        String range = request.headers.get("range");
        if (range == null || !range.startsWith("bytes=")) {
            return null;
        }
        String[] bounds = range.substring("bytes=".length()).split("-", -1);
        long end = bounds[1].trim().isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(bounds[1].trim()));
        return new long[]{Long.parseLong(bounds[0].trim()), end};
    }

    private static Request read(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.exchange = exchange;
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, java.util.List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().get(0));
        }
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        request.body = body.toByteArray();
        parse(exchange.getRequestURI().getRawQuery(), request.params);
        String type = request.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(request.body, "UTF-8"), request.params);
        }
        return request;
    }

    private static void parse(String query, Map<String, String> into) throws IOException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
