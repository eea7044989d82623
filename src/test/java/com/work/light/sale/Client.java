package com.work.light.sale;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.work.light.sale.ui.SplashActivity;
import com.work.light.sale.utils.SharedPreferencesUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Test helper: a signed-in client of the stand-in server (another user, or the app's own user). */
public final class Client {
    public final long userId;
    private final String cookie;

    private Client(long userId, String cookie) {
        this.userId = userId;
        this.cookie = cookie;
    }

    /** Logs in with this name and password, as another client with its own session. */
    public static Client login(String phone, String password) throws Exception {
        HttpURLConnection connection = open("app/login?username=" + phone + "&password=" + password + "&rememberMe=1", null);
        String cookie = connection.getHeaderField("Set-Cookie").split(";")[0];
        return new Client(read(connection).getAsJsonObject("data").get("userId").getAsLong(), cookie);
    }

    /** A new member with this phone, logged in as another client. */
    public static Client member(String phone) throws Exception {
        Server.member(phone, "secret");
        return login(phone, "secret");
    }

    /** A new member with this phone, signed into the app as it starts (saved login, IM sign-in). */
    public static Client app(String phone) throws Exception {
        Client client = member(phone);
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferencesUtils.setIsFirstOpen(app, false);
        SharedPreferencesUtils.setLoginName(app, phone);
        SharedPreferencesUtils.setPassword(app, "secret");
        SharedPreferencesUtils.setAutoLoginStatus(app, true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Server.waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return client;
    }

    /** A request in this client's session: the envelope the server answers. */
    public JsonObject post(String pathAndQuery) throws Exception {
        return read(open(pathAndQuery, cookie));
    }

    private static HttpURLConnection open(String pathAndQuery, String cookie) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(Server.get().url() + pathAndQuery).openConnection();
        connection.setRequestMethod("POST");
        if (cookie != null) {
            connection.setRequestProperty("Cookie", cookie);
        }
        return connection;
    }

    private static JsonObject read(HttpURLConnection connection) throws Exception {
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        }
    }
}
