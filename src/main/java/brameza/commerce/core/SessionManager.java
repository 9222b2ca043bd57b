package brameza.commerce.core;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

import brameza.commerce.model.LoginSession;
import brameza.commerce.utils.PreferenceUtils;

/**
 * The web sign-in's result and sign-out. The sign-in page ends on "brameza2m?json={...}" with the
 * session; the session is kept in the preferences. Pages loaded since the last change of session
 * need no reload.
 */
public class SessionManager {
    private static SessionManager instance;
    private final Set<String> loadedPages = new HashSet<>();

    public static synchronized SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
            String saved = PreferenceUtils.getString("LoginSession");
            if (saved.length() > 0) {
                DataManager.getInstance().userSession = new DataManager.UserSession(
                        ApiService.GSON.fromJson(saved, LoginSession.class));
            }
        }
        return instance;
    }

    /** 0 when the URL carries a session with a token. */
    public int parseLoginResult(String url) {
        String json = Uri.parse(url).getQueryParameter("json");
        LoginSession session = json == null ? null : ApiService.GSON.fromJson(json, LoginSession.class);
        if (session == null || session.getToken() == null) {
            return 1;
        }
        PreferenceUtils.putString("LoginSession", json);
        loadedPages.clear();
        DataManager.getInstance().setSession(session);
        return 0;
    }

    public void logout() {
        PreferenceUtils.putString("LoginSession", "");
        PreferenceUtils.putString("UserMeInfo", "");
        PreferenceUtils.putString("VerifyCode", "");
        loadedPages.clear();
        DataManager.getInstance().setSession(null);
    }

    /** True the first time a page asks after a change of session or after it failed to load. */
    public boolean needReload(String pageId) {
        return loadedPages.add(pageId);
    }

    public void setNeedReload(String pageId) {
        loadedPages.remove(pageId);
    }
}
