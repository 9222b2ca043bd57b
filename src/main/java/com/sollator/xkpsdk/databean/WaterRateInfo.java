/*
 * Holds a billing rule record made of integer rates, money limits, timing values, counts and
 * several status and type IDs, plus a Long id and a ConsumeDT string. It is built either empty or
 * through a sixteen-argument constructor that assigns each parameter to the field of the same
 * name. Every field has a plain getter and setter with no checks. It implements Serializable with
 * a fixed serialVersionUID of -3.
 */
package com.sollator.xkpsdk.databean;

/**
 * 计费规则表
 */
public class WaterRateInfo implements java.io.Serializable {

	public static final long serialVersionUID = -3L;

	/**
	 * id is a boxed Long, so it can be null, while every int field defaults to 0.
	 */
	public Long id;

	public int Rate1;
	
	public int  MinMoney;
	
	public int  Rate3;
	
	public int  Rate2;
	
	public int  AutoDisConTime;
	
	public int  UseCount;
	
	public int  MinChargeUnit;
	
	public int  AccStatusID;
	
	public int  ParaTypeID;
	
	public int  PerMoney;
	
	/**
	 * ConsumeDT is kept as a String, and nothing in this class parses it.
	 */
	public String  ConsumeDT;
	
	public int  ChargeMethod;
	
	public int  DevStatusID;
	
	public int  MinTime;
	
	public int  DevTypeID;

	public WaterRateInfo()
	{
	}

	/**
	 * The parameter order follows the field declarations, not the rate numbering: rate3 comes
	 * before rate2. So new WaterRateInfo(1L, 10, 5, 30, 20, ...) sets Rate1 to 10, MinMoney to 5,
	 * Rate3 to 30 and Rate2 to 20. Swapping the two gives no compile error, since both are int.
	 */
	public WaterRateInfo(Long id, int rate1, int minMoney, int rate3, int rate2, int autoDisConTime,
						 int useCount, int minChargeUnit, int accStatusID, int paraTypeID, int perMoney,
						 String consumeDT, int chargeMethod, int devStatusID, int minTime, int devTypeID) {
		this.id = id;
		// Fields other than id are assigned without this, which works because each field name
		// starts with a capital letter and so differs from its lowercase parameter.
		Rate1 = rate1;
		MinMoney = minMoney;
		Rate3 = rate3;
		Rate2 = rate2;
		AutoDisConTime = autoDisConTime;
		UseCount = useCount;
		MinChargeUnit = minChargeUnit;
		AccStatusID = accStatusID;
		ParaTypeID = paraTypeID;
		PerMoney = perMoney;
		ConsumeDT = consumeDT;
		ChargeMethod = chargeMethod;
		DevStatusID = devStatusID;
		MinTime = minTime;
		DevTypeID = devTypeID;
	}

	public int getAccStatusID() {
		return AccStatusID;
	}

	public int getAutoDisConTime() {
		return AutoDisConTime;
	}

	public int getChargeMethod() {
		return ChargeMethod;
	}

	public String getConsumeDT() {
		return ConsumeDT;
	}

	public int getDevStatusID() {
		return DevStatusID;
	}

	public int getDevTypeID() {
		return DevTypeID;
	}

	public Long getId() {
		return id;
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

	public int getUseCount() {
		return UseCount;
	}

	public void setAccStatusID(int accStatusID) {
		AccStatusID = accStatusID;
	}

	public void setAutoDisConTime(int autoDisConTime) {
		AutoDisConTime = autoDisConTime;
	}

	public void setChargeMethod(int chargeMethod) {
		ChargeMethod = chargeMethod;
	}

	public void setConsumeDT(String consumeDT) {
		ConsumeDT = consumeDT;
	}

	public void setDevStatusID(int devStatusID) {
		DevStatusID = devStatusID;
	}

	public void setDevTypeID(int devTypeID) {
		DevTypeID = devTypeID;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setMinChargeUnit(int minChargeUnit) {
		MinChargeUnit = minChargeUnit;
	}

	public void setMinMoney(int minMoney) {
		MinMoney = minMoney;
	}

	public void setMinTime(int minTime) {
		MinTime = minTime;
	}

	public void setParaTypeID(int paraTypeID) {
		ParaTypeID = paraTypeID;
	}

	public void setPerMoney(int perMoney) {
		PerMoney = perMoney;
	}

	public void setRate1(int rate1) {
		Rate1 = rate1;
	}

	public void setRate2(int rate2) {
		Rate2 = rate2;
	}

	public void setRate3(int rate3) {
		Rate3 = rate3;
	}

	public void setUseCount(int useCount) {
		UseCount = useCount;
	}
	
}
