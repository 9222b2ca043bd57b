/*
 * Gson target that adds the ad list to the error code and message from BaseEntity.
 */
package com.sollator.xkpsdk.databean;

import com.sollator.xkpsdk.response.BaseEntity;

import java.util.List;

/** The querySpread reply: the ads. */
public class MsgQueryList extends BaseEntity {
    public List<MsgQuerySpread> data;

    public List<MsgQuerySpread> getData() {
        return data;
    }
}
