/*
 * Gson target whose data is a single object, not a list. data is null when the reply has no order.
 */
package com.sollator.xkpsdk.databean;

/** The getOrderByMac reply. */
public class WashingPerMonneyResult {
    public String error_code;
    public String message;
    public WashingPerMonneyBean data;

    public String getError_code() { return error_code; }
    public String getMessage() { return message; }
    public WashingPerMonneyBean getData() { return data; }
}
