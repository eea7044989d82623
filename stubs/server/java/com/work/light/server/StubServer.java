/*
 * Stand-in for the app's backend (which can't be had here): a small working replacement on the JDK's
 * HttpServer, state in memory. Protocol as the app speaks it: POST with query parameters (passwords and
 * codes in a form body, three calls send a JSON body), a cookie session set on login, the envelope {code,msg,data,total,rows}, code 10000
 * when the session is gone. Each area registers its paths (AccountApi, ImApi, ...); seed.json seeds only
 * what no client can create.
 */
package com.work.light.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class StubServer {
    /** The setting that points the app (logical/Action) and the IM stand-in at a server. */
    public static final String BASE_URL = "light.sale.base_url";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    public interface Api {
        Object handle(Call call) throws Reply;
    }

    /** An error answer: the envelope with this code and message. */
    public static class Reply extends Exception {
        final int code;

        public Reply(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** A list answer with its total, sent as the envelope's rows and total instead of data. */
    public static class Rows {
        final List<?> rows;
        final long total;

        Rows(List<?> rows, long total) {
            this.rows = rows;
            this.total = total;
        }
    }

    public final JsonObject seed;
    public final Map<Long, User> users = new ConcurrentHashMap<>();
    /** Shared by the areas: the stores (videos "video" and spaces "img"), topics (Q&A groups) and their posts. */
    public final Map<Long, JsonObject> stores = new ConcurrentHashMap<>();
    public final Map<Long, JsonObject> topics = new ConcurrentHashMap<>();
    public final Map<Long, JsonObject> topicContents = new ConcurrentHashMap<>();
    /** Uploaded files by path (/bucket/key), as the OSS SDK puts them; served back on GET. */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final AccountApi accounts;
    public final ImApi im;
    public final SocialApi social;
    public final StoreApi storeApi;
    /** Paths whose next call answers an error (code 500), as a failed request does: set by tests. */
    public final Set<String> failNext = ConcurrentHashMap.newKeySet();
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, Long> sessions = new ConcurrentHashMap<>();
    private final HttpServer http;
    private long nextId = 10000;

    public StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/seed.json")) {
            seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", this::serve);
        accounts = new AccountApi(this);
        social = new SocialApi(this);
        im = new ImApi(this);
        new OssApi(this);
        storeApi = new StoreApi(this);
        new SpaceApi(this);
        new TopicApi(this);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    void route(String path, Api api) {
        routes.put(path, api);
    }

    synchronized long newId() {
        return ++nextId;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** One request: its query (or form) parameters, its JSON body, and the session's user. */
    public class Call {
        final Map<String, String> params = new LinkedHashMap<>();
        final String body;
        private final HttpExchange exchange;
        private final Long sessionUser;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            parse(exchange.getRequestURI().getRawQuery());
            body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parse(body);
            }
            String cookie = cookie();
            sessionUser = cookie == null ? null : sessions.get(cookie);
        }

        private void parse(String query) throws IOException {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private String cookie() {
            String header = exchange.getRequestHeaders().getFirst("Cookie");
            if (header != null) {
                for (String part : header.split(";")) {
                    String[] kv = part.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("JSESSIONID")) {
                        return kv[1];
                    }
                }
            }
            return null;
        }

        /** A parameter; a missing one, or the text "null" the app sends for a null value, is null. */
        public String param(String name) {
            String value = params.get(name);
            return value == null || value.isEmpty() || value.equals("null") ? null : value;
        }

        public String require(String name, String what) throws Reply {
            String value = param(name);
            if (value == null) {
                throw new Reply(500, what + "不能为空");
            }
            return value;
        }

        public JsonObject json() {
            return body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        }

        /** The session's user; none (or a deleted one) ends in code 10000 and the app's login screen. */
        public User user() throws Reply {
            User user = sessionUser == null ? null : users.get(sessionUser);
            if (user == null) {
                throw new Reply(10000, "登录已过期，请重新登录");
            }
            return user;
        }

        /** Starts a session for this user: the app keeps the cookie and sends it with each request. */
        public void login(User user) {
            String id = UUID.randomUUID().toString();
            sessions.put(id, user.userId);
            exchange.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + id + "; Path=/");
        }
    }

    /**
     * Moves lightning coins: a negative delta that the balance can't cover is refused. Each move is a
     * line of the user's bill (GoldBillData); type is a dictValue of seed.json's coinTypes.
     */
    public synchronized void coins(User user, int delta, String type, Long targetUserId, String content) throws Reply {
        if (user.lightningCoinTotal + delta < 0) {
            throw new Reply(110, "闪电币不足");
        }
        user.lightningCoinTotal += delta;
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("type", type);
        line.put("targetUserId", targetUserId);
        line.put("lightningCoin", delta);
        line.put("content", content);
        line.put("createTime", now());
        user.bills.add(0, line);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (OssApi.serve(this, exchange, path)) {
            return;
        }
        path = path.substring(1);
        Api api = routes.get(path);
        if (api == null) {
            send(exchange, 404, "{}");
            return;
        }
        Map<String, Object> envelope = new LinkedHashMap<>();
        try {
            if (failNext.remove(path)) {
                throw new Reply(500, "服务器繁忙");
            }
            Object data = api.handle(new Call(exchange));
            envelope.put("code", 0);
            envelope.put("msg", "操作成功");
            if (data instanceof Rows) {
                envelope.put("total", ((Rows) data).total);
                envelope.put("rows", ((Rows) data).rows);
            } else {
                envelope.put("data", data);
            }
        } catch (Reply reply) {
            envelope.put("code", reply.code);
            envelope.put("msg", reply.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            envelope.put("code", 500);
            envelope.put("msg", "请求参数有误");
        }
        send(exchange, 200, GSON.toJson(envelope));
    }

    private static void send(HttpExchange exchange, int status, String text) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        send(exchange, status, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Runs the server alone: java ... com.work.light.server.StubServer [port] */
    public static void main(String[] args) throws IOException {
        StubServer server = new StubServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("stand-in server at " + server.url());
    }
}
