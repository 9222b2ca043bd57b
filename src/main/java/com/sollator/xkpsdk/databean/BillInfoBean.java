/*
 * Holds one bill entry with the same deal fields as BillInfo, plus operator, area, description,
 * credit and top-up details. Unlike BillInfo, it uses double amounts, stores the balance after the
 * deal and the phone number as strings, and is not Serializable. Fields are public and are also
 * exposed through accessors that store and return values unchanged.
 */
package com.sollator.xkpsdk.databean;

public class BillInfoBean {

public String Description;
public String opName;
public String areaname;
public int creditMark;
public int UpState;
public int zStag;
/**
 * Amounts are doubles, so decimal values such as 0.1 are binary approximations, and sums can show
 * small rounding errors.
 */
public double UpMoney;
public double UpLeadMoney;
public double zSong;
public String getDescription() {
	return Description;
}
public String getOpName() {
	return opName;
}
public String getAreaname() {
	return areaname;
}
public int getCreditMark() {
	return creditMark;
}
public int getUpState() {
	return UpState;
}
public int getzStag() {
	return zStag;
}
public double getUpMoney() {
	return UpMoney;
}
public double getUpLeadMoney() {
	return UpLeadMoney;
}
public double getzSong() {
	return zSong;
}



public String DealMark;
public String DealDT;
public String ConsumeType;
public double XFmoney;
public int UseCount;            //使用多少次电量
public double DealMoney;  //充值,使用小计
/**
 * PerMoney is a double here but an int in BillInfo, so copying a value from that class widens it
 * without loss.
 */
public double PerMoney;
/**
 * The balance after the deal is kept as a string, so any arithmetic on it needs parsing first, and
 * a non-numeric value will fail there.
 */
public String Aftermonery;
/**
 * The phone number is kept as a string, unlike the long in BillInfo, so leading zeros and
 * non-digit characters are preserved.
 */
public String TelPhone;
public String getDealMark() {
	return DealMark;
}
public String getDealDT() {
	return DealDT;
}
public String getConsumeType() {
	return ConsumeType;
}
public double getXFmoney() {
	return XFmoney;
}
public double getPerMoney() {
	return PerMoney;
}
public int getUseCount() {
	return UseCount;
}
public double getDealMoney() {
	return DealMoney;
}
public String getAftermonery() {
	return Aftermonery;
}
public String getTelPhone() {
	return TelPhone;
}

public void setDealMark(String dealMark) {
	DealMark = dealMark;
}
public void setDealDT(String dealDT) {
	DealDT = dealDT;
}
public void setConsumeType(String consumeType) {
	ConsumeType = consumeType;
}
public void setXFmoney(double xFmoney) {
	XFmoney = xFmoney;
}

public void setPerMoney(double perMoney) {
	PerMoney = perMoney;
}
public void setUseCount(int useCount) {
	UseCount = useCount;
}
public void setDealMoney(double dealMoney) {
	DealMoney = dealMoney;
}
public void setOpName(String opName) {
	this.opName = opName;
}
public void setAreaname(String areaname) {
	this.areaname = areaname;
}
public void setCreditMark(int creditMark) {
	this.creditMark = creditMark;
}
public void setUpState(int upState) {
	UpState = upState;
}
public void setzStag(int zStag) {
	this.zStag = zStag;
}
public void setUpMoney(double upMoney) {
	UpMoney = upMoney;
}
public void setUpLeadMoney(double upLeadMoney) {
	UpLeadMoney = upLeadMoney;
}
public void setzSong(double zSong) {
	this.zSong = zSong;
}
public void setDescription(String description) {
	Description = description;
}
public void setAftermonery(String aftermonery) {
	Aftermonery = aftermonery;
}
public void setTelPhone(String telPhone) {
	TelPhone = telPhone;
}
}
