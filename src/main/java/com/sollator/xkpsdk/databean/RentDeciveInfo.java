/*
 * Gson holder whose price arrives as text in dictnum. Common.getShowMonty takes an int, so the
 * price must be parsed before it can be formatted.
 */
package com.sollator.xkpsdk.databean;

/** A kind of device to rent (reply of zlsb): its name, type id and price in 1/1000 yuan. */
public class RentDeciveInfo {
    public String typename;
    public int typeid;
    public String dictnum;

    public String getTypename() {
        return typename;
    }

    public int getTypeid() {
        return typeid;
    }

    public String getDictnum() {
        return dictnum;
    }
}
