/*
 * Gson fills the public fields, and the getters expose them. devtypeid is 0 when the reply omits
 * it.
 */
package com.sollator.xkpsdk.databean;

/** A device type of a category (stypeQryinfo): its name and the type id a device registers with. */
public class DeciveInfo2 {
    public String typename2;
    public int devtypeid;

    public String getTypename2() {
        return typename2;
    }

    public int getDevtypeid() {
        return devtypeid;
    }
}
