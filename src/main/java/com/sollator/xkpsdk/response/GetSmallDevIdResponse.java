/*
 * Models a reply whose payload holds a list of DeviceTypeInfo entries under pddList, and both the
 * payload and the list are null until assigned. Data defines no toString of its own, so toString
 * shows the payload in the default Object form.
 */
package com.sollator.xkpsdk.response;

import android.support.annotation.NonNull;

import com.sollator.xkpsdk.databean.DeviceTypeInfo;

import java.util.List;

public class GetSmallDevIdResponse extends BaseEntity {
    public Data data;
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        return "OpenOrCloseCodeResponse{" +
                "data=" + data +
                '}';
    }


    public class Data {
        public List<DeviceTypeInfo>  pddList;

        public List<DeviceTypeInfo> getPddList() {
            return pddList;
        }

        public void setPddList(List<DeviceTypeInfo> pddList) {
            this.pddList = pddList;
        }
    }
}
