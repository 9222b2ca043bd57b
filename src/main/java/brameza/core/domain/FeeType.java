/*
 * A serializable name and value pair of strings, with no check that either one is set before it is
 * read.
 */
package brameza.core.domain;

import java.io.Serializable;

/**
 * 缴费类型
 */
public class FeeType implements Serializable {

	private String name;
	private String value;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}
