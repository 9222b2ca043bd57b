/*
 * Response holder with an error code, a success flag, a message and orderStr, all kept as strings
 * with plain accessors.
 */
package com.sollator.xkpsdk.databean;

public class PayLoginInfo {

    /**
     * error_code : 0
     * success : true
     * message : 支付宝开始充值！
     */

    public String error_code;
    /**
     * Stored as text, like the sample's true, so no boolean conversion happens here.
     */
    public String success;
    public String message;
    /**
     * Missing from the sample above, so it stays null unless something sets it.
     */
    public String orderStr;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }
}
