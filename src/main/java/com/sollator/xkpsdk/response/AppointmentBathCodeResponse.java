/*
 * Extends BaseEntity with a nested Data object of three String fields, reached directly or through
 * getData and setData.
 */
package com.sollator.xkpsdk.response;

public class AppointmentBathCodeResponse extends BaseEntity {


    public Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is a non-static inner class, so each instance belongs to an enclosing
     * AppointmentBathCodeResponse.
     */
    public class Data {
        public String orderMsg;
        public String bathCode;
        public String bookId;

        public String getOrderMsg() {
            return orderMsg;
        }

        public void setOrderMsg(String orderMsg) {
            this.orderMsg = orderMsg;
        }

        public String getBathCode() {
            return bathCode;
        }

        public void setBathCode(String bathCode) {
            this.bathCode = bathCode;
        }

        public String getBookId() {
            return bookId;
        }

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }
    }
}
