/*
 * Defines sixteen greenDAO Property constants, with ordinals 0 to 15, for a table whose columns
 * are all int apart from the Long key in _id and the String ConsumeDt. Each connects an entity
 * field to its column.
 */
package com.sollator.xkpsdk.greendao;

import org.greenrobot.greendao.Property;

public class WaterRateInfoDao$Properties {
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property Rate1 = new Property(1, int.class, "Rate1", false, "RATE1");
    public final static Property MinMoney = new Property(2, int.class, "MinMoney", false, "MIN_MONEY");
    /**
     * Ordinals follow the table's column order, not the number in the name: Rate3 is ordinal 3 and
     * Rate2 is ordinal 4.
     */
    public final static Property Rate3 = new Property(3, int.class, "Rate3", false, "RATE3");
    public final static Property Rate2 = new Property(4, int.class, "Rate2", false, "RATE2");
    public final static Property AutoDisConTime = new Property(5, int.class, "AutoDisConTime", false, "AUTO_DIS_CON_TIME");
    public final static Property UseCount = new Property(6, int.class, "UseCount", false, "USE_COUNT");
    public final static Property MinChargeUnit = new Property(7, int.class, "MinChargeUnit", false, "MIN_CHARGE_UNIT");
    public final static Property AccStatusId = new Property(8, int.class, "AccStatusID", false, "ACC_STATUS_ID");
    public final static Property ParaTypeId = new Property(9, int.class, "ParaTypeID", false, "PARA_TYPE_ID");
    public final static Property PerMoney = new Property(10, int.class, "PerMoney", false, "PER_MONEY");
    /**
     * ConsumeDt is the only String column. PerMoney here is int, unlike the String PerMoney in
     * ConsumeGreenInfoDao$Properties, so values moved between the two tables need conversion.
     */
    public final static Property ConsumeDt = new Property(11, String.class, "ConsumeDT", false, "CONSUME_DT");
    public final static Property ChargeMethod = new Property(12, int.class, "ChargeMethod", false, "CHARGE_METHOD");
    public final static Property DevStatusId = new Property(13, int.class, "DevStatusID", false, "DEV_STATUS_ID");
    public final static Property MinTime = new Property(14, int.class, "MinTime", false, "MIN_TIME");
    public final static Property DevTypeId = new Property(15, int.class, "DevTypeID", false, "DEV_TYPE_ID");
}
