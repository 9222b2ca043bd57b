/*
 * Holds the authorisation object from the home data and answers each switch from it; an absent
 * name reads as false, and the message URL as empty. set replaces the object and tells the one
 * registered callback.
 */
package brameza.commerce.core;

import com.google.gson.JsonObject;

/** What the server authorises this client to show: language switch, auth code, pay code, card messages. */
public class AuthManager {
    private static JsonObject auth = new JsonObject();
    private static ResultCallback registered;

    /** The home screen that hears when the authorisation changes (dataType 10). */
    public static void register(ResultCallback callback) {
        // Only one listener is kept: a new call replaces the last.
        registered = callback;
    }

    static void set(JsonObject value) {
        // Null becomes an empty object, which turns every switch off; the callback then hears
        // dataType 10 on the thread that called set.
        auth = value == null ? new JsonObject() : value;
        if (registered != null) {
            registered.onResult(10, 0, null);
        }
    }

    private static boolean flag(String name) {
        return auth.has(name) && auth.get(name).getAsBoolean();
    }

    public static boolean isAuthed() {
        return flag("authed");
    }

    public static boolean isLanguageEnabled() {
        return flag("language");
    }

    public static boolean isAuthenCodeEnabled() {
        return flag("authenCode");
    }

    public static boolean isPayEnabled() {
        return flag("pay");
    }

    public static boolean isMessageEnabled() {
        return flag("message");
    }

    public static String getMessageUrl() {
        return auth.has("messageUrl") ? auth.get("messageUrl").getAsString() : "";
    }
}
