/*
 * Holds one in-memory friend list. It copies on save and on read, so the callers' lists and the
 * cache never change each other.
 */
package brameza.commerce.data;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import brameza.commerce.model.FriendModel;

/** The friend list last loaded, in memory; null until one is saved. */
public class FriendCache {
    private static FriendCache instance;
    /**
     * Null means no list was ever saved, unlike an empty list.
     */
    private List<FriendModel> friends;

    public static synchronized FriendCache getInstance() {
        if (instance == null) {
            instance = new FriendCache();
        }
        return instance;
    }

    /** A copy: the screens clear and replace the lists they hold. */
    public List<FriendModel> getFriends() {
        return friends == null ? null : new ArrayList<>(friends);
    }

    public void saveFriends(List<FriendModel> list) {
        friends = list == null ? null : new ArrayList<>(list);
    }

    /**
     * Drops every friend with that id; does nothing before a list is saved.
     */
    public void remove(String uid) {
        if (friends == null) {
            return;
        }
        Iterator<FriendModel> it = friends.iterator();
        while (it.hasNext()) {
            if (it.next().getId().equals(uid)) {
                it.remove();
            }
        }
    }
}
