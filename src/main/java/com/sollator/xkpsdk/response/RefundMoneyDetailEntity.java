/*
 * Holds a reply with an error code, a message and a DataEntity payload of named fields: a name, a
 * device name, a phone, a status, an amount, an application id and time, an account and a bank. It
 * extends no base class, so it declares its error code and message itself. Every field is public,
 * so the accessors and direct field access read and write the same state.
 */
package com.sollator.xkpsdk.response;

public class RefundMoneyDetailEntity {

    public DataEntity data;
    public String error_code;
    public String message;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataEntity getData() {
        return data;
    }

    public String getError_code() {
        return error_code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Non-static inner class, so each DataEntity is tied to the RefundMoneyDetailEntity that
     * encloses it.
     */
    public class DataEntity {

        public String name;
        public String devname;
        /**
         * The numeric fields phone, status and divmoney default to 0 rather than null when absent,
         * so a zero cannot be told apart from a missing value.
         */
        public long phone;
        public int status;
        /**
         * divmoney is a binary double, so amounts such as 0.1 are stored approximately and should
         * be rounded or formatted before display.
         */
        public double divmoney;
        public String applicateID;
        public String applicateDT;
        public String divaccount;
        public String divbank;

        public void setName(String name) {
            this.name = name;
        }

        public void setDevname(String devname) {
            this.devname = devname;
        }

        public void setPhone(int phone) {
            this.phone = phone;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setDivmoney(double divmoney) {
            this.divmoney = divmoney;
        }

        public void setApplicateID(String applicateID) {
            this.applicateID = applicateID;
        }

        public void setApplicateDT(String applicateDT) {
            this.applicateDT = applicateDT;
        }

        public void setDivaccount(String divaccount) {
            this.divaccount = divaccount;
        }

        public void setDivbank(String divbank) {
            this.divbank = divbank;
        }

        public String getName() {
            return name;
        }

        public String getDevname() {
            return devname;
        }

        public long getPhone() {
            return phone;
        }

        public int getStatus() {
            return status;
        }

        public double getDivmoney() {
            return divmoney;
        }

        public String getApplicateID() {
            return applicateID;
        }

        public String getApplicateDT() {
            return applicateDT;
        }

        public String getDivaccount() {
            return divaccount;
        }

        public String getDivbank() {
            return divbank;
        }
    }
}
