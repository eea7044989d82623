package com.work.light.sale;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.work.light.sale.http.HttpUtil;
import com.work.light.server.StubServer;

import cz.msebera.android.httpclient.client.protocol.RequestProxyAuthentication;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Test helper: the stand-in server the app is pointed at, and waiting on the main looper. */
public final class Server {
    private static StubServer server;

    private Server() {
    }

    /**
     * The server on the port that the setting light.sale.base_url names (set by surefire), started once.
     * The app's HTTP client goes without proxy authentication, the one step that reads the
     * connection from the HttpContext that loopj shares between concurrent requests: a request
     * could take up another's released connection there and fail ("Connection has been shut down").
     */
    public static synchronized StubServer get() throws Exception {
        if (server == null) {
            server = new StubServer(URI.create(System.getProperty(StubServer.BASE_URL)).getPort());
            ((DefaultHttpClient) HttpUtil.getInstence().getHttpClient()).removeRequestInterceptorByClass(RequestProxyAuthentication.class);
        }
        return server;
    }

    /** Runs the main looper (and its clock, for delayed posts) until the condition holds, 15 s at most. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** A request from another client (no session): the envelope the server answers. */
    public static JsonObject post(String pathAndQuery) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(get().url() + pathAndQuery).openConnection();
        connection.setRequestMethod("POST");
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Registers a member with this phone and password, as the register screen does; returns the user id. */
    public static long member(String phone, String password) throws Exception {
        post("captchasms?phonenum=" + phone);
        post("app/register?phonenum=" + phone + "&password=" + password + "&validateCode=" + get().accounts.outbox.get(phone));
        return post("app/login?username=" + phone + "&password=" + password + "&rememberMe=1")
                .getAsJsonObject("data").get("userId").getAsLong();
    }
}
