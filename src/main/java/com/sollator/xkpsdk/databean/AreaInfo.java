/*
 * Holds an area's id, mark and name plus a device id and name, and is Serializable with a fixed
 * serialVersionUID.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

public class AreaInfo implements Serializable  {

    public static final long serialVersionUID = 1L;

    public int AreaID;
    public int AreaMark;
    public String AreaName;
    public String devId;
    public String devName;

    public AreaInfo() {
        super();
    }

    /**
     * Delegates to Object.toString, so the output is the class name and hash code, not the field
     * values.
     */
    @Override
    public String toString() {
        return super.toString();
    }

    /**
     * The mark comes before the id, two easily swapped ints, and the device fields are left null.
     */
    public AreaInfo(int areaMark, int areaID, String areaName) {
        this.AreaID = areaID;
        this.AreaMark = areaMark;
        this.AreaName = areaName;
    }
}
