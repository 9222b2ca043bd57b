/*
 * Holds one attendance entry's time, name and remark as Strings, each null until set; being
 * Serializable, it can be passed whole in an Intent or Bundle.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 考勤记录（JsonHelper 按字段名读取）
 */
public class AttendData implements Serializable {

	private String Time;
	private String Name;
	private String Remark;

	public String getTime() {
		return Time;
	}

	public void setTime(String Time) {
		this.Time = Time;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getRemark() {
		return Remark;
	}

	public void setRemark(String Remark) {
		this.Remark = Remark;
	}

}
