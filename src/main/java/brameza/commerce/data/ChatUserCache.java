/*
 * Keeps chat peers in memory, keyed by chat code.
 */
package brameza.commerce.data;

import java.util.HashMap;
import java.util.Map;

import brameza.commerce.model.ChatUserBase;

/** Names and avatars of chat peers, by their chat code. */
public class ChatUserCache {
    private static ChatUserCache instance;
    private final Map<String, ChatUserBase> users = new HashMap<>();

    public static synchronized ChatUserCache getInstance() {
        if (instance == null) {
            instance = new ChatUserCache();
        }
        return instance;
    }

    public void save(ChatUserBase user) {
        // A peer with the same code replaces the stored one.
        users.put(user.getCode(), user);
    }
}
