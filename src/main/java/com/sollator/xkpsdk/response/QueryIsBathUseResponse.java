/*
 * Models a reply whose payload carries only the isbathpasswd flag as a string, and both the
 * payload and the flag are null until set. Data has no toString of its own, so toString shows the
 * payload in the default Object form.
 */
package com.sollator.xkpsdk.response;

import android.support.annotation.NonNull;

public class QueryIsBathUseResponse extends BaseEntity {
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
        public String isbathpasswd;

        public String getIsbathpasswd() {
            return isbathpasswd;
        }

        public void setIsbathpasswd(String isbathpasswd) {
            this.isbathpasswd = isbathpasswd;
        }
    }
}
