/*
 * Wraps a response carrying an error code, a message and a nested DataEntity with accountMoney,
 * minMoney and status, shaped like the sample in the class comment. The accessors only read or
 * assign. Nothing here compares the balance with minMoney or reads meaning into status. A response
 * without data leaves the data field null.
 */
package com.sollator.xkpsdk.databean;

public class OrderMoneyBean {


    /**
     * data : {"accountMoney":746987,"minMoney":0,"status":"0"}
     * error_code : 0
     * message : 请求成功
     */

    public DataEntity data;
    public String error_code;
    public String message;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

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

    /**
     * Non-static inner class, so creating it needs an enclosing OrderMoneyBean instance.
     */
    public class DataEntity {
        /**
         * accountMoney : 746987
         * minMoney : 0
         * status : 0
         */

        public int accountMoney;
        public int minMoney;
        /**
         * Kept as a string, matching the quoted "0" in the sample, unlike the two int amounts.
         */
        public String status;

        public int getAccountMoney() {
            return accountMoney;
        }

        public void setAccountMoney(int accountMoney) {
            this.accountMoney = accountMoney;
        }

        public int getMinMoney() {
            return minMoney;
        }

        public void setMinMoney(int minMoney) {
            this.minMoney = minMoney;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
