/*
 * A serializable Name and Code pair; both start null, and the setters store whatever they are
 * given, null included.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 考勤的部门或人员（JsonHelper 按字段名读取）
 */
public class DeptAndUser implements Serializable {

	private String Name;
	private String Code;

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

}
