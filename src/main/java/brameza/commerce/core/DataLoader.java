/*
 * Asks the server for the signed-in user's profile and, on success, saves the raw JSON and its
 * avatar URL before passing the same result on unchanged.
 */
package brameza.commerce.core;

import brameza.commerce.model.UserMe;
import brameza.commerce.utils.PreferenceUtils;

/**
 * Checks the sign-in against the server and refreshes the user's profile: 0 = valid, 2 = expired,
 * 1 = not reached.
 */
public class DataLoader {
    private static DataLoader instance;

    public static synchronized DataLoader getInstance() {
        if (instance == null) {
            instance = new DataLoader();
        }
        return instance;
    }

    public void load(final ResultCallback callback) {
        ApiService.post("portal/user/me", ApiService.form(), String.class, new ResultCallback() {
            @Override
            public void onResult(int dataType, int errorCode, Object data) {
                if (errorCode == 0) {
                    // Saved first, so a callback that reads UserManager.getUserMe already sees the
                    // new profile.
                    PreferenceUtils.putString("UserMeInfo", (String) data);
                    PreferenceUtils.putString("AvaUrl", new UserMe((String) data).getAvatar());
                }
                // Called for every outcome; failures save nothing.
                callback.onResult(dataType, errorCode, data);
            }
        });
    }
}
