/*
 * Serializable entry of four strings, ID, Code, Name and Value, and the base class of LoginInfo.
 * Each field starts null and is set on its own, so an entry can carry a Name with no Value.
 */
package brameza.core.domain.newtrunk;

import java.io.Serializable;

/**
 * 登录方式、版权联系方式的名称与值
 */
public class SignTypeSub implements Serializable {

	private String ID;
	private String Code;
	private String Name;
	private String Value;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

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

	public String getValue() {
		return Value;
	}

	public void setValue(String Value) {
		this.Value = Value;
	}

}
