/*
 * Describes the sixteen columns of a greenDAO table as Property constants for building query
 * conditions and sort orders. Each constant pairs the entity field name (third argument) with the
 * SQL column name (last argument). The first argument is the ordinal, running 0 to 15 in column
 * order.
 */
package com.sollator.xkpsdk.greendao;

import org.greenrobot.greendao.Property;

public class CardpakageMineDao$Properties {
    /**
     * The only primary key (flag true) is stored in the _id column; the boxed Long lets it stay
     * null until the row is inserted.
     */
    public final static Property Id = new Property(0, Long.class, "id", true, "_id");
    public final static Property DepositxType = new Property(1, int.class, "depositxtype", false, "DEPOSITXTYPE");
    public final static Property YktcType = new Property(2, int.class, "YKTCtype", false, "YKTCTYPE");
    /**
     * YktcTimes and YkMoney are String columns while MonthTimes and MonthHadTimes are int, so the
     * first two sort and compare as text: "10" orders before "9".
     */
    public final static Property YktcTimes = new Property(3, String.class, "YKTCtimes", false, "YKTCTIMES");
    public final static Property MonthHadTimes = new Property(4, int.class, "MonthHadTimes", false, "MONTH_HAD_TIMES");
    public final static Property YkMoney = new Property(5, String.class, "YKmoney", false, "YKMONEY");
    public final static Property MonthTimes = new Property(6, int.class, "MonthTimes", false, "MONTH_TIMES");
    public final static Property MonthcardId = new Property(7, String.class, "monthcardID", false, "MONTHCARD_ID");
    public final static Property MonthBuyDay = new Property(8, int.class, "Monthbuyday", false, "MONTHBUYDAY");
    public final static Property TelPhone = new Property(9, String.class, "TelPhone", false, "TEL_PHONE");
    public final static Property KtyXq = new Property(10, String.class, "Ktyxq", false, "KTYXQ");
    public final static Property AccId = new Property(11, int.class, "accid", false, "ACCID");
    public final static Property DepositType = new Property(12, int.class, "deposittype", false, "DEPOSITTYPE");
    public final static Property YkName = new Property(13, String.class, "YKname", false, "YKNAME");
    public final static Property TimeId = new Property(14, String.class, "timeId", false, "TIME_ID");
    public final static Property AreaId = new Property(15, int.class, "AreaID", false, "AREA_ID");
}
