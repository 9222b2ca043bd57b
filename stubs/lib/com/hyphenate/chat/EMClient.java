/*
 * Stand-in for the Hyphenate IM SDK (stubs/lib): not served. The IM service runs in memory in this
 * process: one signed-in user at a time, each user's conversations kept by user name, a message
 * sent is stored with the sender and delivered to the receiver; listeners of the receiver, when
 * signed in, are told of it.
 */
package com.hyphenate.chat;

import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    /** Signs this user in to the IM service; the connection listeners hear it. */
    public synchronized void login(String username) {
        // Unlike the Hyphenate SDK, this login takes no password or callback and makes no server
        // round trip.
        currentUser = username;
        for (EMConnectionListener listener : new ArrayList<>(connectionListeners)) {
            listener.onConnected();
        }
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
