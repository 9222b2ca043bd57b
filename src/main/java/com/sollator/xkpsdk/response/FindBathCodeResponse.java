/*
 * Holds a reply whose payload carries a bath code, a password flag and a status, all kept as
 * strings exactly as received, on top of whatever BaseEntity supplies. The payload is a non-static
 * inner class, so each Data instance is tied to an enclosing response, and plain Java code must go
 * through a response instance to construct one.
 */
package com.sollator.xkpsdk.response;

import android.support.annotation.NonNull;

public class FindBathCodeResponse extends BaseEntity {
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
        // Delegates to Data.toString for the payload, and prints the literal text null when no
        // payload has been set.
        return "FindBathCodeResponse{" +
                "data=" + data +
                '}';
    }

    public class Data {

        /**
         * bathCode : 0PG88L
         * isbathpasswd : 1
         * status : 0
         */

        public String bathCode;
        public String isbathpasswd;
        public String status;

        public String getBathCode() {
            return bathCode;
        }

        public String getIsbathpasswd() {
            return isbathpasswd;
        }

        public String getStatus() {
            return status;
        }

        public void setBathCode(String bathCode) {
            this.bathCode = bathCode;
        }

        public void setIsbathpasswd(String isbathpasswd) {
            this.isbathpasswd = isbathpasswd;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        @NonNull
        @Override
        public String toString() {
            return "Data{" +
                    "bathCode='" + bathCode + '\'' +
                    ", isbathpasswd='" + isbathpasswd + '\'' +
                    ", status='" + status + '\'' +
                    '}';
        }
    }
}
