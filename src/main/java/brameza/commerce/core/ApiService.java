/*
 * Sends every portal call as a URL-encoded POST from a fresh worker thread, turns the JSON reply
 * into an error code and a data object, and hands both to the callback through a main-thread
 * Handler. form builds the field map, post adds the token and decodes the reply, and call does the
 * HTTP exchange. Any exception on the way, whether from the network, an HTTP error status or a
 * reply without the expected fields, ends as code 1 with the exception's text as data.
 */
package brameza.commerce.core;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import brameza.commerce.api.ApiConfig;
import brameza.commerce.model.AppMessage;
import brameza.commerce.model.MessageItem;

/**
 * The portal's API: POST forms to ApiConfig.getBaseUrl() + path, replies
 * {"success":..,"msg":..,"obj":..}; the sign-in is the form field token. Calls run on a worker
 * thread and answer on the main thread: 0 = done, 2 = the sign-in expired ("NeedLogin"; data is
 * what the server still sent, else its message), 1 = failed (data = the message).
 */
public class ApiService {
    private static ApiService instance;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * Shared with DataManager and SessionManager to decode replies and the saved session.
     */
    static final Gson GSON = new Gson();

    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /** The portal's messages to the signed-in user, one page. */
    public void fetchMessages(int page, ResultCallback callback) {
        post("portal/messages", form("page", String.valueOf(page)), new TypeToken<List<AppMessage>>() {}.getType(), callback);
    }

    /** The user behind a scanned person code: "userId|sno". */
    public void queryUser(String code, ResultCallback callback) {
        // obj comes back as a plain string, left for the caller to split.
        post("portal/user/query", form("code", code), String.class, callback);
    }

    public void loadMessageCategories(ResultCallback callback) {
        post("portal/message/categories", form(), new TypeToken<List<MessageItem>>() {}.getType(), callback);
    }

    /**
     * Pairs up the arguments as key, value; an odd last key is dropped and a repeated key keeps
     * its last value. The map keeps insertion order, so form("page", "2") posts page=2 first,
     * before the token.
     */
    public static Map<String, String> form(String... keyValues) {
        Map<String, String> form = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            form.put(keyValues[i], keyValues[i + 1]);
        }
        return form;
    }

    /** Posts the form with the sign-in token; obj is read as the given type. */
    public static void post(final String path, final Map<String, String> form, final Type type,
                            final ResultCallback callback) {
        // Writes the token into the given map itself; without a session UserManager gives "0".
        form.put("token", UserManager.getInstance().getToken());
        new Thread() {
            @Override
            public void run() {
                int code;
                Object data;
                try {
                    JsonObject reply = JsonParser.parseString(call(ApiConfig.getBaseUrl() + path, form)).getAsJsonObject();
                    JsonElement obj = reply.get("obj");
                    // A reply without success, or a failed one without msg, throws here or below
                    // and is caught as code 1.
                    if (reply.get("success").getAsBoolean()) {
                        code = 0;
                        // No type, or a missing or null obj, gives null. For String a primitive
                        // gives its text and an object or array its JSON text, so {"a":1} arrives
                        // as that string. Any other type is decoded by Gson.
                        data = type == null || obj == null || obj.isJsonNull() ? null
                                : type == String.class ? (obj.isJsonPrimitive() ? obj.getAsString() : obj.toString())
                                : GSON.fromJson(obj, type);
                    } else {
                        String msg = reply.get("msg").isJsonNull() ? "" : reply.get("msg").getAsString();
                        // Only the exact message NeedLogin marks an expired sign-in.
                        code = "NeedLogin".equals(msg) ? 2 : 1;
                        // an expired sign-in may still get what is public (the public messages)
                        data = code == 2 && obj != null && !obj.isJsonNull() && type != null ? GSON.fromJson(obj, type) : msg;
                    }
                } catch (Exception e) {
                    code = 1;
                    data = e.toString();
                }
                final int errorCode = code;
                final Object result = data;
                // The result is built on the worker but delivered only on the main thread, so
                // callbacks may touch views.
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // post always reports dataType 0.
                        callback.onResult(0, errorCode, result);
                    }
                });
            }
        }.start();
    }

    static String call(String url, Map<String, String> form) throws Exception {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys go unencoded and values URL-encoded as UTF-8, a null value as empty; entries
            // are joined by &.
            body.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        OutputStream out = conn.getOutputStream();
        out.write(body.toString().getBytes("UTF-8"));
        out.close();
        // An HTTP error status makes this throw, which post turns into code 1.
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        // Reads in 4 KB chunks until the stream reports its end.
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
