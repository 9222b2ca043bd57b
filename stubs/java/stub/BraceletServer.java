/*
 * Stand-in for the sports bracelet's health server (stubs/), written from the bracelet app's
 * calls (com.brameza.synjonessportsbracelet.api.ApiConstants, UploadHealthReceiver): POST forms
 * under /sharkey/, replies {"success":..,"resultMsg":..,"data":..}. It keeps its users (token,
 * user, bound bracelet) and what they upload in memory: bindDeviceVerify checks the token and
 * that the bracelet is the user's; the uploads store each day's steps and each night's sleep.
 * The app's host (ApiConstants.BASE_URL) reaches it through the http.proxyHost/Port setting.
 */
package stub;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class BraceletServer {

    /** One user's bracelet and health records. */
    public static class User {
        final String userId;
        final String mac;
        /** date -> the day's sport as uploaded (sportSteps, sportDistance, energyConsume) */
        public final Map<String, Map<String, Object>> sport = new TreeMap<>();
        /** date -> the night's sleep in hours (sleepTime, deepSleepTime, shallowSleepTime) */
        public final Map<String, Map<String, String>> sleep = new TreeMap<>();

        User(String userId, String mac) {
            this.userId = userId;
            this.mac = mac;
        }
    }

    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Map<String, User> byToken = new HashMap<>();

    private BraceletServer(int port) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/sharkey/", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Map<String, Object> reply = handle(ex.getRequestURI().getPath().substring("/sharkey/".length()),
                    parseForm(body));
            byte[] out = GSON.toJson(reply).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        });
    }

    public static BraceletServer start(int port) throws Exception {
        BraceletServer s = new BraceletServer(port);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** An URL-encoded form (okhttp's FormBody). */
    static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    /** A signed-in user with the bracelet bound to them. */
    public synchronized User addUser(String token, String userId, String mac) {
        User u = new User(userId, mac);
        byToken.put(token, u);
        return u;
    }

    private synchronized Map<String, Object> handle(String call, Map<String, String> form) {
        User u = byToken.get(form.get("token"));
        if (u == null) {
            return reply(false, "登录已失效，请重新登录", null);
        }
        switch (call) {
            case "bindDeviceVerify": {
                Map<String, Object> data = new HashMap<>();
                data.put("isEnable", u.mac.equalsIgnoreCase(String.valueOf(form.get("mac"))));
                return reply(true, "", data);
            }
            case "batchUploadSportData": {
                List<Map<String, Object>> days = GSON.fromJson(form.get("data"),
                        new TypeToken<List<Map<String, Object>>>() { }.getType());
                if (days == null) {
                    return reply(false, "缺少运动数据", null);
                }
                for (Map<String, Object> d : days) {
                    Map<String, Object> day = new LinkedHashMap<>(d);
                    u.sport.put((String) day.remove("sportDate"), day);
                }
                return reply(true, "", null);
            }
            case "uploadSleepData": {
                Map<String, String> night = new LinkedHashMap<>();
                for (String k : new String[] { "sleepTime", "deepSleepTime", "shallowSleepTime" }) {
                    night.put(k, form.get(k));
                }
                u.sleep.put(form.get("sleepDate"), night);
                return reply(true, "", null);
            }
            default:
                return reply(false, "未知的交易: " + call, null);
        }
    }

    private static Map<String, Object> reply(boolean success, String msg, Object data) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", success);
        r.put("resultMsg", msg);
        r.put("data", data);
        return r;
    }
}
