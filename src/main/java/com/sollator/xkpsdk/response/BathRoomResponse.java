/*
 * Gson target whose list sits one level down, so callers go through getData().getList(). Either
 * step can be null when the reply lacks it.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.BathRoomInfo;

import java.util.List;

/** findBathRooms reply: data.list, the bathrooms of a floor. */
public class BathRoomResponse extends BaseEntity {
    public Data data;

    public Data getData() {
        return data;
    }

    public class Data {
        public List<BathRoomInfo> list;

        public List<BathRoomInfo> getList() {
            return list;
        }
    }
}
