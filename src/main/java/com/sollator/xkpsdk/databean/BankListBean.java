/*
 * Pairs a numeric bank type with a bank name, exposed both as public fields and through plain
 * getters and setters.
 */
package com.sollator.xkpsdk.databean;

public class BankListBean {
	public int BankType;
	public String BankName;
	
	
	public int getBankType() {
		return BankType;
	}
	public void setBankType(int bankType) {
		BankType = bankType;
	}
	public String getBankName() {
		return BankName;
	}
	public void setBankName(String bankName) {
		BankName = bankName;
	}
	
	
}
