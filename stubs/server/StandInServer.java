// Stand-in for the app's backend (api.app-server.example/mymapi): a small local HTTP server that
// answers every api path of the app's request classes with the {code, message, data} envelope.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/** Serves the app's endpoints on 127.0.0.1. Success is code 200, an unknown token is 401. */
public class StandInServer {
    public static final int OK = 200, UNAUTHORIZED = 401, NOT_FOUND = 404, FAIL = 500;
    public static final String TOKEN_HEADER = "mayima_token";

    /** A refusal the app shows: any code other than 200, with its message. */
    public static class Fail extends RuntimeException {
        public final int code;
        public Fail(int code, String message) { super(message); this.code = code; }
        public Fail(String message) { this(FAIL, message); }
    }

    /** One endpoint: returns the envelope's data (null for HttpData<Void>). */
    public interface Handler { Object handle(Req r); }

    /** A request: JSON body and query parameters merged, plus the token header. */
    public static class Req {
        public final JsonObject p;
        public final String token;
        public final Store store;
        public String message = "操作成功";
        /** This server's own address as the app reached it, for the partner pages it hands out. */
        public String base = "";
        Req(JsonObject p, String token, Store store) { this.p = p; this.token = token; this.store = store; }

        public Store.User user() {
            Store.User u = store.byToken(token);
            if (u == null) throw new Fail(UNAUTHORIZED, "登录已过期，请重新登录");
            return u;
        }
        public Store.User userOrNull() { return store.byToken(token); }
        public boolean has(String k) { return p.has(k) && !p.get(k).isJsonNull() && !s(k).isEmpty(); }
        public String s(String k) {
            JsonElement e = p.get(k);
            if (e == null || e.isJsonNull()) return "";
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        public String need(String k, String what) {
            String v = s(k).trim();
            if (v.isEmpty()) throw new Fail("请输入" + what);
            return v;
        }
        public int i(String k, int def) {
            try { return has(k) ? (int) Double.parseDouble(s(k)) : def; } catch (NumberFormatException e) { return def; }
        }
        public double d(String k, double def) {
            try { return has(k) ? Double.parseDouble(s(k)) : def; } catch (NumberFormatException e) { return def; }
        }
        public JsonArray list(String k) {
            JsonElement e = p.get(k);
            if (e != null && e.isJsonArray()) return e.getAsJsonArray();
            JsonArray a = new JsonArray();
            if (e != null && e.isJsonPrimitive()) for (String x : e.getAsString().split(",")) if (!x.isBlank()) a.add(x.trim());
            return a;
        }
        public JsonObject obj(String k) {
            JsonElement e = p.get(k);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }
        public int page() { return Math.max(1, i("pageIndex", 1)); }
        public int size() { return Math.max(1, i("pageSize", 10)); }
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Store store;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpServer http;

    public StandInServer() { this(Store.load(System.getProperty("standin.data", "stubs/server/catalogue.json"))); }
    public StandInServer(Store store) { this.store = store; Routes.register(this, store); }

    public Store store() { return store; }
    void on(String path, Handler h) { routes.put(path, h); }
    public int routeCount() { return routes.size(); }

    /** Starts on 127.0.0.1; port 0 picks a free port. Returns the bound port. */
    public synchronized int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
        return http.getAddress().getPort();
    }

    public synchronized void stop() {
        if (http != null) { http.stop(0); ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow(); http = null; }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort() + "/"; }

    private void serve(HttpExchange ex) throws IOException {
        int code = OK;
        String message;
        Object data = null;
        try {
            String path = ex.getRequestURI().getPath();
            // The app's host ends in /mymapi; accept the paths with or without that prefix.
            if (path.startsWith("/mymapi/")) path = path.substring(7);
            path = path.replaceAll("/+", "/");
            if (path.length() > 1 && path.endsWith("/")) path = path.substring(0, path.length() - 1);
            if (path.startsWith("/web/")) { page(ex, path.substring(5)); return; }
            if (path.equals("/upload")) { upload(ex); return; }
            Req r = new Req(params(ex), ex.getRequestHeaders().getFirst(TOKEN_HEADER), store);
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            Handler h = routes.get(path);
            if (h == null) throw new Fail(NOT_FOUND, "接口不存在: " + path);
            synchronized (store) { data = h.handle(r); }
            message = r.message;
        } catch (Fail f) {
            code = f.code;
            message = f.getMessage();
        } catch (RuntimeException e) {
            code = FAIL;
            message = "服务器错误: " + e;
            e.printStackTrace();
        }
        Map<String, Object> env = new java.util.LinkedHashMap<>();
        env.put("code", code);
        env.put("message", message);
        env.put("data", data);
        byte[] out = GSON.toJson(env).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** The partner sites (Meituan, JFShou) stand here as one small local page naming the partner. */
    private static void page(HttpExchange ex, String name) throws IOException {
        String title = URLDecoder.decode(name, StandardCharsets.UTF_8).replace("<", "");
        byte[] out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>合作方页面（本地替身）</p></body></html>").getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** The storage service's upload (see stubs/com/qiniu): the body is the file, stored under its key when the
     *  "UpToken" header holds a token issued by /app/getQiNiuUpToken; answers {"key", "hash"} as Qiniu does. */
    private void upload(HttpExchange ex) throws IOException {
        byte[] file = ex.getRequestBody().readAllBytes();
        JsonObject query = params(ex);
        String key = query.has("key") ? query.get("key").getAsString() : "", hash = etag(file);
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        Map<String, Object> reply = new java.util.LinkedHashMap<>();
        int status = 401;
        synchronized (store) {
            if (store.uploadTokens.contains(auth.replaceFirst("^UpToken ", ""))) {
                status = 200;
                if (key.isEmpty()) key = hash;
                store.uploads.put(key, file);
                reply.put("key", key);
                reply.put("hash", hash);
            } else reply.put("error", "invalid token");
        }
        byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** Qiniu's etag: SHA-1 of each 4 MB block, prefixed 0x16 (one block) or 0x96 (SHA-1 of the block digests), URL-safe Base64. */
    static String etag(byte[] data) {
        try {
            java.security.MessageDigest all = java.security.MessageDigest.getInstance("SHA-1");
            byte[] sha = null;
            int blocks = 0, size = 4 << 20;
            for (int off = 0; off < data.length || blocks == 0; off += size, blocks++) {
                sha = java.security.MessageDigest.getInstance("SHA-1").digest(java.util.Arrays.copyOfRange(data, off, Math.min(data.length, off + size)));
                all.update(sha);
            }
            byte[] out = new byte[21];
            out[0] = (byte) (blocks > 1 ? 0x96 : 0x16);
            System.arraycopy(blocks > 1 ? all.digest() : sha, 0, out, 1, 20);
            return java.util.Base64.getUrlEncoder().encodeToString(out);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject params(HttpExchange ex) throws IOException {
        JsonObject p = new JsonObject();
        String q = ex.getRequestURI().getRawQuery();
        if (q != null) for (String kv : q.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8);
            p.addProperty(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        try (InputStream in = ex.getRequestBody()) {
            String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
            if (body.startsWith("{")) {
                try {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) p.add(e.getKey(), e.getValue());
                } catch (RuntimeException bad) { throw new Fail("请求格式错误"); }
            }
        }
        return p;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        StandInServer s = new StandInServer();
        s.start(port);
        System.out.println("Stand-in server at " + s.baseUrl() + " (" + s.routeCount() + " endpoints; start the app with -Dmym.server=" + s.baseUrl() + ")");
    }
}
