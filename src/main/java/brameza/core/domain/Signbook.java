/*
 * Serializable holder of one signed record with seven strings: Garde, Phone, QQ, Email, StartDate,
 * EndDate and Amt. The getter and setter use the same spelling as the field, so callers must use
 * getGarde and setGarde. StartDate, EndDate and Amt stay as text, so nothing here checks a date
 * range or an amount.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 捐赠签约信息（JsonHelper 按字段名读取）
 */
public class Signbook implements Serializable {

	private String Garde;
	private String Phone;
	private String QQ;
	private String Email;
	private String StartDate;
	private String EndDate;
	private String Amt;

	public String getGarde() {
		return Garde;
	}

	public void setGarde(String Garde) {
		this.Garde = Garde;
	}

	public String getPhone() {
		return Phone;
	}

	public void setPhone(String Phone) {
		this.Phone = Phone;
	}

	public String getQQ() {
		return QQ;
	}

	public void setQQ(String QQ) {
		this.QQ = QQ;
	}

	public String getEmail() {
		return Email;
	}

	public void setEmail(String Email) {
		this.Email = Email;
	}

	public String getStartDate() {
		return StartDate;
	}

	public void setStartDate(String StartDate) {
		this.StartDate = StartDate;
	}

	public String getEndDate() {
		return EndDate;
	}

	public void setEndDate(String EndDate) {
		this.EndDate = EndDate;
	}

	public String getAmt() {
		return Amt;
	}

	public void setAmt(String Amt) {
		this.Amt = Amt;
	}

}
