/*
 * Holds one chosen mode, with a getter and a setter for every field. It is Serializable so it can
 * go in an intent extra. Every field but typeid is text, including money and times, so callers
 * convert them before arithmetic. id is a boxed Long and stays null until set.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

/** A washing, drying or charging mode the user picked (fields of WashingModelInfoDao). */
public class WashingModelInfo implements Serializable {
    public Long id;
    public String descname;
    public String times;
    public String money;
    public String typevalue;
    public int typeid;
    public String devtypeid;
    public String typename;
    /**
     * PrjID is text here, while UserInfo and DeviceInfo hold it as an int, so comparing them needs
     * a conversion.
     */
    public String PrjID;

    public Long getId() { return id; }
    public void setId(Long id) { this.id = id; }
    public String getDescname() { return descname; }
    public void setDescname(String descname) { this.descname = descname; }
    public String getTimes() { return times; }
    public void setTimes(String times) { this.times = times; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getTypevalue() { return typevalue; }
    public void setTypevalue(String typevalue) { this.typevalue = typevalue; }
    public int getTypeid() { return typeid; }
    public void setTypeid(int typeid) { this.typeid = typeid; }
    public String getDevtypeid() { return devtypeid; }
    public void setDevtypeid(String devtypeid) { this.devtypeid = devtypeid; }
    public String getTypename() { return typename; }
    public void setTypename(String typename) { this.typename = typename; }
    public String getPrjID() { return PrjID; }
    public void setPrjID(String prjID) { this.PrjID = prjID; }
}
