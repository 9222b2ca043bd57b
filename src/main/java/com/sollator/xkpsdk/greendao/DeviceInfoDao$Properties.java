/*
 * Lists twenty greenDAO Property constants, with ordinals 0 to 19, for a table of device records.
 * Each ties an entity field to a column name for query conditions and sorting.
 */
package com.sollator.xkpsdk.greendao;

import org.greenrobot.greendao.Property;

public class DeviceInfoDao$Properties {
    /**
     * The row key lives in _id and is separate from DevId below, which is an ordinary non-key int
     * column.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Lcid = new Property(1, int.class, "LCID", false, "LCID");
    public final static Property LdName = new Property(2, String.class, "LDName", false, "LDNAME");
    public final static Property DevName = new Property(3, String.class, "DevName", false, "DEV_NAME");
    /**
     * The id columns here (DevId, Lcid, Ldid, Quid, FjId, PrjId and the type and status ids) are
     * int and compare numerically, unlike the name columns, which are String.
     */
    public final static Property DevId = new Property(4, int.class, "DevID", false, "DEV_ID");
    public final static Property Quid = new Property(5, int.class, "QUID", false, "QUID");
    public final static Property FjName = new Property(6, String.class, "FJName", false, "FJNAME");
    public final static Property LcName = new Property(7, String.class, "LCName", false, "LCNAME");
    public final static Property Ldid = new Property(8, int.class, "LDID", false, "LDID");
    public final static Property DevMac = new Property(9, String.class, "devMac", false, "DEV_MAC");
    /**
     * IsUse is an int column rather than a boolean, so queries test it against a number.
     */
    public final static Property IsUse = new Property(10, int.class, "IsUse", false, "IS_USE");
    public final static Property DevStatusId = new Property(11, int.class, "DevStatusID", false, "DEV_STATUS_ID");
    public final static Property PrjId = new Property(12, int.class, "PrjID", false, "PRJ_ID");
    public final static Property DevDescript = new Property(13, String.class, "DevDescript", false, "DEV_DESCRIPT");
    public final static Property PrjName = new Property(14, String.class, "PrjName", false, "PRJ_NAME");
    public final static Property DevTypeName = new Property(15, String.class, "DevTypeName", false, "DEV_TYPE_NAME");
    public final static Property FjId = new Property(16, int.class, "FJID", false, "FJID");
    public final static Property QuName = new Property(17, String.class, "QUName", false, "QUNAME");
    public final static Property DevTypeId = new Property(18, int.class, "DevTypeID", false, "DEV_TYPE_ID");
    /**
     * Column names follow no single rule: some field names become snake case (DevStatusID to
     * DEV_STATUS_ID) while others are only upper-cased (Dsbtypeid to DSBTYPEID), so use the
     * constant rather than typing the column name in raw SQL.
     */
    public final static Property DsbTypeId = new Property(19, int.class, "Dsbtypeid", false, "DSBTYPEID");
}
