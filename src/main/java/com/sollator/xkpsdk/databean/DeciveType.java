/*
 * Holds a device type id and its name, and is Serializable without a declared serialVersionUID. It
 * has a no-argument constructor and an id-and-name constructor.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

public class DeciveType implements Serializable {
    public int typeid;
    public String devname;

    public DeciveType() {
        super();
    }

    public String getDevname() {
        return devname;
    }


    public int getTypeid() {
        return typeid;
    }


    public void setDevname(String devname) {
        this.devname = devname;
    }


    public void setTypeid(int typeid) {
        this.typeid = typeid;
    }

    /**
     * Renders both fields: typeid 3 and devname "pump" give DeciveType{typeid=3, devname='pump'},
     * and a null name prints as 'null'.
     */
    @Override
    public String toString() {
        return "DeciveType{" +
                "typeid=" + typeid +
                ", devname='" + devname + '\'' +
                '}';
    }

    public DeciveType(int typeid, String devname) {
        super();
        this.typeid = typeid;
        this.devname = devname;
    }
}
