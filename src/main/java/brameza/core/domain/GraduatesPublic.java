/*
 * Serializable holder of one public record: Grade, Name, DnoAmt and CreTime, all strings. No value
 * is checked when it is set, so totals of DnoAmt or ordering by CreTime need the caller to parse
 * them.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 毕业生捐赠公示（JsonHelper 按字段名读取）
 */
public class GraduatesPublic implements Serializable {

	private String Grade;
	private String Name;
	private String DnoAmt;
	private String CreTime;

	public String getGrade() {
		return Grade;
	}

	public void setGrade(String Grade) {
		this.Grade = Grade;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getDnoAmt() {
		return DnoAmt;
	}

	public void setDnoAmt(String DnoAmt) {
		this.DnoAmt = DnoAmt;
	}

	public String getCreTime() {
		return CreTime;
	}

	public void setCreTime(String CreTime) {
		this.CreTime = CreTime;
	}

}
