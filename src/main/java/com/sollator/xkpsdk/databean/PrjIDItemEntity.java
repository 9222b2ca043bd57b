/*
 * Wraps a status code and a list of PrjIDItem records in the shape of a list response. The list is
 * stored and returned as the same reference, so a caller that edits the returned list changes this
 * object's contents. data stays null until a setter or a deserializer fills it.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

public class PrjIDItemEntity {

    public String error_code;
    public List<PrjIDItem> data;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public List<PrjIDItem> getData() {
        return data;
    }

    public void setData(List<PrjIDItem> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so every instance needs an enclosing PrjIDItemEntity. It holds only
     * PowerList, PrjName and PrjID, and it is not the element type of data, which holds PrjIDItem.
     */
    public class DataEntity {

        public String PowerList;
        public String PrjName;
        public int PrjID;

        public String getPowerList() {
            return PowerList;
        }

        public void setPowerList(String PowerList) {
            this.PowerList = PowerList;
        }

        public String getPrjName() {
            return PrjName;
        }

        public void setPrjName(String PrjName) {
            this.PrjName = PrjName;
        }

        public int getPrjID() {
            return PrjID;
        }

        public void setPrjID(int PrjID) {
            this.PrjID = PrjID;
        }
    }
}
