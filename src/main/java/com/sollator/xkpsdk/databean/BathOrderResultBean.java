/*
 * Carries one bath order result: a booking code, order start and stop times, a status id, a
 * message, a water device name and a consumption time, all held as strings. It is Serializable
 * without a declared serialVersionUID, so the runtime derives one from the class structure. The
 * accessors store and return values unchanged.
 */
package com.sollator.xkpsdk.databean;

import java.io.Serializable;

public class BathOrderResultBean implements Serializable  {
	public String bookCode;
	public String  orderstardt;
	public String orderstopdt;
	/**
	 * The status id is text, not a number, so comparisons against it must use string equality.
	 */
	public String UpStatusID;
	public String orderMsg;
	public String watername;
	public String conSumeDT;
public String getBookCode() {
	return bookCode;
}
public String getOrderstardt() {
	return orderstardt;
}
public String getOrderstopdt() {
	return orderstopdt;
}
public String getUpStatusID() {
	return UpStatusID;
}
public String getOrderMsg() {
	return orderMsg;
}
public String getWatername() {
	return watername;
}
public void setBookCode(String bookCode) {
	this.bookCode = bookCode;
}
public void setOrderstardt(String orderstardt) {
	this.orderstardt = orderstardt;
}
public void setOrderstopdt(String orderstopdt) {
	this.orderstopdt = orderstopdt;
}
public void setUpStatusID(String upStatusID) {
	UpStatusID = upStatusID;
}
public void setOrderMsg(String orderMsg) {
	this.orderMsg = orderMsg;
}
public void setWatername(String watername) {
	this.watername = watername;
}
public String getConSumeDT() {
	return conSumeDT;
}
public void setConSumeDT(String conSumeDT) {
	this.conSumeDT = conSumeDT;
}
}
