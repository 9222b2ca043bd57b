/*
 * Wraps a list of AreaInfo items on top of BaseEntity and prints it for debugging.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.AreaInfo;

import java.util.List;

public class AreaInfoResponse extends BaseEntity{
    public List<AreaInfo> arlist;

    public List<AreaInfo> getArlist() {
        return arlist;
    }

    public void setArlist(List<AreaInfo> arlist) {
        this.arlist = arlist;
    }

    /**
     * Prints only arlist, so a null list gives AreaInfoResponse{arlist=null}; BaseEntity's fields
     * are not included.
     */
    @Override
    public String
    toString() {
        return "AreaInfoResponse{" +
                "arlist=" + arlist +
                '}';
    }

}
