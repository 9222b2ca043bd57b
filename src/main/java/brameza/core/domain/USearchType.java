/*
 * A serializable Code and Name pair of strings; both stay null until their setters run.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 栏目类型（JsonHelper 按字段名读取）
 */
public class USearchType implements Serializable {

	private String Code;
	private String Name;

	public String getCode() {
		return Code;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

	public String getName() {
		return Name;
	}

	public void setName(String Name) {
		this.Name = Name;
	}

}
