/*
 * Gson holder in which PerMoney comes as text. Common.getShowMonty takes an int, so PerMoney needs
 * parsing first.
 */
package com.sollator.xkpsdk.databean;

/** The order running on a device (getOrderByMac): its mode name and price. */
public class WashingPerMonneyBean {
    public String typename;
    public String PerMoney;

    public String getTypename() { return typename; }
    public String getPerMoney() { return PerMoney; }
}
