/*
 * Gson target whose data is null when the reply has no data object. YkMoney is an int and is 0
 * when omitted.
 */
package com.sollator.xkpsdk.databean;

/** The getWithHolding reply: the amount withheld for a session. */
public class PerBean {
    public String error_code;
    public String message;
    public Data data;

    public Data getData() { return data; }

    public static class Data {
        public int YkMoney;

        public int getYkMoney() { return YkMoney; }
    }
}
