/*
 * Models a response envelope made of an error_code string, a message and a nested DataEntity. The
 * DataEntity carries one record's reported content, a numeric deal status, the deal content and
 * the deal time as a string. Fields are public and are also exposed through plain getters and
 * setters that store and return values unchanged, with no validation.
 */
package com.sollator.xkpsdk.databean;

public class AirAppealDetailBean {

    public String error_code;
    public String message;
    public DataEntity data;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * This is a non-static inner class, so each DataEntity keeps a reference to an enclosing
     * AirAppealDetailBean and cannot be created with new outside one.
     */
    public class DataEntity {

        public String RepContent;
        public int DealStatusID;
        public String DealContent;
        /**
         * The deal time is kept as text, and nothing here parses it or checks its format.
         */
        public String DealTime;

        public String getRepContent() {
            return RepContent;
        }

        public void setRepContent(String RepContent) {
            this.RepContent = RepContent;
        }

        public int getDealStatusID() {
            return DealStatusID;
        }

        public void setDealStatusID(int DealStatusID) {
            this.DealStatusID = DealStatusID;
        }

        public String getDealContent() {
            return DealContent;
        }

        public void setDealContent(String DealContent) {
            this.DealContent = DealContent;
        }

        public String getDealTime() {
            return DealTime;
        }

        public void setDealTime(String DealTime) {
            this.DealTime = DealTime;
        }
    }
}
