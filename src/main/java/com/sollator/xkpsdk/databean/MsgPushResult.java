/*
 * Gson target that adds data to BaseEntity's code and message. data is null when absent, and
 * MessageCenterActivity replaces a null list with an empty one.
 */
package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;

import java.util.List;

/** The queryPushMsg reply: the push messages, newest first. */
public class MsgPushResult extends BaseEntity {
    public List<MsgPush> data;

    public List<MsgPush> getData() {
        return data;
    }
}
