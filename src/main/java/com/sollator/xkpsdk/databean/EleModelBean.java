/*
 * Serializable holder for one model entry, shaped like the other model beans but with an extra
 * clickTag flag. Fields are public and the accessors only read or assign them. The all-fields
 * constructor sets every field, including clickTag. The empty one leaves references null and both
 * ints at 0. EleModelEntity uses this type as the element of its data list.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/**
 * 实体类对象
 */

public class EleModelBean implements Serializable {

    /**
     * 串行化版本号
     */
    public static final long serialVersionUID = -12l;
    /**
     * Boxed, so null until a constructor argument or setId supplies a value.
     */
    public Long id; // 主键
    public String times;
    public String descname;
    public String money;
    public String typevalue;

    /**
     * Declared int, though the sample payload in EleModelEntity quotes typeid as a string, so
     * whatever fills it must turn that text into a number.
     */
    public int typeid;
    public String devtypeid;
    public String typename;
    public String PrjID;
    public int clickTag; // 是否认购点击 0 未领购  1领购

    // 构造函数
    public EleModelBean(Long id, String times, String descname, String money,
                        String typevalue, int typeid, String devtypeid, String typename,
                        String prjID, int clickTag) {
        super();
        this.id = id;
        this.times = times;
        this.descname = descname;
        this.money = money;
        this.typevalue = typevalue;
        this.typeid = typeid;
        this.devtypeid = devtypeid;
        this.typename = typename;
        PrjID = prjID;
        this.clickTag = clickTag;
    }

    /**
     * Leaves clickTag at 0 and typeid at 0; every reference field stays null.
     */
    public EleModelBean() {
        super();

    }

    public int getClickTag() {

        return clickTag;
    }

    /**
     * Accepts any int; nothing limits the value to 0 or 1.
     */
    public void setClickTag(int clickTag) {
        this.clickTag = clickTag;
    }

    public String getTimes() {

        return times;
    }

    public Long getId() {

        return id;
    }

    public String getPrjID() {

        return PrjID;
    }

    public void setPrjID(String prjID) {
        PrjID = prjID;
    }

    public String getDevtypeid() {

        return devtypeid;
    }

    public void setDevtypeid(String devtypeid) {
        this.devtypeid = devtypeid;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setTimes(String times) {
        this.times = times;
    }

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

    public String getTypename() {

        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }
}
