/*
 * Carries the reply to a status lookup for a bath order, with a payload of eight string fields
 * covering the order's code, booking, consumption time, message, start and stop times and water
 * name. Both the response and its payload are Serializable. The payload is created eagerly, so
 * getData returns a non-null object unless setData is given null.
 */
package com.sollator.xkpsdk.response;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * 根据洗澡的订单号查询使用状态
 */
public class FindBathCodeStatusResponse extends BaseEntity implements Serializable {
    /**
     * Starting with an empty Data lets callers read fields without a null check on the payload;
     * replacing it through setData removes that guarantee.
     */
    public Data data = new Data();

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        return "FindBathCodeStatusResponse{" +
                "data=" + data +
                '}';
    }

    /**
     * As a non-static inner class, serializing a Data instance also writes the response that
     * encloses it, which works because that response is Serializable too.
     */
    public class Data implements Serializable  {

        /**
         * UpStatusID : 0
         * bathCode : 9LKHHE
         * bookId : 53
         * conSumeDT :
         * orderMsg :
         * orderstardt :
         * orderstopdt :
         * watername :
         */

        public String UpStatusID ;
        /**
         * Every field except UpStatusID and bookId starts as an empty string, so those two are the
         * only ones that read as null before being set.
         */
        public String bathCode = "";
        public String bookId;
        public String conSumeDT = "" ;
        public String orderMsg = "";
        public String orderstardt = "";
        public String orderstopdt = "";
        public String watername = "";

        public String getBathCode() {
            return bathCode;
        }

        public String getBookId() {
            return bookId;
        }

        public String getConSumeDT() {
            return conSumeDT;
        }

        public String getOrderMsg() {
            return orderMsg;
        }

        public String getOrderstardt() {
            return orderstardt;
        }

        public String getOrderstopdt() {
            return orderstopdt;
        }

        public String getUpStatusID() {
            return UpStatusID;
        }

        public String getWatername() {
            return watername;
        }

        public void setBathCode(String bathCode) {
            this.bathCode = bathCode;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public void setConSumeDT(String conSumeDT) {
            this.conSumeDT = conSumeDT;
        }

        public void setOrderMsg(String orderMsg) {
            this.orderMsg = orderMsg;
        }

        public void setOrderstardt(String orderstardt) {
            this.orderstardt = orderstardt;
        }

        public void setOrderstopdt(String orderstopdt) {
            this.orderstopdt = orderstopdt;
        }

        public void setUpStatusID(String upStatusID) {
            UpStatusID = upStatusID;
        }

        public void setWatername(String watername) {
            this.watername = watername;
        }

        @NonNull
        @Override
        public String toString() {
            // Null fields, such as UpStatusID and bookId before assignment, appear as the text
            // null inside the quotes.
            return "Data{" +
                    "UpStatusID='" + UpStatusID + '\'' +
                    ", bathCode='" + bathCode + '\'' +
                    ", bookId='" + bookId + '\'' +
                    ", conSumeDT='" + conSumeDT + '\'' +
                    ", orderMsg='" + orderMsg + '\'' +
                    ", orderstardt='" + orderstardt + '\'' +
                    ", orderstopdt='" + orderstopdt + '\'' +
                    ", watername='" + watername + '\'' +
                    '}';
        }
    }
}
