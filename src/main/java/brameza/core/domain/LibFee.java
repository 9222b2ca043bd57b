/*
 * Serializable holder of one account line: CreateDate, Fee and Subject as strings. Fee stays as
 * text, so any sign or decimal point is exactly what the source sent.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 图书馆账户流水（JsonHelper 按字段名读取）
 */
public class LibFee implements Serializable {

	private String CreateDate;
	private String Fee;
	private String Subject;

	public String getCreateDate() {
		return CreateDate;
	}

	public void setCreateDate(String CreateDate) {
		this.CreateDate = CreateDate;
	}

	public String getFee() {
		return Fee;
	}

	public void setFee(String Fee) {
		this.Fee = Fee;
	}

	public String getSubject() {
		return Subject;
	}

	public void setSubject(String Subject) {
		this.Subject = Subject;
	}

}
