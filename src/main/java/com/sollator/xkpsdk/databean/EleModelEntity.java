/*
 * Wraps a response holding an error code, a message and a list of EleModelBean entries, shaped
 * like the sample JSON in the class comment. The list is stored and returned by reference, with no
 * copy or null check, so it stays null when nothing sets it. The inner DataEntity repeats the
 * per-entry fields without id and clickTag, but no field of the outer class uses it.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

/**
 * 实体类对象
 */

public class EleModelEntity {

    /**
     * data : [{"descname":"电费卡","money":"1","times":"电费卡","typevalue":"其他","typeid":"2","devtypeid":"112","typename":"用户卡","PrjID":"100005"}]
     * error_code : 0
     * message : 请求成功
     */

    public String error_code;
    /**
     * Free text returned with the response; nothing here reads or checks it.
     */
    public String message;
    /**
     * Typed as EleModelBean rather than the inner DataEntity, so each entry also carries id and
     * clickTag, which keep their defaults unless something sets them.
     */
    public List<EleModelBean> data;

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<EleModelBean> getData() {
        return data;
    }

    public void setData(List<EleModelBean> data) {
        this.data = data;
    }

    /**
     * Non-static inner class, so creating an instance needs an enclosing EleModelEntity.
     */
    public class DataEntity {
        /**
         * descname : 电费卡
         * money : 1
         * times : 电费卡
         * typevalue : 其他
         * typeid : 2
         * devtypeid : 112
         * typename : 用户卡
         * PrjID : 100005
         */


        public String descname;
        public String money;
        public String times;
        public String typevalue;
        /**
         * Declared int while the sample above shows typeid as a quoted "2", so filling it needs a
         * text-to-number conversion.
         */
        public int typeid;
        public String devtypeid;
        public String typename;
        public String PrjID;

        public String getDescname() {
            return descname;
        }

        public void setDescname(String descname) {
            this.descname = descname;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getTimes() {
            return times;
        }

        public void setTimes(String times) {
            this.times = times;
        }

        public String getTypevalue() {
            return typevalue;
        }

        public void setTypevalue(String typevalue) {
            this.typevalue = typevalue;
        }

        public int getTypeid() {
            return typeid;
        }

        public void setTypeid(int typeid) {
            this.typeid = typeid;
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
