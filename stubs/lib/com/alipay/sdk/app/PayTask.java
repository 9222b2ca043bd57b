/*
 * Stand-in for the Alipay SDK's PayTask (the SDK is not served): a payment app is not rebuilt, so
 * every payment comes back unpaid ("6001", cancelled by the user) unless a test has set the result
 * the next payment gives in nextResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    /** The result text of the next pay call; null answers unpaid. */
    public static volatile String nextResult;
    /** The order string of the last pay call. */
    public static volatile String lastOrder;

    public PayTask(Activity activity) {
    }

    public String pay(String orderInfo, boolean showLoading) {
        lastOrder = orderInfo;
        String r = nextResult;
        nextResult = null;
        // Answers at once; the Alipay SDK's pay blocks while the payment runs.
        return r != null ? r : "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
