/*
 * A Code and Value pair that extends BaseModel. The no-argument constructor leaves both null for
 * the setters to fill, while the two-argument constructor sets both at once.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 代码与值，也是本地 Lookup 表的行
 */
public class LookUp extends BaseModel implements Serializable {

	private String Code;
	private String Value;

	public LookUp() {
	}

	public LookUp(String code, String value) {
		Code = code;
		Value = value;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String Code) {
		this.Code = Code;
	}

	public String getValue() {
		return Value;
	}

	public void setValue(String Value) {
		this.Value = Value;
	}

}
