/*
 * Models a response envelope holding error_code, message and one nested DataEntity with a phone,
 * bank account, amount, status and apply time. The outer accessors pass the DataEntity reference
 * straight through, so data is null until a setter or a deserializer fills it. The status code is
 * a String on the outside and an int inside, so callers must compare them in different ways.
 */
package com.sollator.xkpsdk.databean;

/**
 * @Description: 提现审核中
 */

public class Refund2Bean {

    /**
     * error_code is a String here, unlike the int error_code in PrjIDItem and WXPayInfo.
     */
    public String error_code;
    public DataEntity data;
    public String message;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Non-static inner class, so creating one by hand needs an enclosing instance, as in outer.new
     * DataEntity().
     */
    public class DataEntity {

        public String Telphone;
        public int status;
        /**
         * Amount is a double here, while RecordListBean keeps its Amount as a float.
         */
        public double Amount;
        public String BankAcc;
        public String AccName;
        /**
         * ApplyTime is stored as given, and nothing in this class parses or validates it.
         */
        public String ApplyTime;
        public String BankName;

        public String getTelphone() {
            return Telphone;
        }

        public void setTelphone(String Telphone) {
            this.Telphone = Telphone;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public double getAmount() {
            return Amount;
        }

        public void setAmount(double Amount) {
            this.Amount = Amount;
        }

        public String getBankAcc() {
            return BankAcc;
        }

        public void setBankAcc(String BankAcc) {
            this.BankAcc = BankAcc;
        }

        public String getAccName() {
            return AccName;
        }

        public void setAccName(String AccName) {
            this.AccName = AccName;
        }

        public String getApplyTime() {
            return ApplyTime;
        }

        public void setApplyTime(String ApplyTime) {
            this.ApplyTime = ApplyTime;
        }

        public String getBankName() {
            return BankName;
        }

        public void setBankName(String BankName) {
            this.BankName = BankName;
        }
    }
}
