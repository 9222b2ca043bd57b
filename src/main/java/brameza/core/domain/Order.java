/*
 * Serializable order with sn, code, nameMemo, a preformatted strCreateTime, a float amount and two
 * boolean states. amount is a float, so a value such as 0.1 is not held exactly, and sums can
 * drift in the last cents.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 缴费订单
 */
public class Order implements Serializable {

	private String sn;
	private String code;
	private String nameMemo;
	private String strCreateTime;
	private float amount;
	/**
	 * payState and feeState both start false and are set separately, so an order can have one true
	 * while the other is still false.
	 */
	private boolean payState;
	private boolean feeState;

	public String getSn() {
		return sn;
	}

	public void setSn(String sn) {
		this.sn = sn;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getNameMemo() {
		return nameMemo;
	}

	public void setNameMemo(String nameMemo) {
		this.nameMemo = nameMemo;
	}

	public String getStrCreateTime() {
		return strCreateTime;
	}

	public void setStrCreateTime(String strCreateTime) {
		this.strCreateTime = strCreateTime;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public boolean isPayState() {
		return payState;
	}

	public void setPayState(boolean payState) {
		this.payState = payState;
	}

	public boolean isFeeState() {
		return feeState;
	}

	public void setFeeState(boolean feeState) {
		this.feeState = feeState;
	}

}
