/*
 * Holds a reply with error_code, message and a BathOrderResultBean in data, exposing each through
 * public fields and plain accessors. It also declares a DataEntity inner type with five String
 * fields.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.BathOrderResultBean;

public class BathOrderResult {

    /**
     * Null until set; its type is BathOrderResultBean, not the nested DataEntity below.
     */
    public BathOrderResultBean data;
    public String message;
    public String error_code;

    public BathOrderResultBean getData() {
        return data;
    }

    public void setData(BathOrderResultBean data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    /**
     * Inner non-static class, so an instance needs an enclosing BathOrderResult.
     */
    public class DataEntity {

        public String bookCode;
        public String orderMsg;
        public String orderstardt;
        public String orderstopdt;
        /**
         * UpStatusID is a String, so a status check on it compares text with equals.
         */
        public String UpStatusID;

        public String getBookCode() {
            return bookCode;
        }

        public void setBookCode(String bookCode) {
            this.bookCode = bookCode;
        }

        public String getOrderMsg() {
            return orderMsg;
        }

        public void setOrderMsg(String orderMsg) {
            this.orderMsg = orderMsg;
        }

        public String getOrderstardt() {
            return orderstardt;
        }

        public void setOrderstardt(String orderstardt) {
            this.orderstardt = orderstardt;
        }

        public String getOrderstopdt() {
            return orderstopdt;
        }

        public void setOrderstopdt(String orderstopdt) {
            this.orderstopdt = orderstopdt;
        }

        public String getUpStatusID() {
            return UpStatusID;
        }

        public void setUpStatusID(String UpStatusID) {
            this.UpStatusID = UpStatusID;
        }
    }
}
