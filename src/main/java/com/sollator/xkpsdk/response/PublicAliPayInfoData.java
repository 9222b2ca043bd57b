/*
 * Holds five public string fields of a payment-related reply and has no accessors.
 */
package com.sollator.xkpsdk.response;

public class PublicAliPayInfoData {

    public String returnUrl;
    public String msg;
    public String success;
    public String orderStr;

    public String error_code;

}
