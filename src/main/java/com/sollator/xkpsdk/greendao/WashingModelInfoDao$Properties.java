/*
 * Maps nine columns of another table, with the same field names as the dryer and ele constants, to
 * greenDAO Property constants for queries, with Id in _id as the key.
 */
package com.sollator.xkpsdk.greendao;

import org.greenrobot.greendao.Property;

public class WashingModelInfoDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    /**
     * DescName is ordinal 1 and Times ordinal 2 here, the reverse of DryerModelBeanDao$Properties
     * and EleModelBeanDao$Properties, so ordinals must not be copied across these classes.
     */
    public final static Property DescName = new Property(1, String.class, "descname", false, "DESCNAME");
    public final static Property Times = new Property(2, String.class, "times", false, "TIMES");
    public final static Property Money = new Property(3, String.class, "money", false, "MONEY");
    public final static Property TypeValue = new Property(4, String.class, "typevalue", false, "TYPEVALUE");
    public final static Property TypeId = new Property(5, int.class, "typeid", false, "TYPEID");
    public final static Property DevTypeId = new Property(6, String.class, "devtypeid", false, "DEVTYPEID");
    public final static Property TypeName = new Property(7, String.class, "typename", false, "TYPENAME");
    public final static Property PrjId = new Property(8, String.class, "PrjID", false, "PRJ_ID");
}
