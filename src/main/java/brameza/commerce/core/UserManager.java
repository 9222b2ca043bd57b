/*
 * Reads the signed-in user's state: the session from DataManager, and the profile and last auth
 * code from preferences. Its load methods post to the portal; loadVerifyCode also stores the first
 * code it gets before answering.
 */
package brameza.commerce.core;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import brameza.commerce.model.LoginSession;
import brameza.commerce.model.UserIMInfo;
import brameza.commerce.model.UserMe;
import brameza.commerce.model.UserVerifyCode;
import brameza.commerce.utils.PreferenceUtils;

/** The signed-in portal user: session, profile ("UserMeInfo") and the last auth code, kept in the preferences. */
public class UserManager {
    private static UserManager instance;

    public static synchronized UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * Null until SessionManager has restored or received a session.
     */
    public LoginSession getLoginSession() {
        DataManager.UserSession session = DataManager.getInstance().userSession;
        return session == null ? null : session.loginSession;
    }

    /** "0" when no one is signed in: the web sign-in comes first. */
    public String getLoginType() {
        LoginSession session = getLoginSession();
        return session == null || session.getLoginType() == null ? "0" : session.getLoginType();
    }

    /** "0" when no one is signed in. */
    public String getToken() {
        LoginSession session = getLoginSession();
        // This "0" is what ApiService posts as token when no one is signed in.
        return session == null || session.getToken() == null ? "0" : session.getToken();
    }

    public UserMe getUserMe() {
        // Built from the JSON that DataLoader saved; after sign-out that text is empty.
        return new UserMe(PreferenceUtils.getString("UserMeInfo"));
    }

    public String getLocalVerifyCode() {
        // Set only by loadVerifyCode; logout does not clear it.
        return PreferenceUtils.getString("VerifyCode");
    }

    /** The signed-in user's auth codes; the first is kept for offline use. */
    public void loadVerifyCode(final ResultCallback callback) {
        ApiService.post("portal/user/verifycode", ApiService.form(), new TypeToken<List<UserVerifyCode>>() {}.getType(),
                new ResultCallback() {
                    @Override
                    public void onResult(int dataType, int errorCode, Object data) {
                        // An empty or failed reply keeps the earlier stored code; of several codes
                        // only the first is kept.
                        if (errorCode == 0 && data != null && !((List<UserVerifyCode>) data).isEmpty()) {
                            PreferenceUtils.putString("VerifyCode", ((List<UserVerifyCode>) data).get(0).code);
                        }
                        // The caller gets the same result whatever was stored.
                        callback.onResult(dataType, errorCode, data);
                    }
                });
    }

    /** Another user's IM profile by user id. */
    public void loadUserInfo(String userId, ResultCallback callback) {
        // The reply's obj is decoded as UserIMInfo.
        ApiService.post("portal/user/info", ApiService.form("uid", userId), UserIMInfo.class, callback);
    }
}
