/*
 * Holds a boolean successPay and an int types, which read false and 0 until set. isSuccessPay
 * follows the bean naming rule for boolean getters.
 */
package com.sollator.xkpsdk.databean;

/**
 * @Description: 微信支付成功的json
 */

public class WxJsonBean {

    /**
     * successPay : true
     * types : 1
     */

    public boolean successPay;
    public int types;

    public boolean isSuccessPay() {
        return successPay;
    }

    public void setSuccessPay(boolean successPay) {
        this.successPay = successPay;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }
}
