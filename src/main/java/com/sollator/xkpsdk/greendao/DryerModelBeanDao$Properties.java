/*
 * Declares nine greenDAO Property constants, with ordinals 0 to 8, that map a table's fields to
 * their columns for queries. Id in _id is the key.
 */
package com.sollator.xkpsdk.greendao;

import org.greenrobot.greendao.Property;

public class DryerModelBeanDao$Properties {

    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Times = new Property(1, String.class, "times", false, "TIMES");
    public final static Property DescName = new Property(2, String.class, "descname", false, "DESCNAME");
    public final static Property Money = new Property(3, String.class, "money", false, "MONEY");
    public final static Property TypeValue = new Property(4, String.class, "typevalue", false, "TYPEVALUE");
    /**
     * TypeId is the only int column besides the key; DevTypeId and PrjId are String, so filters on
     * them compare text.
     */
    public final static Property TypeId = new Property(5, int.class, "typeid", false, "TYPEID");
    public final static Property DevTypeId = new Property(6, String.class, "devtypeid", false, "DEVTYPEID");
    public final static Property TypeName = new Property(7, String.class, "typename", false, "TYPENAME");
    public final static Property PrjId = new Property(8, String.class, "PrjID", false, "PRJ_ID");
}
