/*
 * Response holder with a project ID, a list of recharge-way strings, and the error code, success
 * flag and message as text. The accessors only read or assign and do no checks.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

public class PayType {

    /**
     * RechargeWay : ["wallet"]
     * PRJID : 100026
     * NoSaveMessage :
     * error_code : 0
     * success : true
     * message : 发送成功！
     */

    public int PRJID;
    /**
     * Empty in the sample, so callers may get an empty string rather than null.
     */
    public String NoSaveMessage;
    public String error_code;
    /**
     * Text rather than boolean, as in the sample's true.
     */
    public String success;
    public String message;
    /**
     * Stored and returned by reference with no copy, so changes made through the getter alter this
     * object; it stays null if never set.
     */
    public List<String> RechargeWay;

    public int getPRJID() {
        return PRJID;
    }

    public void setPRJID(int PRJID) {
        this.PRJID = PRJID;
    }

    public String getNoSaveMessage() {
        return NoSaveMessage;
    }

    public void setNoSaveMessage(String NoSaveMessage) {
        this.NoSaveMessage = NoSaveMessage;
    }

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

    public List<String> getRechargeWay() {
        return RechargeWay;
    }

    public void setRechargeWay(List<String> RechargeWay) {
        this.RechargeWay = RechargeWay;
    }
}
