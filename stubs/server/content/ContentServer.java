/*
 * Stand-in for the app's content server (the "tadpole" API behind Constant.IP.hostUrl), which
 * can't be had. A small HTTP server on loopback (JDK com.sun.net.httpserver) that answers the
 * app's own endpoints from the data files in stubs/server/data, in the app's envelope
 * {code, msg, result} with code 1 = success. Each area registers its endpoints in its own
 * *Handlers class; sessions are kept by a cookie, as the app's cookie jar expects.
 */
package content;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ContentServer {
    public static final String CONTEXT = "/tadpole";
    public static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /**
     * One endpoint: returns the envelope (see {@link #ok}/{@link #fail}), a byte[] served raw, or a
     * String served as an HTML page.
     */
    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A request as the handlers see it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        /** The request's body as sent. */
        public byte[] body;
        public final ContentServer server;
        final Map<String, String> cookies = new HashMap<>();
        String newSession;

        Call(ContentServer server, String method, String path) {
            this.server = server;
            this.method = method;
            this.path = path;
        }

        public String param(String name) {
            return params.get(name);
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (RuntimeException e) {
                return def;
            }
        }

        /** The user id of this call's session, or null when not logged in. */
        public String sessionUser() {
            String sid = cookies.get(SESSION_COOKIE);
            return sid == null ? null : server.sessions.get(sid);
        }

        /** Starts a session for uid; the response sets its cookie. */
        public void login(String uid) {
            newSession = UUID.randomUUID().toString();
            server.sessions.put(newSession, uid);
        }

        public void logout() {
            String sid = cookies.get(SESSION_COOKIE);
            if (sid != null) server.sessions.remove(sid);
        }
    }

    public static final String SESSION_COOKIE = "TADPOLE_SESSION";

    private final HttpServer http;
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> data = new ConcurrentHashMap<>();
    /** Every request seen, as "METHOD path", so tests can tell what the app asked for. */
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());
    /** Lines the server logs (codes it sends and so on), readable by tests. */
    public final List<String> log = java.util.Collections.synchronizedList(new ArrayList<>());

    public ContentServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        AppHandlers.register(this);
        BrowseHandlers.register(this);
        AccountHandlers.register(this);
        ScoreHandlers.register(this);
        PayHandlers.register(this);
    }

    public static ContentServer start(int port) throws IOException {
        ContentServer server = new ContentServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The app's custom host value: "http://127.0.0.1:PORT/tadpole". */
    public String hostUrl() {
        return "http://127.0.0.1:" + port() + CONTEXT;
    }

    /** Registers a handler for a path below /tadpole, e.g. "/app/checkUpdate", or a folder ("/a/"). */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** The parsed data file stubs/server/data/NAME.json, loaded once and then kept (and changed) in memory. */
    public JsonElement data(String name) {
        return data.computeIfAbsent(name, n -> {
            try {
                File file = new File(dataDir(), n + ".json");
                return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    public static File dataDir() {
        return new File(System.getProperty("content.data", "stubs/server/data"));
    }

    public static Map<String, Object> ok(Object result) {
        return envelope(1, "success", result);
    }

    public static Map<String, Object> fail(int code, String msg) {
        return envelope(code, msg, null);
    }

    public static Map<String, Object> envelope(int code, String msg, Object result) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        map.put("result", result);
        return map;
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(CONTEXT)) path = path.substring(CONTEXT.length());
            Call call = new Call(this, ex.getRequestMethod(), path);
            parseQuery(ex.getRequestURI().getRawQuery(), call.params);
            call.body = readAll(ex.getRequestBody());
            if ("POST".equals(call.method)) {
                parseQuery(new String(call.body, StandardCharsets.UTF_8), call.params);
            }
            String cookieHeader = ex.getRequestHeaders().getFirst("Cookie");
            if (cookieHeader != null) {
                for (String c : cookieHeader.split(";")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) call.cookies.put(c.substring(0, eq).trim(), c.substring(eq + 1).trim());
                }
            }
            requests.add(call.method + " " + path);
            Handler handler = routes.get(path);
            if (handler == null) {
                // a route that ends in "/" serves every path in its folder
                handler = routes.get(path.substring(0, path.lastIndexOf('/') + 1));
            }
            Object out;
            int status = 200;
            if (handler == null) {
                status = 404;
                out = fail(404, "no such endpoint: " + path);
            } else {
                out = handler.handle(call);
            }
            if (call.newSession != null) {
                ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + call.newSession + "; Path=/");
            }
            byte[] body;
            if (out instanceof byte[]) {
                body = (byte[]) out;
                ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
                // a byte range ("Range: bytes=FROM-[TO]"), as a file host serves it
                String range = ex.getRequestHeaders().getFirst("Range");
                if (status == 200 && range != null && range.matches("bytes=\\d+-\\d*")) {
                    String[] bounds = range.substring(6).split("-", -1);
                    int from = Integer.parseInt(bounds[0]);
                    int to = bounds[1].isEmpty() ? body.length - 1 : Math.min(Integer.parseInt(bounds[1]), body.length - 1);
                    ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
                    body = java.util.Arrays.copyOfRange(body, from, to + 1);
                    status = 206;
                }
            } else if (out instanceof String) {
                body = ((String) out).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "text/html; charset=utf-8");
            } else {
                body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(status, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
            byte[] body = GSON.toJson(fail(500, String.valueOf(e))).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, body.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private static void parseQuery(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) return;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** Runs the server alone: java content.ContentServer [port] */
    public static void main(String[] args) throws IOException {
        ContentServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("content server at " + server.hostUrl());
    }
}
