/*
 * Maps the sixteen columns of a greenDAO table to Property constants, with ordinals 0 to 15, each
 * linking a field name to its column for building queries. Id is the sole primary key, kept in
 * _id.
 */
package com.sollator.xkpsdk.greendao;

import org.greenrobot.greendao.Property;

public class ConsumeGreenInfoDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property PrjId = new Property(1, int.class, "PrjID", false, "PRJ_ID");
    public final static Property AccId = new Property(2, int.class, "AccID", false, "ACC_ID");
    public final static Property DevId = new Property(3, int.class, "DevID", false, "DEV_ID");
    public final static Property GroupId = new Property(4, int.class, "GroupID", false, "GROUP_ID");
    /**
     * UpMoney and PerMoney are String columns while RealAccMoney at ordinal 12 is int, so the
     * first two order as text and RealAccMoney orders as a number.
     */
    public final static Property UpMoney = new Property(5, String.class, "UpMoney", false, "UP_MONEY");
    public final static Property PerMoney = new Property(6, String.class, "PerMoney", false, "PER_MONEY");
    public final static Property ConsumeDt = new Property(7, String.class, "ConsumeDT", false, "CONSUME_DT");
    public final static Property DevType = new Property(8, int.class, "devType", false, "DEV_TYPE");
    public final static Property LoginCode = new Property(9, String.class, "loginCode", false, "LOGIN_CODE");
    public final static Property PhoneSystem = new Property(10, String.class, "phoneSystem", false, "PHONE_SYSTEM");
    public final static Property Version = new Property(11, String.class, "version", false, "VERSION");
    public final static Property RealAccMoney = new Property(12, int.class, "RealAccMoney", false, "REAL_ACC_MONEY");
    /**
     * Xfdt and ConsumeDt are separate String columns, so a range query on either orders by text,
     * which matches time order only when every value shares one fixed-width format.
     */
    public final static Property Xfdt = new Property(13, String.class, "XFDT", false, "XFDT");
    public final static Property ConsumeMode = new Property(14, int.class, "consumeMode", false, "CONSUME_MODE");
    public final static Property XfMode = new Property(15, int.class, "xfMode", false, "XF_MODE");
}
