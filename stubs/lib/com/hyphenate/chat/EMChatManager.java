/* Stand-in for the Hyphenate IM SDK (stubs/lib): the conversations of every user, in memory. */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final EMClient client;
    private final Map<String, Map<String, EMConversation>> byUser = new HashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private synchronized Map<String, EMConversation> of(String user) {
        Map<String, EMConversation> conversations = byUser.get(user);
        if (conversations == null) {
            conversations = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            byUser.put(user, conversations);
        }
        return conversations;
    }

    private EMConversation conversation(String user, String peer) {
        Map<String, EMConversation> conversations = of(user);
        synchronized (conversations) {
            EMConversation c = conversations.get(peer);
            if (c == null) {
                c = new EMConversation(peer);
                conversations.put(peer, c);
            }
            return c;
        }
    }

    /** The signed-in user's conversations by peer. */
    public Map<String, EMConversation> getAllConversations() {
        return of(client.getCurrentUser());
    }

    public EMConversation getConversation(String peer) {
        return conversation(client.getCurrentUser(), peer);
    }

    /**
     * deleteMessages is ignored in this stub; in the Hyphenate SDK, true also deletes the
     * conversation's stored messages.
     */
    public void deleteConversation(String peer, boolean deleteMessages) {
        getAllConversations().remove(peer);
    }

    /** Keeps the message with the sender and delivers it to the receiver. */
    public void sendMessage(EMMessage message) {
        message.from = client.getCurrentUser();
        message.direct = EMMessage.Direct.SEND;
        conversation(message.from, message.to).add(message);
        EMMessage received = message.copy(EMMessage.Direct.RECEIVE);
        conversation(message.to, message.from).add(received);
        if (message.to.equals(client.getCurrentUser())) {
            List<EMMessage> list = Collections.singletonList(received);
            for (EMMessageListener listener : new ArrayList<>(listeners)) {
                if (message.getType() == EMMessage.Type.CMD) {
                    listener.onCmdMessageReceived(list);
                } else {
                    listener.onMessageReceived(list);
                }
            }
        }
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }
}
