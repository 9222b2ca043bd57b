/*
 * Gson target for the yetc reply. CardPackageActivity keeps the items whose depositxtype and
 * AreaID match the device and prints each item's YKname and Ktyxq.
 */
package com.sollator.xkpsdk.databean;

import java.util.List;

/** The yetc reply: the user's card packages (the columns of CardpakageMineDao). */
public class CardPackageResult {
    public String error_code;
    public String message;
    public List<Item> data;

    public List<Item> getData() { return data; }

    public static class Item {
        public int depositxtype;
        public int AreaID;
        public String Ktyxq;
        public String YKname;
        public String YKmoney;

        public int getDepositxtype() { return depositxtype; }
        public int getAreaID() { return AreaID; }
        public String getKtyxq() { return Ktyxq; }
    }
}
