/*
 * Pairs a display Name with a Value, both Strings and null until set; being Serializable, it can
 * travel in an Intent.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 楼栋：名称与编号（JsonHelper 按字段名读取）
 */
public class Buildinginfo implements Serializable {

	private String Name;
	private String Value;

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
