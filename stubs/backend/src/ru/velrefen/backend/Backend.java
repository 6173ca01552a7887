// Stand-in for the resident's backend server, which can't be had here. A small HTTP server (the
// JDK's com.sun.net.httpserver and Gson) with only the endpoints the app's data layer calls. Its
// data live in memory, seeded from seed.json; every answer is computed from them, and what the
// app sends is stored and read back.
package ru.velrefen.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Backend {

    public static final int DEFAULT_PORT = 8089;

    /** One request as a route sees it: path groups, query parameters and the JSON body. */
    public static final class Call {
        public final List<String> path = new ArrayList<>();
        public final Map<String, String> query = new HashMap<>();
        public JsonElement body;
        /** The address the request was sent to ("127.0.0.1:8089"), for links back to this server. */
        public String host;

        public long id(int group) {
            return Long.parseLong(path.get(group));
        }

        public String param(String name, String fallback) {
            return query.getOrDefault(name, fallback);
        }
    }

    /** A file answered as it is, with its content type, instead of JSON. */
    public record Raw(String contentType, byte[] bytes) {
    }

    /** A failure answered with its HTTP code and a message. */
    public static final class Failure extends RuntimeException {
        final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, List<Object[]>> routes = new HashMap<>();
    final JsonObject data;
    private HttpServer server;

    public Backend() {
        try (InputStream in = Backend.class.getResourceAsStream("/seed.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        Routes.register(this);
    }

    /** Registers a route; the path is a regular expression whose groups the handler reads. */
    public void on(String method, String path, Function<Call, Object> handler) {
        routes.computeIfAbsent(method, m -> new ArrayList<>()).add(new Object[]{Pattern.compile(path), handler});
    }

    public JsonObject data() {
        return data;
    }

    public JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** Starts on the port (0 picks a free one) and returns the port it listens on. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    @SuppressWarnings("unchecked")
    private void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        Object answer;
        try {
            Call call = new Call();
            call.host = exchange.getRequestHeaders().getFirst("Host");
            if (call.host == null) call.host = "127.0.0.1:" + server.getAddress().getPort();
            String rawQuery = exchange.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    String[] kv = pair.split("=", 2);
                    call.query.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
                }
            }
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            call.body = text.isEmpty() ? null : JsonParser.parseString(text);
            Function<Call, Object> handler = null;
            String path = exchange.getRequestURI().getPath();
            for (Object[] route : routes.getOrDefault(exchange.getRequestMethod(), List.of())) {
                Matcher m = ((Pattern) route[0]).matcher(path);
                if (m.matches()) {
                    for (int i = 1; i <= m.groupCount(); i++) call.path.add(m.group(i));
                    handler = (Function<Call, Object>) route[1];
                    break;
                }
            }
            if (handler == null) throw new Failure(404, "Не найдено: " + path);
            synchronized (this) {
                answer = handler.apply(call);
            }
        } catch (Failure f) {
            code = f.code;
            JsonObject error = new JsonObject();
            error.addProperty("code", f.code);
            error.addProperty("message", f.getMessage());
            answer = error;
        } catch (RuntimeException e) {
            code = 400;
            JsonObject error = new JsonObject();
            error.addProperty("code", 400);
            error.addProperty("message", String.valueOf(e.getMessage()));
            answer = error;
        }
        Raw raw = answer instanceof Raw file ? file : new Raw("application/json; charset=utf-8",
                gson.toJson(answer == null ? new JsonObject() : answer).getBytes(StandardCharsets.UTF_8));
        byte[] bytes = raw.bytes();
        exchange.getResponseHeaders().set("Content-Type", raw.contentType());
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Runs the stand-in on the default port (or the one given) until the process ends. */
    public static void main(String[] args) throws IOException {
        int port = new Backend().start(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        System.out.println("backend stand-in on http://127.0.0.1:" + port + "/");
    }
}
