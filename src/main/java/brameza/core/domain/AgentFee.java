/*
 * Holds one fee item as plain fields with getters and setters and no logic, so each value reads
 * back exactly as last set; ints start at 0, floats at 0.0 and Strings at null. Being
 * Serializable, a whole item can be put into an Intent or Bundle.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 代缴费项目
 */
public class AgentFee implements Serializable {

	private int id;
	private int feeTermID;
	/**
	 * rawAmount, realAmount and amount are stored separately; nothing here derives one from
	 * another, so each must be set on its own, and as floats they hold decimal fractions such as
	 * 0.1 only approximately.
	 */
	private float rawAmount;
	private float realAmount;
	private float amount;
	private String name;
	private String startDate;
	private String endDate;
	/**
	 * merc and mercName, code and value, and payCode and payName are kept as separate fields with
	 * no link enforced between them.
	 */
	private String merc;
	private String mercName;
	private String code;
	private String value;
	private String payCode;
	private String payName;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFeeTermID() {
		return feeTermID;
	}

	public void setFeeTermID(int feeTermID) {
		this.feeTermID = feeTermID;
	}

	public float getRawAmount() {
		return rawAmount;
	}

	public void setRawAmount(float rawAmount) {
		this.rawAmount = rawAmount;
	}

	public float getRealAmount() {
		return realAmount;
	}

	public void setRealAmount(float realAmount) {
		this.realAmount = realAmount;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getMerc() {
		return merc;
	}

	public void setMerc(String merc) {
		this.merc = merc;
	}

	public String getMercName() {
		return mercName;
	}

	public void setMercName(String mercName) {
		this.mercName = mercName;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getPayCode() {
		return payCode;
	}

	public void setPayCode(String payCode) {
		this.payCode = payCode;
	}

	public String getPayName() {
		return payName;
	}

	public void setPayName(String payName) {
		this.payName = payName;
	}

}
