/*
 * Sends the portal's friend calls through ApiService.post, each with a relative path, its form
 * fields, the type to read the reply into and the caller's callback. Calls that expect no data
 * pass null as the type. The single shared instance holds no state of its own.
 */
package brameza.commerce.api;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import brameza.commerce.core.ApiService;
import brameza.commerce.core.ResultCallback;
import brameza.commerce.model.ContactModel;
import brameza.commerce.model.FriendInfo;
import brameza.commerce.model.FriendModel;

/** The portal's friend calls: the friend list, profiles, requests, and phone numbers matched with users. */
public class FriendApi {
    private static FriendApi instance;

    public static synchronized FriendApi getInstance() {
        if (instance == null) {
            instance = new FriendApi();
        }
        return instance;
    }

    public void getFriends(int page, ResultCallback callback) {
        // The page number is sent as text; the TypeToken keeps the generic type List<FriendModel>
        // available at runtime.
        ApiService.post("portal/friends", ApiService.form("page", String.valueOf(page)),
                new TypeToken<List<FriendModel>>() {}.getType(), callback);
    }

    public void getFriendInfo(String uid, ResultCallback callback) {
        ApiService.post("portal/friend/info", ApiService.form("uid", uid), FriendInfo.class, callback);
    }

    /** Asks the user to be a friend; a user who asked first becomes a friend at once. */
    public void addFriend(String uid, ResultCallback callback) {
        ApiService.post("portal/friend/add", ApiService.form("uid", uid), null, callback);
    }

    public void deleteFriend(String uid, ResultCallback callback) {
        ApiService.post("portal/friend/delete", ApiService.form("uid", uid), null, callback);
    }

    /** The requests sent to the signed-in user. */
    public void getFriendRequests(ResultCallback callback) {
        ApiService.post("portal/friend/requests", ApiService.form(), new TypeToken<List<FriendModel>>() {}.getType(), callback);
    }

    /** The users among these phone numbers. */
    public void matchContacts(ArrayList<String> phones, ResultCallback callback) {
        // The phones go as one comma-joined field: ["a", "b"] becomes "a,b", an empty list sends
        // an empty string, and a null list throws.
        ApiService.post("portal/contacts/match", ApiService.form("phones", TextUtils.join(",", phones)),
                new TypeToken<ArrayList<ContactModel>>() {}.getType(), callback);
    }
}
