/*
 * Holds a reply whose data is a list of DryerModelBean items, beside error_code and message, with
 * public fields and pass-through accessors. It also declares an inner DataEntity whose eight
 * fields carry the same names as the non-key properties in DryerModelBeanDao$Properties.
 */
package com.sollator.xkpsdk.response;

import com.sollator.xkpsdk.databean.DryerModelBean;

import java.util.List;

public class DryerModelEntity {

    /**
     * data may be null as well as empty, and the two cases need separate checks before iterating.
     */
    public List<DryerModelBean> data;
    public String message;
    public String error_code;

    public List<DryerModelBean> getData() {
        return data;
    }

    public void setData(List<DryerModelBean> data) {
        this.data = data;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    /**
     * Inner non-static class, so it can only be created through an enclosing DryerModelEntity.
     */
    public class DataEntity {

        public String descname;
        public String times;
        public String money;
        /**
         * typeid is the only int field, as in the TypeId column. PrjID stays a String here, while
         * PrjId is int in DeviceInfoDao$Properties and ConsumeGreenInfoDao$Properties.
         */
        public int typeid;
        public String typevalue;
        public String devtypeid;
        public String typename;
        public String PrjID;

        public String getDescname() {
            return descname;
        }

        public void setDescname(String descname) {
            this.descname = descname;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
        }

        public String getTypevalue() {
            return typevalue;
        }

        public void setTypevalue(String typevalue) {
            this.typevalue = typevalue;
        }

        public String getDevtypeid() {
            return devtypeid;
        }

        public void setDevtypeid(String devtypeid) {
            this.devtypeid = devtypeid;
        }

        public String getTypename() {
            return typename;
        }

        public void setTypename(String typename) {
            this.typename = typename;
        }

        public String getPrjID() {
            return PrjID;
        }

        public void setPrjID(String PrjID) {
            this.PrjID = PrjID;
        }
    }
}
