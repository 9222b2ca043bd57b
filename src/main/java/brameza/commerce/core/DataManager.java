/*
 * Keeps the home screen's title and apps and the current session, all on one shared instance.
 * refresh posts to portal/home and, on success, stores the title and apps and passes the auth
 * object to AuthManager. Every outcome is then broadcast to listeners as dataType 0, and session
 * changes coming from SessionManager as 7.
 */
package brameza.commerce.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.model.AppBean;
import brameza.commerce.model.LoginSession;

/**
 * The portal's home data (title, apps, what the client may show) and the signed-in session.
 * Listeners hear dataType 0 when the home data is reloaded, 7 when the session changes and 10
 * when the client's authorisation is known.
 */
public class DataManager {
    private static DataManager instance;

    public static class UserSession {
        public LoginSession loginSession;

        public UserSession(LoginSession loginSession) {
            this.loginSession = loginSession;
        }
    }

    /**
     * Null when signed out; SessionManager sets it directly when it restores the saved session at
     * start.
     */
    public UserSession userSession;
    /**
     * Empty until the first successful refresh.
     */
    private String title = "";
    private List<AppBean> appBeans = new ArrayList<>();
    private final List<ResultCallback> listeners = new ArrayList<>();

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    public String getTitle() {
        return title;
    }

    public List<AppBean> getAppBeans() {
        return appBeans;
    }

    public void addListener(ResultCallback listener) {
        listeners.add(listener);
    }

    public void removeListener(ResultCallback listener) {
        listeners.remove(listener);
    }

    void notifyListeners(int dataType, int errorCode, Object data) {
        // Iterates a copy, so a listener may remove itself while being told.
        for (ResultCallback listener : new ArrayList<>(listeners)) {
            listener.onResult(dataType, errorCode, data);
        }
    }

    void setSession(LoginSession session) {
        userSession = session == null ? null : new UserSession(session);
        // Listeners get the new session, or null after sign-out.
        notifyListeners(7, 0, session);
    }

    /** Reloads the home data: the title, the apps and the client's authorisation. */
    public void refresh() {
        ApiService.post("portal/home", ApiService.form(), String.class, new ResultCallback() {
            @Override
            public void onResult(int dataType, int errorCode, Object data) {
                if (errorCode == 0) {
                    JsonObject home = JsonParser.parseString((String) data).getAsJsonObject();
                    title = home.get("title").getAsString();
                    appBeans = ApiService.GSON.fromJson(home.get("apps"), new TypeToken<List<AppBean>>() {}.getType());
                    // dataType 10 reaches the callback registered with AuthManager before these
                    // listeners hear 0.
                    AuthManager.set(home.getAsJsonObject("auth"));
                }
                // Also sent on failure, with the error code and the server's message as data.
                notifyListeners(0, errorCode, data);
            }
        });
    }
}
