/*
 * Holds one tuition payment record as twelve Strings: amount, code, college, error message, two
 * memos, order and order-package IDs, payer name, Sno, trade code and year. None of them is parsed
 * or checked. It implements Serializable so it can be passed as a serialized object. The getters
 * are grouped before the setters, and each setter stores its argument as given.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 学费实体
 *
 */
public class PayTuitionContent implements Serializable {

	/**
	 * With a fixed serialVersionUID, adding or removing a field does not change the stream
	 * identifier. An object written by an older form still deserializes, and fields missing from
	 * the stream stay null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The amount is kept as a String, so its formatting is whatever the source supplied, and no
	 * arithmetic happens here.
	 */
	private String Amount;
	private String Code;
	private String College;
	private String ErrMsg;
	private String Memo1;
	private String Memo2;
	private String OrderID;
	private String OrderPackageID;
	private String PayName;
	private String Sno;
	private String TradeCode;
	private String Year;

	/**
	 * This static accessor returns the constant 1. It is not part of any instance's state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAmount() {
		return Amount;
	}

	public String getCode() {
		return Code;
	}

	public String getCollege() {
		return College;
	}

	public String getErrMsg() {
		return ErrMsg;
	}

	public String getMemo1() {
		return Memo1;
	}

	public String getMemo2() {
		return Memo2;
	}

	public String getOrderID() {
		return OrderID;
	}

	public String getOrderPackageID() {
		return OrderPackageID;
	}

	public String getPayName() {
		return PayName;
	}

	public String getSno() {
		return Sno;
	}

	public String getTradeCode() {
		return TradeCode;
	}

	public String getYear() {
		return Year;
	}

	public void setAmount(String amount) {
		Amount = amount;
	}

	public void setCode(String code) {
		Code = code;
	}

	public void setCollege(String college) {
		College = college;
	}

	public void setErrMsg(String errMsg) {
		ErrMsg = errMsg;
	}

	public void setMemo1(String memo1) {
		Memo1 = memo1;
	}

	public void setMemo2(String memo2) {
		Memo2 = memo2;
	}

	public void setOrderID(String orderID) {
		OrderID = orderID;
	}

	public void setOrderPackageID(String orderPackageID) {
		OrderPackageID = orderPackageID;
	}

	public void setPayName(String payName) {
		PayName = payName;
	}

	public void setSno(String sno) {
		Sno = sno;
	}

	public void setTradeCode(String tradeCode) {
		TradeCode = tradeCode;
	}

	public void setYear(String year) {
		Year = year;
	}

}
