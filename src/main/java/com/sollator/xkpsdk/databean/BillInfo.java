/*
 * Holds one billing record as public fields with no methods: a deal mark and time, a consumption
 * type, several float amounts, usage counts and a phone number. It is Serializable with a fixed
 * serialVersionUID.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

public class BillInfo  implements Serializable {
	
	public static final long serialVersionUID = 1L;
	
	public String DealMark;
    public String DealDT;
    public String ConsumeType;
    public float XFmoney;
    public float UpMoney;
    public float UpLeadMoney;
    public int PerMoney; //使用多少次电话减多少钱
    public int UseCount;            //使用多少次电量
    public float DealMoney;  //充值,使用小计
    public float Aftermonery;
    public long TelPhone;

}
