/* Stand-in for the Hyphenate IM SDK (stubs/lib): a chat message with its body and attributes. */
package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Type {
        TXT, IMAGE, FILE, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    private final Type type;
    private final EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private long msgTime = System.currentTimeMillis();
    String from;
    String to;
    Direct direct = Direct.SEND;

    EMMessage(Type type, EMMessageBody body, String to) {
        this.type = type;
        this.body = body;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    public static EMMessage createImageSendMessage(String path, boolean sendOriginal, String to) {
        // sendOriginal is ignored; in the Hyphenate SDK it chooses whether the full-size image is
        // sent instead of a compressed one.
        return new EMMessage(Type.IMAGE, new EMFileMessageBody(path), to);
    }

    public static EMMessage createFileSendMessage(String path, String to) {
        return new EMMessage(Type.FILE, new EMFileMessageBody(path), to);
    }

    EMMessage copy(Direct direct) {
        EMMessage m = new EMMessage(type, body, to);
        m.from = from;
        m.msgTime = msgTime;
        m.direct = direct;
        m.attributes.putAll(attributes);
        return m;
    }

    public Type getType() {
        return type;
    }

    public Direct direct() {
        return direct;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name, String def) {
        Object v = attributes.get(name);
        return v instanceof String ? (String) v : def;
    }

    public boolean getBooleanAttribute(String name, boolean def) {
        Object v = attributes.get(name);
        return v instanceof Boolean ? (Boolean) v : def;
    }
}
