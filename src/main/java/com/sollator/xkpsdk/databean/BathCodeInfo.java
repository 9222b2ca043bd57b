/*
 * Holds a bath code, a password flag and a status, all as strings, with a no-argument constructor
 * and an all-fields constructor.
 */
package com.sollator.xkpsdk.databean;

public class BathCodeInfo {
	/**
	 * The fields start as empty strings rather than null, so a default-constructed instance can be
	 * read without null checks. The three-argument constructor can still store null.
	 */
	public String bathCode = "";
	public String isbathpasswd = "";
	public String status = "";
public BathCodeInfo() {
	super();
}
public String getBathCode() {
	return bathCode;
}
public String getIsbathpasswd() {
	return isbathpasswd;
}
public String getStatus() {
	return status;
}
public void setBathCode(String bathCode) {
	this.bathCode = bathCode;
}
public void setIsbathpasswd(String isbathpasswd) {
	this.isbathpasswd = isbathpasswd;
}
public void setStatus(String status) {
	this.status = status;
}
public BathCodeInfo(String bathCode, String isbathpasswd, String status) {
	super();
	this.bathCode = bathCode;
	this.isbathpasswd = isbathpasswd;
	this.status = status;
}
}
