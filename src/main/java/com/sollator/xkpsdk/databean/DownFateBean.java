/*
 * Carries one set of device and billing parameters as mutable public fields, each with a getter
 * and setter that only read or assign it. No method checks or converts a value. Any range, unit or
 * consistency between fields is left to the code that fills and reads the bean, such as which rate
 * fields matter for a given charge method. ConsumeDT, signature and downData are kept as raw
 * strings and never parsed here.
 */
package com.sollator.xkpsdk.databean;

/**
 * 实体类对象
 */

public class DownFateBean {

    /**
     * Stored as given; no date or time format is checked or parsed here.
     */
    public String ConsumeDT;
    public int DevStatusID;
    public int ParaTypeID;
    public int AccStatusID;
    public int ChargeMethod; // 计费属性(1时间，2电量，3次数）
    public String signature;
    public int AutoDisConTime; //自动断开时间（保留）
    public int MinTime; //最小可用时间
    public int Rate1; //费率设置,1个小时的费用（保留）
    public int Rate2; //费率设置,2个小时的费用（保留）
    public int Rate3;  //费率设置,3个小时的费用（保留）
    /**
     * This and the other money fields are plain ints; the bean does not fix their unit or check
     * for negative values.
     */
    public int MinMoney; //单次启动金额
    public int UseCount; //设备使用次数
    public int MinChargeUnit; //最小可用单位
    public int PerMoney; //每分钟收费


    public int getAutoDisConTime() {
        return AutoDisConTime;
    }

    public int getAccStatusID() {
        return AccStatusID;
    }

    public int getDevStatusID() {
        return DevStatusID;
    }

    public int getChargeMethod() {
        return ChargeMethod;
    }

    public int getMinChargeUnit() {
        return MinChargeUnit;
    }

    public int getMinMoney() {
        return MinMoney;
    }

    public int getMinTime() {
        return MinTime;
    }

    public int getParaTypeID() {
        return ParaTypeID;
    }

    public int getUseCount() {
        return UseCount;
    }

    public int getPerMoney() {
        return PerMoney;
    }

    public int getRate1() {
        return Rate1;
    }

    public int getRate2() {
        return Rate2;
    }

    public int getRate3() {
        return Rate3;
    }

    public String getSignature() {
        return signature;
    }

    public String getConsumeDT() {
        return ConsumeDT;
    }

    /**
     * Reads downData, which is declared just below this getter; field order has no effect in Java.
     */
    public String getDownData() {
        return downData;
    }

    /**
     * Named in lower camel case, unlike most fields here, and stored as given with no parsing or
     * length check.
     */
    public String downData;

    public void setRate3(int rate3) {
        Rate3 = rate3;
    }

    public void setRate2(int rate2) {
        Rate2 = rate2;
    }

    public void setRate1(int rate1) {
        Rate1 = rate1;
    }

    public void setPerMoney(int perMoney) {
        PerMoney = perMoney;
    }

    public void setUseCount(int useCount) {
        UseCount = useCount;
    }

    public void setParaTypeID(int paraTypeID) {
        ParaTypeID = paraTypeID;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setConsumeDT(String consumeDT) {
        // Assigns through this because the parameter differs from the field only in its first
        // letter's case.
        this.ConsumeDT = consumeDT;
    }

    public void setChargeMethod(int chargeMethod) {
        ChargeMethod = chargeMethod;
    }

    public void setMinChargeUnit(int minChargeUnit) {
        MinChargeUnit = minChargeUnit;
    }

    public void setAutoDisConTime(int autoDisConTime) {
        AutoDisConTime = autoDisConTime;
    }

    public void setMinMoney(int minMoney) {
        MinMoney = minMoney;
    }

    public void setMinTime(int minTime) {
        MinTime = minTime;
    }

    public void setDownData(String downData) {
        this.downData = downData;
    }

    public void setDevStatusID(int devStatusID) {
        DevStatusID = devStatusID;
    }

    public void setAccStatusID(int accStatusID) {
        AccStatusID = accStatusID;
    }
}
