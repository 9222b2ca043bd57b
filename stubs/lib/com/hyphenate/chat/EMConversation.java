/* Stand-in for the Hyphenate IM SDK (stubs/lib): a one-to-one conversation's messages, in memory. */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String userName;
    private final List<EMMessage> messages = new ArrayList<>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    synchronized void add(EMMessage message) {
        messages.add(message);
    }

    public String getUserName() {
        return userName;
    }

    public boolean isGroup() {
        // Always false in this stub; the Hyphenate SDK answers true for group conversations.
        return false;
    }

    public EMConversationType getType() {
        return EMConversationType.Chat;
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
