/*
 * Holds a reply with error_code, message, two int LeadMoney values and a nested DataEntity of
 * parameter fields. Every field is public, and each accessor only reads or assigns its field, with
 * no checks or conversion. The parameter names in DataEntity match the WaterRateInfoDao$Properties
 * field names one for one, apart from DevTypeID, which only the table has, and signature and
 * downData, which only this class has.
 */
package com.sollator.xkpsdk.response;

public class DownFateEntity {

    /**
     * Null until set, so reading a rate through data needs a null check first.
     */
    public DataEntity data;
    public String error_code;
    /**
     * LeadMoneyReal and LeadMoneyGiven sit at the top level, not inside data, and as ints they
     * read 0 whether they are absent or truly zero.
     */
    public int LeadMoneyReal;
    public int LeadMoneyGiven;
    public String message;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public String getError_code() {
        return error_code;
    }

    public void setError_code(String error_code) {
        this.error_code = error_code;
    }

    public int getLeadMoneyReal() {
        return LeadMoneyReal;
    }

    public void setLeadMoneyReal(int LeadMoneyReal) {
        this.LeadMoneyReal = LeadMoneyReal;
    }

    public int getLeadMoneyGiven() {
        return LeadMoneyGiven;
    }

    public void setLeadMoneyGiven(int LeadMoneyGiven) {
        this.LeadMoneyGiven = LeadMoneyGiven;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Inner non-static class, so an instance needs an enclosing DownFateEntity, as in outer.new
     * DataEntity().
     */
    public class DataEntity {

        /**
         * Every numeric parameter is an int, the same type as its WaterRateInfoDao column, so
         * copying it into that table needs no conversion; the table's DevTypeId has no counterpart
         * here.
         */
        public int ParaTypeID;
        public int Rate1;
        public int Rate2;
        public int Rate3;
        public int MinMoney;
        public int UseCount;
        public int ChargeMethod;
        public int MinChargeUnit;
        public int AutoDisConTime;
        public int AccStatusID;
        public int DevStatusID;
        public int MinTime;
        public int PerMoney;
        /**
         * ConsumeDT is the only String among the parameters, matching the String ConsumeDt column.
         */
        public String ConsumeDT;
        /**
         * signature and downData are plain Strings; nothing in this class checks, splits or
         * decodes them.
         */
        public String signature;
        public String downData;

        public int getParaTypeID() {
            return ParaTypeID;
        }

        public void setParaTypeID(int ParaTypeID) {
            this.ParaTypeID = ParaTypeID;
        }

        public int getRate1() {
            return Rate1;
        }

        public void setRate1(int Rate1) {
            this.Rate1 = Rate1;
        }

        public int getRate2() {
            return Rate2;
        }

        public void setRate2(int Rate2) {
            this.Rate2 = Rate2;
        }

        public int getRate3() {
            return Rate3;
        }

        public void setRate3(int Rate3) {
            this.Rate3 = Rate3;
        }

        public int getMinMoney() {
            return MinMoney;
        }

        public void setMinMoney(int MinMoney) {
            this.MinMoney = MinMoney;
        }

        public int getUseCount() {
            return UseCount;
        }

        public void setUseCount(int UseCount) {
            this.UseCount = UseCount;
        }

        public int getChargeMethod() {
            return ChargeMethod;
        }

        public void setChargeMethod(int ChargeMethod) {
            this.ChargeMethod = ChargeMethod;
        }

        public int getMinChargeUnit() {
            return MinChargeUnit;
        }

        public void setMinChargeUnit(int MinChargeUnit) {
            this.MinChargeUnit = MinChargeUnit;
        }

        public int getAutoDisConTime() {
            return AutoDisConTime;
        }

        public void setAutoDisConTime(int AutoDisConTime) {
            this.AutoDisConTime = AutoDisConTime;
        }

        public int getAccStatusID() {
            return AccStatusID;
        }

        public void setAccStatusID(int AccStatusID) {
            this.AccStatusID = AccStatusID;
        }

        public int getDevStatusID() {
            return DevStatusID;
        }

        public void setDevStatusID(int DevStatusID) {
            this.DevStatusID = DevStatusID;
        }

        public int getMinTime() {
            return MinTime;
        }

        public void setMinTime(int MinTime) {
            this.MinTime = MinTime;
        }

        public int getPerMoney() {
            return PerMoney;
        }

        public void setPerMoney(int PerMoney) {
            this.PerMoney = PerMoney;
        }

        public String getConsumeDT() {
            return ConsumeDT;
        }

        public void setConsumeDT(String ConsumeDT) {
            this.ConsumeDT = ConsumeDT;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getDownData() {
            return downData;
        }

        public void setDownData(String downData) {
            this.downData = downData;
        }
    }
}
