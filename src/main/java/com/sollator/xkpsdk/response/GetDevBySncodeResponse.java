/*
 * Wraps a single DeviceInfo as the payload of a BaseEntity reply; data is null until set.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.DeviceInfo;

public class GetDevBySncodeResponse extends BaseEntity {
    public DeviceInfo data;

    public DeviceInfo getData() {
        return data;
    }

    public void setData(DeviceInfo data) {
        this.data = data;
    }
}
