/*
 * Holds the reply to a payment request: a status code and message, a success string, and the app,
 * partner, prepay, package, nonce, timestamp and signature values. Every field is public, and its
 * getter and setter pass the value through unchanged. Nothing here builds, checks or signs these
 * values.
 */
package com.sollator.xkpsdk.databean;

/**
 * @Description: 微信支付对象
 */

public class WXPayInfo {

    /**
     * An unset error_code reads as 0, since int fields default to zero rather than null.
     */
    public int error_code;
    public String msg;
    /**
     * success is a String rather than a boolean, so callers test it by comparing text instead of
     * reading a flag.
     */
    public String success;
    public String appId;
    public String partnerid;
    public String prepayid;
    public String packages;
    public String nonceStr;
    /**
     * timeStamp is a String, so it keeps whatever text it was given and is never converted to a
     * number here.
     */
    public String timeStamp;
    public String paySign;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    public String getPackages() {
        return packages;
    }

    public void setPackages(String packages) {
        this.packages = packages;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public void setNonceStr(String nonceStr) {
        this.nonceStr = nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getPaySign() {
        return paySign;
    }

    public void setPaySign(String paySign) {
        this.paySign = paySign;
    }
}
