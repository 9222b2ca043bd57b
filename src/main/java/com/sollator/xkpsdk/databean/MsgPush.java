/*
 * Gson holder for one message. It is Serializable so that MessageCenterActivity can pass it to the
 * detail screen as the "MsgPush" extra.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/** One push message of queryPushMsg. */
public class MsgPush implements Serializable {
    public String pushtitle;
    public String pushcontent;
    public String pushtime;

    public String getPushtitle() {
        return pushtitle;
    }

    public String getPushcontent() {
        return pushcontent;
    }

    public String getPushtime() {
        return pushtime;
    }
}
